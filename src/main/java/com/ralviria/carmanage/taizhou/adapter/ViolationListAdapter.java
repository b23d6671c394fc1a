/*
 * Shows violation records in a list. setData hands in the list and triggers a redraw, and getView
 * binds one record's car number, violation type and operate date to a recycled row. Widget lookups
 * run once per inflated row, and the results are kept in a ViewClass stored as the row's tag.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.R;
import com.ralviria.carmanage.taizhou.domain.ViolationDomain;

import java.util.List;

public class ViolationListAdapter extends BaseAdapter {

    private Context context;
    private List<ViolationDomain> violationDomains;

    public ViolationListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list and notifies the view. Null makes getCount return 0, so no rows are
     * drawn.
     */
    public void setData(List<ViolationDomain> violationDomains) {
        this.violationDomains=violationDomains;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(violationDomains!=null){
            return violationDomains.size();
        }
        return 0;
    }

    @Override
    public ViolationDomain getItem(int position) {
        if(violationDomains!=null){
            return violationDomains.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=LayoutInflater.from(context);
        ViewClass vc;

        // Only a fresh row is inflated and searched; a reused row brings its holder back through
        // getTag.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.violation_list_item,null);
            vc=new ViewClass();
            vc.violation_car=(TextView)convertView.findViewById(R.id.violation_car);
            vc.violation_desc=(TextView)convertView.findViewById(R.id.violation_desc);
            vc.violation_time=(TextView)convertView.findViewById(R.id.violation_time);
            convertView.setTag(vc);
        }else {
            vc=(ViewClass) convertView.getTag();
        }
        ViolationDomain vd = getItem(position);
        // All three fields are set on every call, so a reused row drops the previous record's
        // text.
        vc.violation_car.setText(vd.getCarNo());
        vc.violation_desc.setText(vd.getIllegaltype());
        vc.violation_time.setText(vd.getOperatedate());

        return convertView;
    }
    static class ViewClass{
        TextView violation_car;
        TextView violation_desc;
        TextView violation_time;
    }
}
