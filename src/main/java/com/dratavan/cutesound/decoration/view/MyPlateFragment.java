/*
 * Shows the current user's nameplates in a three-column grid and lets them switch which one is
 * used. initiate wires the click handling, the grid spacing and an RxBus subscription to
 * DecorationChangedEvent. That subscription reloads the list on the main thread for as long as the
 * fragment's lifecycle allows. loadPlates also runs once at the end of initiate. Clicking the
 * first cell applies it by nameplateId, while other cells apply by userNameplateId or, when they
 * have no text description, open NewPlateDialog with the shared view model.
 */
package com.dratavan.cutesound.decoration.view;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.BaseListBinding2;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.decoration.adapter.MyPlateAdapter;
import com.dratavan.cutesound.decoration.store.MyPlateListViewModel;
import com.dratavan.cutesound.decoration.view.widget.NewPlateDialog;
import com.dratavan.cutesound.decoration.event.DecorationChangedEvent;
import com.dratavan.cutesound.ui.widget.marqueeview.Utils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.plate.MyPlateInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

@LayoutId(value = R.layout.fragment_my_plate)
public class MyPlateFragment extends BaseVmFragment {

    /**
     * Built in initiate; the click handlers read and flip its items' used flags directly.
     */
    private MyPlateAdapter plateAdapter;

    @Override
    protected BaseViewModel creatModel() {
        return createViewModel();
    }

    /**
     * Factory behind creatModel; a subclass can override it to return another
     * MyPlateListViewModel.
     */
    protected MyPlateListViewModel createViewModel() {
        return new MyPlateListViewModel();
    }

    @Override
    public void initiate() {
        plateAdapter = new MyPlateAdapter(R.layout.item_my_plate, 37);
        plateAdapter.setOnItemClickListener((adapter, view, position) -> {
            MyPlateInfo info = plateAdapter.getData().get(position);
            // Items that are already used ignore clicks.
            if(info.isUsed()){
                return;
            }
            // Items with status 2 ignore clicks as well.
            if (info.getStatus() == 2) {
                return;
            }
            // Position 0 is handled separately: it is applied by nameplateId, while every other
            // position is applied by userNameplateId.
            if(position != 0){
                // A plate with an empty text description opens NewPlateDialog instead of being
                // applied here; the dialog receives the same view model.
                if(TextUtils.isEmpty(info.getTextDesc())){
                    NewPlateDialog dialog = new NewPlateDialog(getActivity(), info, (MyPlateListViewModel) getViewModel());
                    dialog.show();
                }else{
                    ((MyPlateListViewModel) getViewModel()).usePlate(String.valueOf(info.getUserNameplateId())).subscribe(s -> {
                        // Flags the item with the matching userNameplateId as used and clears the
                        // rest, then redraws and refetches the user's profile.
                        for (int i = 0; i < plateAdapter.getData().size(); i++) {
                            if (info.getUserNameplateId() == plateAdapter.getData().get(i).getUserNameplateId()) {
                                plateAdapter.getData().get(i).setUsed(true);
                            } else {
                                plateAdapter.getData().get(i).setUsed(false);
                            }
                        }
                        plateAdapter.notifyDataSetChanged();
                        UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid()).subscribe();
                    }, e -> { });
                }
            }else{
                ((MyPlateListViewModel) getViewModel()).usePlate(String.valueOf(info.getNameplateId())).subscribe(s -> {
                    // The same pass for the first cell, keyed on nameplateId instead.
                    for (int i = 0; i < plateAdapter.getData().size(); i++) {
                        if (info.getNameplateId() == plateAdapter.getData().get(i).getNameplateId()) {
                            plateAdapter.getData().get(i).setUsed(true);
                        } else {
                            plateAdapter.getData().get(i).setUsed(false);
                        }
                    }
                    plateAdapter.notifyDataSetChanged();
                    UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid()).subscribe();
                });
            }


        });
        ((BaseListBinding2) mBinding).recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int space = Utils.dip2px(getActivity(), 12);
        ((BaseListBinding2) mBinding).recyclerView.addItemDecoration(new SpacingDecoration(space, space, true));
        ((BaseListBinding2) mBinding).recyclerView.setAdapter(plateAdapter);

        // Reloads whenever a DecorationChangedEvent is posted; observeOn moves the reload onto the
        // main thread.
        RxBus.get().toObservable(DecorationChangedEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<DecorationChangedEvent>) event -> loadPlates())
        ;

        loadPlates();
    }

    private void loadPlates() {
        ((MyPlateListViewModel) getViewModel()).loadData(false)
                .doOnError(e -> {
                    // Any load error shows the empty-list message.
                    if (e != null) {
                        showNoData("你还没有铭牌哦~");
                    }
                })
                .doOnSuccess(datas -> {
                    // A successful but empty result shows the same message.
                    if (CollectionUtils.isEmpty(datas)) {
                        showNoData("你还没有铭牌哦~");
                    }
                })
                .subscribe(datas -> { }, e -> { });
    }

}
