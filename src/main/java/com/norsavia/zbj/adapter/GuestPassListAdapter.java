/*
 * Lists guest passes with the guest name, phone, pass password and date. Each row's delete button
 * hands that pass's RID to the owning GuestPassActivity, which performs the deletion. Rows are
 * recycled through a holder kept in the view tag.
 */
package com.norsavia.zbj.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavia.zbj.R;
import com.norsavia.zbj.activity.GuestPassActivity;
import com.norsavia.zbj.vo.RsGuestPass;

import java.util.List;

/**
 * 访客通行证列表适配器：删除按钮交给 GuestPassActivity.delete(RID)
 */
public class GuestPassListAdapter extends BaseAdapter {
    /**
     * Typed as GuestPassActivity, not a plain Context, because the delete buttons call its delete
     * method.
     */
    private GuestPassActivity activity;
    private Intent intent;
    private List<RsGuestPass.GuestPass> list;
    private LayoutInflater inflater;

    public GuestPassListAdapter(GuestPassActivity activity, Intent intent, List<RsGuestPass.GuestPass> list) {
        this.activity = activity;
        this.intent = intent;
        this.list = list;
        this.inflater = LayoutInflater.from(activity);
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
        // The five views are looked up only when the row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_guest_pass_list, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_guest_name);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_guest_phone);
            holder.password = (TextView) convertView.findViewById(R.id.tv_guest_password);
            holder.date = (TextView) convertView.findViewById(R.id.tv_guest_date);
            holder.delete = (TextView) convertView.findViewById(R.id.tv_guest_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so that the click listener below can capture this row's pass.
        final RsGuestPass.GuestPass pass = list.get(position);
        holder.name.setText("访客：" + pass.getGUESTNAME());
        holder.phone.setText("电话：" + pass.getGUESTPHONE());
        holder.password.setText("通行密码：" + pass.getPASSWORD());
        holder.date.setText(pass.getCREDATE());
        // The listener is set again on every bind, so a recycled row deletes the pass it is
        // showing now and not the one it showed before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.delete(pass.getRID());
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView phone;
        TextView password;
        TextView date;
        TextView delete;
    }
}
