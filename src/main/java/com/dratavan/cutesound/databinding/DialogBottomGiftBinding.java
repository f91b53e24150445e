/*
 * Binds one click listener to eight views of the gift dialog and drives the included wheel layout
 * binding. setClick sets bit 0x1 and invalidateAll sets 0x2, which also invalidates the wheel.
 * executeBindings reapplies the listener when either bit is present and then always runs the
 * wheel's pending bindings. The views at slots 10 to 24 are only looked up by id and are left for
 * the screen to fill.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.gift.GiftPageIndicator;

/**
 * The gift dialog (dialog_bottom_gift): the gift grid with its tabs, target, balance and count,
 * and the wheel (layout_gift_wheel) included over it. The click listener (variable 10) goes to
 * the tabs, the target, the count, the send and charge buttons and the voucher tag.
 */
public class DialogBottomGiftBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        // The wheel include sits inside slot 0, the root, and becomes slot 9.
        sIncludes.setIncludes(0, new String[]{"layout_gift_wheel"}, new int[]{9}, new int[]{R.layout.layout_gift_wheel});
        sViewsWithIds = new SparseIntArray();
        // Slots 10 to 24 are looked up by id only. No expression binds them, and they keep their
        // tags.
        sViewsWithIds.put(R.id.outside_area, 10);
        sViewsWithIds.put(R.id.party_layout, 11);
        sViewsWithIds.put(R.id.vouchers_tag, 12);
        sViewsWithIds.put(R.id.vouchers_image, 13);
        sViewsWithIds.put(R.id.tag_desc_text, 14);
        sViewsWithIds.put(R.id.tag_second_desc_text, 15);
        sViewsWithIds.put(R.id.target_avatar, 16);
        sViewsWithIds.put(R.id.target_nick, 17);
        sViewsWithIds.put(R.id.gift_recycler_view, 18);
        sViewsWithIds.put(R.id.page_indicator, 19);
        sViewsWithIds.put(R.id.amount_layout, 20);
        sViewsWithIds.put(R.id.gold_text, 21);
        sViewsWithIds.put(R.id.diamond_text, 22);
        sViewsWithIds.put(R.id.message_input, 23);
        sViewsWithIds.put(R.id.gift_count_text, 24);
    }

    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final RadioButton normalGiftTab;
    @NonNull
    public final RadioButton backpackGiftTab;
    @NonNull
    public final View memberLayout;
    @NonNull
    public final View giftNumberLayout;
    @NonNull
    public final View vouchersLayout;
    @NonNull
    private final View sendButton;
    @NonNull
    private final View chargeText;
    @NonNull
    private final View rechargeButton;
    @NonNull
    public final LayoutGiftWheelBinding wheelLayout;
    @NonNull
    public final View outsideArea;
    @NonNull
    public final View partyLayout;
    @NonNull
    public final View vouchersTag;
    @NonNull
    public final ImageView vouchersImage;
    @NonNull
    public final TextView tagDescText;
    @NonNull
    public final TextView tagSecondDescText;
    @NonNull
    public final ImageView targetAvatar;
    @NonNull
    public final TextView targetNick;
    @NonNull
    public final RecyclerView giftRecyclerView;
    @NonNull
    public final GiftPageIndicator pageIndicator;
    @NonNull
    public final View amountLayout;
    @NonNull
    public final TextView goldText;
    @NonNull
    public final TextView diamondText;
    @NonNull
    public final EditText messageInput;
    @NonNull
    public final TextView giftCountText;
    @Nullable
    private View.OnClickListener click;
    private long mDirtyFlags = -1L;

    public DialogBottomGiftBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Twenty-five slots: the root, eight listener targets, the wheel binding, and fifteen
        // id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slots 1 to 8 are the views bound to the click listener.
        this.normalGiftTab = (RadioButton) bindings[1];
        this.normalGiftTab.setTag(null);
        this.backpackGiftTab = (RadioButton) bindings[2];
        this.backpackGiftTab.setTag(null);
        this.memberLayout = (View) bindings[3];
        this.memberLayout.setTag(null);
        this.giftNumberLayout = (View) bindings[4];
        this.giftNumberLayout.setTag(null);
        this.vouchersLayout = (View) bindings[5];
        this.vouchersLayout.setTag(null);
        this.sendButton = (View) bindings[6];
        this.sendButton.setTag(null);
        this.chargeText = (View) bindings[7];
        this.chargeText.setTag(null);
        this.rechargeButton = (View) bindings[8];
        this.rechargeButton.setTag(null);
        this.wheelLayout = (LayoutGiftWheelBinding) bindings[9];
        // Registers the wheel as contained, so a rebind the wheel requests is scheduled through
        // this binding.
        setContainedBinding(this.wheelLayout);
        this.outsideArea = (View) bindings[10];
        this.partyLayout = (View) bindings[11];
        this.vouchersTag = (View) bindings[12];
        this.vouchersImage = (ImageView) bindings[13];
        this.tagDescText = (TextView) bindings[14];
        this.tagSecondDescText = (TextView) bindings[15];
        this.targetAvatar = (ImageView) bindings[16];
        this.targetNick = (TextView) bindings[17];
        this.giftRecyclerView = (RecyclerView) bindings[18];
        this.pageIndicator = (GiftPageIndicator) bindings[19];
        this.amountLayout = (View) bindings[20];
        this.goldText = (TextView) bindings[21];
        this.diamondText = (TextView) bindings[22];
        this.messageInput = (EditText) bindings[23];
        this.giftCountText = (TextView) bindings[24];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks a full pass, replacing earlier bits, and invalidates the wheel too.
            mDirtyFlags = 0x2L;
        }
        wheelLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The wheel is checked after this binding's lock is released, so only one lock is held at
        // a time.
        return wheelLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 10 is accepted. Other ids return false.
        if (10 == variableId) {
            setClick((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    public void setClick(@Nullable View.OnClickListener click) {
        // The listener is stored before bit 0x1 is set, so the scheduled pass reads it.
        this.click = click;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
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
            // The bits are copied and cleared under the lock. A bit set during the pass stays for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener click = this.click;
        // Example: setClick(l) leaves 0x1, and 0x1 & 0x3 is nonzero, so all eight targets get l.
        // Passing null sets null on each.
        if ((dirtyFlags & 0x3L) != 0) {
            // The two tabs get the plain click listener, the same as the other six targets.
            this.normalGiftTab.setOnClickListener(click);
            this.backpackGiftTab.setOnClickListener(click);
            this.memberLayout.setOnClickListener(click);
            this.giftNumberLayout.setOnClickListener(click);
            this.vouchersLayout.setOnClickListener(click);
            this.sendButton.setOnClickListener(click);
            this.chargeText.setOnClickListener(click);
            this.rechargeButton.setOnClickListener(click);
        }
        // The wheel runs on every pass, even when this binding had no bits, since it may hold its
        // own pending work.
        executeBindingsOn(wheelLayout);
    }
}
