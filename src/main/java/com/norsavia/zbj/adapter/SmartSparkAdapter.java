/*
 * Feeds a list view with one row per detail entry of a single parking record. Every row repeats
 * the record's plate number and parking-lot field, then adds that entry's time range, fee and
 * payment time. getView uses a holder cached in the view tag, so recycled rows skip inflation and
 * view lookups.
 */
package com.norsavia.zbj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavia.zbj.R;
import com.norsavia.zbj.vo.SmartParkingVo;

/**
 * 智能停车适配器
 */
public class SmartSparkAdapter extends BaseAdapter {
    /**
     * The one record behind all rows: getCount and getView read its detail list on every call, and
     * the outer fields fill the first two lines of each row.
     */
    private SmartParkingVo.DataBean dataBean;
    private LayoutInflater inflater;


    public SmartSparkAdapter(Context context, SmartParkingVo.DataBean dataBean) {
        this.dataBean = dataBean;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Row count is the size of the detail list, not one per record; an empty detail list shows
        // no rows.
        return dataBean.getDetail().size();
    }

    @Override
    public Object getItem(int position) {
        return dataBean.getDetail().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order rather than the entry
        // itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SmartParkingVo.DataBean.DetailBean detailBean = dataBean.getDetail().get(position);
        // A null convertView means there is no recycled row: inflate one, look up the five text
        // views once and keep them in a holder on the tag; otherwise take the holder back from the
        // tag.
        if( convertView == null ) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.smart_spark_item, null);
            holder.numberplate = (TextView) convertView.findViewById(R.id.numberplate);
            holder.checname = (TextView) convertView.findViewById(R.id.checname);
            holder.parkingtime = (TextView) convertView.findViewById(R.id.parkingtime);
            holder.paymount = (TextView) convertView.findViewById(R.id.paymount);
            holder.paytime = (TextView) convertView.findViewById(R.id.paytime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Plate and lot come from the outer record, so these two lines are the same on every row;
        // only the three lines below vary per detail entry.
        holder.numberplate.setText("车牌号：" + dataBean.getCarno());
        holder.checname.setText("停车场：" + dataBean.getParkid());
        // Start and end are joined with 至, e.g. "08:00" and "10:00" become 停车时间：08:00至10:00.
        holder.parkingtime.setText("停车时间：" + detailBean.getStart() + "至" + detailBean.getEnd());
        holder.paymount.setText("停车费用：" + detailBean.getPaid());
        holder.paytime.setText("缴费时间：" + detailBean.getDate());
        return convertView;
    }

   class ViewHolder{
        TextView numberplate;//车牌号
       TextView checname;//停车场名称
       TextView parkingtime;//停车时长
       TextView paymount;//停车费用
       TextView paytime;//缴费时间
    }
}
