/*
 * Shows a bottom-sheet dialog with four fixed "who can see" options and reports the one the user
 * picks. onCreate binds the layout and sizes the window. It then builds the option list and
 * attaches it to the RecyclerView, and this order matters because the adapter is handed that list.
 * A row click and a child-view selection both store the chosen id, redraw every row with it, then
 * notify the optional listener. setSelectedId only stores the id, so it must be called before the
 * dialog is first shown, while onCreate has not yet run, for the initial highlight to reflect it.
 */
package com.mellador.siyu.circle.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.feiyan.duoduo.R;
import com.dratavan.cutesound.databinding.CloseListBinding;
import com.dratavan.cutesound.ui.widget.marqueeview.Utils;
import com.dratavan.xchat_android_core.circle.bean.WhoCanSeeBean;
import com.mellador.siyu.circle.adapter.WhoCanSeeAdapter;

import java.util.ArrayList;

public class SingleChoiceDialog extends BottomSheetDialog implements View.OnClickListener {


    private CloseListBinding binding;
    private Context context;
    private WhoCanSeeAdapter adapter;

    //选中的id
    private int selectedId =1;

    //数据
    private ArrayList<WhoCanSeeBean> mWhoCanSeeList = new ArrayList<>();
    /**
     * May stay null; both selection paths check it before calling.
     */
    private OnWhoCanSeeSelectedListener mListener;

    public SingleChoiceDialog(@NonNull Context context) {
        super(context, R.style.ea);
        this.context = context;
    }

    public interface OnWhoCanSeeSelectedListener {
        void onSelected(int whoCanSeeId, String whoCanSeeName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jc);
        // Binds to a view already inflated by setContentView rather than inflating a second copy.
        binding = DataBindingUtil.bind(findViewById(R.id.qj));
        binding.setClickListener(this);
        setCanceledOnTouchOutside(true);

        FrameLayout bottomSheet = findViewById(R.id.k_);
        if (bottomSheet != null) {
            // Keeps the collapsed state reachable, and a peek height of -1 is the behavior's
            // automatic peek height.
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(-1);
        }
        if (getWindow() != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Fills the screen height less the navigation bar when soft keys exist, e.g. 1920 px
            // display minus a 126 px bar gives 1794 px.
            attributes.height = context.getResources().getDisplayMetrics().heightPixels -
                    (Utils.hasSoftKeys(context) ? Utils.getNavigationBarHeight(context) : 0);
            getWindow().setAttributes(attributes);
        }

        // 初始化数据
        buildOptions();
        // Must follow buildOptions, because setNewData below passes mWhoCanSeeList and
        // refreshAdapter draws it.
        setupRecyclerView();
    }

    /**
     * 构建选项数据
     */
    private void buildOptions() {
        // Ids run 3, 2, 1, 0 in display order, so a row's position is not its id and the click
        // handler reads the id from the bean.
        WhoCanSeeBean publicBean = new WhoCanSeeBean();
        publicBean.setName("公开");
        publicBean.setDescribe("所有用户可见");
        publicBean.setId(3);

        WhoCanSeeBean followBean = new WhoCanSeeBean();
        followBean.setName("仅关注");
        followBean.setDescribe("仅关注我的用户可见");
        followBean.setId(2);

        WhoCanSeeBean privateBean = new WhoCanSeeBean();
        privateBean.setName("仅好友");
        privateBean.setDescribe("仅好友可见");
        privateBean.setId(1);

        WhoCanSeeBean publicSelfBean = new WhoCanSeeBean();
        publicSelfBean.setName("仅自己");
        publicSelfBean.setDescribe("仅可自己见");
        publicSelfBean.setId(0);

        //封装数据
        mWhoCanSeeList.add(publicBean);
        mWhoCanSeeList.add(followBean);
        mWhoCanSeeList.add(privateBean);
        mWhoCanSeeList.add(publicSelfBean);
    }

    /**
     * 初始化列表
     */
    private void setupRecyclerView() {
        // Listeners and the layout manager are attached only when the RecyclerView has no adapter
        // yet, and an existing adapter is cast to WhoCanSeeAdapter.
        adapter = (WhoCanSeeAdapter) binding.recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new WhoCanSeeAdapter();
            // 设置item 点击事件
            adapter.setOnItemClickListener((adapter, view, position) -> {
                // Position indexes the same list instance given to the adapter, so the two stay in
                // step.
                WhoCanSeeBean whoCanSeeBean = mWhoCanSeeList.get(position);
                selectedId = whoCanSeeBean.getId();
                refreshAdapter();
                if (mListener != null) {
                    mListener.onSelected(whoCanSeeBean.getId(), whoCanSeeBean.getName());
                }
            });
            // 设置item子view 点击事件
            adapter.setSelectionListener((position, whoCanSeeId, whoCanSeeName) -> {
                // This path receives id and name from the adapter directly instead of looking them
                // up by position.
                selectedId = whoCanSeeId;
                refreshAdapter();
                if (mListener != null) {
                    mListener.onSelected(whoCanSeeId, whoCanSeeName);
                }
            });
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            binding.recyclerView.setAdapter(adapter);
        }
        adapter.setNewData(mWhoCanSeeList);
        refreshAdapter();
    }


    /**
     * 刷新adapter
     */
    private void refreshAdapter() {
        // The selected id is pushed before a full redraw so every row recomputes its checked
        // state, clearing the old highlight.
        adapter.setSelectedId(selectedId);
        adapter.notifyDataSetChanged();
    }


    //设置要选中的id
    public void setSelectedId(int id) {
        // Does not refresh the adapter; a change after the list is set up shows only after the
        // next click redraws it.
        selectedId = id;
    }

    public void setOnSelectListener(OnWhoCanSeeSelectedListener onSelectListener) {
        mListener = onSelectListener;
    }

    @Override
    public void onClick(View v) {
        // Only the view with this id closes the dialog; other clicks routed here are ignored.
        if (v.getId() == R.id.hz) {
            dismiss();
        }
    }
}
