/*
 * Lists the property office contacts, with one name and telephone text per row, reusing recycled
 * rows through a tag-stored holder.
 */
package com.norsavia.zbj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavia.zbj.R;
import com.norsavia.zbj.vo.RsContact;

import java.util.List;

/**
 * 物业联系方式适配器
 */
public class ContactPropertyAdapter extends BaseAdapter {
    private List<RsContact.Contact> list;
    private LayoutInflater inflater;

    public ContactPropertyAdapter(Context context, List<RsContact.Contact> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unguarded; only positions below getCount are asked for.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are found once per inflated row and kept in the holder; recycled rows read the
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contact_property, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_contact_name);
            holder.tel = (TextView) convertView.findViewById(R.id.tv_contact_tel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RsContact.Contact contact = list.get(position);
        holder.name.setText(contact.getCONTACTNAME());
        // The telephone text is shown exactly as received, with no formatting.
        holder.tel.setText(contact.getTEL());
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView tel;
    }
}
