package com.ralviria.carmanage.taizhou;

public class MainActivity extends BaseActivity {
	public void toggle() {
	}
}
