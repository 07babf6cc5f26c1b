/*
 * Lists the indoor units by MAC and marks the one whose ID matches the "INDOORUNITID" value in the
 * user preferences. setData swaps the list and redraws. The preference is read again on every
 * bind, so the marker follows the stored choice the next time the rows are drawn.
 */
package com.norsavia.zbj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.model.RsIndoor;

import java.util.List;

/**
 * 室内机列表适配器，标出当前选中的室内机
 */
public class IndoorUnitAdapter extends BaseAdapter {
    /**
     * Kept so that getView can read the user preference.
     */
    private Context context;
    private List<RsIndoor.Indoor> list;
    private LayoutInflater inflater;

    public IndoorUnitAdapter(Context context, List<RsIndoor.Indoor> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and redraws; null shows as empty.
     */
    public void setData(List<RsIndoor.Indoor> list) {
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
        ViewHolder holder;
        // The two views are looked up only when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_indoor_unit, parent, false);
            holder = new ViewHolder();
            holder.mac = (TextView) convertView.findViewById(R.id.tv_indoor_mac);
            holder.current = (TextView) convertView.findViewById(R.id.tv_indoor_current);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RsIndoor.Indoor indoor = list.get(position);
        holder.mac.setText("室内机：" + indoor.getMAC());
        // The stored ID is a string, while the unit's ID is turned into one with + "", so an ID of
        // 7 matches the stored "7".
        String current = PrefrenceUtils.getStringUser("INDOORUNITID", context);
        holder.current.setVisibility(current.equals(indoor.getINDOORUNITID() + "") ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView mac;
        TextView current;
    }
}
