/*
 * Shows the user's feedback entries, each with its content, creation date and the property
 * office's reply. A fixed placeholder is shown when no reply exists yet. Recycled rows are reused
 * through a holder kept in the view tag.
 */
package com.norsavia.zbj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavia.zbj.R;
import com.norsavia.zbj.vo.RsFeedBackVO;

import java.util.List;

/**
 * 我的建议列表适配器
 */
public class FeedBackAdapter extends BaseAdapter {
    private List<RsFeedBackVO.FeedBack> list;
    private LayoutInflater inflater;

    public FeedBackAdapter(Context context, List<RsFeedBackVO.FeedBack> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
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
        // The three TextViews are looked up only when the row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_feed_back, parent, false);
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.tv_feedback_content);
            holder.date = (TextView) convertView.findViewById(R.id.tv_feedback_date);
            holder.reply = (TextView) convertView.findViewById(R.id.tv_feedback_reply);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RsFeedBackVO.FeedBack feedBack = list.get(position);
        holder.content.setText(feedBack.getCONTENT());
        holder.date.setText(feedBack.getCREDATE());
        // TextUtils.isEmpty is true for both null and "", so either shows the no-reply text
        // instead of a blank after the prefix.
        if (TextUtils.isEmpty(feedBack.getREPLY())) {
            holder.reply.setText("物业回复：暂无回复");
        } else {
            holder.reply.setText("物业回复：" + feedBack.getREPLY());
        }
        return convertView;
    }

    class ViewHolder {
        TextView content;
        TextView date;
        TextView reply;
    }
}
