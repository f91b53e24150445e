/*
 * Subclasses change the session by overriding getSessionType, getCustomization and loadTitle, and
 * they reuse start(context, account, screen) so the account arrives in the same extra. onCreate
 * reads the account, sets the title, builds the action panel and registers the receive and status
 * observers, then queries up to 100 stored messages. All three sources feed show(), which filters
 * by session and then updates or appends, so a message that arrives twice is listed once. onResume
 * marks the session as the one being chatted in and clears its unread count, onPause releases that
 * mark, and onDestroy unregisters the observers.
 */
package com.dratavan.cutesound.ui.im.avtivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * A private chat with one account: the session's messages, oldest first, each shown by the view
 * holder registered for it; a text box; and the buttons of the common P2P customization. While
 * the screen is in front, what arrives in the session is read at once.
 */
public class NimP2PMessageActivity extends BaseActivity {
    protected static final String EXTRA_ACCOUNT = "account";

    /**
     * The other side's account, or the team id in team subclasses. It is read from the intent in
     * onCreate and used as the session id everywhere else.
     */
    protected String account;
    /**
     * The adapter's backing list, oldest first. Only show() changes it.
     */
    private final List<IMMessage> messages = new ArrayList<>();
    /**
     * The actions placed on the panel, kept so that onActivityResult can hand results back to each
     * of them.
     */
    private final List<BaseAction> actions = new ArrayList<>();
    private BaseMultiItemFetchLoadAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The observers are held in fields so the same instances can be unregistered in onDestroy.
     */
    private final Observer<List<IMMessage>> incomingObserver = list -> {
        for (IMMessage message : list) {
            show(message);
        }
    };
    private final Observer<IMMessage> statusObserver = this::show;

    public static void start(Context context, String account) {
        start(context, account, NimP2PMessageActivity.class);
    }

    protected static void start(Context context, String account, Class<? extends Activity> screen) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_ACCOUNT, account);
        // A context that is not an Activity has no task to start into, so the new-task flag is
        // required.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    protected SessionCustomization getCustomization() {
        return NimUIKit.getCommonP2PSessionCustomization();
    }

    /** The title is the other side's nick, the account until it is known. */
    @SuppressLint("CheckResult")
    protected void loadTitle() {
        // The account is shown at once so the title is never empty while the profile loads, and a
        // failed lookup keeps it.
        initTitleBar(account);
        UserModel.get().getUserInfo(AccountUtils.parseLong(account), false)
                .compose(bindToLifecycle())
                .subscribe(userInfo -> initTitleBar(userInfo.getNick()), e -> {
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nim_message);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        loadTitle();
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseMultiItemFetchLoadAdapter(messages);
        recyclerView.setAdapter(adapter);
        EditText input = findViewById(R.id.et_message);
        // The text is trimmed, so empty or whitespace-only input sends nothing and leaves the box
        // as it was.
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                input.setText("");
                NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(account, getSessionType(), text), false);
            }
        });
        addActions(findViewById(R.id.ll_actions));
        // The observers are registered before the history query, so a message arriving during the
        // query is not missed, and show() merges any overlap.
        NIMSDK.getMsgServiceObserve().observeReceiveMessage(incomingObserver, true);
        NIMSDK.getMsgServiceObserve().observeMsgStatus(statusObserver, true);
        // Anchors the query at an empty message stamped Long.MAX_VALUE and reads toward older
        // messages, at most 100. The final true asks for ascending time order, so appending the
        // results keeps the list oldest first.
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(MessageBuilder.createEmptyMessage(account, getSessionType(), Long.MAX_VALUE), QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // A null result adds nothing, and the code and exception are not checked.
                        if (result != null) {
                            for (IMMessage message : result) {
                                show(message);
                            }
                        }
                    }
                });
    }

    private void addActions(LinearLayout panel) {
        SessionCustomization customization = getCustomization();
        // A customization with no actions leaves the panel empty.
        if (customization == null || customization.actions == null) {
            return;
        }
        for (BaseAction action : customization.actions) {
            // Binds each action to this screen, account and session type before it becomes
            // clickable.
            action.setContainer(new Container(this, account, getSessionType()));
            actions.add(action);
            TextView button = new TextView(this);
            button.setGravity(Gravity.CENTER);
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            if (action.getTitleId() != 0) {
                button.setText(action.getTitleId());
            }
            button.setOnClickListener(v -> action.onClick());
            // A width of 0 with weight 1 splits the panel's width equally among all the buttons.
            panel.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Adds a message of this session, or shows the new state of one already listed. */
    private void show(IMMessage message) {
        // The observers report messages from every session, so messages from other sessions are
        // dropped. Both the id and the session type must match, so a team message with the same id
        // never shows in a P2P chat.
        if (!account.equals(message.getSessionId()) || message.getSessionType() != getSessionType()) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            // A message that is already listed is replaced in place, which is how its status
            // changes reach the screen.
            if (messages.get(i).isTheSame(message)) {
                messages.set(i, message);
                adapter.notifyItemChanged(i);
                return;
            }
        }
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        // Every appended message scrolls to the bottom, including each one from the history loaded
        // in onCreate.
        recyclerView.scrollToPosition(messages.size() - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume and cleared in onPause, so the chatting mark holds only while the
        // screen is in front, and the unread count is reset on each return.
        NIMClient.getService(MsgService.class).setChattingAccount(account, getSessionType());
        NIMClient.getService(MsgService.class).clearUnreadCount(account, getSessionType());
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (BaseAction action : actions) {
            action.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Passing false stops callbacks into a destroyed activity and lets go of the observers,
        // which hold a reference to it.
        NIMSDK.getMsgServiceObserve().observeReceiveMessage(incomingObserver, false);
        NIMSDK.getMsgServiceObserve().observeMsgStatus(statusObserver, false);
        super.onDestroy();
    }
}
