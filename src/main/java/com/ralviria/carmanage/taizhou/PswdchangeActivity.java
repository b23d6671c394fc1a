package com.ralviria.carmanage.taizhou;

public class PswdchangeActivity extends BaseActivity {
}
