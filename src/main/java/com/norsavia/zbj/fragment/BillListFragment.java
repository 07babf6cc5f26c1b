/*
 * Displays a list of bills in a ListView and opens a detail screen for a tapped bill. The list
 * travels as a serializable Bundle argument built by newInstance and is read back in onCreateView.
 * There it is shared by the adapter and the click handler, so a click position maps to the same
 * entry the row shows. A list with no bills shows the empty-state text instead of rows.
 */
package com.norsavia.zbj.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavia.zbj.R;
import com.norsavia.zbj.activity.BillDetails;
import com.norsavia.zbj.vo.RsPayment;

import java.util.ArrayList;
import java.util.List;

/**
 * 未缴费账单列表；点击一张账单打开账单明细（可在明细中缴费）
 */
public class BillListFragment extends Fragment {
    /**
     * Read from the arguments on each view creation and used both by the adapter and by the click
     * handler.
     */
    protected List<RsPayment.Payment> list;

    public static BillListFragment newInstance(List<RsPayment.Payment> list) {
        BillListFragment fragment = new BillListFragment();
        fragment.setArguments(listArgs(list));
        return fragment;
    }

    /**
     * Copies the list into an ArrayList because putSerializable needs a Serializable object and
     * the List interface is not one. A null list becomes an empty one, so onCreateView can call
     * size() without a null check. The copy also keeps later changes by the caller out of the
     * arguments.
     */
    static Bundle listArgs(List<RsPayment.Payment> list) {
        Bundle args = new Bundle();
        args.putSerializable("list", list == null ? new ArrayList<RsPayment.Payment>() : new ArrayList<>(list));
        return args;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_list, container, false);
        // The cast is unchecked because the Bundle returns a plain Serializable; listArgs only
        // stores an ArrayList of payments under this key.
        list = (List<RsPayment.Payment>) getArguments().getSerializable("list");
        ListView lvBill = (ListView) view.findViewById(R.id.lv_bill);
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_bill_empty);
        // The empty text is visible only for zero bills; for example, a size of 3 hides it and the
        // ListView shows three rows.
        tvEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        lvBill.setAdapter(new BillAdapter(getActivity(), list));
        lvBill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was given, so the tapped row and the
                // bill always match.
                RsPayment.Payment payment = list.get(position);
                Intent intent = new Intent(getActivity(), BillDetails.class);
                intent.putExtra("uuid", payment.getBILLUUID());
                // The total is turned into a string by concatenating it with an empty string, and
                // the detail screen receives it under "price".
                intent.putExtra("price", payment.getBILLTOTAL() + "");
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Adapter that reads the given list directly without copying it, so it shows exactly the
     * fragment's list.
     */
    static class BillAdapter extends BaseAdapter {
        private List<RsPayment.Payment> list;
        private LayoutInflater inflater;

        BillAdapter(Context context, List<RsPayment.Payment> list) {
            this.list = list;
            this.inflater = LayoutInflater.from(context);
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
            // Recycled rows are reused as they are; every field below is set again on each call,
            // so a reused row never keeps an old bill's text or color.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_bill_list, parent, false);
            }
            RsPayment.Payment payment = list.get(position);
            ((TextView) convertView.findViewById(R.id.tv_bill_name)).setText(payment.getBILLNAME());
            ((TextView) convertView.findViewById(R.id.tv_bill_date)).setText(payment.getBILLDATE());
            ((TextView) convertView.findViewById(R.id.tv_bill_total)).setText(payment.getBILLTOTAL() + "元");
            TextView state = (TextView) convertView.findViewById(R.id.tv_bill_state);
            // Only the state "P" counts as paid; any other value, including null, shows unpaid in
            // red. Calling equals on the literal avoids a NullPointerException on a null state.
            if ("P".equals(payment.getBILLSTATE())) {
                state.setText("已缴费");
                state.setTextColor(convertView.getResources().getColor(R.color.door_online));
            } else {
                state.setText("未缴费");
                state.setTextColor(convertView.getResources().getColor(R.color.red));
            }
            return convertView;
        }
    }
}
