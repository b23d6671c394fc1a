package com.ralviria.carmanage.taizhou;

public class FillOilActivity extends BaseActivity {
}
