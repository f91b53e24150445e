/*
 * Shows ranked users, each with a check box, and allows at most 10 to be selected.
 * setSelectedUsers seeds the selected uids and the count. bindItem restores each box from
 * selectedStates and flips it on tap. It then reports the change to SelectChangeListener as a
 * UserInfo built from the ranking entry.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.support.annotation.NonNull;
import android.util.LongSparseArray;

import com.dratavan.cutesound.databinding.RoomRankingsItemBinding;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.room.bean.RoomRankingsInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserNamePlateInfo;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomConsortiumSelectListAdapter extends BaseAdapter<RoomRankingsInfo> {

    private SelectChangeListener listener;
    /**
     * Starts at the size of the list given to setSelectedUsers and moves by one on each tap.
     */
    private int selectedCount = 0;
    private List<Long> selectedUids;
    /**
     * Static, so every instance of this adapter shares the same uid-to-selected map.
     */
    private static LongSparseArray<Boolean> selectedStates;

    public RoomConsortiumSelectListAdapter(int layoutXmlId, int brId, SelectChangeListener listener) {
        super(layoutXmlId, brId);
        this.listener = listener;
    }

    @Override
    protected void convert(BindingViewHolder helper, RoomRankingsInfo item) {
        bindItem(helper, item);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected void bindItem(BindingViewHolder helper, RoomRankingsInfo item) {
        super.convert(helper, item);
        RoomRankingsItemBinding binding = (RoomRankingsItemBinding) helper.getBinding();
        binding.setRoomRankingsInfo(item);
        long uid = item.getUid();
        binding.checkBox.setTag(uid);

        // Row numbers start at 1: adapter position 0 shows 1.
        binding.indexView.setText(String.valueOf(helper.getAdapterPosition() + 1));

        // When nothing has been seeded, every box starts unchecked.
        if (selectedStates != null && selectedStates.size() > 0) {
            boolean isSelected = selectedStates.get(uid, false);
            if (isSelected) {
                binding.checkBox.setSelected(true);
            } else {
                binding.checkBox.setSelected(false);
                selectedStates.put(uid, false);
            }
        } else {
            binding.checkBox.setSelected(false);
        }

        binding.constraintLayout.setOnClickListener(v -> {
            // A tap that would add an 11th selection is refused with a toast. A tap on a checked
            // box is never refused.
            if (!binding.checkBox.isSelected() && (selectedCount >= 10)) {
                //最多可选择十个
                ToastUtils.showToast("最多只能选择10个用户");
                return;
            }
            // The count changes before the box flips and uses the old state. A checked box lowers
            // it by one and an unchecked box raises it by one.
            selectedCount = binding.checkBox.isSelected() ? (selectedCount - 1) : (selectedCount + 1);
            binding.checkBox.setSelected(!binding.checkBox.isSelected());
            selectedStates.put(uid, binding.checkBox.isSelected());
            if (listener != null) {
                // The ranking entry's user fields are copied into a new UserInfo. The nameplate
                // picture is wrapped in a UserNamePlateInfo.
                UserInfo info = new UserInfo();
                info.setUid(item.getUid());
                info.setErbanNo(item.getErbanNo());
                info.setAvatar(item.getAvatar());
                info.setGender(item.getGender());
                info.setNick(item.getNick());
                info.setUserLevelVo(item.getUserLevelVo());
                info.setUserHeadwear(item.getUserHeadwear());
                info.setUserGuestCard(item.getUserGuestCard());

                UserNamePlateInfo userNamePlateInfo = new UserNamePlateInfo();
                userNamePlateInfo.setPic(item.getNameplatePic());
                info.setUserNamePlate(userNamePlateInfo);
                listener.onSelectChanged(info, binding.checkBox.isSelected());
            }
        });
    }

    /**
     * Reuses both collections when both exist and otherwise creates both, then marks each given
     * user selected. The count is the list size, so a uid listed twice counts twice.
     */
    public void setSelectedUsers(@NonNull List<UserInfo> temporaryAdminList) {
        if (selectedUids != null && selectedStates != null) {
            selectedUids.clear();
            selectedStates.clear();
        } else {
            selectedUids = new ArrayList<>();
            selectedStates = new LongSparseArray<>();
        }

        for (UserInfo user : temporaryAdminList) {
            selectedStates.put(user.getUid(), true);
            selectedUids.add(user.getUid());
        }
        selectedCount = temporaryAdminList.size();
    }

    public interface SelectChangeListener {
        void onSelectChanged(UserInfo uid, boolean isAdded);
    }
}
