/*
 * Reuses the parent's list screen unchanged; only the factory differs, returning this subclass
 * type with the same copied list arguments.
 */
package com.norsavia.zbj.fragment;

import com.norsavia.zbj.vo.RsPayment;

import java.util.List;

/**
 * 已缴费账单列表；点击打开账单明细（明细页对已缴账单不显示缴费按钮）
 */
public class BillListFragment2 extends BillListFragment {

    public static BillListFragment2 newInstance(List<RsPayment.Payment> list) {
        BillListFragment2 fragment = new BillListFragment2();
        fragment.setArguments(listArgs(list));
        return fragment;
    }
}
