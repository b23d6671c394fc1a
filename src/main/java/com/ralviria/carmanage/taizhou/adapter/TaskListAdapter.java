/*
 * Feeds a ListView with driver task rows: setData swaps in a list and triggers a redraw, getCount
 * and getItem read that list, and getView fills a recycled row from one task. Each row caches its
 * widget lookups in a ViewClass kept as the view's tag. When a task's status equals the fixed
 * status string in getView, the row's button starts DriverFeedbackActivity for a result with the
 * task attached, so the hosting activity receives that result.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.DriverFeedbackActivity;
import com.ralviria.carmanage.taizhou.R;
import com.ralviria.carmanage.taizhou.domain.DriverTaskListDetailDomain;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Null until setData is first called. The caller's list object itself is kept, so later
	 * changes to it are not announced to the list view until notifyDataSetChanged runs again.
	 */
	private List<DriverTaskListDetailDomain> taskDomains;
	
	public TaskListAdapter(Context context){
		this.context=context;
	}
	
	/**
	 * Replaces the whole list and asks the attached view to re-read count and rows. Passing null
	 * empties the list, since getCount then returns 0.
	 */
	public void setData(List<DriverTaskListDetailDomain> taskDomains){
		this.taskDomains=taskDomains;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if(taskDomains!=null){
			return taskDomains.size();
		}
		return 0;
	}

	@Override
	public DriverTaskListDetailDomain getItem(int position) {
		if(taskDomains!=null){
			return taskDomains.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever setData replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater=LayoutInflater.from(context);
		final DriverTaskListDetailDomain postureTaskDomain=getItem(position);
		ViewClass vc;
		// A null convertView means no row is free for reuse. The layout is inflated once and every
		// child widget is looked up and kept in the tag, so reused rows skip findViewById.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.task_list_item, null);
			vc=new ViewClass();
			vc.bizid=(TextView) convertView.findViewById(R.id.bizid);
			vc.carSendId=(TextView) convertView.findViewById(R.id.carSendId);
			vc.preUseTime=(TextView) convertView.findViewById(R.id.preUseTime);
			vc.preReturnTime=(TextView) convertView.findViewById(R.id.preReturnTime);
			vc.startPlace=(TextView) convertView.findViewById(R.id.startPlace);
			vc.topPlace=(TextView) convertView.findViewById(R.id.topPlace);
			vc.passenger=(TextView) convertView.findViewById(R.id.passenger);
			vc.passengerCount=(TextView) convertView.findViewById(R.id.passengerCount);
			vc.useReason=(TextView) convertView.findViewById(R.id.useReason);
			vc.DeptName=(TextView) convertView.findViewById(R.id.DeptName);
			vc.CarNo=(TextView) convertView.findViewById(R.id.CarNo);
			vc.DriverName=(TextView) convertView.findViewById(R.id.DriverName);
			vc.Status=(TextView) convertView.findViewById(R.id.Status);
			vc.StartPlaceLat=(TextView) convertView.findViewById(R.id.StartPlaceLat);
			vc.StartPlaceLon=(TextView) convertView.findViewById(R.id.StartPlaceLon);
			vc.ToPlaceLat=(TextView) convertView.findViewById(R.id.ToPlaceLat);
			vc.ToPlaceLon=(TextView) convertView.findViewById(R.id.ToPlaceLon);
			
			vc.commit = (Button) convertView.findViewById(R.id.commit);
			convertView.setTag(vc);
		}else{
			vc=(ViewClass) convertView.getTag();
		}
		// Every field is rewritten on each bind, because a recycled row still shows the previous
		// task's text.
		vc.bizid.setText(postureTaskDomain.getBizid());
		vc.carSendId.setText(postureTaskDomain.getCarSendid());
		vc.preUseTime.setText(postureTaskDomain.getPreUseTime());
		vc.preReturnTime.setText(postureTaskDomain.getPreReturnTime());
		vc.startPlace.setText(postureTaskDomain.getStartPlace());
		vc.topPlace.setText(postureTaskDomain.getToPlace());
		vc.passenger.setText(postureTaskDomain.getPassenger());
		vc.passengerCount.setText(postureTaskDomain.getPassengeCount());
		vc.useReason.setText(postureTaskDomain.getUseReason());
		vc.DeptName.setText(postureTaskDomain.getDeptName());
		vc.CarNo.setText(postureTaskDomain.getCarNo());
		vc.DriverName.setText(postureTaskDomain.getDriverName());
		vc.Status.setText(postureTaskDomain.getStatus());
		vc.StartPlaceLat.setText(postureTaskDomain.getStartPlaceLat());
		vc.StartPlaceLon.setText(postureTaskDomain.getStartPlaceLon());
		vc.ToPlaceLat.setText(postureTaskDomain.getToPlaceLat());
		vc.ToPlaceLon.setText(postureTaskDomain.getToPlaceLon());
		// The literal comes first, so a null status takes the else branch instead of throwing.
		// INVISIBLE hides the button but keeps its space in the row layout.
		if("已派车".equals(postureTaskDomain.getStatus())){
			vc.commit.setText("回场");
			vc.commit.setVisibility(View.VISIBLE);
		}else{
			vc.commit.setVisibility(View.INVISIBLE);
		}
		// The anonymous listener can only capture a final local, so the holder is copied here.
		final ViewClass v=vc;
		// The listener is set again on every bind so that a reused row's button acts on the task
		// now at this position, not the one it showed before.
		vc.commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				backcar(postureTaskDomain, v);
				
			}
		});
		return convertView;
	}
	
	/**
	 * Puts the task into a Bundle as a Serializable under "carDriverTaskDomain" and starts the
	 * feedback screen with request code 1. The context given to the constructor must be an
	 * Activity for this cast to work.
	 */
	public void backcar(DriverTaskListDetailDomain vo, ViewClass vc){
		Intent intent = new Intent(context, DriverFeedbackActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("carDriverTaskDomain", vo);
		intent.putExtras(bundle);
		
		((Activity)context).startActivityForResult(intent,1);
		
	}

	/**
	 * Holds the views found once per inflated row; it is stored as that row's tag and read back
	 * when the row is reused.
	 */
	static class ViewClass {
		TextView bizid;
		TextView carSendId;
		TextView preUseTime;
		TextView preReturnTime;
		TextView startPlace;
		TextView topPlace;
		TextView passenger;
		TextView passengerCount;
		TextView useReason;
		TextView DeptName;
		TextView CarNo;
		TextView DriverName;
		TextView Status;
		TextView StartPlaceLat;
		TextView StartPlaceLon;
		TextView ToPlaceLat;
		TextView ToPlaceLon;
		Button commit;
	}
}
