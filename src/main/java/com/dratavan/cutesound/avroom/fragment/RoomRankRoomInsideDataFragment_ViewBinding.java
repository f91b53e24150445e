/*
 * Connects a RoomRankRoomInsideDataFragment to the views of its inflated layout and later lets
 * them go. The constructor looks up each view by resource id under the given root and stores it in
 * the matching field of the fragment. The fields cover three top-ranked blocks, each with a
 * layout, an avatar, name and level tags and two value texts, plus a refreshable list and a block
 * for the current user's own entry. unbind drops the target and sets those same fields back to
 * null. The fragment must be bound before it touches these fields, and unbind may be called only
 * once.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;

public class RoomRankRoomInsideDataFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is null after unbind, which is how a second unbind is
   * detected.
   */
  private RoomRankRoomInsideDataFragment target;

  /**
   * Must run on the main thread. Each findRequiredViewAsType call fails with an error naming the
   * quoted field when the id is absent under source or the view is not of the given class. A
   * layout missing any one id therefore stops binding partway, with the earlier fields already
   * set.
   */
  @UiThread
  public RoomRankRoomInsideDataFragment_ViewBinding(RoomRankRoomInsideDataFragment target,
      View source) {
    this.target = target;

    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTop2Layout = Utils.findRequiredViewAsType(source, R.id.layout_top_2, "field 'mTop2Layout'", RelativeLayout.class);
    target.mTop2Avatar = Utils.findRequiredViewAsType(source, R.id.iv_top_2_avatar, "field 'mTop2Avatar'", CircleImageView.class);
    target.mTop2Name = Utils.findRequiredViewAsType(source, R.id.top_2_tags_view_name, "field 'mTop2Name'", TagsView.class);
    target.mTop2Level = Utils.findRequiredViewAsType(source, R.id.top_2_tags_view_level, "field 'mTop2Level'", TagsView.class);
    target.mTop2Value = Utils.findRequiredViewAsType(source, R.id.tv_top_2_value, "field 'mTop2Value'", TextView.class);
    target.mTop2LoveValue = Utils.findRequiredViewAsType(source, R.id.tv_top_2_love_value, "field 'mTop2LoveValue'", TextView.class);
    target.mTop1Layout = Utils.findRequiredViewAsType(source, R.id.layout_top_1, "field 'mTop1Layout'", RelativeLayout.class);
    target.mTop1Avatar = Utils.findRequiredViewAsType(source, R.id.iv_top_1_avatar, "field 'mTop1Avatar'", CircleImageView.class);
    target.mTop1Name = Utils.findRequiredViewAsType(source, R.id.top_1_tags_view_name, "field 'mTop1Name'", TagsView.class);
    target.mTop1Level = Utils.findRequiredViewAsType(source, R.id.top_1_tags_view_level, "field 'mTop1Level'", TagsView.class);
    target.mTop1Value = Utils.findRequiredViewAsType(source, R.id.tv_top_1_value, "field 'mTop1Value'", TextView.class);
    target.mTop1LoveValue = Utils.findRequiredViewAsType(source, R.id.tv_top_1_love_value, "field 'mTop1LoveValue'", TextView.class);
    target.mTop3Layout = Utils.findRequiredViewAsType(source, R.id.layout_top_3, "field 'mTop3Layout'", RelativeLayout.class);
    target.mTop3Avatar = Utils.findRequiredViewAsType(source, R.id.iv_top_3_avatar, "field 'mTop3Avatar'", CircleImageView.class);
    target.mTop3Name = Utils.findRequiredViewAsType(source, R.id.top_3_tags_view_name, "field 'mTop3Name'", TagsView.class);
    target.mTop3Level = Utils.findRequiredViewAsType(source, R.id.top_3_tags_view_level, "field 'mTop3Level'", TagsView.class);
    target.mTop3Value = Utils.findRequiredViewAsType(source, R.id.tv_top_3_value, "field 'mTop3Value'", TextView.class);
    target.mTop3LoveValue = Utils.findRequiredViewAsType(source, R.id.tv_top_3_love_value, "field 'mTop3LoveValue'", TextView.class);
    // mSwipeRefresh wraps the RecyclerView that holds the rest of the ranking below the three top
    // blocks.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRoomRankRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_room_rank_list, "field 'mRoomRankRecycler'", RecyclerView.class);
    target.mRlMineInfo = Utils.findRequiredViewAsType(source, R.id.rl_rank_mine_info, "field 'mRlMineInfo'", RelativeLayout.class);
    target.mMineInfo = Utils.findRequiredViewAsType(source, R.id.ll_rank_mine_info, "field 'mMineInfo'", LinearLayout.class);
    // The current user's avatar is an AvatarView, not the CircleImageView used in the top blocks,
    // so the layout must declare that class for this id.
    target.mMineAvatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_mine_avatar, "field 'mMineAvatar'", AvatarView.class);
    target.mMineNick = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_nick, "field 'mMineNick'", TextView.class);
    target.mMineValue = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_value, "field 'mMineValue'", TextView.class);
    target.mMineRanking = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_ranking, "field 'mMineRanking'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomRankRoomInsideDataFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Detached first, so the check above catches any later call.
    this.target = null;

    // Nulling every view field leaves the fragment holding no view objects. Any fragment code that
    // runs after this must null-check them.
    target.mAppBarLayout = null;
    target.mTop2Layout = null;
    target.mTop2Avatar = null;
    target.mTop2Name = null;
    target.mTop2Level = null;
    target.mTop2Value = null;
    target.mTop2LoveValue = null;
    target.mTop1Layout = null;
    target.mTop1Avatar = null;
    target.mTop1Name = null;
    target.mTop1Level = null;
    target.mTop1Value = null;
    target.mTop1LoveValue = null;
    target.mTop3Layout = null;
    target.mTop3Avatar = null;
    target.mTop3Name = null;
    target.mTop3Level = null;
    target.mTop3Value = null;
    target.mTop3LoveValue = null;
    target.mSwipeRefresh = null;
    target.mRoomRankRecycler = null;
    target.mRlMineInfo = null;
    target.mMineInfo = null;
    target.mMineAvatar = null;
    target.mMineNick = null;
    target.mMineValue = null;
    target.mMineRanking = null;
  }
}
