/*
 * The message is stored in the arguments bundle, so it survives recreation. The listener is a
 * plain field set only by instance(), so it does not survive. Both buttons share one click
 * handler, and while a listener is set the dialog never closes itself. The listener tells the
 * buttons apart by the clicked view and decides whether to dismiss.
 */
package com.dratavan.cutesound.ui.im.actions;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * Asks whether to charge (the balance is too low): its two buttons go to the listener.
 */
public class ChargeDialogFragment extends DialogFragment {
    private static final String KEY_MESSAGE = "message";
    private OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void onClick(View view, ChargeDialogFragment fragment);
    }

    public static ChargeDialogFragment instance(String message, OnButtonClickListener listener) {
        ChargeDialogFragment fragment = new ChargeDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        fragment.setArguments(args);
        // The listener is assigned after setArguments, so the dialog must be created through
        // instance() for button clicks to reach the caller.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_charge, container, false);
        ((TextView) view.findViewById(R.id.tv_message)).setText(getArguments().getString(KEY_MESSAGE));
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onClick(v, this);
            } else {
                // Recreated by the system: the listener is gone, so either button closes it.
                dismiss();
            }
        };
        // Cancel and OK get the same handler, so the clicked view passed to the listener is the
        // only way to tell them apart.
        view.findViewById(R.id.btn_cancel).setOnClickListener(click);
        view.findViewById(R.id.btn_ok).setOnClickListener(click);
        return view;
    }
}
