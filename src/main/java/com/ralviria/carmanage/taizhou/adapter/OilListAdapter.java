/*
 * Lists FillOilDomain fuel records in filloil_list_item rows, showing car number, time, place and
 * amount, from a list handed in through setData. A null list gives zero rows. Views found on first
 * inflation are cached in a ViewHolder tag and reused for recycled rows, so getView only rewrites
 * the four texts.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.R;
import com.ralviria.carmanage.taizhou.domain.FillOilDomain;

import java.util.List;

public class OilListAdapter extends BaseAdapter {

    private Context context;
    private List<FillOilDomain> violationDomains;

    public OilListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and notifies observers so the ListView re-reads the count
     * and the rows.
     */
    public void setData(List<FillOilDomain> violationDomains) {
        this.violationDomains = violationDomains;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null != violationDomains) {
            return violationDomains.size();
        }
        return 0;
    }

    @Override
    public FillOilDomain getItem(int position) {
        if (null != violationDomains) {
            return violationDomains.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change meaning when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filloil_list_item, null);
            holder = new ViewHolder();
            holder.oil_car = (TextView) convertView
                    .findViewById(R.id.oil_car);
            holder.oil_time = (TextView) convertView
                    .findViewById(R.id.oil_time);
            holder.oil_place = (TextView) convertView
                    .findViewById(R.id.oil_place);
            holder.oil_money = (TextView) convertView
                    .findViewById(R.id.oil_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The list is never null at this point because getCount is zero while it is null, so the
        // ListView asks for no rows.
        FillOilDomain detail = getItem(position);
        holder.oil_car.setText(detail.getCarNo());
        holder.oil_time.setText(detail.getBusinessTime());

        holder.oil_place.setText(detail.getBusinessAdress());

        // The amount is joined with a currency unit literal by string concatenation, so a money
        // value of 120 is shown as 120 followed directly by that unit.
        holder.oil_money.setText(detail.getMoneyCount() + "元");

        return convertView;
    }

    static class ViewHolder {
        TextView oil_car;
        TextView oil_time;
        TextView oil_desc;
        TextView oil_place;
        TextView oil_money;
    }

}
