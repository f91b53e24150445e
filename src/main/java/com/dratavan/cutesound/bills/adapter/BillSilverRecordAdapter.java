package com.dratavan.cutesound.bills.adapter;

import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.xchat_android_core.bills.bean.BillRecordItemInfo;

/**
 * Bill rows. Each row's layout binds its BillRecordItemInfo under the given variable id.
 */
public class BillSilverRecordAdapter extends BaseAdapter<BillRecordItemInfo> {

    public BillSilverRecordAdapter(int layoutResId, int dataBindingId) {
        super(layoutResId, dataBindingId);
    }
}
