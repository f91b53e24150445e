/*
 * An activity shown as a dialog that announces nameplates the user received, either as one image
 * or as a two-column grid, chosen by the type passed to start. start packs the type and list into
 * the intent, and init reads them back, shows the matching layout, fills the tip and content, and
 * wires the close and make buttons. Pressing make opens MyDecorationActivity and closes this
 * screen, and statistic events are logged when the screen opens and when make is pressed.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.databinding.DialogRoomNameplateBinding;
import com.dratavan.cutesound.decoration.view.MyDecorationActivity;
import com.dratavan.cutesound.room.adapter.RoomNameplateDialogListAdapter;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.widget.recyclerview.decoration.GridSpacingItemDecoration;
import com.dratavan.xchat_android_core.room.bean.NameplateBean;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;

@LayoutId(R.layout.dialog_room_nameplate)
public class RoomNameplateDialog extends BaseVmActivity<DialogRoomNameplateBinding, BaseViewModel> {
    /**
     * Any type other than these two hides both layouts and leaves the tip text unchanged, though
     * the make button still works.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTIPLE = 6;

    public static void start(@NonNull Context context, int type, @NonNull ArrayList<NameplateBean> list) {
        Intent intent = new Intent(context, RoomNameplateDialog.class);
        // The new-task flag lets start be called from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("list", list);
        context.startActivity(intent);
    }


    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }


    @Override
    protected void init() {
        StatisticManager.Instance().onEvent("Page_Home_Person_Nameplate", "首页-个人-主播邀请铭牌弹窗");
        // A missing type extra falls back to TYPE_SINGLE.
        int type = getIntent().getIntExtra("type" , TYPE_SINGLE);
        // The list comes back as the same Serializable ArrayList that start put into the intent.
        ArrayList<NameplateBean> list = (ArrayList<NameplateBean>) getIntent().getSerializableExtra("list");
        mBinding.ivClose.setOnClickListener(v -> finish());
        mBinding.layoutSingle.setVisibility(type == TYPE_SINGLE ? View.VISIBLE : View.GONE);
        mBinding.layoutMultiple.setVisibility(type == TYPE_MULTIPLE ? View.VISIBLE : View.GONE);
        if (list.size() > 0) {
            if (type == TYPE_SINGLE) {
                mBinding.tvTip.setText("恭喜你获得一张铭牌\n快去制作你的专属铭牌吧！");
                // Single mode shows only the first entry's picture; any further entries are not
                // shown.
                ImageLoadUtils.loadImage(this , list.get(0).getPic() , mBinding.ivNameplate);
            } else if (type == TYPE_MULTIPLE){
                // The list size fills the placeholder, so a list of 3 gives a tip announcing 3
                // nameplates.
                mBinding.tvTip.setText(String.format("恭喜你获得%s张铭牌\n快去制作你的专属铭牌吧！" , list.size()));
                mBinding.recyclerView.setLayoutManager(new GridLayoutManager(this , 2));
                // The span count of 2 here must match the grid's two columns so the spacing is
                // applied per column.
                mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(this , 2 , 22));
                RoomNameplateDialogListAdapter adapter = new RoomNameplateDialogListAdapter(R.layout.item_room_nameplate_dialog , 34);
                mBinding.recyclerView.setAdapter(adapter);
                adapter.setNewData(list);
            }
        } else {
            // An empty list only shows a toast; the dialog stays open and both buttons still work.
            ToastUtils.show("error: 铭牌列表为空");
        }
        mBinding.btnMake.setOnClickListener(v -> {
            MyDecorationActivity.start(this , 2);
            // finish runs after the decoration screen is started, so this dialog closes behind it.
            finish();
            StatisticManager.Instance().onEvent("Btn_Home_Person_GetNameplate","首页-个人-主播邀请铭牌弹窗--收下礼包");
        });
    }
}
