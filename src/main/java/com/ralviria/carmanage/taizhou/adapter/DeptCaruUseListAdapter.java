/*
 * Feeds a ListView with rows built from a list of CarApplyDetailDomain records handed in through
 * setData. The list starts null, which getCount reports as zero rows, so no row is drawn until
 * setData is called. getView inflates dept_car_use_list_item only when the list has no row to
 * recycle, caches its TextViews in a ViewHolder stored as the view's tag, and then writes the
 * record's approver name into the row.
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

public class DeptCaruUseListAdapter extends BaseAdapter {

    private Context context;
    private List<CarApplyDetailDomain> orderList;

    public DeptCaruUseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a reference to the caller's list, not a copy; notifyDataSetChanged makes the ListView
     * ask for the count and the rows again, and passing null empties the list.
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

    /**
     * Ids are just positions, so they are not stable when setData swaps in a reordered list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        ViewHolder holder;
        // A null convertView means the list has no row to recycle; only then are the findViewById
        // lookups done, and the tag set here is what the else branch reads back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dept_car_use_list_item, null);
            holder = new ViewHolder();
            holder.order_no = (TextView) convertView
                    .findViewById(R.id.order_no);
            holder.order_type = (TextView) convertView
                    .findViewById(R.id.order_type);
            holder.order_tripe = (TextView) convertView
                    .findViewById(R.id.order_tripe);
            holder.order_time = (TextView) convertView
                    .findViewById(R.id.order_time);
            holder.carModelTV = convertView.findViewById(R.id.carModelTV);
            holder.txtApprover = convertView.findViewById(R.id.txtApprover);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem does not return null here because the ListView only asks for positions below
        // getCount, which is zero while the list is null.
        CarApplyDetailDomain detail = getItem(position);
        holder.txtApprover.setText(detail.getApproverName());

        return convertView;
    }

    static class ViewHolder {
        TextView order_no;
        TextView order_type;
        TextView order_tripe;
        TextView order_time;
        TextView carModelTV;
        TextView txtApprover;
    }

}
