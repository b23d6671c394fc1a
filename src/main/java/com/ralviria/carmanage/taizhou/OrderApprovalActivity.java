package com.ralviria.carmanage.taizhou;

public class OrderApprovalActivity extends BaseActivity {
}
