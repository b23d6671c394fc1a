/*
 * Binds a list of CarApplyDetailDomain records, given through setData, to car_use_list_item rows.
 * Each row shows the record's BIZID as the order number, the contact person, an approval status
 * label from Constants.getStatusName, and the approver name. A null list reports zero rows. Row
 * views are found once per inflation and kept in a ViewHolder tag for recycled rows.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.R;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarApplyDetailDomain;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private Context context;
    private List<CarApplyDetailDomain> orderList;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and notifies observers; null clears the rows.
     */
    public void setData(List<CarApplyDetailDomain> orderList) {
        this.orderList = orderList;
        notifyDataSetChanged();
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
        // Positions serve as ids, so ids are not tied to a particular record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        ViewHolder holder;
        // Only a new row is inflated and looked up; the else branch assumes every recycled view
        // carries the holder set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.car_use_list_item, null);
            holder = new ViewHolder();
            holder.order_no = (TextView) convertView
                    .findViewById(R.id.order_no);
            holder.order_type = (TextView) convertView
                    .findViewById(R.id.order_type);
            holder.order_tripe = (TextView) convertView
                    .findViewById(R.id.order_tripe);
            holder.order_time = (TextView) convertView
                    .findViewById(R.id.order_time);
            holder.statusTV = (TextView) convertView.findViewById(R.id.statusTV);
            holder.txtApprover = convertView.findViewById(R.id.txtApprover);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CarApplyDetailDomain detail = getItem(position);
        holder.order_no.setText(detail.getBIZID());
        holder.order_type.setText(detail.getCONTACTPERSON());
        // The raw ISAPPROVAL value is not shown itself; the displayed label is whatever
        // Constants.getStatusName returns for it.
        holder.statusTV.setText(Constants.getStatusName(detail.getISAPPROVAL()));
        holder.txtApprover.setText(detail.getApproverName());

        return convertView;
    }

    static class ViewHolder {
        TextView order_no;
        TextView order_type;
        TextView order_tripe;
        TextView order_time;
        TextView statusTV;
        TextView txtApprover;
    }

}
