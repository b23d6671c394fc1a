/*
 * Shows MsgDomain messages in msg_list_item rows with type, content and time, from a list set
 * through setData. A null list counts as no rows. The first inflation of a row finds the three
 * text views and stores them in a ViewHolder tag, so recycled rows skip the lookups.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.R;
import com.ralviria.carmanage.taizhou.domain.MsgDomain;

import java.util.List;

public class MsgListAdapter extends BaseAdapter {

    private Context context;
    private List<MsgDomain> orderList;

    public MsgListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list reference and refreshes the ListView; null empties it.
     */
    public void setData(List<MsgDomain> orderList) {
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
    public MsgDomain getItem(int position) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.msg_list_item, null);
            holder = new ViewHolder();
            // The holder field named type is bound to the msgtype view of the layout.
            holder.type = (TextView) convertView.findViewById(R.id.msgtype);
            holder.content = (TextView) convertView
                    .findViewById(R.id.content);
            holder.msgtime = (TextView) convertView
                    .findViewById(R.id.msgtime);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every text is rewritten on each call, so recycled rows show only the current message.
        MsgDomain detail = getItem(position);
        holder.type.setText(detail.getType());
        holder.content.setText(detail.getContent());
        holder.msgtime.setText(detail.getDtime());

        return convertView;
    }

    static class ViewHolder {
        TextView type;
        TextView content;
        TextView msgtime;
    }

}
