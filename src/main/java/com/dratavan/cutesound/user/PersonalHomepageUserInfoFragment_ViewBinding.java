/*
 * Copies view references from an inflated layout into the fields of a
 * PersonalHomepageUserInfoFragment, and later clears them again. The constructor looks up each
 * required id under the given root view, checks its type through ButterKnife's Utils, and stores
 * the view on the target. unbind nulls the same set of fields. The binding holds the target
 * between these two calls, so unbind can run once per construction, and a second call throws
 * instead of doing nothing. The bound views cover the level images, the circle, photo, label,
 * rank, medal and gift sections, and a bottom placeholder.
 */
package com.dratavan.cutesound.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.dratavan.cutesound.R;

/**
 * Implements ButterKnife's Unbinder so the owner can release every bound view through one call
 * once the layout is discarded.
 */
public class PersonalHomepageUserInfoFragment_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind. Null here means the bindings were already
     * released, and unbind uses that as its guard.
     */
    private PersonalHomepageUserInfoFragment target;

    /**
     * Must run on the UI thread with a source view whose tree contains every id below. A missing
     * id stops construction with an exception whose message carries the quoted field description,
     * so the fields after it stay unassigned.
     */
    @UiThread
    public PersonalHomepageUserInfoFragment_ViewBinding(PersonalHomepageUserInfoFragment target, View source) {
        this.target = target;

        // Each lookup passes the id, a readable description used only in the failure message, and
        // the expected class. A view declared in the layout with another type is reported rather
        // than stored.
        target.mLevelWeathImage = Utils.findRequiredViewAsType(source,
                                                           R.id.iv_level_weath,
                                                           "field 'mLevelWeathImage'",
                                                           ImageView.class);
        target.mLevelCharmImage = Utils.findRequiredViewAsType(source,
                                                                           R.id.iv_level_charm,
                                                                           "field 'mLevelCharmImage'",
                                                                           ImageView.class);

        // The circle section binds a container, a hint, a count and its list. All four are
        // required lookups, so a layout without any one of them cannot be bound.
        target.mLlCircleContainer = Utils.findRequiredViewAsType(source,
                                                                                             R.id.ll_circle_container,
                                                                                             "field 'mLlCircleContainer'",
                                                                                             LinearLayout.class);

        target.mTvCircleHint = Utils.findRequiredViewAsType(source,
                                                       R.id.tv_circle_hint,
                                                       "field 'mTvCircleHint'",
                                                       TextView.class);

        target.mTvCircleCount = Utils.findRequiredViewAsType(source,
                                                         R.id.tv_circle_count,
                                                         "field 'mTvCircleCount'",
                                                         TextView.class);

        target.mRvCircle = Utils.findRequiredViewAsType(source,
                                                R.id.circle_recycler_view,
                                                "field 'mRvCircle'",
                                                RecyclerView.class);

        // The photo section pairs a data frame with a no-data hint and a list, plus the user
        // description text.
        target.mPhotoDataLayout = Utils.findRequiredViewAsType(source,
                                                              R.id.photo_fl_data,
                                                              "field 'mPhotoDataLayout'",
                                                              FrameLayout.class);

        target.mPhotoNoDataHint = Utils.findRequiredViewAsType(source,
                                                           R.id.photo_tv_no_data_hint,
                                                           "field 'mPhotoNoDataHint'",
                                                           TextView.class);

        target.mPhotoRecyclerView = Utils.findRequiredViewAsType(source,
                                                                 R.id.photo_recycler_view,
                                                                 "field 'mPhotoRecyclerView'",
                                                                 RecyclerView.class);
        target.mPhotoUserDesc = Utils.findRequiredViewAsType(source,
                                                             R.id.photo_tv_userDesc,
                                                             "field 'mPhotoUserDesc'",
                                                             TextView.class);
        // Hobby and personality each bind a row container, a LabelsView holding the labels, and an
        // arrow image, in matching pairs.
        target.hobbyLabel = Utils.findRequiredViewAsType(source,
                                                         R.id.ll_labels_hobby,
                                                         "field 'hobbyLabel'",
                                                         LinearLayout.class);
        target.personalityLabel = Utils.findRequiredViewAsType(source,
                                                                       R.id.ll_labels_personality,
                                                                       "field 'personalityLabel'",
                                                                       LinearLayout.class);
        target.personalityLabelView = Utils.findRequiredViewAsType(source,
                                                     R.id.labels_personality,
                                                     "field 'personalityLabelView'",
                                                     LabelsView.class);
        target.hobbyLabelView = Utils.findRequiredViewAsType(source,
                                                     R.id.labels_hobby,
                                                     "field 'hobbyLabelView'",
                                                     LabelsView.class);
        target.personalityArrow = Utils.findRequiredViewAsType(source,
                                                           R.id.iv_label_personality_arrow,
                                                           "field 'personalityArrow'",
                                                           ImageView.class);
        target.hobbyArrow = Utils.findRequiredViewAsType(source,
                                                     R.id.iv_label_hobby_arrow,
                                                     "field 'hobbyArrow'",
                                                     ImageView.class);

        // Rank, medal and gift each bind a list plus an empty-state hint. Rank and medal also bind
        // an outer container, and medal and gift each bind a count text.
        target.mRankContainer = Utils.findRequiredViewAsType(source,
                                                R.id.rank_container, // 排行榜列表容器
                                                "field 'mRankContainer'",
                                                LinearLayout.class);


        target.mRankRecyclerView = Utils.findRequiredViewAsType(source,
                                                R.id.rank_recycler_view,
                                                "field 'mRankRecyclerView'",
                                                RecyclerView.class);


        target.mRankNoDataHint = Utils.findRequiredViewAsType(source,
                                                R.id.rank_tv_no_data_hint,
                                                "field 'mRankNoDataHint'",
                                                TextView.class);
        target.mMedalContainer = Utils.findRequiredViewAsType(source,
                                                R.id.medal_container,
                                                "field 'mMedalContainer'",
                                                LinearLayout.class);


        target.mMedalRecyclerView = Utils.findRequiredViewAsType(source,
                                                R.id.medal_recycler_view,
                                                "field 'mMedalRecyclerView'",
                                                RecyclerView.class);


        target.mMedalNoDataHint = Utils.findRequiredViewAsType(source,
                                                R.id.medal_tv_no_data_hint,
                                                "field 'mMedalNoDataHint'",
                                                TextView.class);


        target.mMedalCountView = Utils.findRequiredViewAsType(source,
                                                R.id.medal_count,
                                                "field 'mMedalCountView'",
                                                TextView.class);

        target.mGiftNum = Utils.findRequiredViewAsType(source,
                                               R.id.gift_number,
                                               "field 'mGiftNum'", TextView.class);

        target.mGiftNoDataHint = Utils.findRequiredViewAsType(source,
                                                      R.id.gift_tv_no_data_hint,
                                                      "field 'mGiftNoDataHint'", TextView.class);

        target.mGiftRecyclerView = Utils.findRequiredViewAsType(source,
                                                        R.id.gift_recycler_view,
                                                        "field 'mGiftRecyclerView'", RecyclerView.class);

        // Uses findRequiredView without a type, so the field receives a plain View and any widget
        // class placed at this id is accepted.
        target.bottomPlaceholderView = Utils.findRequiredView(source,
                                                                    R.id.bottom_place_holder,
                                                                    "field 'bottomPlaceholderView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local before clearing the member, so the fields can still be
        // nulled after this binding has forgotten its target.
        PersonalHomepageUserInfoFragment target = this.target;
        // A second call on the same binding throws here, because the first call left the member
        // null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field assigned in the constructor, in the same order, so the fragment keeps
        // no references into the discarded layout. A field added to the constructor needs a
        // matching line here.
        target.mLevelWeathImage = null;
        target.mLevelCharmImage = null;
        target.mLlCircleContainer = null;
        target.mTvCircleHint = null;
        target.mTvCircleCount = null;
        target.mRvCircle = null;
        target.mPhotoDataLayout = null;
        target.mPhotoNoDataHint = null;
        target.mPhotoRecyclerView = null;
        target.mPhotoUserDesc = null;
        target.hobbyLabel = null;
        target.personalityLabel = null;
        target.personalityLabelView = null;
        target.hobbyLabelView = null;
        target.personalityArrow = null;
        target.hobbyArrow = null;
        target.mRankContainer = null;
        target.mRankRecyclerView = null;
        target.mRankNoDataHint = null;
        target.mMedalContainer = null;
        target.mMedalRecyclerView = null;
        target.mMedalNoDataHint = null;
        target.mMedalCountView = null;
        target.mGiftNum = null;
        target.mGiftNoDataHint = null;
        target.mGiftRecyclerView = null;
        target.bottomPlaceholderView = null;
    }
}
