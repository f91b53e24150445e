/*
 * A dialog fragment built through newInstace, which keeps the amount in the fragment arguments so
 * it is restored along with them. onCreateView reads the amount back, shows it only when it is
 * positive, wires the close button, and listens to the GridPasswordView. When the grid reports
 * complete input, the sheet dismisses itself and posts the entered string on the default EventBus.
 * Whoever subscribes to PasswordEvent takes it from there.
 */
package com.dratavan.cutesound.ui.widget.password;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.pay.bean.PasswordEvent;
import com.jungly.gridpasswordview.GridPasswordView;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for the 6-digit pay password; once it is complete the sheet closes and posts it as a
 * PasswordEvent.
 */
public class PassWordFragment extends DialogFragment {
    private static final String KEY_AMOUNT = "amount";

    public static PassWordFragment newInstace() {
        // Passing 0 keeps the amount line hidden.
        return newInstace(0L);
    }

    /** amount: what is being paid, shown above the password when above 0. */
    public static PassWordFragment newInstace(long amount) {
        PassWordFragment fragment = new PassWordFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_AMOUNT, amount);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pass_word, container, false);
        // Without arguments, for example when built by the plain constructor instead of
        // newInstace, the amount falls back to 0 and stays hidden.
        long amount = getArguments() == null ? 0L : getArguments().getLong(KEY_AMOUNT);
        TextView tvAmount = view.findViewById(R.id.tv_pay_amount);
        // The text is set even when hidden. For example, 0 gives GONE, while 1500 shows the raw
        // "1500" with no unit or formatting.
        tvAmount.setVisibility(amount > 0 ? View.VISIBLE : View.GONE);
        tvAmount.setText(String.valueOf(amount));
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        GridPasswordView passwordView = view.findViewById(R.id.gpv_pay_password);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            // Partial input is ignored; only a finished entry triggers anything.
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // The order is dismiss, then post; the password string is handed over unchanged.
                dismiss();
                EventBus.getDefault().post(new PasswordEvent(psw));
            }
        });
        return view;
    }
}
