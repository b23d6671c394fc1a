package com.ralviria.carmanage.taizhou;

public class PoiSearchDemo extends BaseActivity {
}
