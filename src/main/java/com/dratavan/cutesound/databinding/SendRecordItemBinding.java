/*
 * Renders one sent-record row from a SendRecordListBean into five TextViews: type name, creation
 * time, status, amount and a received-over-total count. The setter or setVariable stores the bean,
 * sets a dirty bit and requests a rebind. executeBindings then copies the bean fields into locals,
 * builds the amount and count strings around string resources, and applies all five texts. Time
 * formatting is handed to CircleBindingAdapters.bindTime. All views are private, so the row can
 * only be driven through the bean.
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
import com.dratavan.xchat_android_core.redPacket.bean.SendRecordListBean;
import com.mellador.siyu.circle.binding.CircleBindingAdapters;

public class SendRecordItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout relativeLayout;
    @NonNull
    private final TextView typeNameView;
    @NonNull
    private final TextView createTimeView;
    @NonNull
    private final TextView statusView;
    @NonNull
    private final TextView amountView;
    @NonNull
    private final TextView countView;
    // 0x1: bound bean changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;
    @Nullable
    private SendRecordListBean sendRecordListBean;

    public SendRecordItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has six slots: the root RelativeLayout, then the five text views in slots 1 to
        // 5. All of them carry binding tags, so each has its tag cleared.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.relativeLayout = (RelativeLayout) bindings[0];
        this.relativeLayout.setTag(null);
        this.typeNameView = (TextView) bindings[1];
        this.typeNameView.setTag(null);
        this.createTimeView = (TextView) bindings[2];
        this.createTimeView.setTag(null);
        this.statusView = (TextView) bindings[3];
        this.statusView.setTag(null);
        this.amountView = (TextView) bindings[4];
        this.amountView.setTag(null);
        this.countView = (TextView) bindings[5];
        this.countView.setTag(null);
        setRootTag(root);
        // Marks the row dirty so it binds once even with no bean, showing the zero-valued texts
        // built below.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 47 is accepted. Any other id returns false.
        if (47 == variableId) {
            setSendRecordListBean((SendRecordListBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSendRecordListBean(@Nullable SendRecordListBean SendRecordListBean) {
        this.sendRecordListBean = SendRecordListBean;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing in one locked block keeps a concurrent setter's bit for the
            // next pass.
            mDirtyFlags = 0;
        }
        String accountAndroidStringMoney = null;
        long sendRecordListBeanCreateTime = 0;
        String countSendRecordListBeanCount = null;
        int sendRecordListBeanReceiveCount = 0;
        long sendRecordListBeanOriginAmount = 0;
        String sendRecordListBeanTypeName = null;
        String typeNameAndroidStringHaveReceiveAsJavaLangStringSendRecordListBeanReceiveCount = null;
        int sendRecordListBeanCount = 0;
        String countAndroidStringHaveReceiveAsJavaLangStringSendRecordListBeanReceiveCountAndroidStringSlashAsJavaLangStringSendRecordListBeanCount = null;
        String sendRecordListBeanStatus = null;
        SendRecordListBean sendRecordListBean = this.sendRecordListBean;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null bean keeps 0 for create time, receive count, origin amount and count, and
                // null for type name and status. The strings below are still built from those
                // zeros.
                if (sendRecordListBean != null) {
                    // read sendRecordListBeanCreateTime
                    sendRecordListBeanCreateTime = sendRecordListBean.getCreateTime();
                    // read sendRecordListBeanReceiveCount
                    sendRecordListBeanReceiveCount = sendRecordListBean.getReceiveCount();
                    // read sendRecordListBeanOriginAmount
                    sendRecordListBeanOriginAmount = sendRecordListBean.getOriginAmount();
                    // read sendRecordListBeanTypeName
                    sendRecordListBeanTypeName = sendRecordListBean.getTypeName();
                    // read sendRecordListBeanCount
                    sendRecordListBeanCount = sendRecordListBean.getCount();
                    // read sendRecordListBeanStatus
                    sendRecordListBeanStatus = sendRecordListBean.getStatus();
                }
        }

        // The count text is the have_receive string, the receive count, the slash string and the
        // total count, joined with no spaces. For receiveCount 3 and count 10 it reads
        // have_receive, "3", slash, "10". The amount text puts the number first: originAmount 500
        // gives "500" followed by the amount_gold string.
        if ((dirtyFlags & 0x3L) != 0) {
                // read sendRecordListBeanReceiveCount + AndroidStringHaveReceive
                typeNameAndroidStringHaveReceiveAsJavaLangStringSendRecordListBeanReceiveCount = countView.getResources().getString(R.string.have_receive) + sendRecordListBeanReceiveCount;
                // read sendRecordListBeanOriginAmount + AndroidStringMoney
                accountAndroidStringMoney = sendRecordListBeanOriginAmount + amountView.getResources().getString(R.string.amount_gold);
                // read AndroidStringHaveReceiveAsJavaLangStringSendRecordListBeanReceiveCount + AndroidStringSlash
                countAndroidStringHaveReceiveAsJavaLangStringSendRecordListBeanReceiveCountAndroidStringSlashAsJavaLangStringSendRecordListBeanCount = typeNameAndroidStringHaveReceiveAsJavaLangStringSendRecordListBeanReceiveCount + countView.getResources().getString(R.string.slash);
                // read AndroidStringHaveReceiveAsJavaLangStringSendRecordListBeanReceiveCountAndroidStringSlashAsJavaLangStringSendRecordListBeanCount + sendRecordListBeanCount
                countSendRecordListBeanCount = countAndroidStringHaveReceiveAsJavaLangStringSendRecordListBeanReceiveCountAndroidStringSlashAsJavaLangStringSendRecordListBeanCount + sendRecordListBeanCount;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.typeNameView, sendRecordListBeanTypeName);
            // bindTime gets the raw createTime long, which is 0 when no bean is bound.
            CircleBindingAdapters.bindTime(this.createTimeView, sendRecordListBeanCreateTime);
            TextViewBindingAdapter.setText(this.statusView, sendRecordListBeanStatus);
            TextViewBindingAdapter.setText(this.amountView, accountAndroidStringMoney);
            TextViewBindingAdapter.setText(this.countView, countSendRecordListBeanCount);
        }
    }

    /**
     * No observable fields are tracked, so changing the bean's contents shows only after
     * setSendRecordListBean is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
