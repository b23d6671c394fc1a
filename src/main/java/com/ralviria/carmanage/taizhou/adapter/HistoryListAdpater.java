/*
 * Shows car-use history records of type HistoryListBean.DataListBean in car_use_list_item_1 rows.
 * Unlike the other list adapters here, the list comes only through the constructor and there is no
 * setData, so showing a new list means building a new adapter. getView caches eleven views in a
 * ViewHolder and fills the order number, applicant, departure time, destination and return time.
 * It maps the approval code to a label through Constants.getStatusName and shows the car-number
 * and driver sections only when those values are present.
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
import com.ralviria.carmanage.taizhou.domain.HistoryListBean;
import com.ralviria.carmanage.taizhou.util.StringUtils;

import java.util.List;

public class HistoryListAdpater extends BaseAdapter {

    private Context context;
    private List<HistoryListBean.DataListBean> orderList;

    /**
     * A null list is allowed and gives zero rows; the caller's list reference is kept, so later
     * changes to it are only redrawn after notifyDataSetChanged is called from outside.
     */
    public HistoryListAdpater(Context context, List<HistoryListBean.DataListBean> orderList) {
        this.context = context;
        this.orderList = orderList;
    }


    @Override
    public int getCount() {
        if (null != orderList) {
            return orderList.size();
        }
        return 0;
    }

    @Override
    public HistoryListBean.DataListBean getItem(int position) {
        if (null != orderList) {
            return orderList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow a record if the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        ViewHolder holder;
        // Lookups happen only for a newly inflated row; every recycled view is expected to carry
        // the holder set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.car_use_list_item_1, null);
            holder = new ViewHolder();
            holder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
            holder.tv_apply_name = (TextView) convertView.findViewById(R.id.tv_apply_name);
            holder.tv_use_time = (TextView) convertView
                    .findViewById(R.id.tv_use_time);
            holder.tv_apply_address = (TextView) convertView
                    .findViewById(R.id.tv_apply_address);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_carNo = (TextView) convertView.findViewById(R.id.tv_carNo);
            holder.ll_carNo = (LinearLayout) convertView.findViewById(R.id.ll_carNo);
            holder.tv_driver = (TextView) convertView.findViewById(R.id.tv_driver);
            holder.ll_driver = (LinearLayout) convertView.findViewById(R.id.ll_driver);
            holder.ll_back = (LinearLayout) convertView.findViewById(R.id.ll_back);
            holder.tv_back_time = (TextView) convertView.findViewById(R.id.tv_back_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HistoryListBean.DataListBean detail = getItem(position);

        holder.tv_order_no.setText(detail.getBizId()); //申请编号
        holder.tv_apply_name.setText(detail.getApplyName()); //用车申请人
        holder.tv_use_time.setText(detail.getPreusetime()); //出发时间
        holder.tv_apply_address.setText(detail.getToplace()); //目的地
        // The return-time section is made visible on every row, so it shows whatever the layout
        // default is.
        holder.ll_back.setVisibility(View.VISIBLE);
        holder.tv_back_time.setText(detail.getReturndate());
        holder.tv_status.setText(Constants.getStatusName(detail.getIsapproval()));

        // Both branches set visibility because rows are recycled: a row that was hidden for a
        // record with no car number goes from GONE back to VISIBLE when it is reused for a record
        // that has one.
        if (StringUtils.isNullString(detail.getCarNo())) {
            holder.ll_carNo.setVisibility(View.GONE);
        } else {
            holder.ll_carNo.setVisibility(View.VISIBLE);
            holder.tv_carNo.setText(detail.getCarNo());
        }

        // The same rule applies to the driver section, keyed on getDName; when the section is
        // hidden, the old driver text stays in the view but cannot be seen.
        if (StringUtils.isNullString(detail.getDName())) {
            holder.ll_driver.setVisibility(View.GONE);
        } else {
            holder.ll_driver.setVisibility(View.VISIBLE);
            holder.tv_driver.setText(detail.getDName());
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tv_order_no;
        TextView tv_apply_name;
        TextView tv_use_time;
        TextView tv_apply_address;
        TextView tv_status;
        TextView tv_carNo;
        LinearLayout ll_carNo;
        TextView tv_driver;
        LinearLayout ll_driver;
        LinearLayout ll_back;
        TextView tv_back_time;
    }

}
