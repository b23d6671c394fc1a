/*
 * Opens the dispatcher's return form for a driver's task by converting the task passed as
 * carDriverTaskDomain into the CarReturnWaitDetailDomain extra the parent screen takes.
 */
package com.ralviria.carmanage.taizhou;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.ralviria.carmanage.taizhou.domain.CarReturnWaitDetailDomain;
import com.ralviria.carmanage.taizhou.domain.DriverTaskListDetailDomain;

/**
 * 司机回场: the dispatcher's return form for a driver's task, handed the task's car-send, order and start time.
 */
public class DriverFeedbackActivity extends ManagerDriverFeedbackActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DriverTaskListDetailDomain task = (DriverTaskListDetailDomain) getIntent().getSerializableExtra("carDriverTaskDomain");
		// Gson fills only the domain fields whose JSON names match CarSendId, BizId and
		// Preusetime; every other field keeps its default.
		JsonObject carSend = new JsonObject();
		carSend.addProperty("CarSendId", task.getCarSendid());
		carSend.addProperty("BizId", task.getBizid());
		carSend.addProperty("Preusetime", task.getPreUseTime());
		getIntent().putExtra("carReturnWaitDetailDomain",
				((CrashApplication) getApplication()).getGson().fromJson(carSend, CarReturnWaitDetailDomain.class));
		// The extra is added before super.onCreate, so it is already in the intent when the
		// parent's onCreate runs.
		super.onCreate(savedInstanceState);
	}
}
