/*
 * Lists Driver2Send entries in rows of the same driver_list_item layout that DriverListAdapter
 * uses, with the same three text views. setData replaces the list and refreshes; a null list gives
 * zero rows. Only the driver name comes from the data: getView clears the phone text and writes
 * one fixed status literal into every row.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.R;
import com.ralviria.carmanage.taizhou.domain.Driver2Send;

import java.util.List;

public class DriverSendListAdapter extends BaseAdapter {

    private Context context;
    private List<Driver2Send> driverDomains;

    public DriverSendListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list reference; notifyDataSetChanged then makes the ListView query the count
     * and the rows again.
     */
    public void setData(List<Driver2Send> driverDomains) {
        this.driverDomains = driverDomains;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null != driverDomains) {
            return driverDomains.size();
        }
        return 0;
    }

    @Override
    public Driver2Send getItem(int position) {
        if (null != driverDomains) {
            return driverDomains.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        ViewHolder holder;
        // Views are looked up only when a fresh row is inflated; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.driver_list_item, null);
            holder = new ViewHolder();
            holder.driver_name = (TextView) convertView
                    .findViewById(R.id.driver_name);
            holder.driver_phone = (TextView) convertView
                    .findViewById(R.id.driver_phone);
            holder.driver_status = (TextView) convertView
                    .findViewById(R.id.driver_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Driver2Send driver2Send = getItem(position);
        holder.driver_name.setText(driver2Send.getDriverName());
        // The phone is set to an empty string rather than left alone, so a recycled row cannot
        // keep text from an earlier binding.
        holder.driver_phone.setText("");
        holder.driver_status.setText("空闲");

        return convertView;
    }

    static class ViewHolder {
        TextView driver_name;
        TextView driver_phone;
        TextView driver_status;
    }

}
