/*
 * Binds a topic and labels screen to a MomentPublishViewModel and one click listener, in one
 * direction only. Four model observables are registered under local ids 0 to 3 in executeBindings.
 * A change reaches onFieldChange and sets one bit in dirtyFlags; the next pass rereads that field
 * and sets the matching text view. The listener goes to the four option frames, the footer frame
 * and doneText. The title bar and labels view are only found by id and receive nothing here.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;
import com.mellador.siyu.circle.moment.MomentPublishViewModel;

public class TopicLabelsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The id-mapped views take slots 11 and 12, after the tagged views in slots 0 to 10.
        viewIdMap.put(R.id.title_bar, 11);
        viewIdMap.put(R.id.labels_view, 12);
    }

    @NonNull
    public final FrameLayout firstFrame;
    @NonNull
    public final FrameLayout secondFrame;
    @NonNull
    public final FrameLayout thirdFrame;
    @NonNull
    public final FrameLayout fourthFrame;
    @NonNull
    public final LabelsView labelsView;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView doneText;

    // variables
    @Nullable
    private View.OnClickListener clickListener;
    @Nullable
    private MomentPublishViewModel viewModel;

    /**
     * Bits: 0x1 durationMinutes, 0x2 receOrderAge, 0x4 location, 0x8 receOrderGender, 0x10
     * clickListener, 0x20 viewModel, 0x40 full invalidation. The updateRegistration slots decide
     * these, not the handler names. The value -1 keeps hasPendingBindings true until invalidateAll
     * runs.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final LinearLayout containerLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView actionText;
    @NonNull
    private final FrameLayout footerFrame;

    public TopicLabelsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 observable slots match the four onFieldChange cases. The array has 13 view slots.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, includedLayouts, viewIdMap);
        this.firstFrame = (FrameLayout) bindings[1];
        this.firstFrame.setTag(null);
        this.secondFrame = (FrameLayout) bindings[5];
        this.secondFrame.setTag(null);
        this.thirdFrame = (FrameLayout) bindings[3];
        this.thirdFrame.setTag(null);
        this.fourthFrame = (FrameLayout) bindings[7];
        this.fourthFrame.setTag(null);
        this.labelsView = (LabelsView) bindings[12];
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.titleText = (TextView) bindings[6];
        this.titleText.setTag(null);
        this.actionText = (TextView) bindings[8];
        this.actionText.setTag(null);
        this.footerFrame = (FrameLayout) bindings[9];
        this.footerFrame.setTag(null);
        this.titleBar = (TitleBar) bindings[11];
        this.firstText = (TextView) bindings[2];
        this.firstText.setTag(null);
        this.secondText = (TextView) bindings[4];
        this.secondText.setTag(null);
        this.doneText = (TextView) bindings[10];
        this.doneText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x40 lies in every mask in executeBindings, so this single bit rebinds all text
                // views and the click listener.
                dirtyFlags = 0x40L;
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
            // 0x10 appears only in the 0x50 mask, so a new listener skips all model reads.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setViewModel(@Nullable MomentPublishViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x20 is in every model mask (0x61, 0x62, 0x64, 0x68). Swapping the model therefore
            // rereads and re-registers all four fields.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots as registered in executeBindings: 0 durationMinutes, 1 receOrderAge, 2 location, 3
        // receOrderGender.
        switch (localFieldId) {
            case 0 :
                return onFirstFieldChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onSecondFieldChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onThirdFieldChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onFourthFieldChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onFirstFieldChanged(android.databinding.ObservableField<java.lang.String> First, int fieldId) {
        // Only fieldId 0 sets the bit. Other ids return false; the four handlers share this rule.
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
    private boolean onSecondFieldChanged(android.databinding.ObservableField<java.lang.String> Second, int fieldId) {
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
    private boolean onThirdFieldChanged(android.databinding.ObservableField<java.lang.String> Third, int fieldId) {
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
    private boolean onFourthFieldChanged(android.databinding.ObservableField<java.lang.String> Fourth, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so changes during this pass are
            // kept for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        MomentPublishViewModel viewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.String> viewModelDurationMinutes = null;
        android.databinding.ObservableField<java.lang.String> viewModelReceOrderAge = null;
        java.lang.String viewModelReceOrderAgeGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelSecond = null;
        java.lang.String viewModelSecondGet = null;
        java.lang.String javaLangStringValueViewModelDurationMinutesGetActionTextGetResourcesGetStringIdMin = null;
        java.lang.String viewModelDurationMinutesGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelFirst = null;
        java.lang.String viewModelFirstGet = null;

        // 0x6f covers the four field bits plus the model and full bits, leaving out 0x10. For
        // example, a receOrderGender change gives 0x8, so only the 0x68 read and the secondText
        // update run.
        if ((dirtyFlags & 0x6fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {

                    // read viewModel.durationMinutes
                    viewModelDurationMinutes = (viewModel != null) ? viewModel.durationMinutes : null;
                    // Registering the current object replaces any listener on a previous model's
                    // field. A null unregisters the slot.
                    updateRegistration(0, viewModelDurationMinutes);

                    // The min suffix is appended even when the value is missing. Java string
                    // concatenation turns null into the text "null", so a null value shows null
                    // followed by the suffix, and "30" shows 30 followed by it.
                    if (viewModelDurationMinutes != null) {
                        // read viewModel.durationMinutes.get()
                        viewModelDurationMinutesGet = viewModelDurationMinutes.get();
                    }

                    // read (viewModel.durationMinutes.get()) + (@string/min)
                    javaLangStringValueViewModelDurationMinutesGetActionTextGetResourcesGetStringIdMin = (viewModelDurationMinutesGet) + (actionText.getResources().getString(R.string.min));
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    // read viewModel.receOrderAge
                    viewModelReceOrderAge = (viewModel != null) ? viewModel.receOrderAge : null;
                    updateRegistration(1, viewModelReceOrderAge);

                    if (viewModelReceOrderAge != null) {
                        // read viewModel.receOrderAge.get()
                        viewModelReceOrderAgeGet = viewModelReceOrderAge.get();
                    }
            }
            // The locals are named first, but the field read is location, and it fills firstText.
            if ((dirtyFlags & 0x64L) != 0) {

                    // read viewModel.location
                    viewModelFirst = (viewModel != null) ? viewModel.location : null;
                    updateRegistration(2, viewModelFirst);

                    if (viewModelFirst != null) {
                        // read viewModel.location.get()
                        viewModelFirstGet = viewModelFirst.get();
                    }
            }
            // The locals are named second, but the field read is receOrderGender, and it fills
            // secondText.
            if ((dirtyFlags & 0x68L) != 0) {

                    // read viewModel.receOrderGender
                    viewModelSecond = (viewModel != null) ? viewModel.receOrderGender : null;
                    updateRegistration(3, viewModelSecond);

                    if (viewModelSecond != null) {
                        // read viewModel.receOrderGender.get()
                        viewModelSecondGet = viewModelSecond.get();
                    }
            }
        }

        if ((dirtyFlags & 0x50L) != 0) {

            // One listener serves six views and receives the clicked View to tell them apart. A
            // null listener removes the handlers.
            this.firstFrame.setOnClickListener(clickListener);
            this.secondFrame.setOnClickListener(clickListener);
            this.thirdFrame.setOnClickListener(clickListener);
            this.fourthFrame.setOnClickListener(clickListener);
            this.footerFrame.setOnClickListener(clickListener);
            this.doneText.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // titleText shows receOrderAge.
            TextViewBindingAdapter.setText(this.titleText, viewModelReceOrderAgeGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // actionText shows the duration with the min suffix built above.
            TextViewBindingAdapter.setText(this.actionText, javaLangStringValueViewModelDurationMinutesGetActionTextGetResourcesGetStringIdMin);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            TextViewBindingAdapter.setText(this.firstText, viewModelFirstGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            TextViewBindingAdapter.setText(this.secondText, viewModelSecondGet);
        }
    }
}
