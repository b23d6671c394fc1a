/*
 * Supplies ListView rows for a list of DriverDomain records set through setData, showing each
 * driver's name, phone and status in three text views of driver_list_item. A null list counts as
 * zero rows. Views found on first inflation are held in a ViewHolder tag and reused when the list
 * passes back a recycled row, so each getView call only rewrites the three texts.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.R;
import com.ralviria.carmanage.taizhou.domain.DriverDomain;

import java.util.List;

public class DriverListAdapter extends BaseAdapter {

    private Context context;
    private List<DriverDomain> driverDomains;

    public DriverListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list reference and notifies observers so the ListView re-reads the count
     * and the rows; passing null empties the list.
     */
    public void setData(List<DriverDomain> driverDomains) {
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
    public DriverDomain getItem(int position) {
        if (null != driverDomains) {
            return driverDomains.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points to a different driver whenever the data
        // is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        ViewHolder holder;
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

        // All three texts are set on every call, so a recycled row never keeps values from the
        // driver it showed before.
        DriverDomain detail = getItem(position);
        holder.driver_name.setText(detail.getName());
        holder.driver_phone.setText(detail.getPhone());
        holder.driver_status.setText(detail.getStatus());

        return convertView;
    }

    static class ViewHolder {
        TextView driver_name;
        TextView driver_phone;
        TextView driver_status;
    }

}
