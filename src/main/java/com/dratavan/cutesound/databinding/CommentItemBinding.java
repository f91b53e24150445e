/*
 * Fills one comment row from a CommentsBean. It sets the commenter's avatar, gender and name, the
 * charm, nameplate and wealth tags, the like icon, color and count, the time and the text. A
 * reply-count line appears only when there are more than eight replies. setComment or setVariable
 * stores the comment and sets dirty bit 0x1, and invalidateAll sets 0x4. executeBindings snapshots
 * and clears the flags under the binding's lock, reads the comment and its nested user, nameplate
 * and level objects, then writes everything to the views in one batch. A click listener can also
 * be stored, but storing it sets no flag and requests no rebind.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.circle.bean.CommentsBean;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserNamePlateInfo;
import com.mellador.siyu.circle.binding.CircleBindingAdapters;
import com.mellador.siyu.circle.widget.CommentListView;

public class CommentItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final CommentListView commentList;
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final LinearLayout commentListLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout userInfoLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TagsView tagsView;
    @NonNull
    public final RelativeLayout userInfoRoot;
    @NonNull
    public final TagsView genderView;
    @NonNull
    public final TextView childCountText;
    @NonNull
    public final TextView likeText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView contentText;
    @Nullable
    private CommentsBean comment;
    @Nullable
    private View.OnClickListener clickListener;
    /**
     * Starts at -1, so all bits are set and the first pass refreshes every view; after that, 0x1
     * marks a new comment and 0x4 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.rl_user_info, 8);
        sViewsWithIds.put(R.id.ll_user_info, 9);
        sViewsWithIds.put(R.id.ll_content, 10);
        sViewsWithIds.put(R.id.ll_commentList, 11);
        sViewsWithIds.put(R.id.commentList, 12);
    }

    public CommentItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Thirteen slots: 0 is the root, 1 to 7 take comment data, and 8 to 12 are the id-mapped
        // containers and list.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.commentList = (CommentListView) bindings[12];
        this.avatar = (CircleImageView) bindings[1];
        this.avatar.setTag(null);
        this.commentListLayout = (LinearLayout) bindings[11];
        this.contentLayout = (LinearLayout) bindings[10];
        this.userInfoLayout = (LinearLayout) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tagsView = (TagsView) bindings[3];
        this.tagsView.setTag(null);
        this.userInfoRoot = (RelativeLayout) bindings[8];
        this.genderView = (TagsView) bindings[2];
        this.genderView.setTag(null);
        this.childCountText = (TextView) bindings[7];
        this.childCountText.setTag(null);
        this.likeText = (TextView) bindings[5];
        this.likeText.setTag(null);
        this.timeText = (TextView) bindings[4];
        this.timeText.setTag(null);
        this.contentText = (TextView) bindings[6];
        this.contentText.setTag(null);
        setRootTag(root);
        // rebind dynamics
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 passes the 0x5 test in executeBindings just as 0x1 does, so every bound view
                // is refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 routes to the comment and 10 to the click listener; any other id returns false and
        // changes nothing.
        if (11 == variableId) {
            setComment((CommentsBean) variable);
        }
        else if (10 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setComment(@Nullable CommentsBean comment) {
        this.comment = comment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property 11 is announced at once, but the views change only when the scheduled pass
        // runs.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // Unlike setComment, this sets no dirty bit and requests no rebind.
        this.clickListener = clickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so edits inside a stored comment appear only after
        // setComment or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a setComment made during this pass set a fresh bit and
            // schedule another pass.
            mDirtyFlags = 0;
        }
        CommentsBean comment = this.comment;
        java.lang.String childCountString = null;
        int childCountVisibility = 0;
        Drawable likeDrawable = null;
        int likeTextColor = 0;
        java.lang.String userInfoAvatar = null;
        java.lang.String userLevelVoCharmUrl = null;
        java.lang.String userLevelVoWealthUrl = null;
        java.lang.String commentText = null;
        java.lang.String userInfoNick = null;
        long commentThumbsup = 0;
        int userInfoGender = 0;
        java.lang.String userNamePlatePic = null;
        long commentCreateAt = 0;

        if ((dirtyFlags & 0x5L) != 0) {
            long commentChildrenCount = 0;
            UserInfo userInfo = null;
            int commentIsThumbsup = 0;
            // With a null comment, every value stays null or 0, and the user, nameplate and level
            // blocks below are skipped as well.
            if (comment != null) {
                // read comment.createAt
                commentCreateAt = comment.getCreateAt();
                // read comment.thumbsup
                commentThumbsup = comment.getThumbsup();
                // read comment.text
                commentText = comment.getText();
                // read comment.isThumbsup
                commentIsThumbsup = comment.getIsThumbsup();
                // read comment.me
                userInfo = comment.getMe();
                // read comment.childrenCount
                commentChildrenCount = comment.getChildrenCount();
            }

            // read comment.isThumbsup == 0
            boolean notThumbsup = commentIsThumbsup == 0;
            // The reply count is placed as a decimal number between two localized parts. For
            // example, 12 replies give the start text, then "12", then the end text added further
            // down.
            java.lang.String childCountStart = this.childCountText.getResources().getString(R.string.child_comment_count_start) + commentChildrenCount;
            // read comment.childrenCount > 8
            boolean showChildCount = commentChildrenCount > 8L;
            // These bits only record the like branch on the local snapshot; the shared field stays
            // cleared.
            if ((dirtyFlags & 0x5L) != 0) {
                if (notThumbsup) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
            }
            // The threshold is strict: 9 or more replies show the line, while 8 or fewer hide it,
            // and so does a null comment with its count of 0.
            if ((dirtyFlags & 0x5L) != 0) {
                if (showChildCount) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            UserLevelVo userLevelVo = null;
            UserNamePlateInfo userNamePlate = null;
            if (userInfo != null) {
                // read comment.me.gender
                userInfoGender = userInfo.getGender();
                // read comment.me.nick
                userInfoNick = userInfo.getNick();
                // read comment.me.userNamePlate
                userNamePlate = userInfo.getUserNamePlate();
                // read comment.me.userLevelVo
                userLevelVo = userInfo.getUserLevelVo();
                // read comment.me.avatar
                userInfoAvatar = userInfo.getAvatar();
            }
            // read comment.isThumbsup == 0 ? @drawable/ic_circle_comment_like : @drawable/ic_circle_comment_liked
            likeDrawable = notThumbsup ? getDrawableFromResource(this.likeText, R.drawable.ic_circle_comment_like)
                    : getDrawableFromResource(this.likeText, R.drawable.ic_circle_comment_liked);
            // read comment.isThumbsup == 0 ? @color/circle_load_more_hint : @color/comment_liked
            likeTextColor = notThumbsup ? getColorFromResource(this.likeText, R.color.circle_load_more_hint)
                    : getColorFromResource(this.likeText, R.color.comment_liked);
            // The text is built even when the line will be hidden, so a null comment still yields
            // start text, "0", end text.
            childCountString = childCountStart + this.childCountText.getResources().getString(R.string.child_comment_count_end);
            // VISIBLE when shown, GONE otherwise
            childCountVisibility = showChildCount ? 0 : 8;
            // Missing nameplate or level objects leave their URLs null, and those nulls are still
            // passed to the tag adapters.
            if (userNamePlate != null) {
                // read comment.me.userNamePlate.pic
                userNamePlatePic = userNamePlate.getPic();
            }
            if (userLevelVo != null) {
                // read comment.me.userLevelVo.charmUrl
                userLevelVoCharmUrl = userLevelVo.getCharmUrl();
                // read comment.me.userLevelVo.wealthUrl
                userLevelVoWealthUrl = userLevelVo.getWealthUrl();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // All bound views are rewritten in one batch whenever 0x1 or 0x4 is set.
            ViewAdapter.setAvatarUrl(this.avatar, userInfoAvatar);
            ViewAdapter.setNamePlate(this.tagsView, userNamePlatePic);
            ViewAdapter.setCharm(this.tagsView, userLevelVoCharmUrl);
            ViewAdapter.setWealth(this.tagsView, userLevelVoWealthUrl);
            // The gender tags view also shows the nickname in color_262626; the other tags view
            // carries the nameplate, charm and wealth images.
            ViewAdapter.setGender(this.genderView, userInfoGender);
            ViewAdapter.setUserName(this.genderView, userInfoNick, getColorFromResource(this.genderView, R.color.color_262626));
            TextViewBindingAdapter.setText(this.childCountText, childCountString);
            // Visibility is written after the text, so a hidden line still holds the current
            // count.
            this.childCountText.setVisibility(childCountVisibility);
            TextViewBindingAdapter.setDrawableLeft(this.likeText, likeDrawable);
            // The icon, color and count together reflect isThumbsup, and any non-zero value counts
            // as liked.
            this.likeText.setTextColor(likeTextColor);
            // The like count and its trailing 1 go to CircleBindingAdapters for formatting, and
            // the comment's createAt goes to bindTime the same way.
            CircleBindingAdapters.bindLikeCount(this.likeText, commentThumbsup, 1);
            CircleBindingAdapters.bindTime(this.timeText, commentCreateAt);
            TextViewBindingAdapter.setText(this.contentText, commentText);
        }
    }
}
