/*
 * Lists the user's houses, with an address built from name parts, an audit state and a default
 * marker. Rows are recycled through a holder kept in the view tag. setData swaps the list and
 * redraws. The listener passed in is only stored.
 */
package com.norsavia.zbj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavia.zbj.R;
import com.norsavia.zbj.vo.RsHousing;

import java.util.List;

/**
 * 我的房屋列表适配器
 */
public class HousingListAdapter extends BaseAdapter {
    private List<RsHousing.Housing> list;
    private LayoutInflater inflater;
    /**
     * Kept from the constructor; this adapter never calls it.
     */
    private HouseListListener listener;

    /**
     * 房屋列表的宿主（HousingList）；点击、长按删除由列表本身处理
     */
    public interface HouseListListener {
    }

    public HousingListAdapter(Context context, List<RsHousing.Housing> list, HouseListListener listener) {
        this.list = list;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and redraws at once; null shows an empty list.
     */
    public void setData(List<RsHousing.Housing> list) {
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
        // The three views are looked up once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_housing_list, parent, false);
            holder = new ViewHolder();
            holder.address = (TextView) convertView.findViewById(R.id.tv_housing_address);
            holder.state = (TextView) convertView.findViewById(R.id.tv_housing_state);
            holder.defaultFlag = (TextView) convertView.findViewById(R.id.tv_housing_default);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RsHousing.Housing housing = list.get(position);
        // Only the cell name is null-guarded, so a house with no cell reads as community + block +
        // unit number + "室", for example "GardenBlock2" + "" + "301" + "室".
        holder.address.setText(housing.getCOMMUNITYNAME() + housing.getBLOCKNAME()
                + (housing.getCEllNAME() == null ? "" : housing.getCEllNAME()) + housing.getUNITNO() + "室");
        // Only "P" counts as pending; any other state, null included, is shown as verified in the
        // other colour.
        if ("P".equals(housing.getSTATE())) {
            holder.state.setText("待审核");
            holder.state.setTextColor(convertView.getResources().getColor(R.color.fd01));
        } else {
            holder.state.setText("已认证");
            holder.state.setTextColor(convertView.getResources().getColor(R.color.door_online));
        }
        // Written as "T".equals(...), so a null flag hides the marker instead of throwing.
        holder.defaultFlag.setVisibility("T".equals(housing.getDEFAULTFLAG()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView address;
        TextView state;
        TextView defaultFlag;
    }
}
