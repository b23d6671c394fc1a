/*
 * Binds CarListDetailDomain rows to car_list_item and shows only the car number, for picking a car
 * before a track search. Views are reused through the ViewClass holder in each row's tag, and
 * every bind hides the status view, the position view and both label views.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.R;
import com.ralviria.carmanage.taizhou.domain.CarListDetailDomain;

import java.util.List;

/**
 * Cars to pick for a track search: car number only, the other lines of car_list_item hidden.
 */
public class CarSearchListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Null until setData is called; getCount returns 0 in that state, so no row is bound and
	 * getItem's null is never used.
	 */
	private List<CarListDetailDomain> carList;

	public CarSearchListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the given reference as it is and calls notifyDataSetChanged so the list binds its
	 * rows again.
	 */
	public void setData(List<CarListDetailDomain> carList) {
		this.carList = carList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (null != carList) {
			return carList.size();
		}
		return 0;
	}

	@Override
	public CarListDetailDomain getItem(int position) {
		if (null != carList) {
			return carList.get(position);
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
		ViewClass vc;
		// Only a new row looks up its views; a recycled row gets them back from the tag set here.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.car_list_item, null);
			vc = new ViewClass();
			vc.car_no = (TextView) convertView.findViewById(R.id.car_no);
			vc.car_status = (TextView) convertView.findViewById(R.id.car_status);
			vc.car_position = (TextView) convertView.findViewById(R.id.car_position);
			vc.clwz_tv = (TextView) convertView.findViewById(R.id.clwz_tv);
			vc.clzt_tv = (TextView) convertView.findViewById(R.id.clzt_tv);
			convertView.setTag(vc);
		} else {
			vc = (ViewClass) convertView.getTag();
		}
		// Nothing in this adapter makes the four views visible again, so new rows and recycled
		// rows look the same.
		vc.car_no.setText(getItem(position).getCarNo());
		vc.car_status.setVisibility(View.GONE);
		vc.car_position.setVisibility(View.GONE);
		vc.clwz_tv.setVisibility(View.GONE);
		vc.clzt_tv.setVisibility(View.GONE);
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
