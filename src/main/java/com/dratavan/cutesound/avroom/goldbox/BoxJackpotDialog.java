/*
 * Dialog showing the prizes of one box type in a three-column grid: init builds a
 * PrizeListViewModel for that type, binds it to the layout, sets up the recycler view and starts
 * the first load.
 */
package com.dratavan.cutesound.avroom.goldbox;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.databinding.BoxJackpotBinding;
import com.dratavan.xchat_android_core.room.box.BoxModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;

@LayoutId(R.layout.dialog_box_jackpot)
public class BoxJackpotDialog extends BaseBindingDialog<BoxJackpotBinding> {
    /**
     * Gold is only the default; the constructor replaces it with the caller's type.
     */
    private int boxType = BoxModel.BOX_TYPE_GOLD;

    public BoxJackpotDialog(Context context, int boxType) {
        super(context);
        this.boxType = boxType;
    }

    @Override
    protected void init() {
        PrizeListViewModel prizeListViewModel = new PrizeListViewModel(boxType);
        mBinding.setViewModel(prizeListViewModel);

        BaseAdapter adapter = new BaseAdapter<>(R.layout.item_box_jackpot, 6);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mBinding.recyclerView.setAdapter(adapter);
        // Passing false asks loadData for a fresh load, and subscribe() starts it without using
        // the result in this method.
        prizeListViewModel.loadData(false).subscribe();

        mBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }
}
