/*
 * Lists door-opening records, one lock name, opening type and date per row, reusing rows through a
 * tag-stored holder. setData only swaps the list reference.
 */
package com.norsavia.zbj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavia.zbj.R;
import com.norsavia.zbj.vo.OpenDoorAccess;

import java.util.List;

/**
 * 开门记录适配器
 */
public class OpenDoorRecordAdapter extends BaseAdapter {
    private List<OpenDoorAccess.Access> list;
    private LayoutInflater inflater;

    public OpenDoorRecordAdapter(Context context, List<OpenDoorAccess.Access> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Unlike the other adapters' setData, this one does not call notifyDataSetChanged, so the rows
     * change only after that is called or the list redraws for another reason.
     */
    public void setData(List<OpenDoorAccess.Access> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_open_door_record, parent, false);
            holder = new ViewHolder();
            holder.lock = (TextView) convertView.findViewById(R.id.tv_record_lock);
            holder.type = (TextView) convertView.findViewById(R.id.tv_record_type);
            holder.date = (TextView) convertView.findViewById(R.id.tv_record_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OpenDoorAccess.Access access = list.get(position);
        holder.lock.setText(access.getLOCKNAME());
        // The type text is shown as received, with no mapping to a label.
        holder.type.setText(access.getOPENTYPE());
        holder.date.setText(access.getCREDATE());
        return convertView;
    }

    class ViewHolder {
        TextView lock;
        TextView type;
        TextView date;
    }
}
