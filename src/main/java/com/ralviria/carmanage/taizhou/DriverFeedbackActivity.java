package com.ralviria.carmanage.taizhou;

public class DriverFeedbackActivity extends ManagerDriverFeedbackActivity {
}
