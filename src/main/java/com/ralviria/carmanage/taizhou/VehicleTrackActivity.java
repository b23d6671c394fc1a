package com.ralviria.carmanage.taizhou;

public class VehicleTrackActivity extends BaseActivity {
}
