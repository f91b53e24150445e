package com.dratavan.cutesound.avroom.widget;

import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.testutil.RoomTestSupport;
import com.netease.nimlib.Cloud;

import java.util.ArrayList;
import java.util.List;

/** What the room chat and public hall tests share: the seed users' names, reading and tapping views. */
public abstract class ChatTestSupport extends RoomTestSupport {
    protected static final long XIAOTIAN = 10001;
    protected static final long AJIE = 10002;

    protected static void resetAll() {
        resetRoom();
        // The seed users as the IM stand-in names them, signed in or not.
        Cloud.get().putUser(String.valueOf(XIAOTIAN), "小甜", null);
        Cloud.get().putUser(String.valueOf(AJIE), "阿杰", null);
    }

    /** Taps the control showing text: the label itself or the row or button around it. */
    protected static void tap(View root, String text) {
        View view = viewWithText(root, text);
        assertNotNull("a view showing " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The view of each row of a list as its adapter draws it (whether or not it is on screen). */
    @SuppressWarnings("unchecked")
    protected static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The texts of view id in each row. */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    protected static boolean anyContains(List<String> texts, String part) {
        for (String text : texts) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
