/*
 * Lists Carfence records using the car_list_item row layout, showing each car number and
 * department. setData swaps in the list and refreshes the view; with no list the count is zero and
 * getItem gives null.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.R;
import com.ralviria.carmanage.taizhou.domain.Carfence;

import java.util.List;

public class CarListAdapter2 extends BaseAdapter {
	private Context context;
	private List<Carfence> orderList;

	public CarListAdapter2(Context context) {
		this.context = context;
	}

	public void setData(List<Carfence> orderList) {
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
	public Carfence getItem(int position) {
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
	 * The row layout is inflated once per recycled view and its text views kept in the ViewClass
	 * tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewClass vc;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.car_list_item, null);
			vc = new ViewClass();
			vc.car_no = (TextView) convertView.findViewById(R.id.car_no);
			vc.car_status = (TextView) convertView.findViewById(R.id.car_status);
			vc.car_position = (TextView) convertView.findViewById(R.id.car_position);
			vc.clwz_tv = (TextView) convertView
					.findViewById(R.id.clwz_tv);
			vc.clzt_tv = (TextView) convertView
					.findViewById(R.id.clzt_tv);
			convertView.setTag(vc);
		} else {
			vc = (ViewClass) convertView.getTag();
		}
		// The status caption is relabelled as a department heading and the status field carries
		// the department name, while the position value and its caption are hidden; every row sets
		// the same text and visibility, so recycled rows need no reset.
		Carfence order = getItem(position);
		vc.car_no.setText(order.getCarNo());
		vc.clzt_tv.setText("部门：");
		vc.car_status.setText(order.getDeptName());
		
		vc.car_position.setVisibility(View.GONE);
		vc.clwz_tv.setVisibility(View.GONE);
		return convertView;
	}

	static class ViewClass {
		TextView car_no;
		TextView car_status;
		TextView car_position;
		TextView clwz_tv;
		TextView clzt_tv;
	}
}
