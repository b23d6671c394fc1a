/*
 * Lists cars waiting to be returned, one car_return_wait_list_item row each, with send id, order
 * id, car, driver, contact phone, model, team, planned use and return times, and the return flag.
 * Rows whose return flag is "0" get a button that opens ManagerDriverFeedbackActivity for that
 * record through backcar. The context must be an Activity, since backcar casts it to start that
 * screen for a result with request code 1.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.ManagerDriverFeedbackActivity;
import com.ralviria.carmanage.taizhou.R;
import com.ralviria.carmanage.taizhou.domain.CarReturnWaitDetailDomain;

import java.util.List;

public class CarReturnWaitListAdapter extends BaseAdapter {
	private Context context;
	private List<CarReturnWaitDetailDomain> carReturnWaitDetailDomain;

	public CarReturnWaitListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<CarReturnWaitDetailDomain> carReturnWaitDetailDomain) {
		this.carReturnWaitDetailDomain = carReturnWaitDetailDomain;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (null != carReturnWaitDetailDomain) {
			return carReturnWaitDetailDomain.size();
		}
		return 0;
	}

	@Override
	public CarReturnWaitDetailDomain getItem(int position) {
		if (null != carReturnWaitDetailDomain) {
			return carReturnWaitDetailDomain.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Fetched before binding so the click listener captures this row's record; it is the same
		// object the list reads below return.
		final CarReturnWaitDetailDomain postureTaskDomain = getItem(position);
		final ViewClass vc;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.car_return_wait_list_item, null);
			vc = new ViewClass();
			vc.carReturnBizid = (TextView) convertView
					.findViewById(R.id.carReturnBizid);
			vc.carReturnOrderNo = (TextView) convertView
					.findViewById(R.id.carReturnOrderNo);
			vc.carReturnCarNo = (TextView) convertView
					.findViewById(R.id.carReturnCarNo);
			vc.carReturnDriverName = (TextView) convertView
					.findViewById(R.id.carReturnDriverName);
			vc.carReturnDriverPhone = (TextView) convertView
					.findViewById(R.id.carReturnUserName);// 借车人
			vc.carReturnModelName = (TextView) convertView
					.findViewById(R.id.carReturnModelName);
			vc.carReturnAssignedTeam = (TextView) convertView
					.findViewById(R.id.carReturnAssignedTeam);// 用车部门
			vc.carReturnPreuseTime = (TextView) convertView
					.findViewById(R.id.carReturnPreuseTime);
			vc.carReturnPrereturnTime = (TextView) convertView
					.findViewById(R.id.carReturnPrereturnTime);
			vc.carReturnIsReturn = (TextView) convertView
					.findViewById(R.id.carReturnIsReturn);
			// Looked up once per inflated row; the button's label, visibility and listener are
			// reset on each bind below.
			vc.carReturnCommit = (Button) convertView
					.findViewById(R.id.carReturnCommit);
			convertView.setTag(vc);
		} else {
			vc = (ViewClass) convertView.getTag();
		}
		
		// Every field is rewritten on each bind, so a recycled row shows nothing of its previous
		// item.
		if (carReturnWaitDetailDomain != null){
			vc.carReturnBizid.setText(carReturnWaitDetailDomain.get(position)
					.getCarSendId());
			vc.carReturnOrderNo.setText(carReturnWaitDetailDomain.get(position)
					.getBizId());
				vc.carReturnCarNo.setText(carReturnWaitDetailDomain.get(position)
						.getCarNo());
				vc.carReturnDriverName.setText(carReturnWaitDetailDomain.get(position)
						.getDName());
				vc.carReturnDriverPhone.setText(carReturnWaitDetailDomain.get(position)
						.getDPhone());
			vc.carReturnModelName.setText(carReturnWaitDetailDomain.get(position)
					.getModelName());
			vc.carReturnAssignedTeam.setText(carReturnWaitDetailDomain.get(position)
					.getAssignedteam());
			vc.carReturnPreuseTime.setText(carReturnWaitDetailDomain.get(position)
					.getPreusetime());
			vc.carReturnPrereturnTime.setText(carReturnWaitDetailDomain.get(
					position).getPrereturntime());
			vc.carReturnIsReturn.setText(carReturnWaitDetailDomain.get(position)
					.getIsreturn());
			
			// The button shows only when the flag equals the string "0"; any other value, null
			// included, makes it INVISIBLE, which keeps its space in the row.
			if ("0".equals(postureTaskDomain.getIsreturn())) {
				vc.carReturnCommit.setText("回场");
				vc.carReturnCommit.setVisibility(View.VISIBLE);
			}else {
				vc.carReturnCommit.setVisibility(View.INVISIBLE);
			}
			
			// The listener is replaced on every bind, so a recycled button always acts on the
			// record now shown in its row.
			vc.carReturnCommit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					backcar(postureTaskDomain,vc);
					Log.i("=====", "回场");
				}
			});
		}
		return convertView;
	}

	/**
	 * Puts the record in a Serializable extra named carReturnWaitDetailDomain and starts
	 * ManagerDriverFeedbackActivity with request code 1, so the hosting activity's
	 * onActivityResult gets the outcome.
	 */
	public void backcar(CarReturnWaitDetailDomain detail,ViewClass vc) {
		Intent intent = new Intent(context, ManagerDriverFeedbackActivity.class);
		Bundle mybundle = new Bundle();
		mybundle.putSerializable("carReturnWaitDetailDomain",
				detail);
		intent.putExtras(mybundle);
		((Activity) context).startActivityForResult(intent, 1);
	}

	static class ViewClass {
		TextView carReturnCarNo;
		TextView carReturnDriverName;
		TextView carReturnDriverPhone;
		TextView carReturnBizid;
		TextView carReturnOrderNo;
		TextView carReturnModelName;
		TextView carReturnAssignedTeam;
		TextView carReturnIsReturn;
		TextView carReturnPreuseTime;
		TextView carReturnPrereturnTime;
		Button carReturnCommit;
	}
}
