/*
 * Fills the moment's header from the MeCircleBean in variable 28. It binds the author's avatar and
 * nick, the creation time, the text, the two order texts and the visit count. setCircleBean sets
 * bit 0x1 and invalidateAll sets 0x2. executeBindings rebinds every field when either bit is
 * present and otherwise returns early. A null bean or author binds nulls and zeros instead of
 * skipping.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.mellador.siyu.circle.binding.CircleBindingAdapters;
import com.mellador.siyu.circle.widget.CanClickRecyclerView;
import com.mellador.siyu.circle.widget.TTextView;

/**
 * The head of a moment's detail page (included by CircleDetailBinding): the author, the time, the text with
 * its topics, the order fields and the visit count of the moment in variable 28. The photos, the video and
 * the order countdown are filled by the screen.
 */
public class CircleDetailHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 8 to 14 are only looked up by id. No expression binds them, and they keep their
        // tags.
        sViewsWithIds.put(R.id.chat_button, 8);
        sViewsWithIds.put(R.id.image_list, 9);
        sViewsWithIds.put(R.id.video_layout, 10);
        sViewsWithIds.put(R.id.video_cover, 11);
        sViewsWithIds.put(R.id.iv_play_video, 12);
        sViewsWithIds.put(R.id.ll_order, 13);
        sViewsWithIds.put(R.id.tv_time, 14);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final AvatarView avatar;
    @NonNull
    private final TextView nickText;
    @NonNull
    private final TextView timeText;
    @NonNull
    public final TTextView topicText;
    @NonNull
    private final TextView orderTagText;
    @NonNull
    private final TextView receOrderText;
    @NonNull
    private final TextView visitsText;
    @NonNull
    public final TextView chatButton;
    @NonNull
    public final CanClickRecyclerView imageList;
    @NonNull
    public final FrameLayout videoLayout;
    @NonNull
    public final ImageView videoCover;
    @NonNull
    public final ImageView videoPlay;
    @NonNull
    public final LinearLayout orderLayout;
    @NonNull
    public final TextView orderTime;
    @Nullable
    private MeCircleBean circleBean;
    private long mDirtyFlags = -1L;

    public CircleDetailHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fifteen slots: the root, seven bound views at 1 to 7, and seven id-mapped views at 8 to
        // 14.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Views that carry expressions have their binding tags cleared after lookup.
        this.rootLayout.setTag(null);
        this.avatar = (AvatarView) bindings[1];
        this.avatar.setTag(null);
        this.nickText = (TextView) bindings[2];
        this.nickText.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.topicText = (TTextView) bindings[4];
        this.topicText.setTag(null);
        this.orderTagText = (TextView) bindings[5];
        this.orderTagText.setTag(null);
        this.receOrderText = (TextView) bindings[6];
        this.receOrderText.setTag(null);
        this.visitsText = (TextView) bindings[7];
        this.visitsText.setTag(null);
        this.chatButton = (TextView) bindings[8];
        this.imageList = (CanClickRecyclerView) bindings[9];
        this.videoLayout = (FrameLayout) bindings[10];
        this.videoCover = (ImageView) bindings[11];
        this.videoPlay = (ImageView) bindings[12];
        this.orderLayout = (LinearLayout) bindings[13];
        this.orderTime = (TextView) bindings[14];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the full pass, and it replaces any earlier bits.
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
        // Only variable id 28 is accepted. Other ids return false.
        if (28 == variableId) {
            setCircleBean((MeCircleBean) variable);
            return true;
        }
        return false;
    }

    public void setCircleBean(@Nullable MeCircleBean circleBean) {
        // The bean is stored before its bit is set, so the scheduled pass reads the new one.
        this.circleBean = circleBean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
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
        // Returns early when neither bit is set, for example when the parent runs a pass and only
        // calls in here.
        if ((dirtyFlags & 0x3L) == 0) {
            return;
        }
        MeCircleBean circleBean = this.circleBean;
        // The author comes from getMe. A null bean gives a null author.
        UserInfo author = circleBean == null ? null : circleBean.getMe();
        // A null author sends a null avatar URL and a null nick.
        ViewAdapter.setAvatarUrl(this.avatar, author == null ? null : author.getAvatar());
        TextViewBindingAdapter.setText(this.nickText, author == null ? null : author.getNick());
        // A null bean binds time 0L rather than leaving the old time.
        CircleBindingAdapters.bindTime(this.timeText, circleBean == null ? 0L : circleBean.getCreateAt());
        // The moment's text is set as plain text through the standard adapter, even though the
        // view is a TTextView.
        TextViewBindingAdapter.setText(this.topicText, circleBean == null ? null : circleBean.getText());
        TextViewBindingAdapter.setText(this.orderTagText, circleBean == null ? null : circleBean.getOrderTag());
        TextViewBindingAdapter.setText(this.receOrderText, circleBean == null ? null : circleBean.getReceOrder());
        // A null bean binds a visit count of 0L. The third argument 1 is passed as it stands.
        CircleBindingAdapters.bindVisitCount(this.visitsText, circleBean == null ? 0L : circleBean.getVisits(), 1);
    }
}
