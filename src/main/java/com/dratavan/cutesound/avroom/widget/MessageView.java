/*
 * Shows a room's chat-room messages in a RecyclerView, with a bottom tip shown when messages
 * arrive while the user has scrolled away. On attach it copies AvRoomDataManager's message cache
 * and subscribes to its processor. Each new message then goes through handleMessage and addMessage
 * into the list shared with the adapter, and on to scrollToBottom. A volatile flag decides whether
 * new messages scroll the list: touches clear it, and a timer, an idle stop on the last row or a
 * tap on the tip set it again. MessageAdapter renders each message as spanned text and routes taps
 * to MessageActionListener or an RxBus event.
 */
package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.gift.GiftDialog.GiftSendListener;
import com.dratavan.cutesound.common.widget.ClickableLinkSpan;
import com.dratavan.cutesound.common.widget.ClickableTextSpan;
import com.dratavan.cutesound.common.widget.GiftImageSpan;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.widget.DividerItemDecoration;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.cutesound.ui.widget.marqueeview.Utils;
import com.dratavan.cutesound.utils.LogUtils;
import com.dratavan.cutesound.utils.SpecialCharFilter;
import com.dratavan.cutesound.utils.UserHelper;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiLuckyGiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.OpenRedPacketAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.PkAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxCritAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomSysMsgAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.RoomPkInfo;
import com.dratavan.xchat_android_core.room.bean.PrizeBean;
import com.dratavan.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_core.room.pk.PkModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MessageView extends FrameLayout {

    /**
     * Callbacks the adapter makes when a follow, welcome or PK-result element is tapped. The
     * adapter checks for a null listener before each call, so with no listener those taps do
     * nothing, except the followed-room tip, which then falls through to the user-info path.
     */
    public interface MessageActionListener {
        void onFollowRoom();

        void onFollowUser(long uid);

        void onWelcomeClick(String nick, long uid);

        void onPkInfoClick(RoomPkInfo roomPkInfo);
    }

    /**
     * Builds one SpannableStringBuilder piece by piece for a TextView. Every append method skips
     * null or empty input and returns this, so callers can chain optional parts without checks.
     * Image and tag parts are appended as a single "-" placeholder character that carries the
     * span. Each span uses SPAN_INCLUSIVE_EXCLUSIVE over exactly the range appended by that call.
     */
    public static class SpanTextBuilder {

        /**
         * Passed to the ClickableTextSpan and GiftImageSpan instances this builder creates; the
         * builder never sets text on it itself.
         */
        private TextView textView;
        private SpannableStringBuilder builder;

        public SpanTextBuilder(TextView textView) {
            this.builder = new SpannableStringBuilder();
            this.textView = textView;
        }

        public SpanTextBuilder appendText(CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            builder.append(text);
            return this;
        }

        /**
         * The tag text is not appended. Only a "-" placeholder goes into the builder, and the text
         * and its color are handed to ClickableTextSpan over that one character, so the builder
         * grows by exactly one character per call.
         */
        public SpanTextBuilder appendClickableText(String text, int color) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            int len = builder.length();
            builder.append("-");
            builder.setSpan(
                    new ClickableTextSpan(new ColorDrawable(Color.TRANSPARENT), textView, text, color),
                    len,
                    builder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Appends a one-character placeholder carrying a GiftImageSpan built from the URL, a
         * transparent ColorDrawable and the given width and height. An empty URL adds nothing,
         * which is how callers drop an absent badge or icon.
         */
        public SpanTextBuilder appendClickableLink(String link, int width, int height) {
            if (TextUtils.isEmpty(link)) {
                return this;
            }
            int len = builder.length();
            builder.append("-");
            GiftImageSpan imageSpan = new GiftImageSpan(new ColorDrawable(Color.TRANSPARENT), textView, link, width, height);
            builder.setSpan(imageSpan, len, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Bounds are set here in raw pixels because the span is built from the drawable alone.
         * Callers pass either dp values already converted or, as in renderGiftEffectDisabled,
         * plain pixel counts. A null drawable is skipped, which callers use for conditional badges
         * such as the new-user icon.
         */
        public SpanTextBuilder appendImage(Drawable drawable, int width, int height) {
            if (drawable == null) {
                return this;
            }
            drawable.setBounds(0, 0, width, height);
            int len = builder.length();
            builder.append("-");
            builder.setSpan(new GiftImageSpan(drawable), len, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * 添加可以点击的图片
         */
        public SpanTextBuilder appendClickableImage(Drawable drawable, int width, int height, View.OnClickListener listener) {
            if (drawable == null) {
                return this;
            }
            drawable.setBounds(0, 0, width, height);
            int len = builder.length();
            builder.append("-");
            builder.setSpan(new GiftImageSpan(drawable), len, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Two spans share the same placeholder character: the GiftImageSpan holds the drawable
            // and the ClickableSpan forwards taps to listener. A ClickableSpan only receives taps
            // when the TextView uses a LinkMovementMethod, which renderEnterRoom and renderRoomTip
            // set after building.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onClick(widget);
                }
            }, len, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Every non-null span in objects covers the whole appended text. For example, with 5
         * characters already in the builder, appending "abc" with a color span and a click span
         * sets both on 5 to 8. Null entries are skipped, and empty text adds neither text nor
         * spans.
         */
        public SpanTextBuilder appendSpans(CharSequence text, Object... objects) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            int len = builder.length();
            builder.append(text);
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] != null) {
                    builder.setSpan(objects[i], len, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            return this;
        }

        public SpannableStringBuilder getBuilder() {
            return builder;
        }
    }

    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MessageAdapter adapter;
    /**
     * This is the same list object the adapter reads, since init passes it to adapter.setMessages.
     * Adding to it or clearing it here, followed by a notify call, is what updates the rows.
     */
    private List<ChatRoomMessage> messages = new LinkedList();
    /**
     * Pixel sizes computed once in init from 20, 14, 14 and 20 dp.
     */
    private int messageSpacing;
    private int iconSizeLarge;
    private int iconSizeSmall;
    private int giftIconSize;
    /**
     * ARGB ints for ForegroundColorSpan. accentColor and warningColor hold the same value, and
     * grayColor equals the color renderMessage sets directly on tip messages.
     */
    private final int nickColor = 0xffffa900;
    private final int tipColor = 0x80ffffff;
    private final int accentColor = 0xffff5c9d;
    private final int warningColor = 0xffff5c9d;
    private final int whiteColor = 0xffffffff;
    private final int grayColor = 0xff5de2c7;
    private MessageActionListener actionListener;
    private GiftSendListener giftDialogListener;
    private TextView bottomTipView;
    /**
     * Written from the UI thread and from the Single.timer callback, which by default runs on
     * RxJava's computation scheduler. Volatile makes that write visible to scrollToBottom and the
     * scroll listener.
     */
    private volatile boolean autoScrollEnabled = true;
    /**
     * Pending three-second resume timer from the last finger lift. It is disposed when a new touch
     * starts and on detach, so it cannot re-enable auto-scroll after either.
     */
    private Disposable autoResumeSubscription;
    /**
     * Made in onAttachedToWindow and disposed in onDetachedFromWindow. Messages emitted while
     * detached are not added here; the next attach rebuilds the list from the manager's cache
     * instead.
     */
    private Disposable chatMsgSubscription;

    public void setOnClick(MessageActionListener listener) {
        this.actionListener = listener;
    }

    public void setGiftDialogBtnClickListener(GiftSendListener listener) {
        this.giftDialogListener = listener;
    }

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so init runs once per instance and builds the RecyclerView,
     * adapter and tip before any attach.
     */
    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replaces the list contents with the manager's cached messages rather than keeping what
        // was shown before, so a re-attached view shows the cache's state. It then jumps without
        // animation to the last row before live messages start arriving.
        List<ChatRoomMessage> messageCache = AvRoomDataManager.get().getChatRoomMessages();
        messages.clear();
        if (!CollectionUtils.isEmpty(messageCache)) {
            messages.addAll(messageCache);
        }
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        // Each emitted message is passed to handleMessage. No scheduler is applied here, so the
        // call runs on whatever thread the processor emits on.
        chatMsgSubscription = AvRoomDataManager.get()
                .getChatRoomMsgProcessor()
                .subscribe(new Consumer<ChatRoomMessage>() {
                    @Override
                    public void accept(ChatRoomMessage message) throws Exception {
                        handleMessage(message);
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        // chatMsgSubscription is set only in onAttachedToWindow, so this relies on the framework
        // calling attach before detach. The resume timer is disposed too, so no late callback
        // flips autoScrollEnabled while the view is off screen.
        chatMsgSubscription.dispose();
        if (autoResumeSubscription != null) {
            autoResumeSubscription.dispose();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Works through the adapter's reference, which is the same list as messages, so both empty
     * together; the manager's cache is not touched.
     */
    public void clearMessages() {
        if (adapter != null) {
            adapter.getMessages().clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Converts fixed dp sizes to pixels, then adds the two children in order: the RecyclerView
     * first and the bottom tip second. That order makes the FrameLayout draw the tip above the
     * list.
     */
    private void init(Context context) {
        this.context = context;
        iconSizeLarge = Utils.dip2px(context, 20);
        iconSizeSmall = Utils.dip2px(context, 14);
        giftIconSize = Utils.dip2px(context, 14);
        messageSpacing = Utils.dip2px(context, 20);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 80 dp right margin keeps the list out of the right-hand strip of this view.
        params.rightMargin = Utils.dip2px(context, 80);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(params);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);
        // Returns false so the RecyclerView still scrolls normally; the listener only tracks
        // whether a finger is on the list.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Any down or move cancels a pending resume and stops auto-scroll. New
                    // messages then show the bottom tip instead of pulling the list away from what
                    // the user is reading.
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (autoResumeSubscription != null) {
                            autoResumeSubscription.dispose();
                        }
                        autoScrollEnabled = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // On lift or cancel, a fresh 3000 ms timer turns auto-scroll back on, and a
                    // new down within that time disposes it first. For example, a fling ending at
                    // t = 0 re-enables scrolling at t = 3 s unless the user touches again.
                    case MotionEvent.ACTION_UP:
                        autoResumeSubscription = Single.timer(3000, TimeUnit.MILLISECONDS)
                                .subscribe(aLong -> autoScrollEnabled = true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        addView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, layoutManager.getOrientation(), 3, R.color.transparent));
        adapter = new MessageAdapter(getContext());
        adapter.setMessages(messages);
        recyclerView.setAdapter(adapter);

        bottomTipView = new TextView(context);
        // The tip is 100 × 30 dp, centered on the bottom edge, and starts hidden; scrollToBottom
        // shows it when a message arrives with auto-scroll off.
        LayoutParams bottomTipLayoutParams = new LayoutParams(Utils.dip2px(context, 100), Utils.dip2px(context, 30));
        bottomTipLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bottomTipLayoutParams.bottomMargin = Utils.dip2px(context, 0);
        bottomTipView.setBackgroundResource(R.drawable.bg_messge_view_bottom_tip);
        bottomTipView.setGravity(Gravity.CENTER);
        bottomTipView.setText(context.getString(R.string.message_view_bottom_tip));
        bottomTipView.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.pink_ff4362));
        bottomTipView.setLayoutParams(bottomTipLayoutParams);
        bottomTipView.setVisibility(GONE);
        bottomTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tip re-enables auto-scroll, hides the tip and jumps without
                // animation to the newest row.
                autoScrollEnabled = true;
                bottomTipView.setVisibility(View.GONE);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
        addView(bottomTipView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        com.orhanobut.logger.Logger.d("MessageView", "onScrollStateChanged: SCROLL_STATE_IDLE");
                        // Runs only when scrolling settles. NO_POSITION means no row is fully
                        // visible, for instance with an empty list or a row taller than the view,
                        // and auto-scroll is then re-enabled. With an empty list both checks
                        // match, because getItemCount() - 1 is -1, the same value as NO_POSITION.
                        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        if(lastCompletelyVisibleItemPosition == RecyclerView.NO_POSITION){
                            com.orhanobut.logger.Logger.d("MessageView", "lastCompletelyVisibleItemPosition : RecyclerView.NO_POSITION");
                            autoScrollEnabled = true;
                        }
                        // Resting on the last row counts as being back at the bottom: the tip is
                        // hidden, auto-scroll resumes and the list is trimmed. Trimming therefore
                        // only happens while the oldest rows are off screen.
                        if(lastCompletelyVisibleItemPosition == adapter.getItemCount() - 1){
                            com.orhanobut.logger.Logger.d("MessageView", "lastCompletelyVisibleItemPosition : 最后可见 ");
                            bottomTipView.setVisibility(GONE);
                            autoScrollEnabled = true;
                            trimMessages();
                        }
                        break;
                }
            }
        });
    }

    public void handleMessage(ChatRoomMessage message) {
        addMessage(message);
    }

    /**
     * getItemCount() already counts the appended message, so the notified index is the new last
     * one. With 10 messages, the add makes 11 and index 10 is notified. A null message is ignored.
     */
    public void addMessage(ChatRoomMessage message) {
        if (message == null) {
            return;
        }
        messages.add(message);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        scrollToBottom();
    }

    /**
     * Drops the oldest messages one at a time until at most 2000 remain, notifying each removal at
     * index 0; 2003 messages give three removals. Only this view's list shrinks, not the manager's
     * cache.
     */
    private void trimMessages() {
        while (messages.size() > 2000) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
    }

    /**
     * With auto-scroll off, a new message only shows the tip, unless the list has passed 3000
     * items; then it scrolls to the newest row anyway. Once the list comes to rest on the last
     * row, the idle handler trims it back to 2000. With auto-scroll on, it smooth-scrolls to the
     * last row.
     */
    private void scrollToBottom() {
        if (!autoScrollEnabled) {
            bottomTipView.setVisibility(View.VISIBLE);
            if (adapter.getItemCount() > 3000) {
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
            return;
        }
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }


    /**
     * Searches backwards from the newest message and removes only the first match. It then removes
     * the same index from the manager's cache, which assumes the two lists hold the same messages
     * in the same order. Nothing happens when no UUID matches.
     */
    public void removeMessage(String uuid) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getUuid().equals(uuid)) {
                messages.remove(i);
                AvRoomDataManager.get().getChatRoomMessages().remove(i);
                adapter.notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Binds each message to one recycled row and is the click listener of every row's text view,
     * which carries its message as a tag. targetAccount holds the account resolved by the latest
     * click.
     */
    private class MessageAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        private List<ChatRoomMessage> messages;

        private String targetAccount;

        private Context context;

        MessageAdapter(Context context) {
            this.context = context;
        }

        public void setMessages(List<ChatRoomMessage> messages) {
            this.messages = messages;
        }

        public List<ChatRoomMessage> getMessages() {
            return messages;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMessageViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from createMessageViewHolder, so the cast matches for this
            // adapter.
            bindViewHolder((MessageViewHolder) holder, position);
        }

        public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
            return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chatrrom_msg, parent, false));
        }

        public void bindViewHolder(MessageViewHolder holder, int position) {
            renderMessage(holder, messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        /**
         * Rows are recycled, so visibility, color, listener and tag are reset first, and each
         * renderer only sets what differs. Any exception in a renderer is caught and leaves the
         * row with empty text. One example is a ClassCastException when an attachment is not the
         * expected class.
         */
        protected void renderMessage(MessageViewHolder holder, ChatRoomMessage message) {
            if (message == null) {
                return;
            }
            try {
                TextView contentView = holder.contentView;
                LinearLayout faceContainer = holder.faceContainer;
                ImageView giftIcon = holder.giftIcon;
                TextView giftNumberView = holder.giftNumberView;
                LinearLayout container = holder.container;
                faceContainer.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                faceContainer.removeAllViews();
                contentView.setVisibility(View.VISIBLE);

                contentView.setTextColor(context.getResources().getColor(R.color.white));
                contentView.setOnClickListener(this);
                contentView.setTag(message);
                giftIcon.setVisibility(View.GONE);
                giftNumberView.setVisibility(View.GONE);
                // Tip messages get a fixed color. A tip whose content is exactly the gift-effect
                // string is drawn as the gift-effect-disabled notice, the same one used for custom
                // code 20/201. Any other tip shows its content as plain text.
                if (message.getMsgType() == MsgTypeEnum.tip) {
                    contentView.setTextColor(0xff5de2c7);
                    if ("礼物特效".equals(message.getContent())) {
                        renderGiftEffectDisabled(contentView);
                    } else {
                        contentView.setText(message.getContent());
                    }
                } else if (message.getMsgType() == MsgTypeEnum.text) {
                    renderChatText(message, contentView);
                } else if (message.getMsgType() == MsgTypeEnum.notification) {
                    renderEnterRoom(message, contentView, holder.getAdapterPosition());
                } else if (message.getMsgType() == MsgTypeEnum.custom) {
                    // Custom messages are routed by the attachment's first code and, for several
                    // families, its second code. An unknown first code shows the not-supported
                    // string with the code appended: code 99 gives that string followed by 99.
                    CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();

                    int first = customAttachment.getFirst();
                    int second = customAttachment.getSecond();
                    // 提示消息
                    if (customAttachment.getFirst() == 2) {
                        // holder.getAdapterPosition() is captured at bind time and later passed to
                        // notifyItemChanged by the follow and welcome buttons.
                        renderRoomTip(contentView, (RoomTipAttachment) customAttachment, holder.getAdapterPosition());
                    } else if (customAttachment.getFirst() == 3) {// 礼物消息
                        renderGift(contentView, giftIcon, giftNumberView, (GiftAttachment) customAttachment, message);
                    } else if (customAttachment.getFirst() == 12) {
                        renderMultiGift(contentView, giftIcon, giftNumberView, customAttachment, message);
                    } else if (customAttachment.getFirst() == 9) {// 表情
                        renderFaces(faceContainer, container, (FaceAttachment) customAttachment);
                    } else if (first == 16) {
                        if (second == 161) {// 单个用户用了魔法技能
                            renderMagic(contentView, (MagicAttachment) customAttachment, message);
                        } else if (second == 162) {// 全麦用户用了魔法技能
                            renderAllMicMagic(contentView, (MagicAllMicAttachment) customAttachment, message);
                        }
                    } else if (first == 8) { // 队列消息
                        // Queue messages are shown only when the second code is not 81 and a
                        // handling nick is present. Otherwise the text view is hidden for this
                        // binding and made visible again by the reset on the next one.
                        if (second != 81 && !TextUtils.isEmpty(((RoomQueueMsgAttachment) customAttachment).handleNick)) {
                            renderOnMic(contentView, (RoomQueueMsgAttachment) customAttachment);
                        } else {
                            contentView.setVisibility(GONE);
                        }
                    } else if (first == 18) { // 小黑屋 & 踢出房间
                        if (second == 181) { // 踢出房间
                            renderKickedFromRoom(contentView, (RoomQueueMsgAttachment) customAttachment);
                        } else if (second == 182) {
                            renderBlacklisted(contentView, (RoomQueueMsgAttachment) customAttachment);
                        }
                    } else if (first == 20) {
                        if (second == 202) {
                            renderHighQualityNotice(contentView);
                        } else if (second == 201) {
                            renderGiftEffectDisabled(contentView);
                        }
                    } else if (first == 26) {
                        renderGiftNotice(second, message, contentView);
                    } else if (first == 44) {
                        if (second == 441) {
                            renderFortuneCatStart(contentView);
                        } else if (second == 442) {
                            renderFortuneCatEnd(contentView);
                        }
                    } else if (first == 46) {
                        renderSysMsg(message, contentView);
                    } else if (first == 51) {
                        if (second == 511) {
                            renderPkResult(message, contentView);
                        }
                    } else if (first == 50) {
                        if (second == 502) {
                            renderRedPacket(message, contentView);
                        }
                    } else {
                        contentView.setTextColor(0xffffffff);
                        contentView.setText(contentView.getResources().getText(R.string.not_support_message_tip).toString() + first);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.contentView.setText("");
            }
        }

        private void renderRedPacket(ChatRoomMessage message, TextView contentView) {
            // Three parts: the nick in nickColor, a fixed phrase in white, then goldNum with its
            // unit in nickColor.
            OpenRedPacketAttachment redPacketAttachment = (OpenRedPacketAttachment) message.getAttachment();
            contentView.setText(new SpanTextBuilder(contentView)
                    .appendSpans(redPacketAttachment.nick, new ForegroundColorSpan(nickColor))
                    .appendSpans(" 打开红包领取了 ", new ForegroundColorSpan(whiteColor))
                    .appendSpans(redPacketAttachment.goldNum + "银豆", new ForegroundColorSpan(nickColor))
                    .getBuilder());
        }

        /**
         * 多人PK结果
         */
        private void renderPkResult(ChatRoomMessage message, TextView contentView) throws Exception {
            // Scans every team and keeps the nick of the first member of the team whose id equals
            // the winner, so if several teams match, the last one wins. A null team id throws,
            // which renderMessage catches.
            PkAttachment attachment = (PkAttachment) message.getAttachment();
            String winNick = "";
            for (RoomPkInfo.PkTeamsBean pkTeamsBean : attachment.roomPkInfo.getPkTeams()) {
                if (pkTeamsBean.getTeamId().equals(attachment.roomPkInfo.getWinner())) {
                    winNick = pkTeamsBean.getTeamMembers().get(0).getNick();
                }
            }
            // The congratulation text with its details hint is used only when a winner nick was
            // found and PkModel.getMax is non-zero; otherwise the no-votes notice is shown. A tap
            // on either version reaches onPkInfoClick through the code 51 branch of onClick.
            int max = PkModel.getMax(attachment.roomPkInfo);
            if (!TextUtils.isEmpty(winNick) && max != 0) {
                contentView.setText(new SpanTextBuilder(contentView)
                        .appendSpans("恭喜", new ForegroundColorSpan(0XFFFfffff))
                        .appendSpans(winNick, new ForegroundColorSpan(nickColor))
                        .appendSpans("在刚刚结束的多人PK中取得了第一名", new ForegroundColorSpan(0XFFFFFFFF))
                        .appendSpans("点击查看详情 >", new ForegroundColorSpan(nickColor))
                        .getBuilder());
            } else {
                contentView.setText(new SpanTextBuilder(contentView)
                        .appendSpans("由于无人参与投票，本轮PK结果无效", new ForegroundColorSpan(0XFFFfffff))
                        .getBuilder());
            }
        }

        /**
         * The attachment's whole message text is shown in one nickColor span.
         */
        private void renderSysMsg(ChatRoomMessage message, TextView contentView) {
            RoomSysMsgAttachment sysMsgAttachment = (RoomSysMsgAttachment) message.getAttachment();
            contentView.setText(new SpanTextBuilder(contentView)
                    .appendSpans(sysMsgAttachment.getMsg(), new ForegroundColorSpan(nickColor))
                    .getBuilder());
        }

        /**
         * Fixed notice for second code 441; renderFortuneCatEnd is its counterpart for 442.
         */
        private void renderFortuneCatStart(TextView contentView) {
            contentView.setText(new SpanTextBuilder(contentView)
                    .appendSpans(" 通知：", new ForegroundColorSpan(nickColor))
                    .appendSpans(" 招财猫活动开始", new ForegroundColorSpan(0xffffffff))
                    .getBuilder());
        }

        private void renderFortuneCatEnd(TextView contentView) {
            contentView.setText(new SpanTextBuilder(contentView)
                    .appendSpans(" 通知：", new ForegroundColorSpan(nickColor))
                    .appendSpans(" 招财猫活动结束", new ForegroundColorSpan(0xffffffff))
                    .getBuilder());
        }

        /**
         * Chooses the layout by attachment class, not by type. A MultiGiftAttachment gives the
         * crit notice for all mics, and a RoomBoxCritAttachment uses type. Anything else is cast
         * to RoomBoxPrizeAttachment, so a different class throws and the row is blanked by
         * renderMessage.
         */
        private void renderGiftNotice(int type, ChatRoomMessage message, TextView contentView) {
            if (message.getAttachment() instanceof MultiGiftAttachment) {
                MultiGiftAttachment attachment = (MultiGiftAttachment) message.getAttachment();
                GiftInfo gift = attachment.getMultiGiftReceiveInfo().getGift();
                if (gift == null)
                    return;
                contentView.setText(new SpanTextBuilder(contentView)
                        .appendSpans("厉害了!", new ForegroundColorSpan(tipColor))
                        .appendSpans(attachment.getMultiGiftReceiveInfo().getNick() + " ", new ForegroundColorSpan(nickColor))
                        .appendSpans("触发暴击", new ForegroundColorSpan(tipColor))
                        .appendSpans(" 赠送全麦 ", new ForegroundColorSpan(warningColor))
                        .appendClickableLink(gift.getGiftUrl(), giftIconSize, giftIconSize)
                        .appendSpans("(价值" + gift.getGoldPrice() + "金豆)", new ForegroundColorSpan(tipColor))
                        .appendSpans(" X " + attachment.getMultiGiftReceiveInfo().getGiftNum(), new ForegroundColorSpan(whiteColor))
                        .getBuilder());
            } else if (message.getAttachment() instanceof RoomBoxCritAttachment) {
                RoomBoxCritAttachment attachment = (RoomBoxCritAttachment) message.getAttachment();
                // Only types 267 and 269 produce text for a box-crit attachment.
                if (type == 267) {
                    contentView.setText("暴击活动正在进行，快来抢砸幸运礼物吧！");
                } else if (type == 269) {
                    contentView.setText(new SpanTextBuilder(contentView)
                            .appendSpans("恭喜 ", new ForegroundColorSpan(tipColor))
                            .appendSpans(attachment.getNick() + " ", new ForegroundColorSpan(nickColor))
                            .appendSpans("开出暴击礼物 ", new ForegroundColorSpan(tipColor))
                            .appendText(attachment.getPrizeName())
                            .appendSpans("，真是运气爆棚！！！", new ForegroundColorSpan(tipColor))
                            .getBuilder());
                }
            } else {
                RoomBoxPrizeAttachment attachment = (RoomBoxPrizeAttachment) message.getAttachment();
                // Only the first prize entry is shown, and an empty list throws, which
                // renderMessage catches. The two act-type checks are independent, so a type
                // matching neither leaves just the nick followed by the prize name.
                PrizeBean prizeBean = attachment.getMsgList().get(0);
                SpanTextBuilder builder = new SpanTextBuilder(contentView)
                        .appendSpans(prizeBean.getNick() + " ", new ForegroundColorSpan(nickColor));

                if (prizeBean.getActType() == RoomBoxPrizeAttachment.ACT_TYPE_DANDAN) {
                    builder.appendSpans("获得 ", new ForegroundColorSpan(tipColor));
                }
                if (prizeBean.getActType() == RoomBoxPrizeAttachment.ACT_TYPE_WHEEL_SURF) {
                    builder.appendSpans("转盘获得 ", new ForegroundColorSpan(tipColor));
                }
                builder.appendText(prizeBean.getPrizeName());
                contentView.setText(builder.getBuilder());
            }
        }


        /**
         * The notice is set only when current room info exists and its audio quality equals 2.
         */
        private void renderHighQualityNotice(TextView contentView) {
            if (AvRoomDataManager.get().mCurrentRoomInfo != null
                    && AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 2) {
                contentView.setText(new SpanTextBuilder(contentView)
                        .appendSpans("消息：", new ForegroundColorSpan(accentColor))
                        .appendSpans(" 管理员开启高音质模式 ", new ForegroundColorSpan(tipColor))
                        .getBuilder());
            }
        }

        /**
         * The inline icon is 44 × 44 raw pixels, not dp, because appendImage applies the numbers
         * directly as drawable bounds.
         */
        private void renderGiftEffectDisabled(TextView contentView) {
            contentView.setText(new SpanTextBuilder(contentView)
                    .appendSpans("消息：", new ForegroundColorSpan(accentColor))
                    .appendSpans(" 管理员已关闭房间内礼物特效，点击右上角“", new ForegroundColorSpan(tipColor))
                    .appendImage(context.getResources().getDrawable(R.drawable.icon_room_more), 44, 44)
                    .appendSpans("”可开启", new ForegroundColorSpan(tipColor))
                    .getBuilder());
        }

        /**
         * Both nicks pass through SpecialCharFilter first, and the target comes before the handler
         * in the sentence. renderKickedFromRoom and renderBlacklisted follow the same shape with
         * white connecting words and a different verb.
         */
        private void renderOnMic(TextView contentView, RoomQueueMsgAttachment attachment) {
            String handleNick = SpecialCharFilter.removeSpecialChars(attachment.handleNick);
            String targetNick = SpecialCharFilter.removeSpecialChars(attachment.targetNick);
            contentView.setText(new SpanTextBuilder(contentView)
                    .appendSpans(targetNick, new ForegroundColorSpan(nickColor))
                    .appendSpans(" 被 ", new ForegroundColorSpan(tipColor))
                    .appendSpans(handleNick, new ForegroundColorSpan(nickColor))
                    .appendSpans(" 请下麦 ", new ForegroundColorSpan(tipColor))
                    .getBuilder());
        }

        private void renderKickedFromRoom(TextView contentView, RoomQueueMsgAttachment attachment) {
            String handleNick = SpecialCharFilter.removeSpecialChars(attachment.handleNick);
            String targetNick = SpecialCharFilter.removeSpecialChars(attachment.targetNick);
            contentView.setText(new SpanTextBuilder(contentView)
                    .appendSpans(targetNick, new ForegroundColorSpan(nickColor))
                    .appendSpans(" 被 ", new ForegroundColorSpan(whiteColor))
                    .appendSpans(handleNick, new ForegroundColorSpan(nickColor))
                    .appendSpans(" 请出房间 ", new ForegroundColorSpan(whiteColor))
                    .getBuilder());
        }

        private void renderBlacklisted(TextView contentView, RoomQueueMsgAttachment attachment) {
            String handleNick = SpecialCharFilter.removeSpecialChars(attachment.handleNick);
            String targetNick = SpecialCharFilter.removeSpecialChars(attachment.targetNick);
            contentView.setText(new SpanTextBuilder(contentView)
                    .appendSpans(targetNick, new ForegroundColorSpan(nickColor))
                    .appendSpans(" 被 ", new ForegroundColorSpan(whiteColor))
                    .appendSpans(handleNick, new ForegroundColorSpan(nickColor))
                    .appendSpans(" 关进小黑屋 ", new ForegroundColorSpan(whiteColor))
                    .getBuilder());
        }

        /**
         * The catalogue lookup by gift id comes first. If it finds nothing or its URL is empty,
         * the gift object carried in the message is used. With neither, the method returns without
         * setting text.
         */
        private void renderMultiGift(TextView contentView, ImageView giftIcon, TextView giftNumberView, CustomAttachment customAttachment, ChatRoomMessage message) {
            if (customAttachment instanceof MultiGiftAttachment) {
                MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) customAttachment;
                GiftInfo giftInfo = GiftModel.get().findGiftInfoById(multiGiftAttachment.getMultiGiftReceiveInfo().getGiftId());
                if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl()))
                    giftInfo = multiGiftAttachment.getMultiGiftReceiveInfo().getGift();
                if (giftInfo == null)
                    return;
                String nick = multiGiftAttachment.getMultiGiftReceiveInfo().getNick();
                // Nicks longer than six characters are cut to six plus "...": "abcdefgh" becomes
                // "abcdef...", while a six-character or empty nick is unchanged. renderGift and
                // the lucky-gift branch apply the same rule.
                nick = TextUtils.isEmpty(nick) ? nick : nick.length() > 6 ? nick.substring(0, 6) + "..." : nick;
                contentView.setText(new SpanTextBuilder(contentView)
                        .appendSpans(nick, new ForegroundColorSpan(nickColor))
                        .appendSpans(" 全麦打赏 ", new ForegroundColorSpan(grayColor))
                        .appendClickableLink(giftInfo.getGiftUrl(), giftIconSize, giftIconSize)
                        .appendSpans(" X " + multiGiftAttachment.getMultiGiftReceiveInfo().getGiftNum(), new ForegroundColorSpan(grayColor))
                        .getBuilder());
            } else if (customAttachment instanceof MultiLuckyGiftAttachment) {
                MultiLuckyGiftAttachment multiLuckyGiftAttachment = (MultiLuckyGiftAttachment) customAttachment;
                // The sender and the sent gift's name come from the first receive info; an empty
                // list throws and is caught by renderMessage.
                String nick = multiLuckyGiftAttachment.getMultiLuckyGiftReceiveInfos().get(0).getNick();
                nick = TextUtils.isEmpty(nick) ? nick : nick.length() > 6 ? nick.substring(0, 6) + "..." : nick;
                SpanTextBuilder builder = new SpanTextBuilder(contentView)
                        .appendSpans(nick, new ForegroundColorSpan(nickColor))
                        .appendSpans(" 全麦打赏 ", new ForegroundColorSpan(grayColor))
                        .appendSpans(multiLuckyGiftAttachment.getMultiLuckyGiftReceiveInfos().get(0).getSendGiftName(), new ForegroundColorSpan(whiteColor))
                        .appendSpans(", 爆出了 ", new ForegroundColorSpan(tipColor));


                // Each receive info appends one clause made of price, icon, the word "to" and the
                // target, ending in ";". Three recipients give three clauses. Entries whose gift
                // cannot be resolved from the catalogue or the message are skipped.
                for (GiftReceiveInfo giftReceiveInfo : multiLuckyGiftAttachment.getMultiLuckyGiftReceiveInfos()) {
                    LogUtils.debug(giftReceiveInfo.toString());
                    String targetNick = giftReceiveInfo.getTargetNick();
                    targetNick = TextUtils.isEmpty(targetNick) ? targetNick : targetNick.length() > 6 ? targetNick.substring(0, 6) + "..." : targetNick;
                    GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
                    if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl()))
                        giftInfo = giftReceiveInfo.getGift();
                    if (giftInfo == null)
                        continue;
                    builder.appendSpans("价值", new ForegroundColorSpan(tipColor))
                            .appendSpans(giftInfo.getGoldPrice() + "金豆", new ForegroundColorSpan(whiteColor))
                            .appendSpans("的礼物", new ForegroundColorSpan(tipColor))
                            .appendClickableLink(giftInfo.getGiftUrl(), giftIconSize, giftIconSize)
                            .appendSpans("给", new ForegroundColorSpan(tipColor))
                            .appendSpans(targetNick, new ForegroundColorSpan(whiteColor))
                            .appendSpans(";", new ForegroundColorSpan(tipColor));
                }

                contentView.setText(builder.getBuilder());
            }
        }

        /**
         * Gift resolution matches renderMultiGift: catalogue first, the message's copy as
         * fallback, and no text when both are missing.
         */
        private void renderGift(TextView contentView, ImageView giftIcon, TextView giftNumberView, GiftAttachment customAttachment, ChatRoomMessage message) {
            GiftReceiveInfo giftReceiveInfo = customAttachment.getGiftReceiveInfo();
            GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());

            if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl()))
                giftInfo = giftReceiveInfo.getGift();
            if (giftInfo == null)
                return;
            String nick = giftReceiveInfo.getNick();
            nick = TextUtils.isEmpty(nick) ? nick : nick.length() > 6 ? nick.substring(0, 6) + "..." : nick;
            String targetNick = giftReceiveInfo.getTargetNick();
            targetNick = TextUtils.isEmpty(targetNick) ? targetNick : targetNick.length() > 6 ? targetNick.substring(0, 6) + "..." : targetNick;

            // Second code 33 names the sent gift from getSendGiftName, then the resolved gift's
            // price and icon. Other codes name the recipient, icon, gift name and count.
            if (customAttachment.getSecond() == 33) {
                contentView.setText(new SpanTextBuilder(contentView)
                        .appendSpans(nick, new ForegroundColorSpan(nickColor))
                        .appendSpans(" 打赏", new ForegroundColorSpan(grayColor))
                        .appendSpans(giftReceiveInfo.getSendGiftName(), new ForegroundColorSpan(nickColor))
                        .appendSpans(" 给", new ForegroundColorSpan(grayColor))
                        .appendSpans(targetNick, new ForegroundColorSpan(nickColor))
                        .appendSpans(", 爆出了价值", new ForegroundColorSpan(tipColor))
                        .appendSpans(giftInfo.getGoldPrice() + "金豆", new ForegroundColorSpan(whiteColor))
                        .appendSpans("的礼物", new ForegroundColorSpan(tipColor))
                        .appendClickableLink(giftInfo.getGiftUrl(), giftIconSize, giftIconSize)
                        .getBuilder()
                );
            } else {
                SpanTextBuilder builder = new SpanTextBuilder(contentView)
                        .appendSpans(nick, new ForegroundColorSpan(nickColor))
                        .appendSpans(" 打赏 ", new ForegroundColorSpan(grayColor))
                        .appendSpans(targetNick + " ", new ForegroundColorSpan(nickColor))
                        .appendClickableLink(giftInfo.getGiftUrl(), giftIconSize, giftIconSize)
                        .appendSpans(giftInfo.getGiftName(), new ForegroundColorSpan(grayColor))
                        .appendSpans(" X " + giftReceiveInfo.getGiftNum(), new ForegroundColorSpan(grayColor));

                // The extra reward part is added only for gift type 5 with a non-zero key count;
                // keyNum 2 adds the lottery type name followed by "x2".
                if (giftInfo.getGiftType() == 5 && giftReceiveInfo.getKeyNum() != 0) {
                    builder.appendSpans(" 并获得 ", new ForegroundColorSpan(whiteColor))
                            .appendSpans(giftReceiveInfo.getLotteryTypeName(), new ForegroundColorSpan(accentColor))
                            .appendSpans("x" + giftReceiveInfo.getKeyNum(), new ForegroundColorSpan(whiteColor));
                }

                contentView.setText(builder
                        .getBuilder());
            }
        }

        /**
         * A null received info returns before any text is set. When MagicModel has no entry, or
         * the entry has no icon, an empty URL is passed and appendClickableLink adds nothing.
         * Likewise, the explode suffix is an empty string when the flag is off, and appendSpans
         * drops it.
         */
        private void renderAllMicMagic(TextView contentView, MagicAllMicAttachment customAttachment, ChatRoomMessage message) {
            MultiMagicReceivedInfo multiMagicReceivedInfo = customAttachment.getMultiMagicReceivedInfo();
            if (multiMagicReceivedInfo == null) return;
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(multiMagicReceivedInfo.getMagicId());
            String nick = SpecialCharFilter.removeSpecialChars(multiMagicReceivedInfo.getNick());
            boolean isExplode = multiMagicReceivedInfo.isNeedShowExplode();
            contentView.setText(new SpanTextBuilder(contentView)
                    .appendSpans(nick, new ForegroundColorSpan(whiteColor))
                    .appendSpans(" 全麦施魔法 ", new ForegroundColorSpan(accentColor))
                    .appendClickableLink(magicInfo == null ? "" : TextUtils.isEmpty(magicInfo.getIcon()) ? "" : magicInfo.getIcon(), giftIconSize, giftIconSize)
                    .appendSpans(isExplode ? " 并触发暴击 " : "", new ForegroundColorSpan(whiteColor))
                    .getBuilder());
        }

        /**
         * Same structure as renderAllMicMagic, with a target nick between the sender and the verb;
         * both nicks are filtered by SpecialCharFilter.
         */
        private void renderMagic(TextView contentView, MagicAttachment customAttachment, ChatRoomMessage message) {
            MagicReceivedInfo magicReceivedInfo = customAttachment.getMagicReceivedInfo();
            if (magicReceivedInfo == null) return;
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicReceivedInfo.getMagicId());
            boolean showExplodeEffect = magicReceivedInfo.isNeedShowExplodeEffect();
            String nick = SpecialCharFilter.removeSpecialChars(magicReceivedInfo.getNick());
            String targetNick = SpecialCharFilter.removeSpecialChars(magicReceivedInfo.getTargetNick());
            contentView.setText(new SpanTextBuilder(contentView)
                    .appendSpans(nick, new ForegroundColorSpan(whiteColor))
                    .appendSpans(" 给 ", new ForegroundColorSpan(tipColor))
                    .appendSpans(targetNick, new ForegroundColorSpan(whiteColor))
                    .appendSpans(" 施魔法 ", new ForegroundColorSpan(accentColor))
                    .appendClickableLink(magicInfo == null ? "" : TextUtils.isEmpty(magicInfo.getIcon()) ? "" : magicInfo.getIcon(), giftIconSize, giftIconSize)
                    .appendSpans(showExplodeEffect ? " 并触发暴击 " : "", new ForegroundColorSpan(whiteColor))
                    .getBuilder());
        }

        /**
         * Only member-joined notifications are drawn, and the target nick is the first entry of
         * the target list or empty when there is none. Badge, car and level values are read from
         * the message through NobleUtil, and level sequences are parsed to ints with
         * AccountUtils.toInt.
         */
        private void renderEnterRoom(ChatRoomMessage message, TextView contentView, int position) {
            ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
            final String targetNick = attachment.getTargetNicks() == null || attachment.getTargetNicks().size() <= 0 ? "" :
                    SpecialCharFilter.removeSpecialChars(attachment.getTargetNicks().get(0));
            if (attachment.getType() != NotificationType.ChatRoomMemberIn) return;
            final String carName = NobleUtil.getCarName("carName", message);// 座驾名
            final boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);// 是否是新用户
            final boolean isRichGroup = NobleUtil.getBoolean("isRichGroup", message);// 土豪团
            final boolean clicked = NobleUtil.getBoolean("clicked", message);// 是否点击过欢迎
            String guestUrl = NobleUtil.getLevel("guest_URL", message);
            String namePlatePic = NobleUtil.getLevel("name_plate_pic", message);
            String wealthUrl = NobleUtil.getLevel("wealthUrl", message);
            String charmUrl = NobleUtil.getLevel("charmUrl", message);
            final int wealthLevelSeq = AccountUtils.toInt(NobleUtil.getLevel("wealthLevelSeq", message));
            int fromType = AccountUtils.toInt(NobleUtil.getLevel("fromType", message));
            int charmLevelSeq = AccountUtils.toInt(NobleUtil.getLevel("charmLevelSeq", message));
            int charmLevelSeq2 = AccountUtils.toInt(NobleUtil.getLevel("charmLevelSeq", message));
            final Map<String, Object> extension = NobleUtil.getExtension(message, NobleUtil.getAccount(message));

            String tipCarName = TextUtils.isEmpty(carName) ? "" : "\"" + carName + "\"";

            SpanTextBuilder builder;
            // fromType 1 produces the follow-entry sentence with no nameplate, car, clickable nick
            // or welcome button. The row keeps the click listener set by renderMessage.
            if (fromType == 1) {
                builder = new SpanTextBuilder(contentView);

                if (isRichGroup) {
                    builder.appendImage(context.getResources().getDrawable(R.drawable.room_ic_caituan_big), iconSizeSmall, iconSizeSmall);
                }

                if (!TextUtils.isEmpty(guestUrl)) {
                    builder.appendClickableLink(guestUrl, iconSizeSmall, iconSizeSmall);
                }

                builder.appendClickableLink(wealthUrl, iconSizeLarge, iconSizeLarge)
                        .appendClickableLink(charmUrl, iconSizeLarge, iconSizeLarge)
                        .appendImage(isNewUser ? context.getResources().getDrawable(R.drawable.ic_new_user) : null,
                                iconSizeSmall, iconSizeSmall)
                        .appendSpans(targetNick, new ForegroundColorSpan(nickColor))
                        .appendSpans("启动跟随", new ForegroundColorSpan(tipColor))
                        .appendSpans("进入了房间", new ForegroundColorSpan(tipColor));

            } else {
                builder = new SpanTextBuilder(contentView);

                if (isRichGroup) {
                    builder.appendImage(context.getResources().getDrawable(R.drawable.room_ic_caituan_big), iconSizeSmall, iconSizeSmall);
                }

                if (!TextUtils.isEmpty(guestUrl)) {
                    builder.appendClickableLink(guestUrl, iconSizeSmall, iconSizeSmall);
                }

                // The nameplate image is 60 × 20 dp, wider than the square level badges.
                if (!TextUtils.isEmpty(namePlatePic)) {
                    builder.appendClickableLink(namePlatePic, dipToPx(60), dipToPx(20));
                }

                builder.appendClickableLink(wealthUrl, iconSizeLarge, iconSizeLarge)
                        .appendClickableLink(charmUrl, iconSizeLarge, iconSizeLarge)
                        .appendImage(isNewUser ? context.getResources().getDrawable(R.drawable.ic_new_user) : null,
                                iconSizeSmall, iconSizeSmall)
                        .appendSpans(targetNick, new ForegroundColorSpan(nickColor), new ClickableLinkSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                MessageAdapter.this.onClick(contentView);
                            }
                        })
                        .appendText(TextUtils.isEmpty(tipCarName) ? "" : " 驾着 ")
                        .appendSpans(tipCarName, new ForegroundColorSpan(nickColor))
                        .appendSpans(" 进入了房间 ", new ForegroundColorSpan(tipColor));

                // The welcome button appears only when both charm sequence reads and the wealth
                // sequence equal 1, the sender is not the current user, and the extension has not
                // recorded a click.
                if (charmLevelSeq2 == 1 && wealthLevelSeq == 1 && charmLevelSeq == 1 && AccountUtils.toUid(message.getFromAccount()) != AuthModel.get().getCurrentUid() && !clicked) {

                    builder.appendClickableImage(loadDrawable(R.drawable.room_btn_welcome), dipToPx(34), dipToPx(16), new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap stores clicked = true in the extension, writes it back with
                            // setRemoteExtension, then rebinds this row. On rebind the flag read
                            // above is true, so the button disappears. Nothing happens without an
                            // action listener.
                            if (actionListener != null) {
                                if (extension != null) {
                                    extension.put("clicked", true);
                                    message.setRemoteExtension(extension);
                                }
                                notifyItemChanged(position);
                                actionListener.onWelcomeClick(targetNick, AccountUtils.toUid(message.getFromAccount()));
                            }
                        }
                    });
                }

                // The row-level listener is removed so taps reach only the spans;
                // LinkMovementMethod, set below for both branches, is what delivers them.
                contentView.setOnClickListener(null);
            }
            contentView.setText(builder.getBuilder());
            contentView.setMovementMethod(new LinkMovementMethod());
        }

        private void renderRoomTip(TextView contentView, final RoomTipAttachment attachment, final int position) {
            // Any exception here is caught and clears the text instead of propagating, for example
            // a missing current room info for second code 23.
            try {
                // An empty nick becomes a single space, stored back on the attachment, so
                // appendSpans does not skip it and the sentence keeps its shape.
                if (StringUtil.isEmpty(attachment.getNick()))
                    attachment.setNick(" ");
                SpanTextBuilder builder = new SpanTextBuilder(contentView);

                if (attachment.getSecond() == 21) {
                    builder.appendSpans(attachment.getNick(), new ForegroundColorSpan(nickColor))
                            .appendSpans(" 分享了房间", new ForegroundColorSpan(nickColor));
                } else if (attachment.getSecond() == 22) {
                    builder.appendSpans(attachment.getNick(), new ForegroundColorSpan(nickColor))
                            .appendSpans(" 关注了房主", new ForegroundColorSpan(nickColor));
                } else if (attachment.getSecond() == 23) {
                    // The welcome template is split around the placeholder token, and the nick is
                    // placed between the two parts: "Hi TOKEN, enjoy" gives "Hi " + nick + ",
                    // enjoy". A template without the token yields one part, so the nick comes
                    // after the whole text.
                    String welcom[] = AvRoomDataManager.get().mCurrentRoomInfo.getWelcomeContent().split("用户名称");
                    builder.appendSpans(AvRoomDataManager.get().mCurrentRoomInfo.getWelcomeRobotName() + "：", new ForegroundColorSpan(tipColor))
                            .appendSpans(welcom != null && welcom.length > 0 ? welcom[0] : "", new ForegroundColorSpan(whiteColor))
                            .appendSpans(attachment.getNick(), new ForegroundColorSpan(whiteColor))
                            .appendSpans(welcom.length > 1 ? welcom[1] : "", new ForegroundColorSpan(whiteColor));
                } else if (attachment.getSecond() == 24) {
                    // The nick's click span goes through the adapter's onClick with the tapped
                    // widget, whose tag is this message, so it resolves the attachment's uid.
                    builder.appendSpans(attachment.nick, new ForegroundColorSpan(tipColor), new ClickableLinkSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            MessageAdapter.this.onClick(widget);
                        }
                    })
                            .appendSpans("欢迎", new ForegroundColorSpan(nickColor))
                            .appendSpans(attachment.targetNick, new ForegroundColorSpan(tipColor))
                            .appendSpans(attachment.welcome, new ForegroundColorSpan(nickColor))
                            .appendSpans("点击一下关注我哟~ ", new ForegroundColorSpan(nickColor));

                    // The follow button is offered only when it has not been clicked and the uid
                    // is not the current user. A tap marks the attachment in memory, rebinds the
                    // row so the button goes away, calls onFollowUser and records a statistics
                    // event. All of this happens only when an action listener is set.
                    if (!attachment.clicked && attachment.uid != AuthModel.get().getCurrentUid()) {
                        builder.appendClickableImage(loadDrawable(R.drawable.room_btn_follow), dipToPx(45), dipToPx(16), new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (actionListener != null) {
                                    attachment.clicked = true;
                                    notifyItemChanged(position);
                                    actionListener.onFollowUser(attachment.uid);
                                    StatisticManager.Instance().onEvent("Btn_Room_ChatFollow", "直播间-公屏中关注人");
                                }
                            }
                        });
                    }
                    contentView.setOnClickListener(null);
                    contentView.setMovementMethod(new LinkMovementMethod());
                } else if (attachment.getSecond() == 25) {
                    // Second code 25 is a 223 × 50 dp image. Taps on the row reach onClick, which
                    // for this code calls onFollowRoom and removes the message.
                    builder.appendImage(loadDrawable(R.drawable.room_btn_followed), dipToPx(223), dipToPx(50));
                }
                contentView.setText(builder.getBuilder());
            } catch (Exception e) {
                contentView.setText("");
            }
        }

        /**
         * Face messages swap containers: the text container is hidden and the face container
         * filled, and the reset in renderMessage reverses this for the next binding. Each receive
         * info with at least one result and a known face adds one group.
         */
        private void renderFaces(LinearLayout faceContainer, LinearLayout container, FaceAttachment customAttachment) {
            faceContainer.removeAllViews();
            faceContainer.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            List<FaceReceiveInfo> faceReceiveInfos = customAttachment.getFaceReceiveInfos();
            for (int i = 0; i < faceReceiveInfos.size(); i++) {
                FaceReceiveInfo receiveInfo = faceReceiveInfos.get(i);
                FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(receiveInfo.getFaceId());
                if (receiveInfo.getResultIndexes().size() > 0 && faceInfo != null) {
                    LinearLayout parentLinearLayout = new LinearLayout(context);
                    // One result puts the nick and faces side by side; several results stack the
                    // nick above a row of faces.
                    parentLinearLayout.setOrientation(receiveInfo.getResultIndexes().size() == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    parentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    parentLinearLayout.setLayoutParams(parentLayoutParams);
                    faceContainer.addView(parentLinearLayout);
                    TextView nickTv = new TextView(context);
                    nickTv.setTextColor(0xFFFFFFFF);
                    String nickName = StringUtil.isEmpty(receiveInfo.getNick()) ? "" : receiveInfo.getNick();
                    int vMargin = Utils.dip2px(context, 5);
                    nickName += " 出 ";
                    SpannableStringBuilder style = new SpannableStringBuilder(nickName);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.common_color_11_transparent_54));
                    // Only the nick part is colored, from 0 to its length, so the appended
                    // connector keeps the default white.
                    if (receiveInfo != null && receiveInfo.getNick() != null) {
                        style.setSpan(colorSpan, 0, receiveInfo.getNick().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    nickTv.setTextSize(12);
                    nickTv.setText(style);
                    LinearLayout.LayoutParams nickTvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    nickTvParams.gravity = Gravity.CENTER_VERTICAL;
                    nickTv.setLayoutParams(nickTvParams);
                    parentLinearLayout.addView(nickTv);

                    List<Integer> resultIndexes = receiveInfo.getResultIndexes();
                    LinearLayout facesLayout = new LinearLayout(context);
                    facesLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams facesLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    facesLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    facesLayout.setLayoutParams(parentLayoutParams);
                    for (Integer index : resultIndexes) {
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // Faces are 30 dp squares by default. Face id 17 with several results
                        // shrinks each image to 22 dp with margins and center crop. Face id 23 is
                        // aligned to the start with vertical margins. Each image URL comes from
                        // getFacePath with the result index.
                        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(context, 30), UIUtil.dip2px(context, 30));
                        imgLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                        if (faceInfo.getId() == 17 && resultIndexes.size() > 1) {
                            imgLayoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(context, 22), UIUtil.dip2px(context, 22));
                            imgLayoutParams.setMargins(0, vMargin, vMargin, vMargin);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else if (faceInfo.getId() == 23) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_START);
                            imgLayoutParams.setMargins(0, vMargin, 0, vMargin);
                        }
                        imageView.setLayoutParams(imgLayoutParams);
                        String url = faceInfo.getFacePath(index);
                        ImageLoadUtils.loadImage(context, url, imageView);
                        facesLayout.addView(imageView);
                    }

                    parentLinearLayout.addView(facesLayout);
                }
            }

        }

        private void renderChatText(ChatRoomMessage message, TextView contentView) {
            // 聊天
            ChatRoomMessageExtension messageExtension = message.getChatRoomMessageExtension();
            // Badge values come from the message's extension. The display nick is taken first from
            // the remote extension's "roomNickName", then from the sender nick in the chat-room
            // extension.
            boolean isRichGroup = NobleUtil.getBoolean("isRichGroup", message);
            String guestUrl = NobleUtil.getLevel("guest_URL", message);
            String namePlatePic = NobleUtil.getLevel("name_plate_pic", message);
            String wealthUrl = NobleUtil.getLevel("wealthUrl", message);
            String charmUrl = NobleUtil.getLevel("charmUrl", message);// 魅力等级
            boolean isOfficial = NobleUtil.getIsOfficial(UserInfo.IS_OFFICIAL, message);// 是否是官方
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);// 是否是新用户
            List<String> userTagList = NobleUtil.getUserTagList(message);// 标签
            Map<String, Object> extention = message.getRemoteExtension();// 昵称
            String nick = null;
            if (extention != null) {
                nick = (String) extention.get("roomNickName");
            }
            if (nick == null && messageExtension != null) {
                nick = messageExtension.getSenderNick();
            }

            // For the current user's own messages, the nick becomes "我". The badge values are
            // re-read from the cached ChatRoomMember for that account, overriding what the message
            // carried.
            if (message.getFromAccount().equals(String.valueOf(UserHelper.getCurrentUid2()))) {
                nick = "我";
                ChatRoomMember member = AvRoomDataManager.get().getChatRoomMember(message.getFromAccount());
                isRichGroup = NobleUtil.getBoolean("isRichGroup", member);
                guestUrl = NobleUtil.getLevel("guest_URL", member);
                namePlatePic = NobleUtil.getLevel("name_plate_pic", member);
                wealthUrl = NobleUtil.getLevel("wealthUrl", member);
                charmUrl = NobleUtil.getLevel("charmUrl", member);// 魅力等级
            }

            SpanTextBuilder builder = new SpanTextBuilder(contentView);

            if (isRichGroup) {
                builder.appendImage(context.getResources().getDrawable(R.drawable.room_ic_caituan_big), dipToPx(14), dipToPx(14));
            }
            if (!TextUtils.isEmpty(guestUrl)) {
                builder.appendClickableLink(guestUrl, iconSizeSmall, iconSizeSmall);
            }
            if (!TextUtils.isEmpty(namePlatePic)) {
                builder.appendClickableLink(namePlatePic, dipToPx(60), dipToPx(20));
            }
            // An official sender shows a 30 dp wide official badge and skips the new-user badge
            // and tags. Other senders may show the new-user badge and one clickable text span per
            // tag.
            builder.appendImage(isOfficial ? context.getResources().getDrawable(R.drawable.ic_official) : null,
                    Utils.dip2px(MessageView.this.context, 30),
                    iconSizeSmall);
            if (!isOfficial) {
                builder.appendImage(isNewUser ? context.getResources().getDrawable(R.drawable.ic_new_user) : null,
                        Utils.dip2px(MessageView.this.context, 15),
                        iconSizeSmall);
                if (userTagList != null && userTagList.size() > 0) {
                    for (String tag : userTagList) {
                        builder.appendClickableText(tag, whiteColor);
                    }
                }
            }

            // Wealth and charm badges come last before the nick. An empty nick also falls back to
            // "我", and the content follows after a full-width colon.
            builder.appendClickableLink(wealthUrl, iconSizeLarge, iconSizeLarge)
                    .appendClickableLink(charmUrl, iconSizeLarge, iconSizeLarge)
                    .appendSpans(TextUtils.isEmpty(nick) ? "我" : SpecialCharFilter.removeSpecialChars(nick), new ForegroundColorSpan(tipColor))
                    .appendSpans("：" + message.getContent(), new ForegroundColorSpan(whiteColor));

            contentView.setText(builder.getBuilder());
        }

        /**
         * Resolves which account a tap refers to from the row's tagged message, and ignores tip
         * messages. Gift, box and room-tip codes use the uid inside the attachment; other messages
         * use the sender account.
         */
        @Override
        public void onClick(View v) {
            ChatRoomMessage message = (ChatRoomMessage) v.getTag();
            if (message.getMsgType() == MsgTypeEnum.tip) {
                return;
            } else if (message.getMsgType() == MsgTypeEnum.text) {// 文本
                targetAccount = message.getFromAccount();
            } else if (message.getMsgType() == MsgTypeEnum.notification) { // notification
                targetAccount = message.getFromAccount();
            } else if (message.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                if (customAttachment.getFirst() == 3) {// 礼物消息
                    targetAccount = "" + ((GiftAttachment) customAttachment).getGiftReceiveInfo().getUid();
                } else if (customAttachment.getFirst() == 12) {
                    if (customAttachment instanceof MultiGiftAttachment) {
                        MultiGiftAttachment multiGiftAttachment = ((MultiGiftAttachment) customAttachment);
                        targetAccount = "" + multiGiftAttachment.getMultiGiftReceiveInfo().getUid();
                    } else if (customAttachment instanceof MultiLuckyGiftAttachment) {
                        MultiLuckyGiftAttachment multiLuckyGiftAttachment = (MultiLuckyGiftAttachment) customAttachment;
                        targetAccount = "" + multiLuckyGiftAttachment.getMultiLuckyGiftReceiveInfos().get(0).getUid();
                    }
                } else if (customAttachment.getFirst() == 26) {
                    if (customAttachment instanceof MultiGiftAttachment) {
                        targetAccount = "" + ((MultiGiftAttachment) customAttachment).getMultiGiftReceiveInfo().getUid();
                    } else if (customAttachment instanceof RoomBoxPrizeAttachment) {
                        targetAccount = "" + ((RoomBoxPrizeAttachment) customAttachment).getUid();
                    }
                } else if (customAttachment.getFirst() == 2) {
                    // With a listener set, the followed-room tip is consumed: onFollowRoom is
                    // called, the message is removed from the list and cache, and a statistics
                    // event is recorded. Without a listener, it falls through to resolving the
                    // attachment's uid.
                    if (customAttachment.getSecond() == 25 && actionListener != null) {
                        actionListener.onFollowRoom();
                        // 移除
                        removeMessage(message.getUuid());
                        StatisticManager.Instance().onEvent("Btn_Room_ChatRoomFollow", "直播间-公屏中关注房间");
                        return;
                    }
                    targetAccount = "" + ((RoomTipAttachment) customAttachment).getUid();
                } else if (customAttachment.getFirst() == 51) {
                    // PK results never reach the user-info path; they pass the attached PK info to
                    // onPkInfoClick when a listener is set.
                    PkAttachment attachment = (PkAttachment) customAttachment;
                    if (MessageView.this.actionListener != null)
                        MessageView.this.actionListener.onPkInfoClick((attachment).roomPkInfo);
                    return;
                } else {
                    targetAccount = message.getFromAccount();
                }
            }
            // Stops here if the account is empty or AccountUtils.toUid turns it into 0. Otherwise
            // a ShowUserInfoDialog event carrying the account is posted on RxBus.
            if (TextUtils.isEmpty(targetAccount) ||
                    AccountUtils.toUid(targetAccount) == 0) {
                return;
            }
            RxBus.getDefault().post(new ShowUserInfoDialog(targetAccount, -2));
        }

        /**
         * Holds the views of one list_item_chatrrom_msg row. renderMessage shows container and
         * hides faceContainer by default, and renderFaces does the reverse.
         */
        class MessageViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout container;
            private TextView contentView;
            private ImageView giftIcon;
            private TextView giftNumberView;
            private LinearLayout faceContainer;

            public MessageViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.msg_container);
                contentView = itemView.findViewById(R.id.tv_content);
                giftIcon = itemView.findViewById(R.id.iv_gift);
                giftNumberView = itemView.findViewById(R.id.tv_gift_number);
                faceContainer = itemView.findViewById(R.id.face_container);
            }
        }
    }

    /** The room is left: its messages go, and the next room's start from the bottom. */
    public void release() {
        // Goes through clearMessages, so only the list shared with the adapter is emptied and
        // AvRoomDataManager's cache is left as it is.
        clearMessages();
        bottomTipView.setVisibility(GONE);
        autoScrollEnabled = true;
    }

    /**
     * Loads drawables from the application context held by BasicConfig rather than from this
     * view's context.
     */
    private Drawable loadDrawable(int id) {
        return BasicConfig.INSTANCE.getAppContext().getResources().getDrawable(id);
    }

    /**
     * Converts through UIUtil using the application context; the renderers use it for nameplate,
     * button and badge sizes.
     */
    private int dipToPx(int dip) {
        return UIUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), dip);
    }
}
