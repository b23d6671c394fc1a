/*
 * Adapts a list of DriverListSearchDomainDetail search results to driver_search_list_item rows
 * showing user name, real name and group name. setData swaps in a new list and triggers a refresh;
 * until then the null list yields a count of zero. getView reuses recycled rows through a
 * ViewHolder kept in the view tag and reads each field straight from the stored list at the given
 * position.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.R;
import com.ralviria.carmanage.taizhou.domain.DriverListSearchDomainDetail;

import java.util.List;

public class DriverSearchListAdapter extends BaseAdapter {

    private Context context;
    private List<DriverListSearchDomainDetail> driverSearchList;

    public DriverSearchListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Accepts null, which clears the list since getCount then returns zero; otherwise the caller's
     * list reference is kept as is.
     */
    public void setData(List<DriverListSearchDomainDetail> driverSearchList) {
        this.driverSearchList = driverSearchList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null != driverSearchList) {
            return driverSearchList.size();
        }
        return 0;
    }

    @Override
    public DriverListSearchDomainDetail getItem(int position) {
        if (null != driverSearchList) {
            return driverSearchList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not stable record ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.driver_search_list_item, null);
            holder = new ViewHolder();

            holder.driverName = (TextView) convertView
                    .findViewById(R.id.driverName);
            holder.driverRealName = (TextView) convertView
                    .findViewById(R.id.driverRealName);
            holder.driverGroupName = (TextView) convertView
                    .findViewById(R.id.driverGroupName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The list is indexed directly here rather than through getItem, so this guard is what
        // skips binding when no list has been set.
        if (null != driverSearchList) {
            holder.driverName.setText(driverSearchList.get(position).getUSER_NAME());
            holder.driverRealName.setText(driverSearchList.get(position).getREALNAME());
            holder.driverGroupName.setText(driverSearchList.get(position).getGROUPName());
        }


        return convertView;
    }

    static class ViewHolder {
        TextView driverName;
        TextView driverRealName;
        TextView driverGroupName;
    }

}
