// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * One chat row, built in code: the sender's avatar beside a contentContainer holding the subclass's content
 * layout. Received messages sit on the left, sent ones on the right.
 */
public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;
    private HeadImageView avatar;
    protected FrameLayout contentContainer;
    private boolean contentInflated;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /** The row's view, made once per holder. */
    public View createView(ViewGroup parent) {
        context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = ScreenUtil.dip2px(8);
        row.setPadding(pad, pad, pad, pad);
        avatar = new HeadImageView(context);
        int size = ScreenUtil.dip2px(40);
        avatar.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        contentContainer = new FrameLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = pad;
        contentContainer.setLayoutParams(lp);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        row.addView(avatar);
        row.addView(contentContainer);
        avatar.setOnClickListener(v -> {
            SessionEventListener l = NimUIKit.getSessionListener();
            if (l != null) {
                l.onAvatarClicked(context, message);
            }
        });
        avatar.setOnLongClickListener(v -> {
            SessionEventListener l = NimUIKit.getSessionListener();
            if (l != null) {
                l.onAvatarLongClicked(context, message);
            }
            return l != null;
        });
        contentContainer.setOnClickListener(v -> onItemClick());
        view = row;
        return row;
    }

    /** Shows message in the row; the content views are looked up on the first call. */
    public void convert(IMMessage message) {
        this.message = message;
        if (!contentInflated) {
            contentInflated = true;
            inflateContentView();
        }
        boolean received = isReceivedMessage();
        LinearLayout row = (LinearLayout) view;
        row.removeAllViews();
        row.addView(received ? avatar : contentContainer);
        row.addView(received ? contentContainer : avatar);
        row.setGravity(received ? Gravity.START : Gravity.END);
        int background = received ? leftBackground() : rightBackground();
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        }
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(message.getFromAccount());
        avatar.loadAvatar(user == null ? null : user.getAvatar());
        bindContentView();
    }
}
