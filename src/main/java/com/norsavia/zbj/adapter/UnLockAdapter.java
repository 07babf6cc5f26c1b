/*
 * Shows a user's keys as one cell each, with the lock name and an online or offline marker chosen
 * from the key's GAP field. setList swaps the backing list and asks the attached view to redraw.
 * getView reuses cells through a holder stored in each view's tag.
 */
package com.norsavia.zbj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavia.zbj.R;
import com.norsavia.zbj.vo.RsUsersKeysListResultVO;

import java.util.List;

/**
 * 钥匙列表适配器
 */
public class UnLockAdapter extends BaseAdapter {
    private List<RsUsersKeysListResultVO.UsersKeys> list;
    private Context mContext;
    private LayoutInflater inflater;
    public UnLockAdapter(Context context, List<RsUsersKeysListResultVO.UsersKeys> keys) {
        this.list = keys;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }
    /**
     * Replaces the backing list and notifies observers, so the attached view asks getCount and
     * getView again for the new contents.
     */
    public void setList(List<RsUsersKeysListResultVO.UsersKeys> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
        RsUsersKeysListResultVO.UsersKeys usersKeys = list.get(position);
        // When no recycled cell is given, inflate one and cache its image and two text views in a
        // holder on the tag; otherwise reuse the holder, so every field below must be set on each
        // call to overwrite the previous key's values.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.unlockgrid_item, null);
            holder.imageView = (ImageView)convertView.findViewById(R.id.unlock_image);
            holder.state = (TextView)convertView.findViewById(R.id.state);
            holder.textKey = (TextView)convertView.findViewById(R.id.unlock_key);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textKey.setText(usersKeys.getLOCKNAME());
        // Three cases: GAP exactly "T" shows 在线 in the online colour with lock_item; any other
        // non-null value shows 不在线 in the offline colour with unlock_item; null clears the state
        // text and uses unlock_item.
        if(usersKeys.getGAP() != null) {
            // equals is case-sensitive, so a value of "t" falls into the offline branch.
            if(usersKeys.getGAP().equals("T")) {
                holder.state.setText("在线");
                holder.state.setTextColor(mContext.getResources().getColor(R.color.door_online));
                holder.imageView.setBackgroundResource(R.drawable.lock_item);
            } else {
                holder.state.setText("不在线");
                holder.state.setTextColor(mContext.getResources().getColor(R.color.door_offline));
                holder.imageView.setBackgroundResource(R.drawable.unlock_item);
            }
        } else {
            holder.state.setText("");
            holder.imageView.setBackgroundResource(R.drawable.unlock_item);
        }
        return convertView;
    }

    class ViewHolder{
        TextView textKey;
        ImageView imageView;
        TextView state;
    }
}
