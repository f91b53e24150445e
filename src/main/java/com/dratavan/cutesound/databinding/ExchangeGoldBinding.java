/*
 * Binds a currency-exchange screen to an ExchageGoldVm. Four observable fields on the view model
 * (gold, walletInfo, bean and type) feed texts, a hint, an icon and the enabled state of
 * tvExchangeGold, and whatever is typed into etDiamondAmount is written back into vm.bean. Each
 * observable is registered under a local id 0–3, and its change callback sets the matching bit
 * 0x1–0x8; setVm sets 0x10 and invalidateAll sets 0x20. executeBindings reads only the fields
 * whose own bit, the vm bit or the full-refresh bit is set, registering each observable again as
 * it reads it. The balance shown depends on type: type 4 uses the wallet's gem count, any other
 * value its diamond count.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.cutesound.R;

/**
 * 钻石兑换金币
 */
public class ExchangeGoldBinding extends ViewDataBinding {
    /**
     * Root LinearLayout from slot 0, held only so its binding tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 8–12 hold the views that are found only by id and carry no binding expression.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 8);
        sViewsWithIds.put(R.id.ll__diamond_amount, 9);
        sViewsWithIds.put(R.id.tv_exchange_gold_diamond_balance_title, 10);
        sViewsWithIds.put(R.id.ll_gold_result, 11);
        sViewsWithIds.put(R.id.iv_exchange_gold_gold, 12);
    }
    // views
    @NonNull
    public final android.widget.TextView tvExchangeGold;
    @NonNull
    public final android.widget.EditText etDiamondAmount;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivGold;
    @NonNull
    public final android.widget.LinearLayout llDiamondAmount;
    @NonNull
    public final android.widget.LinearLayout llGoldResult;
    @NonNull
    public final com.dratavan.cutesound.base.TitleBar titleBar;
    @NonNull
    public final android.widget.TextView tvGoldValue;
    @NonNull
    public final android.widget.TextView tvDiamondBalanceTitle;
    @NonNull
    public final android.widget.TextView tvDiamondTip;
    @NonNull
    public final android.widget.TextView tvGoldTip;
    @NonNull
    public final android.widget.TextView tvExchangeTips;
    // variables
    @Nullable
    private com.dratavan.cutesound.ui.exchange.gold.ExchageGoldVm mVm;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener beanWatcher = new android.databinding.InverseBindingListener() {
        // Inverse binding for the amount field. It reads the EditText's current text and stores it
        // in vm.bean. If vm or vm.bean is null, the typed text is dropped. Storing it fires
        // onChangeVmBean, which schedules a pass that enables or disables tvExchangeGold from the
        // new length.
        @Override
        public void onChange() {
            // Inverse of vm.bean.get()
            //         is vm.bean.set((java.lang.String) callbackArg_0)
                java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(etDiamondAmount);
            // localize variables for thread safety
            // vm
            com.dratavan.cutesound.ui.exchange.gold.ExchageGoldVm vm = mVm;
    
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.bean != null
            boolean vmBeanJavaLangObjectNull = false;
            // vm
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                // vm.bean.set(callbackArg_0)
    
                android.databinding.ObservableField<java.lang.String> vmBean = null;
                // vm != null
                vmBeanJavaLangObjectNull = (vm) != (null);
                if (vmBeanJavaLangObjectNull) {
    
    
                    // vm.bean.set((java.lang.String) callbackArg_0)
                    vmBean = vm.bean;
    
                    vmBeanJavaLangObjectNull = (vmBean) != (null);
                    if (vmBeanJavaLangObjectNull) {
                        // read vm.bean.set(callbackArg_0)
                        vmBean.set(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Bits: 0x1 gold, 0x2 walletInfo, 0x4 bean, 0x8 type, 0x10 vm, 0x20 full refresh. Starts as
     * -1L until the constructor's invalidateAll sets it to 0x20.
     */
    private long mDirtyFlags = -1L;
    
    public ExchangeGoldBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 reserves listener slots for the four observables that executeBindings registers
        // with updateRegistration under ids 0–3.
        super(bindingComponent, root, 4);
        
        // 13 slots: tagged views in 0–7 and id-mapped views in 8–12. Each cast must match the
        // layout's view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.tvExchangeGold = (android.widget.TextView) bindings[6];
        this.tvExchangeGold.setTag(null);
        this.etDiamondAmount = (android.widget.EditText) bindings[2];
        this.etDiamondAmount.setTag(null);
        this.ivBack = (android.widget.ImageView) bindings[1];
        this.ivBack.setTag(null);
        this.ivGold = (android.widget.ImageView) bindings[12];
        this.llDiamondAmount = (android.widget.LinearLayout) bindings[9];
        this.llGoldResult = (android.widget.LinearLayout) bindings[11];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleBar = (com.dratavan.cutesound.base.TitleBar) bindings[8];
        this.tvGoldValue = (android.widget.TextView) bindings[3];
        this.tvGoldValue.setTag(null);
        this.tvDiamondBalanceTitle = (android.widget.TextView) bindings[10];
        this.tvDiamondTip = (android.widget.TextView) bindings[5];
        this.tvDiamondTip.setTag(null);
        this.tvGoldTip = (android.widget.TextView) bindings[4];
        this.tvGoldTip.setTag(null);
        this.tvExchangeTips = (android.widget.TextView) bindings[7];
        this.tvExchangeTips.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask tested directly in executeBindings, and it is the only bit
                // that attaches the text watcher. The 0x300 block is reached through branch bits
                // set during the same pass.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only one variable id is recognized; any other id returns false and changes nothing.
        if (58 == variableId) {
            setVm((com.dratavan.cutesound.ui.exchange.gold.ExchageGoldVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    
    public void setVm(@Nullable com.dratavan.cutesound.ui.exchange.gold.ExchageGoldVm Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x10 marks the vm as replaced, so every field is read again from the new instance
            // and its observables are registered again.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 gold, 1 walletInfo, 2 bean, 3
        // type. Returning true asks the framework for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmGold((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmWalletInfo((android.databinding.ObservableField<com.dratavan.xchat_android_core.pay.bean.WalletInfo>) object, fieldId);
            case 2 :
                return onChangeVmBean((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmType((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmGold(android.databinding.ObservableField<java.lang.String> VmGold, int fieldId) {
        // fieldId 0 is what ObservableField and ObservableInt report when their whole value is
        // set. Any other id is ignored and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmWalletInfo(android.databinding.ObservableField<com.dratavan.xchat_android_core.pay.bean.WalletInfo> VmWalletInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBean(android.databinding.ObservableField<java.lang.String> VmBean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmType(android.databinding.ObservableInt VmType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are copied and cleared under the lock, so a change that arrives mid-pass
            // schedules a new pass.
            mDirtyFlags = 0;
        }
        com.dratavan.cutesound.ui.exchange.gold.ExchageGoldVm vm = mVm;
        java.lang.String gold = null;
        android.databinding.ObservableField<java.lang.String> vmGold = null;
        boolean typeEquals4 = false;
        android.databinding.ObservableField<com.dratavan.xchat_android_core.pay.bean.WalletInfo> vmWalletInfo = null;
        com.dratavan.xchat_android_core.pay.bean.WalletInfo vmWalletInfoGet = null;
        int typeGet = 0;
        java.lang.String vmBeanGet = null;
        android.databinding.ObservableInt vmType = null;
        int vmBeanGetLength = 0;
        double goldNum = 0.0;
        boolean vmBeanGetLengthInt = false;
        android.databinding.ObservableField<java.lang.String> vmBean = null;
        double gemNum = 0.0;
        double diamondNum = 0.0;
        android.graphics.drawable.Drawable typeEqualsIcon = null;
        java.lang.String typeEqualsInputHint = null;
        java.lang.String typeEqualsTips = null;
    
        // 0x3f covers all six input bits. Each inner block tests its own field's bit together with
        // vm (0x10) and full refresh (0x20).
        if ((dirtyFlags & 0x3fL) != 0) {
    
            if ((dirtyFlags & 0x31L) != 0) {
        
                    if (vm != null) {
                            // read vm.gold
                        vmGold = vm.gold;
                    }
                // This is called even when vmGold is null. Registering slot 0 again drops the
                // listener on any earlier observable, so a replaced or cleared vm stops driving
                // this binding.
                updateRegistration(0, vmGold);
        
        
                if (vmGold != null) {
                    // read vm.gold.get()
                    gold = vmGold.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
        
                    if (vm != null) {
                            // read vm.walletInfo
                        vmWalletInfo = vm.walletInfo;
                    }
                updateRegistration(1, vmWalletInfo);
        
        
                if (vmWalletInfo != null) {
                    // read vm.walletInfo.get()
                    vmWalletInfoGet = vmWalletInfo.get();
                }
                // goldNum stays 0.0 when vm, walletInfo or its value is null.
                if (vmWalletInfoGet != null) {
                    // read vm.walletInfo.get().getGoldNum()
                    goldNum = vmWalletInfoGet.getGoldNum();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
        
                    if (vm != null) {
                            // read vm.bean
                        vmBean = vm.bean;
                    }
                updateRegistration(2, vmBean);
        
        
                if (vmBean != null) {
                    // read vm.bean.get()
                    vmBeanGet = vmBean.get();
                }
        
        
                    if (vmBeanGet != null) {
                        // read vm.bean.get().length()
                        vmBeanGetLength = vmBeanGet.length();
                    }
            
        
                    // read vm.bean.get().length() > 1
                    vmBeanGetLengthInt = (vmBeanGetLength) > (1);
                if((dirtyFlags & 0x34L) != 0) {
                    if(vmBeanGetLengthInt) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
            // Mask 0x3a includes walletInfo's bit 0x2 because typeEquals4 is also needed to pick
            // the balance when only the wallet changes. A null vm.type reads as 0, so it counts as
            // not 4.
            if ((dirtyFlags & 0x3aL) != 0) {
        
                    if (vm != null) {
                            // read vm.type
                        vmType = vm.type;
                    }
                updateRegistration(3, vmType);
        
        
                if (vmType != null) {
                    // read vm.type.get()
                    typeGet = vmType.get();
                }
        
                    // read vm.type.get() == 4
                    typeEquals4 = (typeGet) == (4);
                if((dirtyFlags & 0x38L) != 0) {
                    if(typeEquals4) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }
                // 0x200 (type 4) or 0x100 (any other type) tells the block at the wallet re-read
                // which count to fetch.
                if((dirtyFlags & 0x3aL) != 0) {
                    if(typeEquals4) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // The hint, icon and tips are recomputed only when type, vm or a full refresh is
                // marked, not when only the wallet changes.
                if((dirtyFlags & 0x38L) != 0) {
                    // read vm.type.get() == 4 ? @string/exchange_gold_tips : @string/exchange_gold_black_tips
                    typeEqualsTips = ((typeEquals4) ? (tvExchangeTips.getResources().getString(R.string.exchange_gold_tips)) : (tvExchangeTips.getResources().getString(R.string.exchange_gold_black_tips)));
                    // read vm.type.get() == 4 ? @drawable/room_ic_money_sliver : @drawable/room_ic_money_black
                    typeEqualsIcon = ((typeEquals4) ? (getDrawableFromResource(ivBack, R.drawable.room_ic_money_sliver)) : (getDrawableFromResource(ivBack, R.drawable.room_ic_money_black)));
                    // read vm.type.get() == 4 ? @string/exchange_gold_diamond_input_hint : @string/exchange_gold_black_input_hint
                    typeEqualsInputHint = ((typeEquals4) ? (etDiamondAmount.getResources().getString(R.string.exchange_gold_diamond_input_hint)) : (etDiamondAmount.getResources().getString(R.string.exchange_gold_black_input_hint)));
                }
            }
        }
        // walletInfo is read again here because the earlier read runs only under mask 0x32, and a
        // change to type alone still needs the current wallet. Only the count for the chosen
        // branch is read; the other stays 0.0.
        if ((dirtyFlags & 0x300L) != 0) {
    
                if (vm != null) {
                        // read vm.walletInfo
                    vmWalletInfo = vm.walletInfo;
                }
            updateRegistration(1, vmWalletInfo);
    
            if (vmWalletInfo != null) {
                // read vm.walletInfo.get()
                vmWalletInfoGet = vmWalletInfo.get();
            }
            if ((dirtyFlags & 0x100L) != 0 && vmWalletInfoGet != null) {
                // read vm.walletInfo.get().getDiamondNum()
                diamondNum = vmWalletInfoGet.getDiamondNum();
            }
            if ((dirtyFlags & 0x200L) != 0 && vmWalletInfoGet != null) {
                // read vm.walletInfo.get().getGemNum()
                gemNum = vmWalletInfoGet.getGemNum();
            }
        }
        double typeEqualsBalance = 0.0;
        // Worked: type 4 with gemNum 12.5 shows 12.5; type 1 with diamondNum 30 shows 30. This
        // mask matches the block that set typeEquals4, so the flag is never stale here.
        if ((dirtyFlags & 0x3aL) != 0) {
                // read vm.type.get() == 4 ? gemNum : diamondNum
                typeEqualsBalance = ((typeEquals4) ? (gemNum) : (diamondNum));
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.tvExchangeGold.setEnabled(vmBeanGetLengthInt);
            // Pushes vm.bean into the field. This also runs after beanWatcher stores typed text,
            // because that store sets bit 0x4.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etDiamondAmount, vmBeanGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.etDiamondAmount.setHint(typeEqualsInputHint);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivBack, typeEqualsIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvExchangeTips, typeEqualsTips);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The watcher is attached only on a full refresh. The three null callbacks leave
            // beanWatcher as the only code this adapter calls on text changes.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etDiamondAmount, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
            , beanWatcher);
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            // tvGoldValue shows the type-dependent balance chosen above.
            com.dratavan.cutesound.bindadapter.ViewAdapter.setExchangeGold(this.tvGoldValue, typeEqualsBalance);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // tvDiamondTip is given the wallet's gold count, not the diamond count.
            com.dratavan.cutesound.bindadapter.ViewAdapter.setExchangeGold(this.tvDiamondTip, goldNum);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // tvGoldTip shows vm.gold, which is null when vm or gold is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGoldTip, gold);
        }
    }
}
