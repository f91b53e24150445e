/*
 * Binds a RecordBean and an int mode onto the views of one circle record row. Each setter stores
 * its value, sets a dirty bit in pendingFlags and requests a rebind. executeBindings later takes
 * and clears those bits under the object lock. It then derives text and visibility from the
 * record's type, status, sender and linked moment and pushes them to the views. Views that depend
 * on the record update only when the record bit or the full-rebind bit is set, and the two action
 * frames only when the mode bit or the full-rebind bit is set, so changing one variable leaves the
 * other group's views alone.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.mellador.siyu.circle.binding.CircleBindingAdapters;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.dratavan.xchat_android_core.circle.bean.RecordBean;

public class CircleRecordBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have no binding expression are looked up by id and land in slots 16 to 19 of
        // the mapBindings array; slots 0 to 15 are found through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.thumb_recycler_view, 16);
        sViewsWithIds.put(R.id.cv_circle_photo, 17);
        sViewsWithIds.put(R.id.iv_circle_photo, 18);
        sViewsWithIds.put(R.id.rl_circle_content, 19);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final CardView cvCirclePhoto;
    @NonNull
    public final FrameLayout frameMoment;
    @NonNull
    public final FrameLayout frameAuthorAction;
    @NonNull
    public final FrameLayout frameReplyAction;
    @NonNull
    public final ImageView ivCirclePhoto;
    @NonNull
    public final CircleImageView civAvatar;
    @NonNull
    public final LinearLayout layoutTop;
    @NonNull
    public final LinearLayout layoutBottom;
    @NonNull
    public final RelativeLayout rlCircleContent;
    @NonNull
    public final RecyclerView thumbRecycler;
    // variables
    @Nullable
    private RecordBean record;
    /**
     * Set only through setMode; a value of 1 shows frameAuthorAction, 0 shows frameReplyAction,
     * and any other value hides both.
     */
    @Nullable
    private int mode;
    @NonNull
    public final TextView tvNick;
    @NonNull
    public final TextView tvDeleteFirst;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvContentSecond;
    @NonNull
    public final TextView tvSender;
    @NonNull
    public final TextView tvThumbLabel;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvDeleteSecond;
    @NonNull
    public final TextView tvCircleBottom;
    // value flag
    private long pendingFlags = -1l;

    public CircleRecordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Twenty slots, index 0 being the root LinearLayout; the indices used below must match the
        // layout's binding tags and the sViewsWithIds entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.cvCirclePhoto = (android.support.v7.widget.CardView)bindings[17];
        this.frameMoment = (android.widget.FrameLayout)bindings[14];
        // Tagged views have their tag cleared once mapped, so the layout's binding tag does not
        // stay on the view; id-only views such as cvCirclePhoto have no tag to clear.
        this.frameMoment.setTag(null);
        this.frameAuthorAction = (android.widget.FrameLayout)bindings[7];
        this.frameAuthorAction.setTag(null);
        this.frameReplyAction = (android.widget.FrameLayout)bindings[3];
        this.frameReplyAction.setTag(null);
        this.ivCirclePhoto = (android.widget.ImageView)bindings[18];
        this.civAvatar = (com.dratavan.cutesound.common.widget.CircleImageView)bindings[1];
        this.civAvatar.setTag(null);
        this.layoutTop = (android.widget.LinearLayout)bindings[9];
        this.layoutTop.setTag(null);
        this.layoutBottom = (android.widget.LinearLayout)bindings[5];
        this.layoutBottom.setTag(null);
        this.rlCircleContent = (android.widget.RelativeLayout)bindings[19];
        this.rootLayout = (android.widget.LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.thumbRecycler = (android.support.v7.widget.RecyclerView)bindings[16];
        this.tvContent = (android.widget.TextView)bindings[11];
        this.tvContent.setTag(null);
        this.tvContentSecond = (android.widget.TextView)bindings[10];
        this.tvContentSecond.setTag(null);
        this.tvThumbLabel = (android.widget.TextView)bindings[6];
        this.tvThumbLabel.setTag(null);
        this.tvTime = (android.widget.TextView)bindings[13];
        this.tvTime.setTag(null);
        this.tvSender = (android.widget.TextView)bindings[2];
        this.tvSender.setTag(null);
        this.tvDeleteSecond = (android.widget.TextView)bindings[4];
        this.tvDeleteSecond.setTag(null);
        this.tvDeleteFirst = (android.widget.TextView)bindings[8];
        this.tvDeleteFirst.setTag(null);
        this.tvCircleBottom = (android.widget.TextView)bindings[12];
        this.tvCircleBottom.setTag(null);
        this.tvNick = (android.widget.TextView)bindings[15];
        this.tvNick.setTag(null);
        setRootTag(root);
        // Schedules a first pass so every view is filled even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough, because 0x4 lies inside both masks 0x5 and 0x6 and
                // so already triggers the record group and the mode group.
                pendingFlags = 0x4l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 42 and 12 are the ones setRecord and setMode report through notifyPropertyChanged;
        // any other id returns false and changes nothing, and for id 12 the Object is unboxed, so
        // a null value throws.
        if (42 == variableId) {
            setRecord((RecordBean) variable);
        }
        else if (12 == variableId) {
            setMode((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRecord(@Nullable RecordBean record) {
        // The field is written before the bit is set, so the pass that sees the bit reads the new
        // record.
        this.record = record;
        synchronized(this) {
            pendingFlags |= 0x1l;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    public void setMode(int mode) {
        this.mode = mode;
        synchronized(this) {
            pendingFlags |= 0x2l;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock: a setter that runs during the pass sets fresh
            // bits and causes another pass instead of being lost.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        RecordBean recordVal = record;
        boolean isMomentVal = false;
        String textVal = null;
        String momentTextVal = null;
        String nickVal = null;
        long createTimeVal = 0L;
        String avatarVal = null;
        boolean shouldCommentVal = false;
        int typeVal = 0;
        CharSequence thumbLabelVal = null;
        CharSequence deleteVal = null;
        CharSequence deleteFirstVal = null;
        boolean deleteState = false;
        int momentDeleteVisibility = 0;
        int momentVisibility = 0;
        int commentTypeVisibility = 0;
        int momentTypeVisibility = 0;
        int statusVal = 0;
        int authorModeVisibility = 0;
        int replyModeVisibility = 0;
        int modeVal = mode;
        int ModeTypeOne = 1;
        boolean isAuthor = false;
        boolean isReply = false;

        // Example: after setRecord alone dirtyFlags is 0x1, and 0x1 & 0x5 is non-zero, so this
        // block runs, while 0x1 & 0x6 is 0, so the frames below are not touched.
        if ((dirtyFlags & 0x5l) != 0) {
            RecordBean.SendUserBean sendUserVal = null;
            MeCircleBean momentEntityVal = null;
            // With a null record every value keeps its default: status 0, type 0, createTime 0 and
            // null texts, so the normal content shows and both the moment and the comment views
            // are hidden.
            if (recordVal != null) {
                momentEntityVal = recordVal.getMomentEntity();
                textVal = recordVal.getContent();
                sendUserVal = recordVal.getSendUser();
                createTimeVal = recordVal.getCreateTime();
                typeVal = recordVal.getType();
                statusVal = recordVal.getStatus();
            }
            if (momentEntityVal != null) {
                momentTextVal = momentEntityVal.getText();
            }
            if (sendUserVal != null) {
                nickVal = sendUserVal.getNick();
                avatarVal = sendUserVal.getAvatar();
            }
           // 判断状态 正常 删除
            deleteState = statusVal == 0;
            // Type 2 counts as a comment and type 1 as a moment; any other type matches neither,
            // which hides both content views and falls back to the comment strings below.
            shouldCommentVal = typeVal == 2;
            isMomentVal = typeVal == 1;
            // Each branch only adds bits to the local dirtyFlags; pendingFlags was already
            // cleared, and the later checks test only the 0x5 and 0x6 masks.
            if ((dirtyFlags & 0x5l) != 0) {
                if (shouldCommentVal) {
                    dirtyFlags |= 0x400l;
                } else {
                    dirtyFlags |= 0x200l;
                }
            }
            if ((dirtyFlags & 0x5l) != 0) {
                if (isMomentVal) {
                    dirtyFlags |= 0x100l | 0x1000l | 0x40000l | 0x100000l;
                } else {
                    dirtyFlags |= 0x80l | 0x800l | 0x20000l | 0x80000l;
                }
            }
            if ((dirtyFlags & 0x5l) != 0) {
                if (deleteState) {
                    dirtyFlags |= 0x40l | 0x4000l;
                } else {
                    dirtyFlags |= 0x20l | 0x2000l;
                }
            }

            // Only tvCircleBottom and tvContent follow this value, so they show only for type 2.
            commentTypeVisibility = shouldCommentVal ? View.VISIBLE : View.GONE;

            // Strings are read from each view's own Resources at bind time, so they follow the
            // current configuration.
            thumbLabelVal = isMomentVal ?
                    tvThumbLabel.getResources().getString(R.string.thumb_circle) :
                    tvThumbLabel.getResources().getString(R.string.thumb_comment);

            deleteVal = isMomentVal ?
                    tvDeleteSecond.getResources().getString(R.string.delete_circle) :
                    tvDeleteSecond.getResources().getString(R.string.delete_comment);

            deleteFirstVal = isMomentVal ?
                    tvDeleteFirst.getResources().getString(R.string.delete_circle) :
                    tvDeleteFirst.getResources().getString(R.string.delete_comment);

            momentTypeVisibility = isMomentVal ? View.VISIBLE : View.GONE;

            // Status 0 shows frameMoment and both layouts and hides the two delete labels; any
            // non-zero status, for example 1, does the reverse.
            momentVisibility = deleteState ? View.VISIBLE : View.GONE;
            momentDeleteVisibility = deleteState ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 0x6l) != 0) {

            // Example: mode 1 gives VISIBLE author and GONE reply, mode 0 gives the opposite, and
            // mode 2 leaves both GONE.
            isAuthor = modeVal == ModeTypeOne;
            isReply = modeVal == 0;

            if ((dirtyFlags & 0x6l) != 0) {
                if(isAuthor) {
                    dirtyFlags |= 0x10l;
                } else {
                    dirtyFlags |= 0x8l;
                }
            }
            if ((dirtyFlags & 0x6l) != 0) {
                if (isReply) {
                    dirtyFlags |= 0x10000l;
                } else {
                    dirtyFlags |= 0x8000l;
                }
            }
            authorModeVisibility = isAuthor ? View.VISIBLE : View.GONE;
            replyModeVisibility = isReply ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x5l) != 0) {
            // Applied only after every value is computed, so the views of one pass are all set
            // from the same record snapshot.
            this.frameMoment.setVisibility(momentVisibility);
            ViewAdapter.setAvatarUrl(this.civAvatar, avatarVal);
            this.layoutTop.setVisibility(momentVisibility);
            this.layoutBottom.setVisibility(momentVisibility);
            TextViewBindingAdapter.setText(this.tvContent, textVal);
            TextViewBindingAdapter.setText(this.tvContentSecond, textVal);
            TextViewBindingAdapter.setText(this.tvThumbLabel, thumbLabelVal);
            // A null record passes createTime 0 to bindTime.
            CircleBindingAdapters.bindTime(this.tvTime, createTimeVal);
            TextViewBindingAdapter.setText(this.tvSender, nickVal);
            this.tvDeleteSecond.setVisibility(momentDeleteVisibility);
            this.tvDeleteFirst.setVisibility(momentDeleteVisibility);
            TextViewBindingAdapter.setText(this.tvDeleteSecond, deleteVal);
            TextViewBindingAdapter.setText(this.tvDeleteFirst, deleteFirstVal);
            this.tvCircleBottom.setVisibility(commentTypeVisibility);
            this.tvContent.setVisibility(commentTypeVisibility);
            this.tvContentSecond.setVisibility(momentTypeVisibility);
            // tvNick shows the moment text, not the sender's nick; the sender's nick goes to
            // tvSender above.
            TextViewBindingAdapter.setText(this.tvNick, momentTextVal);
        }
        if ((dirtyFlags & 0x6l) != 0) {
            // Runs after setMode or a full rebind; a record-only change skips this so the frames
            // keep their last visibility.
            this.frameAuthorAction.setVisibility(authorModeVisibility);
            this.frameReplyAction.setVisibility(replyModeVisibility);
        }
    }
}
