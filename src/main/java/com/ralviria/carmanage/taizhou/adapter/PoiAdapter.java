/*
 * Turns Baidu map PoiInfo search results into poi_list_item rows showing each place's name and
 * address. setData swaps in a new result list and refreshes; while the list is null getCount gives
 * zero, so getView is not reached. Recycled rows reuse the two text views cached in a ViewHolder
 * tag.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ralviria.carmanage.taizhou.R;

import java.util.List;

public class PoiAdapter extends BaseAdapter{

    private Context mContext;
    private List<PoiInfo> poiInfoList;
    public PoiAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the given result list reference and notifies observers; null empties the list.
     */
    public void setData(List<PoiInfo> poiInfoList) {
        this.poiInfoList = poiInfoList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if (null != poiInfoList) {
            return poiInfoList.size();
        }
        return 0;
    }

    /**
     * Returns Object rather than PoiInfo, so callers must cast the result.
     */
    @Override
    public Object getItem(int position) {
        if (null != poiInfoList) {
            return poiInfoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false lets the row's root layout attributes be
            // resolved against the ListView's layout params, while leaving the attaching to the
            // ListView itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.poi_list_item, parent, false);
            holder.titleTV = (TextView) convertView.findViewById(R.id.titleTV);
            holder.addressTV = (TextView) convertView.findViewById(R.id.addressTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list is read directly rather than through getItem; name and address are public
        // fields of PoiInfo.
        PoiInfo poiInfo = poiInfoList.get(position);
        holder.titleTV.setText(poiInfo.name);
        holder.addressTV.setText(poiInfo.address);

        return convertView;
    }

    final class ViewHolder {
        TextView titleTV;
        TextView addressTV;
    }
}
