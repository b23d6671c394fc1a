/*
 * Shows car applications as car_schedule_list rows, each with order id, applicant and apply date
 * plus approver name and approval date. setData swaps in the list and refreshes the view; a null
 * list gives no rows.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.R;
import com.ralviria.carmanage.taizhou.domain.CarApplyDetailDomain;

import java.util.List;

public class CarScheduleListAdapter extends BaseAdapter {
	private Context context;
	private List<CarApplyDetailDomain> orderList;

	public CarScheduleListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<CarApplyDetailDomain> orderList) {
		this.orderList = orderList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (null != orderList) {
			return orderList.size();
		}
		return 0;
	}

	@Override
	public CarApplyDetailDomain getItem(int position) {
		if (null != orderList) {
			return orderList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A row layout is inflated only when no recycled view is offered; its five text views are
	 * found once and kept in the ViewClass tag. The approver views use the ids approver_name1 and
	 * approve_time1.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewClass vc;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.car_schedule_list, null);
			vc = new ViewClass();
			vc.order_no = (TextView) convertView.findViewById(R.id.order_no);
			vc.apply_name = (TextView) convertView
					.findViewById(R.id.apply_name);
			vc.approver_name = (TextView) convertView
					.findViewById(R.id.approver_name1);
			vc.apply_time = (TextView) convertView
					.findViewById(R.id.apply_time);
			vc.approver_time = (TextView) convertView
					.findViewById(R.id.approve_time1);
			convertView.setTag(vc);
		} else {
			vc = (ViewClass) convertView.getTag();
		}
		// Every bind overwrites all five texts, so a recycled row keeps nothing from its previous
		// item.
		CarApplyDetailDomain order = getItem(position);
		vc.order_no.setText(order.getBIZID());
		vc.apply_name.setText(order.getApplyName());
		vc.apply_time.setText(order.getApplyDate());
		vc.approver_name.setText(order.getApproverName());
		vc.approver_time.setText(order.getApproverDate());

		return convertView;
	}

	static class ViewClass {
		TextView order_no;
		TextView apply_name;
		TextView approver_name;
		TextView apply_time;
		TextView approver_time;
	}
}
