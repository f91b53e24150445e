/*
 * Runs the hall screen. onCreate reads the hall id and wires the buttons; then, only when an id
 * exists, it registers for picker events and incoming chat room messages and enters the room. A
 * successful entry records whether the user manages the room and loads recent messages. Live and
 * recent messages meet in show, which keeps repeated uuids out of hallMessages. Each history
 * button builds a new adapter for its page and swaps it into the same RecyclerView, while
 * hallAdapter keeps its list; the hall button or a successful send swaps it back. Picked mentions
 * collect in two index-aligned lists until a send clears them.
 */
package com.dratavan.cutesound.public_chat_hall.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.UserCardButtons;
import com.dratavan.cutesound.avroom.widget.MuteUserDialog;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.public_chat_hall.adapter.ChatRoomMessageAdapter;
import com.dratavan.cutesound.public_chat_hall.event.AitFriendsEvent;
import com.dratavan.cutesound.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderBase;
import com.dratavan.cutesound.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.dratavan.xchat_android_library.utils.AccountUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The public chat hall: one chat room for everybody (its id from /client/init). Shows what is said
 * there as it arrives, sends texts (a text that mentions picked friends goes as a 28/282 message),
 * and lists the user's history: the messages that mention them and those they sent. A tap on a
 * sender opens their card, where the hall's managers may mute them.
 */
public class PublicChatHallHomeActivity extends BaseActivity implements ChatRoomMessageAdapter.OnMessageActionListener {
    private String roomId;
    /**
     * Set from the member type returned on entering the room, and false until then.
     */
    private boolean isManager;
    private RecyclerView recyclerView;
    private EditText etInput;
    private ChatRoomMessageAdapter hallAdapter;
    /**
     * This is the hall adapter's own data list: show appends to it, and loadRecent clears and
     * refills it.
     */
    private final List<ChatRoomMessage> hallMessages = new ArrayList<>();
    /**
     * Parallel to aitNames by index. onAitFriends adds each uid once, and both lists are cleared
     * after a send succeeds.
     */
    private final List<String> aitUids = new ArrayList<>();
    private final List<String> aitNames = new ArrayList<>();
    /**
     * Kept as a field so onDestroy can unregister the same observer instance, since a new method
     * reference would be a different object.
     */
    private final Observer<List<ChatRoomMessage>> receiver = this::onReceive;

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChatHallHomeActivity.class);
        // Android needs a new-task flag to start an activity from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_chat_hall_home);
        initTitleBar(getString(R.string.public_chat_hall));
        roomId = PublicChatHallDataManager.get().getPublicChatHallId();
        recyclerView = findViewById(R.id.recycler_view);
        etInput = findViewById(R.id.et_input);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        hallAdapter = newAdapter(hallMessages);
        recyclerView.setAdapter(hallAdapter);
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
        findViewById(R.id.tv_ait).setOnClickListener(v -> PublicChatHallAitFriendsActivity.start(this));
        findViewById(R.id.tv_hall).setOnClickListener(v -> recyclerView.setAdapter(hallAdapter));
        findViewById(R.id.tv_ait_me).setOnClickListener(v -> showHistory(PublicChatHallModel.get().getAitMeHistoryMessage(1)));
        findViewById(R.id.tv_sent).setOnClickListener(v -> showHistory(PublicChatHallModel.get().getSentHistoryMessage(1)));
        // Without a hall id nothing is registered or entered, and onDestroy checks the same
        // condition before undoing them.
        if (TextUtils.isEmpty(roomId)) {
            toast(R.string.public_chat_hall_no_id);
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(receiver, true);
        PublicChatHallModel.get().enterRoom(AccountUtils.parseLong(roomId), 0)
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    // A missing member record counts as no type, so isManager stays false.
                    MemberType type = result.getMember() == null ? null : result.getMember().getMemberType();
                    isManager = type == MemberType.ADMIN || type == MemberType.CREATOR;
                    loadRecent();
                }, e -> {
                    // A failed entry shows the blacklist tip when the data manager reports the
                    // user as blacklisted, otherwise the error's own text, and then closes the
                    // screen.
                    toast(PublicChatHallDataManager.get().isInBlacklist() ? getString(R.string.public_chat_hall_black) : e.getMessage());
                    finish();
                });
    }

    private ChatRoomMessageAdapter newAdapter(List<ChatRoomMessage> data) {
        ChatRoomMessageAdapter adapter = new ChatRoomMessageAdapter(recyclerView, data, new Container(this, roomId, SessionTypeEnum.ChatRoom));
        adapter.setListener(this);
        return adapter;
    }

    /** What was said before the user came in, oldest first. */
    private void loadRecent() {
        // Asks for up to 50 messages older than the current time.
        NIMChatRoomSDK.getChatRoomService().pullMessageHistory(roomId, System.currentTimeMillis(), 50)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> result, Throwable exception) {
                        // Nothing happens when the call returned no list or the screen is closing.
                        if (result == null || isFinishing()) return;
                        // Messages that arrived live before this reply are already in
                        // hallMessages. They are put after the reversed history, and the whole
                        // list is rebuilt through show. Example: history [c, b, a] with d already
                        // received live gives [a, b, c, d].
                        List<ChatRoomMessage> shown = new ArrayList<>(result);
                        Collections.reverse(shown);
                        shown.addAll(hallMessages);
                        hallMessages.clear();
                        show(shown);
                    }
                });
    }

    private void onReceive(List<ChatRoomMessage> messages) {
        List<ChatRoomMessage> mine = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            // The observer hears every chat room, so only this hall's messages are kept, and
            // notification messages are dropped.
            if (roomId.equals(message.getSessionId()) && message.getMsgType() != MsgTypeEnum.notification) {
                mine.add(message);
            }
        }
        show(mine);
    }

    private void show(List<ChatRoomMessage> messages) {
        for (ChatRoomMessage message : messages) {
            // A uuid the hall adapter already holds is not added again, so a message that comes
            // both live and from history shows once.
            if (hallAdapter.getItemIndex(message.getUuid()) < 0) hallMessages.add(message);
        }
        hallAdapter.addMessages(messages, false, true);
        hallAdapter.notifyDataSetChanged();
        // Keeps the newest row, the last one, in view.
        recyclerView.scrollToPosition(hallAdapter.getItemCount() - 1);
    }

    @SuppressLint("CheckResult")
    private void send() {
        String text = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return;
        // With no picked friends a plain text goes out. Otherwise a custom message carries the
        // text with copies of the uid and name lists, so clearing the lists after sending leaves
        // the attachment unchanged.
        ChatRoomMessage message = aitUids.isEmpty() ? ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text)
                : ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId,
                new AitFriendsAttachment(text, new ArrayList<>(aitUids), new ArrayList<>(aitNames)));
        PublicChatHallModel.get().sendChatRoomMessage(message, false)
                .compose(bindToLifecycle())
                .subscribe(sent -> {
                    // Input and picks are reset only on success, so a failed send keeps them for
                    // another try.
                    etInput.setText("");
                    aitUids.clear();
                    aitNames.clear();
                    // The user may have been looking at a history page, so a send returns the list
                    // to the hall.
                    recyclerView.setAdapter(hallAdapter);
                    show(Collections.singletonList(sent));
                }, e -> toast("13004".equals(e.getMessage()) ? getString(R.string.public_chat_hall_muted) : e.getMessage()));
    }

    /** One page of the user's history, each message shown as a text from its sender at its own time. */
    @SuppressLint("CheckResult")
    private void showHistory(Single<ServiceResult<List<PublicChatHallMessage>>> query) {
        query.compose(bindToLifecycle()).subscribe(result -> {
            if (!result.isSuccess()) {
                toast(result.getMessage());
                return;
            }
            // A page with null data shows as an empty list.
            List<PublicChatHallMessage> list = result.getData() == null ? new ArrayList<>() : result.getData();
            List<ChatRoomMessage> messages = new ArrayList<>();
            // Each page gets a new adapter, which leaves the hall adapter's list as it was.
            ChatRoomMessageAdapter adapter = newAdapter(messages);
            // Walks the page from last to first, so the rows come out in the reverse of the
            // server's order.
            for (int i = list.size() - 1; i >= 0; i--) {
                PublicChatHallMessage item = list.get(i);
                ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, item.getBody());
                message.setFromAccount(item.getFromAccount());
                messages.add(message);
                // Mapping the built message's uuid to its history entry lets the holder take the
                // nick and avatar from the entry.
                adapter.getChatHallMessages().put(message.getUuid(), item);
            }
            List<PublicChatHallMessage> oldestFirst = new ArrayList<>(list);
            Collections.reverse(oldestFirst);
            // Gives the adapter the entries in the same reversed order as the rows.
            adapter.addChatHallMessages(oldestFirst, true, true);
            recyclerView.setAdapter(adapter);
        }, e -> toast(e.getMessage()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAitFriends(AitFriendsEvent event) {
        // Starts from the text already typed, so the mentions go after it.
        StringBuilder text = new StringBuilder(etInput.getText());
        for (int i = 0; i < event.getAccounts().size(); i++) {
            // A uid already picked is skipped. Names are read at the same index as accounts, so
            // both lists must be the same length. Example: input "hi" plus uid 7 named Ann gives
            // "hi@Ann ".
            if (aitUids.contains(event.getAccounts().get(i))) continue;
            aitUids.add(event.getAccounts().get(i));
            aitNames.add(event.getNames().get(i));
            text.append('@').append(event.getNames().get(i)).append(' ');
        }
        etInput.setText(text);
        // Puts the cursor after the last mention.
        etInput.setSelection(text.length());
    }

    /** A tap on a sender's avatar: their card; managers may mute them in the hall. */
    @Override
    public void onViewHolderAction(ChatRoomMsgViewHolderBase viewHolder, IMMessage message) {
        long uid = AccountUtils.parseLong(message.getFromAccount());
        long hallUid = AccountUtils.parseLong(PublicChatHallDataManager.get().getPublicChatHallUid());
        // Muting is offered to room admins and creators, and to the user whose uid matches the
        // hall's uid.
        boolean canMute = isManager || hallUid == AuthModel.get().getCurrentUid();
        // The mute action opens a dialog for the hall uid and the tapped sender's uid.
        new UserInfoDialog(this, uid, UserCardButtons.getUserCardButtons(this, uid, canMute, null,
                () -> MuteUserDialog.newInstance(hallUid, uid).show(getSupportFragmentManager(), "mute")), false).show();
    }

    /** A tap on a message mentions its sender. */
    @Override
    public void onMessageClick(IMMessage message) {
        // Reads the nick through whichever adapter is showing, so a history row gives the nick
        // from its history entry.
        String nick = ChatRoomMsgViewHolderBase.senderNick((ChatRoomMessageAdapter) recyclerView.getAdapter(), message);
        // Goes through the picker path, so tapping a sender who is already picked changes nothing.
        onAitFriends(new AitFriendsEvent(Collections.singletonList(message.getFromAccount()), Collections.singletonList(nick)));
    }

    /** A long press copies the message's text. */
    @Override
    public boolean onMessageLongClick(View anchorView, View view, IMMessage message) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the same text rule as the rows, so a mention copies its typed text.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", ChatRoomMsgViewHolderBase.getText(this, message)));
        toast(R.string.public_chat_hall_copied);
        // Returning true consumes the long press.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Matches the check in onCreate, since registration and entry happen only when there is a
        // hall id.
        if (!TextUtils.isEmpty(roomId)) {
            EventBus.getDefault().unregister(this);
            NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(receiver, false);
            NIMChatRoomSDK.getChatRoomService().exitChatRoom(roomId);
        }
        super.onDestroy();
    }
}
