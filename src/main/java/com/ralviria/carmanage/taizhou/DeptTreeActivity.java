package com.ralviria.carmanage.taizhou;

public class DeptTreeActivity extends BaseActivity {
}
