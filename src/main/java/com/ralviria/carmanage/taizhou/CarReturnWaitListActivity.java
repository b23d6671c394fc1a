package com.ralviria.carmanage.taizhou;

public class CarReturnWaitListActivity extends BaseActivity {
}
