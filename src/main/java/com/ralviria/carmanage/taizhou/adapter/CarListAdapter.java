/*
 * Lists cars in a ListView, showing only each car number. setData swaps in a new list and
 * refreshes the view; until then, or with a null list, there are no rows.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.R;
import com.ralviria.carmanage.taizhou.domain.CarListPositionDomain;

import java.util.List;

public class CarListAdapter extends BaseAdapter {
	private Context context;
	private List<CarListPositionDomain> carListPositionDomains;

	public CarListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is held by reference, so later changes the caller makes to it appear only after
	 * another notify.
	 */
	public void setData(List<CarListPositionDomain> carListPositionDomains) {
		this.carListPositionDomains = carListPositionDomains;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (null != carListPositionDomains) {
			return carListPositionDomains.size();
		}
		return 0;
	}

	@Override
	public CarListPositionDomain getItem(int position) {
		if (null != carListPositionDomains) {
			return carListPositionDomains.get(position);
		}
		// Only reached when no list has been set.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates car_list_item only when no recycled view is offered and caches its five text views
	 * in the ViewClass tag. Status, position and their two caption views are hidden on every bind,
	 * so each row shows the car number alone and a recycled row needs no further reset.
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
			vc.car_position_txt = (TextView) convertView
					.findViewById(R.id.clwz_tv);
			vc.car_status_txt = (TextView) convertView
					.findViewById(R.id.clzt_tv);
			convertView.setTag(vc);
		} else {
			vc = (ViewClass) convertView.getTag();
		}
		CarListPositionDomain carPositionVo = getItem(position);
		vc.car_no.setText(carPositionVo.getCarNo());
		vc.car_status.setVisibility(View.GONE);
		vc.car_position.setVisibility(View.GONE);
		vc.car_position_txt.setVisibility(View.GONE);
		vc.car_status_txt.setVisibility(View.GONE);
		return convertView;
	}

	static class ViewClass {
		TextView car_no;
		TextView car_status;
		TextView car_position;
		TextView car_position_txt;
		TextView car_status_txt;
	}
}
