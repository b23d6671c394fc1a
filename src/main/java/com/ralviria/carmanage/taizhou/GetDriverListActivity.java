package com.ralviria.carmanage.taizhou;

public class GetDriverListActivity extends BaseActivity {
}
