/*
 * Binds the send-red-packet form to SendRedPacketViewModel in both directions and spreads one
 * click listener over its tappable views. Model to view: executeBindings registers slots 0 to 2 on
 * the count, amount and text fields, so a field change returns through onFieldChange as bit
 * 1<<slot and refreshes that one input. View to model: the three watchers built in the constructor
 * call store, which finds the field through field(i) at edit time. The index i is shared by the
 * inputs array, the watchers, the registration slots and the low dirty bits, so their orders must
 * match.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.mellador.bibi.redpachet.viewmodel.SendRedPacketViewModel;

/**
 * The send-red-packet form: the count, amount and text inputs are bound both ways to the view
 * model's fields (variable 58); the click listener (variable 10) goes on the outside area, the
 * two kind buttons and the send button. Bits: 0x1 count, 0x2 amount, 0x4 text, 0x8 viewModel,
 * 0x10 click, 0x20 full rebind.
 */
public class DialogSendRedpacketBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_count_hint, 7);
        sViewsWithIds.put(R.id.tv_amount_hint, 8);
    }

    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final RadioButton rbRoom;
    @NonNull
    public final RadioButton rbServer;
    @NonNull
    public final EditText etCount;
    @NonNull
    public final EditText etAmount;
    @NonNull
    public final EditText etText;
    @NonNull
    private final TextView sendButton;
    @NonNull
    public final TextView tvCountHint;
    @NonNull
    public final TextView tvAmountHint;
    @Nullable
    private SendRedPacketViewModel viewModel;
    @Nullable
    private View.OnClickListener click;
    private long dirtyFlags = -1L;

    /**
     * Indexed like the inputs (0 count, 1 amount, 2 text); filled in the constructor and attached
     * to the inputs only on a full rebind.
     */
    private final InverseBindingListener[] watchers = new InverseBindingListener[3];

    public DialogSendRedpacketBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        // Nine slots: root, the two radio buttons, the three inputs and the send button at 0 to 6,
        // then the two id-mapped hints at 7 and 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, null, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rbRoom = (RadioButton) bindings[1];
        this.rbRoom.setTag(null);
        this.rbServer = (RadioButton) bindings[2];
        this.rbServer.setTag(null);
        this.etCount = (EditText) bindings[3];
        this.etCount.setTag(null);
        this.etAmount = (EditText) bindings[4];
        this.etAmount.setTag(null);
        this.etText = (EditText) bindings[5];
        this.etText.setTag(null);
        this.sendButton = (TextView) bindings[6];
        this.sendButton.setTag(null);
        this.tvCountHint = (TextView) bindings[7];
        this.tvAmountHint = (TextView) bindings[8];
        final EditText[] inputs = {etCount, etAmount, etText};
        for (int i = 0; i < 3; i++) {
            // A per-iteration copy of i is captured because the lambda needs an effectively final
            // value; each watcher then stores its own input into its own field.
            final int index = i;
            watchers[i] = () -> store(index, inputs[index]);
        }
        setRootTag(root);
        invalidateAll();
    }

    /** Field i of the view model (0 count, 1 amount, 2 text), or null without a model. */
    @Nullable
    private ObservableField<String> field(int i) {
        SendRedPacketViewModel vm = viewModel;
        if (vm == null) {
            return null;
        }
        // Any index other than 0 or 1 yields the text field, so callers must keep i within 0 to 2.
        return i == 0 ? vm.count : i == 1 ? vm.amount : vm.text;
    }

    /** An edit goes back to its field; dropped while no model is set. */
    private void store(int i, TextView view) {
        ObservableField<String> field = field(i);
        if (field != null) {
            field.set(TextViewBindingAdapter.getTextString(view));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (58 == variableId) {
            setViewModel((SendRedPacketViewModel) variable);
        } else if (10 == variableId) {
            setClick((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setViewModel(@Nullable SendRedPacketViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    public void setClick(@Nullable View.OnClickListener click) {
        this.click = click;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slots 0 to 2 and fieldId 0, the whole-value change an ObservableField reports, are
        // accepted; anything else returns false and schedules nothing.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 2) {
            return false;
        }
        synchronized (this) {
            // The slot becomes the bit: slot 0 gives 0x1, slot 2 gives 0x4 (1L << 2).
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        EditText[] inputs = {etCount, etAmount, etText};
        for (int i = 0; i < 3; i++) {
            // The mask is the input's own bit plus 0x28 (new model 0x8, full pass 0x20); for the
            // amount input, i = 1, it is 0x2a, so a change to count alone (0x1) leaves amount
            // untouched.
            if ((flags & ((1L << i) | 0x28L)) != 0) {
                ObservableField<String> field = field(i);
                // With a null field the slot is unregistered and the input is cleared.
                updateRegistration(i, field);
                // setText leaves the view alone when the text is unchanged, so typing doesn't loop.
                TextViewBindingAdapter.setText(inputs[i], field == null ? null : field.get());
            }
        }
        // Runs only in the full pass after construction or invalidateAll; a new model needs no new
        // watchers because store reads the model at edit time.
        if ((flags & 0x20L) != 0) {
            for (int i = 0; i < 3; i++) {
                TextViewBindingAdapter.setTextWatcher(inputs[i], null, null, null, watchers[i]);
            }
        }
        // 0x30 is the click bit plus the full-pass bit; a null click removes the listener from all
        // four views.
        if ((flags & 0x30L) != 0) {
            View.OnClickListener listener = click;
            this.rootLayout.setOnClickListener(listener);
            this.rbRoom.setOnClickListener(listener);
            this.rbServer.setOnClickListener(listener);
            this.sendButton.setOnClickListener(listener);
        }
    }
}
