package com.dratavan.cutesound.avroom.blind_date;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.viewmodel.DatingLoverModel;
import com.dratavan.cutesound.avroom.viewmodel.DatingSignupModel;
import com.dratavan.cutesound.room.adapter.RoomBannerPagerAdapter;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

/**
 * The room's panel under the seats, with its own children (layout_blind_date): the room's ads, and in a blind-date room
 * (type 4) the date's controls: the host on the owner's seat starts the choosing, shows the lovers
 * and ends the date; a guest not on a mic signs up. Refusals are toasted by RxHelper; the lovers
 * shown reach everyone in the room as a room message (event 71).
 */
public class BlindDateView extends LinearLayout implements View.OnClickListener {
    private ViewPager adPager;
    private View hostBar;
    private View signupButton;

    public BlindDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_blind_date, this);
        adPager = findViewById(R.id.blind_date_ad);
        hostBar = findViewById(R.id.blind_date_host);
        signupButton = findViewById(R.id.blind_date_signup);
        findViewById(R.id.blind_date_start).setOnClickListener(this);
        findViewById(R.id.blind_date_show).setOnClickListener(this);
        findViewById(R.id.blind_date_end).setOnClickListener(this);
        signupButton.setOnClickListener(this);
        refresh();
    }

    /** Shows the controls that fit the room and my place in it now. */
    public void refresh() {
        AvRoomDataManager manager = AvRoomDataManager.get();
        boolean blind = manager.isOpenBlind();
        hostBar.setVisibility(blind && manager.isBlindAuth() ? VISIBLE : GONE);
        signupButton.setVisibility(blind && manager.isGuess() && !manager.myIsOnMic() ? VISIBLE : GONE);
    }

    /** The room's ads; none hides the pager. */
    public void setAD(List<ActionDialogInfo> actionDialogs) {
        boolean none = actionDialogs == null || actionDialogs.isEmpty();
        adPager.setAdapter(none ? null : new RoomBannerPagerAdapter(actionDialogs, getContext()));
        adPager.setVisibility(none ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.blind_date_start) {
            new DatingLoverModel().startLoverChoose()
                    .subscribe(s -> ToastUtils.show(getContext(), R.string.blind_date_choosing), e -> { });
        } else if (id == R.id.blind_date_show) {
            new DatingLoverModel().getShowLovers().subscribe(lovers -> {
                if (lovers.isEmpty()) {
                    ToastUtils.show(getContext(), R.string.blind_date_no_lovers);
                }
            }, e -> { });
        } else if (id == R.id.blind_date_end) {
            new DatingLoverModel().endDating()
                    .subscribe(s -> ToastUtils.show(getContext(), R.string.blind_date_ended), e -> { });
        } else if (id == R.id.blind_date_signup) {
            new DatingSignupModel().signupWithFlag(DatingSignupModel.STATE_SIGNUP)
                    .subscribe(s -> ToastUtils.show(getContext(), R.string.blind_date_signed_up), e -> { });
        }
    }
}
