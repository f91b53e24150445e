// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.business.ait;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.netease.nim.uikit.business.ait.event.AitContactAddEvent;
import com.netease.nim.uikit.business.ait.event.AitContactDeleteEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Watches an input's text for "@name " mentions: inserts them, keeps their places as the text changes,
 * and deletes a whole mention when one of its characters is erased. Posts AitContactAdd/DeleteEvent.
 */
public class AitManager implements TextWatcher {
    private final List<Segment> segments = new ArrayList<>();
    private AitTextChangeListener listener;
    private Segment pendingDelete;
    private boolean ignoreTextChange;
    private int curPos;

    /** Team and robot mentions need nothing extra in the stand-in. */
    public AitManager(Context context, String tid, boolean robot) {
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    public void reset() {
        segments.clear();
        pendingDelete = null;
        ignoreTextChange = false;
        curPos = 0;
    }

    /** The stand-in has no member picker of its own: picked members come in through insertAitMember. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void insertAitMember(String account, String name) {
        String text = "@" + name + " ";
        int start = curPos;
        if (listener != null) {
            ignoreTextChange = true;
            listener.onTextAdd(text, start, text.length());
            ignoreTextChange = false;
        }
        for (Segment seg : segments) {
            if (seg.start >= start) {
                seg.start += text.length();
            }
        }
        segments.add(new Segment(account, start, text.length()));
        curPos = start + text.length();
        EventBus.getDefault().post(new AitContactAddEvent(account));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (ignoreTextChange) {
            return;
        }
        curPos = start + count;
        int end = start + before;
        for (Iterator<Segment> it = segments.iterator(); it.hasNext(); ) {
            Segment seg = it.next();
            boolean hit = before > 0 ? start < seg.end() && end > seg.start : start > seg.start && start < seg.end();
            if (hit) {
                it.remove();
                if (before == 1 && count == 0) {
                    pendingDelete = seg;
                }
                EventBus.getDefault().post(new AitContactDeleteEvent(seg.account));
            } else if (seg.start >= end) {
                seg.start += count - before;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Segment seg = pendingDelete;
        if (seg == null || ignoreTextChange) {
            return;
        }
        pendingDelete = null;
        // One character is gone already; the listener removes the rest of the mention.
        if (listener != null) {
            ignoreTextChange = true;
            listener.onTextDelete(seg.start, seg.length);
            ignoreTextChange = false;
        }
        for (Segment other : segments) {
            if (other.start > seg.start) {
                other.start -= seg.length - 1;
            }
        }
        curPos = seg.start;
    }

    private static class Segment {
        final String account;
        int start;
        final int length;

        Segment(String account, int start, int length) {
            this.account = account;
            this.start = start;
            this.length = length;
        }

        int end() {
            return start + length;
        }
    }
}
