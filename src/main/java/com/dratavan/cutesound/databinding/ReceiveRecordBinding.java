/*
 * Binds one ReceiveRecordListBean onto a red-packet receive row: avatar, sender line, time, amount
 * and a luckiest marker. setRecord stores the bean, sets bit 0x1 and requests a rebind.
 * executeBindings takes and clears the pending bits, reads the bean's fields, joins the amount and
 * the sender nick with string resources, and pushes the results to the five bound child views.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.mellador.siyu.circle.binding.CircleBindingAdapters;
import com.dratavan.xchat_android_core.redPacket.bean.ReceiveRecordListBean;

public class ReceiveRecordBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id-only views: every view is located through its binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout rlRoot;
    @NonNull
    private final TextView tvAmount;
    @NonNull
    private final TextView tvLuckiest;
    @NonNull
    private final TextView tvSenderNick;
    @NonNull
    private final TextView tvTime;
    @NonNull
    public final CircleImageView civAvatar;
    // variables
    @Nullable
    private ReceiveRecordListBean receiveRecord;
    // value flag
    private long pendingFlags = -1l;

    public ReceiveRecordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 is the RelativeLayout root, then avatar 1, nick 2, time 3, amount 4 and
        // luckiest 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.civAvatar = (com.dratavan.cutesound.common.widget.CircleImageView)bindings[1];
        this.civAvatar.setTag(null);
        this.rlRoot = (android.widget.RelativeLayout)bindings[0];
        this.rlRoot.setTag(null);
        this.tvAmount = (android.widget.TextView)bindings[4];
        this.tvAmount.setTag(null);
        this.tvLuckiest = (android.widget.TextView)bindings[5];
        this.tvLuckiest.setTag(null);
        this.tvSenderNick = (android.widget.TextView)bindings[2];
        this.tvSenderNick.setTag(null);
        this.tvTime = (android.widget.TextView)bindings[3];
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                pendingFlags = 0x2l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 41 matches the id setRecord reports; any other id returns false.
        if (41 == variableId) {
            setRecord((ReceiveRecordListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRecord(@Nullable ReceiveRecordListBean receiveRecord) {
        // The field is written before the bit is set, so the pass that sees the bit reads the new
        // bean.
        this.receiveRecord = receiveRecord;
        synchronized(this) {
            pendingFlags |= 0x1l;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setRecord call during the pass schedules
            // another pass.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        ReceiveRecordListBean recordVal = receiveRecord;
        String recordReceiveAmountTvAmountAndroidStringAmount_type = null;
        String recordAvatar = null;
        String recordSenderNickTvSenderNickAndroidStringWho_send_red = null;
        String recordSenderNick = null;
        int recordReceiveAmount = 0;
        boolean recordLuckiest = false;
        long recordCreateTime = 0L;

        // Mask 0x3 covers both the record bit and the full-rebind bit, so either one recomputes
        // every field here.
        if ((dirtyFlags & 0x3l) != 0) {

                // With a null record the amount stays 0 and the nick null; the concatenations
                // below still run, giving "0" and Java's "null" each followed by its resource
                // string. For example, receiveAmount 5 yields "5" followed by the amount_type
                // text.
                if (recordVal != null) {
                    // read record.receiveAmount
                    recordReceiveAmount = recordVal.getReceiveAmount();
                    // read record.avatar
                    recordAvatar = recordVal.getAvatar();
                    // read record.createTime
                    recordCreateTime = recordVal.getCreateTime();
                    // read record.senderNick
                    recordSenderNick = recordVal.getSenderNick();
                    // read record.luckiest
                    recordLuckiest = recordVal.isLuckiest();
                }

                // read record.receiveAmount + @string/amount_type
                recordReceiveAmountTvAmountAndroidStringAmount_type = recordReceiveAmount + tvAmount.getResources().getString(R.string.amount_type);
                // read record.senderNick + @string/who_send_red
                recordSenderNickTvSenderNickAndroidStringWho_send_red = recordSenderNick + tvSenderNick.getResources().getString(R.string.who_send_red);
            }
        // batch finished
        if ((dirtyFlags & 0x3l) != 0) {
            ViewAdapter.setAvatarUrl(this.civAvatar, recordAvatar);
            TextViewBindingAdapter.setText(this.tvSenderNick, recordSenderNickTvSenderNickAndroidStringWho_send_red);
            // createTime is passed unchanged, or 0 for a null record.
            CircleBindingAdapters.bindTime(this.tvTime, recordCreateTime);
            TextViewBindingAdapter.setText(this.tvAmount, recordReceiveAmountTvAmountAndroidStringAmount_type);
            // The luckiest boolean, not a URL, is handed to ViewAdapter's setAvatarUrl overload
            // that takes a boolean.
            ViewAdapter.setAvatarUrl(this.tvLuckiest, recordLuckiest);
        }
    }
}
