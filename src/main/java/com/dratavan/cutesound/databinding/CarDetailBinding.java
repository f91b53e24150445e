/*
 * Binds a car-detail layout to three inputs (a sellable flag, a selected flag and a click
 * listener) and turns them into view visibility and click handling. The setters for those three
 * store the value, set a bit in mDirtyFlags under the object's lock and ask for a rebind.
 * executeBindings later takes a snapshot of those bits, clears them, and updates only the views
 * whose inputs are marked. The constructor resolves every view from the inflated root before
 * invalidateAll schedules the first full pass. Bit 0x1 tracks sellable, 0x2 the listener, 0x8
 * selected and 0x20 a full refresh.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.cutesound.R;

public class CarDetailBinding extends ViewDataBinding {
    /**
     * Root FrameLayout from slot 0 of the binding array; it is held only so its binding tag can be
     * cleared.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 9–27 of the array that mapBindings fills. These views carry no
     * binding expression and are found only by id. sIncludes is null because the layout has no
     * included layouts.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg, 9);
        sViewsWithIds.put(R.id.iv_avatar, 10);
        sViewsWithIds.put(R.id.iv_head_wear, 11);
        sViewsWithIds.put(R.id.view_indicator, 12);
        sViewsWithIds.put(R.id.viewpager, 13);
        sViewsWithIds.put(R.id.ll_vouchers, 14);
        sViewsWithIds.put(R.id.iv_vouchers, 15);
        sViewsWithIds.put(R.id.tv_tag_desc, 16);
        sViewsWithIds.put(R.id.tv_tag_second_desc, 17);
        sViewsWithIds.put(R.id.image, 18);
        sViewsWithIds.put(R.id.tv_day, 19);
        sViewsWithIds.put(R.id.rl_car_detail, 20);
        sViewsWithIds.put(R.id.tv_title, 21);
        sViewsWithIds.put(R.id.svga_car_play, 22);
        sViewsWithIds.put(R.id.tv_car_name, 23);
        sViewsWithIds.put(R.id.tv_car_price, 24);
        sViewsWithIds.put(R.id.iv_close, 25);
        sViewsWithIds.put(R.id.tv_buy_now, 26);
        sViewsWithIds.put(R.id.tv_buy_cancel, 27);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivPreview;
    @NonNull
    public final com.dratavan.cutesound.common.widget.CircleImageView ivAvatar;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivBg;
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.widget.ImageView ivHeadWear;
    @NonNull
    public final android.widget.ImageView ivVouchers;
    @NonNull
    public final android.widget.LinearLayout llVouchers;
    @NonNull
    public final android.widget.RelativeLayout rlCarDetail;
    @NonNull
    public final android.widget.RelativeLayout rlBuyButtons;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaCarPlay;
    @NonNull
    public final android.widget.TextView tvBuy;
    @NonNull
    public final android.widget.TextView tvBuyCancel;
    @NonNull
    public final android.widget.TextView tvBuyNow;
    @NonNull
    public final android.widget.TextView tvCarName;
    @NonNull
    public final com.dratavan.cutesound.ui.widget.DMTextView tvCarPrice;
    @NonNull
    public final android.widget.TextView tvDay;
    // variables
    @Nullable
    private java.lang.Boolean mSellable;
    @Nullable
    private android.view.View.OnClickListener mClickListener;
    @Nullable
    private com.dratavan.cutesound.decoration.store.DecorationItemViewModel mDecoration;
    @Nullable
    private java.lang.Boolean mSelected;
    @Nullable
    private java.lang.Integer mPosition;
    /**
     * Starts as -1L so every bit is set until the constructor's invalidateAll replaces it with
     * 0x20. Every read and write is inside synchronized(this), because the setters and
     * executeBindings both change it.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final com.dratavan.cutesound.ui.widget.DMDrawableCenterTextView tvCarAction;
    @NonNull
    public final android.widget.TextView tvCarActionSecond;
    @NonNull
    public final com.dratavan.cutesound.ui.widget.DMTextView tvDiamond;
    @NonNull
    public final com.dratavan.cutesound.ui.widget.DMTextView tvGem;
    @NonNull
    public final android.widget.TextView tvPay;
    @NonNull
    public final android.widget.TextView tvTagDesc;
    @NonNull
    public final android.widget.TextView tvTagSecondDesc;
    @NonNull
    public final android.widget.TextView tvCarTitle;
    @NonNull
    public final com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator indicator;
    @NonNull
    public final android.support.v4.view.ViewPager viewPager;
    
    public CarDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        
        // mapBindings walks the root and fills 28 slots: tagged views land in slots 0–8 and the
        // id-mapped views from sViewsWithIds in 9–27. Each cast below must match the view type in
        // the layout, or a ClassCastException is thrown.
        final Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.ivPreview = (android.widget.ImageView) bindings[18];
        this.ivAvatar = (com.dratavan.cutesound.common.widget.CircleImageView) bindings[10];
        this.ivBack = (android.widget.ImageView) bindings[1];
        // Only the views in slots 0–8 get setTag(null), which removes the marker mapBindings used
        // to find them; the id-mapped views keep their tags.
        this.ivBack.setTag(null);
        this.ivBg = (android.widget.ImageView) bindings[9];
        this.ivClose = (android.widget.ImageView) bindings[25];
        this.ivHeadWear = (android.widget.ImageView) bindings[11];
        this.ivVouchers = (android.widget.ImageView) bindings[15];
        this.llVouchers = (android.widget.LinearLayout) bindings[14];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlCarDetail = (android.widget.RelativeLayout) bindings[20];
        this.rlBuyButtons = (android.widget.RelativeLayout) bindings[3];
        this.rlBuyButtons.setTag(null);
        this.svgaCarPlay = (com.opensource.svgaplayer.SVGAImageView) bindings[22];
        this.tvBuy = (android.widget.TextView) bindings[7];
        this.tvBuy.setTag(null);
        this.tvBuyCancel = (android.widget.TextView) bindings[27];
        this.tvBuyNow = (android.widget.TextView) bindings[26];
        this.tvCarName = (android.widget.TextView) bindings[23];
        this.tvCarPrice = (com.dratavan.cutesound.ui.widget.DMTextView) bindings[24];
        this.tvDay = (android.widget.TextView) bindings[19];
        this.tvCarAction = (com.dratavan.cutesound.ui.widget.DMDrawableCenterTextView) bindings[2];
        this.tvCarAction.setTag(null);
        this.tvCarActionSecond = (android.widget.TextView) bindings[6];
        this.tvCarActionSecond.setTag(null);
        this.tvDiamond = (com.dratavan.cutesound.ui.widget.DMTextView) bindings[5];
        this.tvDiamond.setTag(null);
        this.tvGem = (com.dratavan.cutesound.ui.widget.DMTextView) bindings[4];
        this.tvGem.setTag(null);
        this.tvPay = (android.widget.TextView) bindings[8];
        this.tvPay.setTag(null);
        this.tvTagDesc = (android.widget.TextView) bindings[16];
        this.tvTagSecondDesc = (android.widget.TextView) bindings[17];
        this.tvCarTitle = (android.widget.TextView) bindings[21];
        this.indicator = (com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator) bindings[12];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[13];
        setRootTag(root);
        // This must come last, since executeBindings dereferences the final view fields assigned
        // above.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone is enough for a full pass, because every mask tested in
                // executeBindings (0x21, 0x22, 0x28, 0x29) contains it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, whether an input change or a full refresh, means a pass is still
            // due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false so the caller can tell the variable is not part of this layout.
        // A value of the wrong type for a known id throws ClassCastException at the cast.
        boolean variableSet = true;
        if (21 == variableId) {
            setSellable((java.lang.Boolean) variable);
        }
        else if (10 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (59 == variableId) {
            setDecoration((com.dratavan.cutesound.decoration.store.DecorationItemViewModel) variable);
        }
        else if (22 == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else if (38 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    
    /**
     * Null is accepted; executeBindings unboxes it as false.
     */
    public void setSellable(@Nullable java.lang.Boolean Sellable) {
        this.mSellable = Sellable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells observers of this binding about the change. requestRebind
        // schedules executeBindings instead of running it now.
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setDecoration(@Nullable com.dratavan.cutesound.decoration.store.DecorationItemViewModel Decoration) {
        this.mDecoration = Decoration;
    }
    public void setSelected(@Nullable java.lang.Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared in one locked step, so a setter called during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean sellable = mSellable;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.Boolean selected = mSelected;
        // 0 is View.VISIBLE. tvCarActionVisibility relies on that default when selected is true.
        int sellableTvDiamondVisibility = 0;
        int sellableTvGemVisibility = 0;
        boolean selected1 = false;
        int tvCarActionVisibility = 0;
        int selectedTvBuyVisibility = 0;
        int selectedTvPayVisibility = 0;
    
        // Runs when sellable changed or on a full pass. safeUnbox turns a null Boolean into false,
        // so a null sellable shows both tvDiamond and tvGem.
        if ((dirtyFlags & 0x21L) != 0) {
                // read sellable
                boolean sellable2 = ViewDataBinding.safeUnbox(sellable);
                if((dirtyFlags & 0x21L) != 0) {
                    // Bits 0x100–0x8000 are set only in the local copy, to record which branch was
                    // taken; they never reach mDirtyFlags.
                    if(sellable2) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x10a1L) != 0) {
                    if(sellable2) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                    // read sellable ? View.INVISIBLE : View.VISIBLE
                    sellableTvDiamondVisibility = ((sellable2) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                    // read sellable ? View.GONE : View.VISIBLE
                    sellableTvGemVisibility = ((sellable2) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Runs when selected, sellable or a full refresh is marked. Mask 0x29 includes sellable
        // because tvBuy and tvPay depend on both flags.
        if ((dirtyFlags & 0x29L) != 0) {
                // read selected
                selected1 = ViewDataBinding.safeUnbox(selected);
                if((dirtyFlags & 0x29L) != 0) {
                    if(selected1) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x28L) != 0) {
                    if(selected1) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // tvCarAction is hidden only when selected is false; for true the default 0
                // (VISIBLE) stays. The value is applied only under mask 0x28, so a change to
                // sellable alone leaves tvCarAction untouched.
                if((dirtyFlags & 0x28L) != 0 && !selected1) {
                    // read selected ? View.VISIBLE : View.INVISIBLE
                    tvCarActionVisibility = android.view.View.INVISIBLE;
                }
        }
        // 0x80 or 0x1000 is set whenever the selected block ran, so this block re-reads sellable
        // and rebuilds sellableTvGemVisibility. Without it, a change to selected alone would leave
        // that value at its VISIBLE default, and tvBuy and tvPay would ignore sellable.
        if ((dirtyFlags & 0x1080L) != 0) {
                // read sellable
                boolean sellable1 = ViewDataBinding.safeUnbox(sellable);
                if((dirtyFlags & 0x21L) != 0) {
                    if(sellable1) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x10a1L) != 0) {
                    if(sellable1) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                    // read sellable ? View.GONE : View.VISIBLE
                    sellableTvGemVisibility = ((sellable1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Worked: selected true and sellable false gives tvBuy VISIBLE and tvPay GONE. Selected
        // false and sellable false gives tvBuy GONE and tvPay VISIBLE. Sellable true hides both
        // either way.
        if ((dirtyFlags & 0x29L) != 0) {
                    // read selected ? (sellable ? View.GONE : View.VISIBLE) : View.GONE
                    selectedTvBuyVisibility = ((selected1) ? (sellableTvGemVisibility) : (android.view.View.GONE));
                    // read selected ? View.GONE : (sellable ? View.GONE : View.VISIBLE)
                    selectedTvPayVisibility = ((selected1) ? (android.view.View.GONE) : (sellableTvGemVisibility));
        }
        // The same listener goes to six views. If it is null, those views are left with no click
        // callback.
        if ((dirtyFlags & 0x22L) != 0) {
            this.ivBack.setOnClickListener(clickListener);
            this.rlBuyButtons.setOnClickListener(clickListener);
            this.tvBuy.setOnClickListener(clickListener);
            this.tvCarAction.setOnClickListener(clickListener);
            this.tvCarActionSecond.setOnClickListener(clickListener);
            this.tvPay.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.tvBuy.setVisibility(selectedTvBuyVisibility);
            this.tvPay.setVisibility(selectedTvPayVisibility);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.tvCarAction.setVisibility(tvCarActionVisibility);
        }
        // Written only when sellable changed or on a full pass; a change to selected alone does
        // not touch these two views.
        if ((dirtyFlags & 0x21L) != 0) {
            this.tvDiamond.setVisibility(sellableTvDiamondVisibility);
            this.tvGem.setVisibility(sellableTvGemVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (super got 0), so there is nothing here to react to.
        return false;
    }
}
