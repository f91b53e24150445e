// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.business.recent;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The conversations of the signed-in account, newest first, with their digest, time and unread count. */
public class RecentContactsFragment extends Fragment {
    private final List<RecentContact> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Observer<List<RecentContact>> recentObserver = changed -> requestMessages(false);
    private final Adapter adapter = new Adapter();
    private RecentContactsCallback callback;

    /** The list looks the same inside a room and outside. */
    public static RecentContactsFragment newInstance(boolean isInRoom) {
        return new RecentContactsFragment();
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NIMSDK.getMsgServiceObserve().observeRecentContact(recentObserver, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        requestMessages(false);
        return list;
    }

    @Override
    public void onDestroy() {
        NIMSDK.getMsgServiceObserve().observeRecentContact(recentObserver, false);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Reloads the list; with delay, after a short pause so that bursts of changes load once. */
    public void requestMessages(boolean delay) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::load, delay ? 250 : 0);
    }

    private void load() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (code != ResponseCode.RES_SUCCESS || result == null) {
                    return;
                }
                items.clear();
                items.addAll(result);
                // Sorts by time alone, newest first; the public NIM UI kit's list also puts
                // contacts tagged as sticky at the top, ahead of the rest.
                Collections.sort(items, (a, b) -> Long.compare(b.getTime(), a.getTime()));
                adapter.notifyDataSetChanged();
                int unread = 0;
                for (RecentContact r : items) {
                    unread += r.getUnreadCount();
                }
                if (callback != null) {
                    callback.onRecentContactsLoaded();
                    callback.onUnreadCountChange(unread);
                }
            }
        });
    }

    private String nameOf(RecentContact r) {
        if (r.getSessionType() == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(r.getContactId());
            return team == null ? r.getContactId() : team.getName();
        }
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(r.getContactId());
        return user == null || TextUtils.isEmpty(user.getName()) ? r.getContactId() : user.getName();
    }

    private String digestOf(RecentContact r) {
        String digest = null;
        if (callback != null && r.getMsgType() == MsgTypeEnum.tip) {
            digest = callback.getDigestOfTipMsg(r);
        } else if (callback != null && r.getMsgType() != MsgTypeEnum.text && r.getAttachment() != null) {
            digest = callback.getDigestOfAttachment(r, r.getAttachment());
        }
        return digest != null ? digest : r.getContent() == null ? "" : r.getContent();
    }

    private class Adapter extends RecyclerView.Adapter<Row> {
        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Row(parent);
        }

        @Override
        public void onBindViewHolder(Row row, int position) {
            row.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class Row extends RecyclerView.ViewHolder {
        final HeadImageView avatar;
        final TextView name;
        final TextView digest;
        final TextView time;
        final TextView unread;

        Row(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = ScreenUtil.dip2px(12);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            avatar = new HeadImageView(parent.getContext());
            int size = ScreenUtil.dip2px(48);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = vertical(row, 1);
            texts.setPadding(pad, 0, pad, 0);
            name = text(texts, 16, Color.BLACK);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            digest = text(texts, 13, Color.GRAY);
            LinearLayout side = vertical(row, 0);
            side.setGravity(Gravity.END);
            time = text(side, 11, Color.GRAY);
            unread = text(side, 11, Color.WHITE);
            unread.setGravity(Gravity.CENTER);
            unread.setMinWidth(ScreenUtil.dip2px(18));
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(Color.RED);
            badge.setCornerRadius(ScreenUtil.dip2px(9));
            unread.setBackground(badge);
        }

        private LinearLayout vertical(LinearLayout parent, float weight) {
            LinearLayout l = new LinearLayout(parent.getContext());
            l.setOrientation(LinearLayout.VERTICAL);
            parent.addView(l, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, weight));
            return l;
        }

        private TextView text(LinearLayout parent, int sp, int color) {
            TextView t = new TextView(parent.getContext());
            t.setTextSize(sp);
            t.setTextColor(color);
            t.setSingleLine(true);
            t.setEllipsize(TextUtils.TruncateAt.END);
            parent.addView(t);
            return t;
        }

        void bind(final RecentContact r) {
            NimUserInfo user = r.getSessionType() == SessionTypeEnum.P2P ? NimUserInfoCache.getInstance().getUserInfo(r.getContactId()) : null;
            avatar.loadAvatar(user == null ? null : user.getAvatar());
            name.setText(nameOf(r));
            digest.setText(digestOf(r));
            time.setText(TimeUtil.getTimeShowString(r.getTime(), true));
            int count = r.getUnreadCount();
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            unread.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            DropManager.getInstance().attach(unread, r);
            unread.setOnClickListener(v -> itemView.performClick());
            itemView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onItemClick(r);
                }
            });
            avatar.setOnClickListener(v -> {
                ContactEventListener l = NimUIKit.getContactEventListener();
                if (l != null && r.getSessionType() == SessionTypeEnum.P2P) {
                    l.onAvatarClick(v.getContext(), r.getContactId());
                } else {
                    itemView.performClick();
                }
            });
        }
    }
}
