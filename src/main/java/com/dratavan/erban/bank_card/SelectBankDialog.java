/*
 * Bottom sheet that lists bank cards in a RecyclerView so the user can pick one. The list comes in
 * through fragment arguments as a Serializable ArrayList and is read back on attach, while the
 * selection listener is kept as a field. Tapping a row reports that card to the BankSelectListener
 * and closes the sheet; the close icon closes it without a choice. ConfirmPaymentDialog opens this
 * sheet and uses the callback to replace its selected card.
 */
package com.dratavan.erban.bank_card;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.feiyan.duoduo.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.bank_card.adapter.ConfirmPaymentSelectBankAdapter;
import com.dratavan.xchat_android_core.pay.bean.BankCardBean;

import java.util.ArrayList;

public class SelectBankDialog extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.xh)
    ImageView ivClose;

    @BindView(R.id.al4)
    RecyclerView recyclerView;

    private Unbinder unbinder;//Butter Knife

    private Context context;

    /**
     * Null when the arguments held no list; the recycler then gets no adapter.
     */
    private ArrayList<BankCardBean> bankList;
    private BankSelectListener listener;

    public static SelectBankDialog newInstance(ArrayList<BankCardBean> bankList, BankSelectListener listener) {
        Bundle params = new Bundle();
        // putSerializable needs a Serializable value, which is why callers pass an ArrayList
        // rather than any List.
        params.putSerializable("bankList", bankList);
        SelectBankDialog dialog = new SelectBankDialog();
        dialog.setArguments(params);
        if (listener != null) dialog.setListener(listener);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (getArguments() != null) {
            // Unchecked cast back to the type that newInstance stored under the same key.
            bankList = (ArrayList<BankCardBean>) getArguments().getSerializable("bankList");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ea);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.wn)));
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            DisplayMetrics d = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getRealMetrics(d); // 获取屏幕宽、高用 支持虚拟按钮
            // When the activity's window manager is available, its metrics overwrite the real
            // metrics read just above, so the width comes from that call.
            if (getActivity() != null && getActivity().getWindowManager() != null) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用 不支持虚拟按钮
            }
            params.width = d.widthPixels;//宽度撑满屏幕
            // The geometry matches ConfirmPaymentDialog: full screen width, a fixed 400dp height,
            // anchored to the bottom.
            params.height = ScreenUtil.dip2px(400);//固定高度
            params.gravity = Gravity.BOTTOM;//显示在底部
            window.setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iz, container);
        // Views must be bound before the listener and recycler setup below touch them.
        unbinder = ButterKnife.bind(this, view);
        setClickListeners();
        setupRecyclerView();
        return view;
    }

    private void setClickListeners() {
        ivClose.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        // With no list, the recycler gets neither a layout manager nor an adapter and shows
        // nothing.
        if (bankList == null) return;

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ConfirmPaymentSelectBankAdapter adapter = new
                ConfirmPaymentSelectBankAdapter(R.layout.n_, bankList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Takes the item at the tapped position. A null item or an absent listener still
            // closes the sheet, but nothing is reported.
            BankCardBean bankCard = (BankCardBean) baseQuickAdapter.getItem(position);
            if (bankCard != null && listener != null) {
                listener.onBankSelected(bankCard);
            }
            dismiss();
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.xh) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; a second unbind throws from the binding class.
        unbinder.unbind();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the sheet only when no fragment holds the tag, and commits even after the host's
        // state is saved.
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    /**
     * @param listener 选择银行卡后的回调
     */
    public void setListener(BankSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Callback that receives the tapped card.
     */
    public interface BankSelectListener {

        void onBankSelected(BankCardBean bankCard);
    }
}
