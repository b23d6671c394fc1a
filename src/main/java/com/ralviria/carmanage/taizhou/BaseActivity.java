/*
 * Common base for the app's screens: onCreate stores the activity as mContext and builds the
 * DataPreferences that subclasses read the user and company ids from. It owns one lazily made
 * LoadingDialog and at most one download receiver, which is released in onDestroy. Subclasses must
 * call getLoadingProgressDialog before using progressDialog directly, since the field stays null
 * until then.
 */
package com.ralviria.carmanage.taizhou;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.util.DataPreferences;

public class BaseActivity extends Activity implements View.OnClickListener {

	protected Context mContext;
	protected DataPreferences dpf;
	protected LoadingDialog progressDialog;
	private BroadcastReceiver downloadReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		dpf = new DataPreferences(this);
	}

	/**
	 * Creates the dialog on first use and reuses it afterwards, so repeated loads on one screen
	 * share a single dialog.
	 */
	public LoadingDialog getLoadingProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
		}
		return progressDialog;
	}

	/** Registers the screen's download-complete receiver in place of its earlier one; onDestroy releases it. */
	protected void registerDownloadReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		downloadReceiver = receiver;
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Only the receiver last passed to registerDownloadReceiver is tracked, so it is the one
		// unregistered here.
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Empty default so subclasses can pass this as a click listener and override onClick only when
	 * they need it.
	 */
	@Override
	public void onClick(View v) {
	}

	public static class LoadingDialog extends Dialog {
		private TextView loadingText;

		public LoadingDialog(Context context) {
			super(context);
			// Must come before setContentView, since Android refuses window features once content
			// is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout layout = new LinearLayout(context);
			// 16 dp converted to pixels: at density 2.0 this gives 32 px, and the int cast
			// truncates fractions.
			int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
			layout.setPadding(padding, padding, padding, padding);
			layout.addView(new ProgressBar(context));
			loadingText = new TextView(context);
			loadingText.setPadding(padding, 0, 0, 0);
			layout.addView(loadingText);
			setContentView(layout);
		}

		public void setLoadingText(String text) {
			loadingText.setText(text);
		}
	}
}
