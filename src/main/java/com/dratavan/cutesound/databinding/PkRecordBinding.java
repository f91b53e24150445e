/*
 * Fills a record row's avatar, nick and text from the FunHeadlinesInfo set on it. setInfo stores
 * the record, sets bit 0x1 and requests a pass, while invalidateAll sets bit 0x2. executeBindings
 * copies and clears the flags, reads the three strings when a bit is set and the record is
 * non-null, and pushes them into the views.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.home.bean.FunHeadlinesInfo;

/**
 * A PK / red packet / headline record (item_pk_record): binds variable 18 (the FunHeadlinesInfo)
 * to the avatar, nick and text; the type icon is set by HeadLinesRecordAdapter.
 */
public class PkRecordBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the type icon is found by id. Slots 1 to 3 carry bindings and are found by their
        // layout tags, which the constructor clears.
        sViewsWithIds.put(R.id.iv_type, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView nick;
    @NonNull
    public final TextView content;
    @NonNull
    public final ImageView typeIcon;
    @Nullable
    private FunHeadlinesInfo mInfo;

    /**
     * Bits: 0x1 means the record changed and 0x2 means a full rebind. The -1 start gives way to
     * 0x2 in the constructor.
     */
    private long mDirtyFlags = -1;

    public PkRecordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.avatar = (ImageView) bindings[1];
        this.avatar.setTag(null);
        this.nick = (TextView) bindings[2];
        this.nick.setTag(null);
        this.content = (TextView) bindings[3];
        this.content.setTag(null);
        this.typeIcon = (ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (18 == variableId) {
            setInfo((FunHeadlinesInfo) variable);
            return true;
        }
        return false;
    }

    /**
     * The record is stored before the flag is set, so the requested pass reads it; field id 18
     * matches the id setVariable accepts.
     */
    public void setInfo(@Nullable FunHeadlinesInfo info) {
        this.mInfo = info;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final FunHeadlinesInfo info = mInfo;
        String infoAvatar = null;
        String infoNick = null;
        String infoContent = null;
        // The getters are called only when the record is non-null; otherwise the three strings
        // stay null.
        if ((dirtyFlags & 0x3L) != 0 && info != null) {
            infoAvatar = info.getAvatar();
            infoNick = info.getNick();
            infoContent = info.getContent();
        }
        // This test is separate from the null check, so a null record still reaches the setters.
        // For example, setInfo(null) gives flags 0x1: nothing is read, and avatar, nick and text
        // are all set from null rather than keeping the last record's values.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewAdapter.setAvatarUrl(this.avatar, infoAvatar);
            TextViewBindingAdapter.setText(this.nick, infoNick);
            TextViewBindingAdapter.setText(this.content, infoContent);
        }
    }
}
