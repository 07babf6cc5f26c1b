/*
 * Shows the fee items of one bill in a list, one item name and amount per row, and reuses recycled
 * rows through a holder stored in the view's tag.
 */
package com.norsavia.zbj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavia.zbj.R;
import com.norsavia.zbj.vo.RsPaymentDetail;

import java.util.List;

/**
 * 账单明细适配器：每行一项费用
 */
public class BillDetailsAdapter extends BaseAdapter {
    private List<RsPaymentDetail.PaymentDetail> list;
    private LayoutInflater inflater;

    public BillDetailsAdapter(Context context, List<RsPaymentDetail.PaymentDetail> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view can be built before any data exists.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Not null-checked; the list view only asks for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The two TextViews are looked up only when a row is first inflated, and the holder in the
        // tag is reused after that.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bill_details, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_item_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RsPaymentDetail.PaymentDetail detail = list.get(position);
        holder.name.setText(detail.getITEMNAME());
        // The currency sign is added to the raw amount, so "12.5" is shown as "12.5元".
        holder.amount.setText(detail.getAMOUNT() + "元");
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView amount;
    }
}
