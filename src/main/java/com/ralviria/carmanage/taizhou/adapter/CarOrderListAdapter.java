/*
 * Shows car-use applications in a ListView, one car_use_list_item_1 row each, with order id,
 * applicant, planned use time, destination and a status name. setData replaces the list and
 * refreshes the view. The car-number and driver lines appear only when those values are present,
 * and are hidden otherwise.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.R;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarApplyDetailDomain;
import com.ralviria.carmanage.taizhou.util.StringUtils;

import java.util.List;

public class CarOrderListAdapter extends BaseAdapter {
	private Context context;
	private List<CarApplyDetailDomain> orderList;

	public CarOrderListAdapter(Context context) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewClass vc;
		// View lookups run once per inflated row and are cached in the tag, so later binds reuse
		// them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.car_use_list_item_1, null);
			vc = new ViewClass();
			vc.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
			vc.tv_apply_name = (TextView) convertView.findViewById(R.id.tv_apply_name);
			vc.tv_use_time = (TextView) convertView.findViewById(R.id.tv_use_time);
			vc.tv_apply_address = (TextView) convertView.findViewById(R.id.tv_apply_address);
			vc.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			
			/*车牌和司机*/
			vc.tv_carNo = (TextView) convertView.findViewById(R.id.tv_carNo);
			vc.ll_carNo = (LinearLayout) convertView.findViewById(R.id.ll_carNo);
			vc.tv_driver = (TextView) convertView.findViewById(R.id.tv_driver);
			vc.ll_driver = (LinearLayout) convertView.findViewById(R.id.ll_driver);
			
			convertView.setTag(vc);
		} else {
			vc = (ViewClass) convertView.getTag();
		}
		CarApplyDetailDomain order = getItem(position);
		vc.tv_order_no.setText(order.getBIZID());
		vc.tv_apply_name.setText(order.getApplyName());
		vc.tv_use_time.setText(order.getPREUSETIME());
		vc.tv_apply_address.setText(order.getTOPLACE());
		// Status text is the ISAPPROVAL value passed through Constants.getStatusName.
		vc.tv_status.setText(Constants.getStatusName(order.getISAPPROVAL()));
		
//		车号
		if (StringUtils.isNullString(order.getCarNo())) {
			// Hides the whole car-number line when StringUtils.isNullString reports no value;
			// visibility is set in both branches because a recycled row may still carry the
			// previous row's state.
			vc.ll_carNo.setVisibility(View.GONE);
		}else {
			vc.ll_carNo.setVisibility(View.VISIBLE);
			vc.tv_carNo.setText(order.getCarNo());
		}
		
//		司机
		if (StringUtils.isNullString(order.getDriverName())) {
			// Same rule for the driver line: hidden when empty, shown and filled otherwise.
			vc.ll_driver.setVisibility(View.GONE);
		}else {
			vc.ll_driver.setVisibility(View.VISIBLE);
			vc.tv_driver.setText(order.getDriverName());
		}
		return convertView;
	}

	static class ViewClass {
		TextView tv_order_no;
		TextView tv_apply_name;
		TextView tv_apply_address;
		TextView tv_use_time;
		TextView tv_status;
		TextView tv_carNo;
		LinearLayout ll_carNo;
		TextView tv_driver;
		LinearLayout ll_driver;
	}
}
