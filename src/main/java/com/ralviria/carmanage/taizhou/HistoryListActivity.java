package com.ralviria.carmanage.taizhou;

public class HistoryListActivity extends BaseActivity {
}
