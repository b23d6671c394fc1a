/*
 * Shows a list of system messages that are built in memory, not fetched, in a pull-to-refresh list
 * fed through MsgListAdapter. onCreate wires the views before filling the list, because loadMsgs
 * hands its data to the adapter that initViews creates. Tapping a row or the add button opens
 * ContractorDetailActivity with request code 400. A successful return from that screen empties the
 * shared message list and rebuilds it. Analytics sessions follow onResume and onPause.
 */
package com.ralviria.carmanage.taizhou;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.adapter.MsgListAdapter;
import com.ralviria.carmanage.taizhou.domain.ContactorDetailDomain;
import com.ralviria.carmanage.taizhou.domain.MsgDomain;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MsgsListActivity extends BaseActivity implements View.OnClickListener {
	private Button addbt;
	private PullToRefreshListView listView;
	private TextView emptyTV;
	private MsgListAdapter msgListAdapter;
	/**
	 * Shared between loadMsgs and onActivityResult; loadMsgs only appends, so callers must clear
	 * it first or every message would appear twice.
	 */
	private List<MsgDomain> msgdomains=new ArrayList<MsgDomain>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactor_list);
		initViews();
		loadMsgs();
	}

	private void initViews() {
		addbt = (Button) findViewById(R.id.addContactor);
		addbt.setOnClickListener(this);
		// The button gets its listener but is then hidden, so the add branch of onClick runs only
		// if the view is made visible again.
		addbt.setVisibility(View.GONE);
		ImageView goBack = (ImageView) findViewById(R.id.imgLeft);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("系统消息");
		// 返回
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.contactorListView);
		
		emptyTV = (TextView) findViewById(R.id.emptyTV);
		// The list shows this text view in place of rows whenever the adapter reports no items.
		listView.setEmptyView(emptyTV);
		msgListAdapter = new MsgListAdapter(this);
		listView.setAdapter(msgListAdapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * Builds six fixed messages, each with content, a type label and a time string, appends them
	 * in order, and passes the whole list to the adapter.
	 */
	private void loadMsgs() {
		
		MsgDomain msg1=new MsgDomain();
		msg1.setContent("您有一个用车单需要审批");
		msg1.setType("用车提醒");
		msg1.setDtime("2016-06-18 09:00");
		
		
		MsgDomain msg2=new MsgDomain();
		msg2.setContent("您有一个用车单需要审批");
		msg2.setType("用车提醒");
		msg2.setDtime("2016-06-18 08:12");
		
		MsgDomain msg3=new MsgDomain();
		msg3.setContent("今晚23:00将对系统进行升级。届时系统会有短时间中断，请大家做好准备工作");
		msg3.setType("系统公告");
		msg3.setDtime("2016-06-18 00:00");
		
		MsgDomain msg4=new MsgDomain();
		msg4.setContent("您有一个交车信息需要确认");
		msg4.setType("用车提醒");
		msg4.setDtime("2016-06-18 18:40");
		
		MsgDomain msg5=new MsgDomain();
		msg5.setContent("您有一个交车信息需要确认");
		msg5.setType("用车提醒");
		msg5.setDtime("2016-06-16 17:08");
		
		MsgDomain msg6=new MsgDomain();
		msg6.setContent("您有一个用车单需要审批");
		msg6.setType("用车提醒");
		msg6.setDtime("2016-06-16 15:10");
		msgdomains.add(msg1);
		msgdomains.add(msg2);
		msgdomains.add(msg3);
		msgdomains.add(msg4);
		msgdomains.add(msg5);
		msgdomains.add(msg6);
		msgListAdapter.setData(msgdomains);
		// The listener is set again on every reload; each call replaces the previous one, so a tap
		// is still handled once.
		listView.setOnItemClickListener(new MyItemClickListener());
		// Ends any refresh indicator a pull may have started, so the list does not stay in its
		// loading state.
		listView.onRefreshComplete();
	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			ContactorDetailDomain detailDomain = (ContactorDetailDomain) parent.getItemAtPosition(position);
			Intent intent = new Intent(mContext, ContractorDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("contractorDetailDomain", detailDomain);
			intent.putExtras(bundle);
			// Request code 400 is the one onActivityResult reacts to.
			startActivityForResult(intent, 400);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addContactor:
			Intent intent = new Intent(mContext, ContractorDetailActivity.class);
			Bundle bundle = new Bundle();
			// An empty detail object is passed, so the detail screen opens with no existing data.
			bundle.putSerializable("contractorDetailDomain", new ContactorDetailDomain());
			intent.putExtras(bundle);
			startActivityForResult(intent, 400);
			break;
		default:
			break;
		}
	}

	/**
	 * Attaches a listener that only logs the start, repeat and end of the animation set, then
	 * starts that set on the given view.
	 */
	public void hide(View v, AnimationSet animationSet) {
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
				Log.i("AffairsManage3Activity", "onAnimationEnd");
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
				Log.i("AffairsManage3Activity", "onAnimationRepeat");

			}

			@Override
			public void onAnimationStart(Animation arg0) {
				Log.i("AffairsManage3Activity", "onAnimationStart");

			}

		});

		v.startAnimation(animationSet);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return triggers a reload; a cancelled return leaves the list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 400:
				if (msgdomains!=null) {
					// Clearing comes first because loadMsgs appends its six messages to whatever
					// the list still holds.
					msgdomains.clear();
				}
				loadMsgs();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // Respond to the action bar's Up/Home button
	        case android.R.id.home:
	            // There is no break or return, so after finishing, control still falls through to
	            // the superclass handler.
	            finish();
	    }
	    return super.onOptionsItemSelected(item);
	  }
	
}
