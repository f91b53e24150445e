/*
 * Shows chat room messages from a list the caller supplies. getItemViewType asks the subclass for
 * each message's type; onCreateViewHolder inflates the layout and builds the holder registered for
 * that type with addItemViewType; onBindViewHolder passes the message to the holder's convert. The
 * data list is the caller's own, so changes to it show after a notify call.
 */
package com.dratavan.cutesound.public_chat_hall.msg;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.cutesound.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderBase;

import java.util.List;

/**
 * A chat room's message list: each view type has a layout and a holder class (made by reflection
 * with (adapter, itemView)), and subclasses tell a message's type and id.
 */
public abstract class BaseChatRoomMessageAdapter<T extends IMMessage> extends RecyclerView.Adapter<ChatRoomMsgViewHolderBase> {
    protected final RecyclerView recyclerView;
    protected final List<T> data;
    /**
     * Layouts and holder classes are keyed by the same view type. Every type that getMsgViewType
     * can return needs an addItemViewType call before rows are created.
     */
    private final SparseIntArray layouts = new SparseIntArray();
    private final SparseArray<Class<? extends ChatRoomMsgViewHolderBase>> holders = new SparseArray<>();

    public BaseChatRoomMessageAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        this.data = data;
    }

    protected abstract int getMsgViewType(T message);

    protected abstract String getMessageId(T message);

    protected void addItemViewType(int type, int layoutResId, Class<? extends ChatRoomMsgViewHolderBase> holder) {
        layouts.put(type, layoutResId);
        holders.put(type, holder);
    }

    public List<T> getData() {
        return data;
    }

    /** The position of the message with this id, or -1. */
    public int getItemIndex(String id) {
        // A linear scan comparing ids from getMessageId, so its cost grows with the list's size.
        for (int i = 0; i < data.size(); i++) {
            if (getMessageId(data.get(i)).equals(id)) return i;
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return getMsgViewType(data.get(position));
    }

    @Override
    public ChatRoomMsgViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        try {
            // The holder class needs a public constructor taking exactly
            // (BaseChatRoomMessageAdapter, View); any reflection failure is rethrown as an
            // IllegalStateException.
            return holders.get(viewType).getConstructor(BaseChatRoomMessageAdapter.class, View.class).newInstance(this, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(ChatRoomMsgViewHolderBase holder, int position) {
        holder.convert(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
