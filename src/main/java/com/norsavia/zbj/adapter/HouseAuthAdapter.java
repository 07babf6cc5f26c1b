/*
 * Plain one-line text list used for picking among string choices; setdata swaps in a new list and
 * redraws.
 */
package com.norsavia.zbj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavia.zbj.R;

import java.util.List;

/**
 * 纯文字列表适配器（城市、小区、楼栋、房屋等）
 */
public class HouseAuthAdapter extends BaseAdapter {
    private List<String> list;
    private LayoutInflater inflater;

    public HouseAuthAdapter(Context context, List<String> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and redraws at once; a null list shows as empty.
     */
    public void setdata(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        // There is no holder here, so the TextView is found again on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_house_auth, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.tv_house_auth);
        // Each entry is shown exactly as given.
        text.setText(list.get(position));
        return convertView;
    }
}
