package com.ralviria.carmanage.taizhou;

public class CarUseScheduleListActivity extends BaseActivity {
}
