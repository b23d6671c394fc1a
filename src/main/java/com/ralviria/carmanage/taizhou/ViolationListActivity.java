package com.ralviria.carmanage.taizhou;

public class ViolationListActivity extends BaseActivity {
}
