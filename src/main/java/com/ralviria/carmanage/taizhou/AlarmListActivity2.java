package com.ralviria.carmanage.taizhou;

public class AlarmListActivity2 extends BaseActivity {
}
