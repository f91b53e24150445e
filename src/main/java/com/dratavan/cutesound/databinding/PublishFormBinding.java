/*
 * Binds a moment-publishing form to a MomentPublishViewModel and a shared click listener, in both
 * directions for the text box and the switch. Model observables are registered in executeBindings
 * under local ids 0 to 5. A change reaches onFieldChange and sets one bit in dirtyFlags; the next
 * executeBindings pass rereads that field and sets only the views whose mask holds that bit. Going
 * the other way, the two InverseBindingListener fields copy what the user typed or toggled back
 * into viewModel.text and viewModel.visible, which flags the same views again. The click listener
 * goes to six views and needs no model reads.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.mellador.siyu.circle.binding.CircleBindingAdapters;
import com.mellador.siyu.circle.moment.MomentPublishViewModel;
import com.mellador.siyu.circle.widget.MaxHeightRecyclerView;
import com.mellador.siyu.circle.widget.TEditText;

public class PublishFormBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // These views are reached only by id and take slots 14 to 19, after the tagged views in
        // slots 0 to 13. None of them receives a bound value here.
        viewIdMap.put(R.id.rv_image, 14);
        viewIdMap.put(R.id.fl_video, 15);
        viewIdMap.put(R.id.video_cover, 16);
        viewIdMap.put(R.id.iv_play_video, 17);
        viewIdMap.put(R.id.iv_video_delete, 18);
        viewIdMap.put(R.id.tv_order, 19);
    }

    @NonNull
    public final TEditText contentEdit;
    @NonNull
    public final FrameLayout locationFrame;
    @NonNull
    public final FrameLayout topicFrame;
    @NonNull
    public final FrameLayout videoFrame;
    @NonNull
    public final ImageView playVideoIcon;
    @NonNull
    public final ImageView deleteVideoIcon;
    @NonNull
    public final MaxHeightRecyclerView imageRecycler;
    @NonNull
    public final TextView submitText;
    @NonNull
    public final TextView orderText;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView saveText;
    @NonNull
    public final TextView maxLengthText;
    @NonNull
    public final ImageView videoCover;

    // variables
    @Nullable
    private View.OnClickListener clickListener;
    @Nullable
    private MomentPublishViewModel viewModel;

    /**
     * Runs when the text in contentEdit changes (it is attached in executeBindings) and writes
     * that text into viewModel.text. With no model, or no text field on it, the typed value is not
     * stored anywhere. A changed value notifies the observer registered in slot 5, so contentEdit
     * and countText are flagged for the next pass.
     */
    private InverseBindingListener textInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.text.get()
            //         is viewModel.text.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(contentEdit);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.text
            android.databinding.ObservableField<java.lang.String> viewModelText = null;
            // viewModel
            MomentPublishViewModel viewModel = PublishFormBinding.this.viewModel;
            // viewModel.text != null
            boolean viewModelTextJavaLangObjectNullViewModeltext = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelText = viewModel.text;

                viewModelTextJavaLangObjectNullViewModeltext = (viewModelText) != (null);
                if (viewModelTextJavaLangObjectNullViewModeltext) {

                    viewModelText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Runs when anonymousSwitch is toggled and stores isChecked into viewModel.visible, under the
     * same null checks. The switch field is read at call time, after the constructor has assigned
     * it. A changed value notifies slot 0 and leads back to setChecked on the switch.
     */
    private InverseBindingListener checkedInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.visible.get()
            //         is viewModel.visible.set((boolean) callbackArg_0)
            boolean callbackArg_0 = anonymousSwitch.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            MomentPublishViewModel viewModel = PublishFormBinding.this.viewModel;
            // viewModel.visible != null
            boolean viewModelVisibleJavaLangObjectNull = false;
            // viewModel.visible
            android.databinding.ObservableBoolean viewModelVisible = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelVisible = viewModel.visible;

                viewModelVisibleJavaLangObjectNull = (viewModelVisible) != (null);
                if (viewModelVisibleJavaLangObjectNull) {

                    viewModelVisible.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Bits: 0x1 visible, 0x2 receOrderAge, 0x4 location, 0x8 orderTag, 0x10 receOrderGender, 0x20
     * text, 0x40 clickListener, 0x80 viewModel, 0x100 full invalidation. The updateRegistration
     * slots in executeBindings decide which field each bit tracks, not the handler names. The
     * value -1 keeps hasPendingBindings true until invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final LinearLayout headerLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final TextView hintText;
    @NonNull
    private final TextView countText;
    @NonNull
    private final Switch anonymousSwitch;
    @NonNull
    private final LinearLayout avatarLayout;

    public PublishFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 observable slots match the six onFieldChange cases. The array has 20 slots for the
        // tagged and id-mapped views.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 20, includedLayouts, viewIdMap);
        this.contentEdit = (TEditText) bindings[3];
        this.contentEdit.setTag(null);
        this.locationFrame = (FrameLayout) bindings[13];
        this.locationFrame.setTag(null);
        this.topicFrame = (FrameLayout) bindings[8];
        this.topicFrame.setTag(null);
        this.videoFrame = (FrameLayout) bindings[15];
        this.playVideoIcon = (ImageView) bindings[17];
        this.deleteVideoIcon = (ImageView) bindings[18];
        this.headerLayout = (LinearLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.titleText = (TextView) bindings[10];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[11];
        this.subtitleText.setTag(null);
        this.hintText = (TextView) bindings[12];
        this.hintText.setTag(null);
        this.countText = (TextView) bindings[4];
        this.countText.setTag(null);
        this.anonymousSwitch = (Switch) bindings[5];
        this.anonymousSwitch.setTag(null);
        this.avatarLayout = (LinearLayout) bindings[9];
        this.avatarLayout.setTag(null);
        this.imageRecycler = (MaxHeightRecyclerView) bindings[14];
        this.submitText = (TextView) bindings[1];
        this.submitText.setTag(null);
        this.orderText = (TextView) bindings[19];
        this.cancelText = (TextView) bindings[2];
        this.cancelText.setTag(null);
        this.saveText = (TextView) bindings[6];
        this.saveText.setTag(null);
        this.maxLengthText = (TextView) bindings[7];
        this.maxLengthText.setTag(null);
        this.videoCover = (ImageView) bindings[16];
        setRootTag(root);
        // Flags a full pass, so the first executeBindings fills every view and attaches the text
        // watcher and the switch listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x100 is part of every mask in executeBindings. That single bit therefore covers
                // all reads, all view updates and the listener attachment.
                dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 10 selects the click listener and 58 the view model. Any other id returns false.
        if (10 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (58 == variableId) {
            setViewModel((MomentPublishViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            // 0x40 feeds only the 0x140 mask. A new listener re-sets the six click targets without
            // rereading the model.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setViewModel(@Nullable MomentPublishViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x80 is in every model mask. A new model, or null, rereads and re-registers all six
            // observables and rereads privacy.
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 visible, 1 receOrderAge, 2
        // location, 3 orderTag, 4 receOrderGender, 5 text.
        switch (localFieldId) {
            case 0 :
                return onCheckedFieldChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onTextFieldChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onHintFieldChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onSubtitleFieldChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onCountFieldChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onLabelFieldChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onCheckedFieldChanged(android.databinding.ObservableBoolean Checked, int fieldId) {
        // Only fieldId 0 sets the bit. Other field ids return false and request nothing; all six
        // handlers follow this rule.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onTextFieldChanged(android.databinding.ObservableField<java.lang.String> Text, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onHintFieldChanged(android.databinding.ObservableField<java.lang.String> Hint, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSubtitleFieldChanged(android.databinding.ObservableField<java.lang.String> Subtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onCountFieldChanged(android.databinding.ObservableField<java.lang.String> Count, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLabelFieldChanged(android.databinding.ObservableField<java.lang.String> Label, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so changes that arrive during this
            // pass set new bits for a later one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelVisibleGet = false;
        android.databinding.ObservableField<java.lang.String> viewModelLocation = null;
        java.lang.String viewModelLocationGet = null;
        android.databinding.ObservableBoolean viewModelVisible = null;
        android.view.View.OnClickListener clickListener = this.clickListener;
        boolean javaLangStringEmptyViewModelLocationGetViewModelLocationGetInt0 = false;
        java.lang.String viewModelTextGetCountTextGetResourcesGetStringIdTwoHundred = null;
        MomentPublishViewModel viewModel = this.viewModel;
        int viewModelPrivacy = 0;
        android.databinding.ObservableField<java.lang.String> viewModelReceOrderGender = null;
        android.databinding.ObservableField<java.lang.String> viewModelText = null;
        android.databinding.ObservableField<java.lang.String> viewModelOrderTag = null;
        java.lang.String viewModelReceOrderAgeGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelReceOrderAge = null;
        int viewModelTextGetIntLengthJavaLangStringEmpty = 0;
        java.lang.String viewModelOrderTagGet = null;
        java.lang.String viewModelReceOrderGenderGet = null;
        java.lang.String viewModelTextGet = null;

        // 0x1bf is every bit except 0x40. A pass triggered only by a new click listener skips all
        // model reads and leaves the locals at their defaults, which no view update below then
        // uses.
        if ((dirtyFlags & 0x1bfL) != 0) {

            // Each block reads one observable only when its own bit, the model bit 0x80 or the
            // full bit 0x100 is set. For example, a visible change gives 0x1; 0x1 & 0x181 is
            // nonzero, so only this block and the setChecked call run.
            if ((dirtyFlags & 0x181L) != 0) {

                    // read viewModel.visible
                    viewModelVisible = (viewModel != null) ? viewModel.visible : null;
                    // Registering slot 0 with the current object replaces any listener on a
                    // previous model's field. A null unregisters it.
                    updateRegistration(0, viewModelVisible);

                    if (viewModelVisible != null) {
                        // read viewModel.visible.get()
                        viewModelVisibleGet = viewModelVisible.get();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    // read viewModel.receOrderAge
                    viewModelReceOrderAge = (viewModel != null) ? viewModel.receOrderAge : null;
                    updateRegistration(1, viewModelReceOrderAge);

                    if (viewModelReceOrderAge != null) {
                        // read viewModel.receOrderAge.get()
                        viewModelReceOrderAgeGet = viewModelReceOrderAge.get();
                    }
            }
            // privacy is a plain int, not an observable. It is reread only when the model changes
            // or everything is invalidated, and with no model it stays 0.
            if ((dirtyFlags & 0x180L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.privacy
                        viewModelPrivacy = viewModel.privacy;
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    // read viewModel.location
                    viewModelLocation = (viewModel != null) ? viewModel.location : null;
                    updateRegistration(2, viewModelLocation);

                    // The location text only feeds a boolean that is true when location is neither
                    // null nor empty; null or an empty string gives false. setAvatarUrl later
                    // receives that boolean for avatarLayout.
                    if (viewModelLocation != null) {
                        // read viewModel.location.get()
                        viewModelLocationGet = viewModelLocation.get();
                    }

                    // read !TextUtils.isEmpty(viewModel.location.get())
                    javaLangStringEmptyViewModelLocationGetViewModelLocationGetInt0 = !TextUtils.isEmpty(viewModelLocationGet);
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    // read viewModel.orderTag
                    viewModelOrderTag = (viewModel != null) ? viewModel.orderTag : null;
                    updateRegistration(3, viewModelOrderTag);

                    if (viewModelOrderTag != null) {
                        // read viewModel.orderTag.get()
                        viewModelOrderTagGet = viewModelOrderTag.get();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    // read viewModel.receOrderGender
                    viewModelReceOrderGender = (viewModel != null) ? viewModel.receOrderGender : null;
                    updateRegistration(4, viewModelReceOrderGender);

                    if (viewModelReceOrderGender != null) {
                        // read viewModel.receOrderGender.get()
                        viewModelReceOrderGenderGet = viewModelReceOrderGender.get();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    // read viewModel.text
                    viewModelText = (viewModel != null) ? viewModel.text : null;
                    updateRegistration(5, viewModelText);

                    // read viewModel.text.get()
                    viewModelTextGet = (viewModelText != null) ? viewModelText.get() : null;

                // A null text leaves the length at 0, so countText shows 0 followed by the
                // two_hundred string. For example, "hello" gives 5 followed by that string. The
                // resource is looked up each time this block runs.
                if(viewModelTextGet!=null) {
                    // read (viewModel.text.get()).length()
                    viewModelTextGetIntLengthJavaLangStringEmpty = viewModelTextGet.length();
                }

                    // character count followed by the two_hundred suffix
                    viewModelTextGetCountTextGetResourcesGetStringIdTwoHundred = viewModelTextGetIntLengthJavaLangStringEmpty + countText.getResources().getString(R.string.two_hundred);
            }
        }

        if ((dirtyFlags & 0x1a0L) != 0) {

            // contentEdit and countText are updated together because both come from
            // viewModel.text.
            TextViewBindingAdapter.setText(this.contentEdit, viewModelTextGet);
            TextViewBindingAdapter.setText(this.countText, viewModelTextGetCountTextGetResourcesGetStringIdTwoHundred);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // The watcher and switch listener are attached only on a full invalidation. The same
            // listener objects are reused, and later passes leave them in place.
            TextViewBindingAdapter.setTextWatcher(this.contentEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textInverseListener);
            CompoundButtonBindingAdapter.setListeners(this.anonymousSwitch, (CompoundButton.OnCheckedChangeListener)null, checkedInverseListener);
        }
        if ((dirtyFlags & 0x140L) != 0) {

            // All six views share one listener, which gets the clicked View to tell them apart. A
            // null listener removes the handlers.
            this.locationFrame.setOnClickListener(clickListener);
            this.topicFrame.setOnClickListener(clickListener);
            this.submitText.setOnClickListener(clickListener);
            this.cancelText.setOnClickListener(clickListener);
            this.saveText.setOnClickListener(clickListener);
            this.maxLengthText.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, viewModelOrderTagGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, viewModelReceOrderGenderGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            TextViewBindingAdapter.setText(this.hintText, viewModelReceOrderAgeGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.anonymousSwitch, viewModelVisibleGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // avatarLayout gets only whether location is non-empty, not the location text itself.
            ViewAdapter.setAvatarUrl(this.avatarLayout, javaLangStringEmptyViewModelLocationGetViewModelLocationGetInt0);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            // maxLengthText is driven by the model's privacy value through bindPubPrivacy.
            CircleBindingAdapters.bindPubPrivacy(this.maxLengthText, viewModelPrivacy);
        }
    }
}
