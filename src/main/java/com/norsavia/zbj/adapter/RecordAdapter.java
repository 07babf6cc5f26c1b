/*
 * Lists the alarm records of an indoor unit, with the alarm type and time per row, reusing
 * recycled rows through a holder in the view tag. The constructor takes the list before the
 * context.
 */
package com.norsavia.zbj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavia.zbj.R;
import com.norsavia.zbj.vo.RsRecord;

import java.util.List;

/**
 * 室内机报警记录适配器
 */
public class RecordAdapter extends BaseAdapter {
    private List<RsRecord.Record> list;
    private LayoutInflater inflater;

    public RecordAdapter(List<RsRecord.Record> list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unguarded; only called for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The two TextViews are looked up only when the row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_record, parent, false);
            holder = new ViewHolder();
            holder.type = (TextView) convertView.findViewById(R.id.tv_alarm_type);
            holder.time = (TextView) convertView.findViewById(R.id.tv_alarm_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RsRecord.Record record = list.get(position);
        // Type and time are shown as raw strings from the record.
        holder.type.setText(record.getALARMTYPE());
        holder.time.setText(record.getALARMTIME());
        return convertView;
    }

    class ViewHolder {
        TextView type;
        TextView time;
    }
}
