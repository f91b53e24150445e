/*
 * Keeps the mic and speaker states in fields and shows them on two text buttons: each setter
 * stores its flag, and refreshButtons copies every flag to the views at once. Taps on the seven
 * buttons, wired in the constructor, all arrive at onClick, which maps the tapped view's id to one
 * BottomBarListener call.
 */
package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.BottomBarListener;

/**
 * The room's bottom bar: type a message, open or close my mic (shown only while I am on a mic),
 * mute the speaker, faces, private messages, more, gifts. The buttons show the states they are
 * given; a tap goes to the {@link BottomBarListener}.
 */
public class BottomView extends LinearLayout implements View.OnClickListener {

    private BottomBarListener listener;
    private final TextView micButton;
    private final TextView remoteMuteButton;
    private boolean micVisible;
    private boolean micEnabled;
    private boolean micOpen;
    /**
     * The speaker starts on; the mic flags start false, so the mic button starts hidden, disabled
     * and closed.
     */
    private boolean remoteMuteOpen = true;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_bottom_view, this);
        micButton = findViewById(R.id.bottom_mic);
        remoteMuteButton = findViewById(R.id.bottom_remote_mute);
        // Each of these ids gets this view as its click listener, so onClick must handle every id
        // listed here.
        int[] buttons = {R.id.bottom_input, R.id.bottom_mic, R.id.bottom_remote_mute, R.id.bottom_face,
                R.id.bottom_message, R.id.bottom_more, R.id.bottom_gift};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // Runs once so the starting states are shown before any setter is called.
        refreshButtons();
    }

    public void setBottomViewListener(BottomBarListener listener) {
        this.listener = listener;
    }

    /** The mic button comes with a seat; refreshButtons shows it. */
    public void showMicButtons() {
        micVisible = true;
    }

    public void hideMicButtons() {
        // Like showMicButtons, this only sets the flag; the button hides at the next
        // refreshButtons call or at a mic or speaker setter, which call it.
        micVisible = false;
    }

    public void setMicBtnEnable(boolean enable) {
        micEnabled = enable;
        refreshButtons();
    }

    public void setMicBtnOpen(boolean open) {
        micOpen = open;
        refreshButtons();
    }

    public void setRemoteMuteOpen(boolean open) {
        remoteMuteOpen = open;
        refreshButtons();
    }

    /** Shows the buttons in the states last given. */
    public void refreshButtons() {
        micButton.setVisibility(micVisible ? VISIBLE : GONE);
        micButton.setEnabled(micEnabled);
        // The selected state drives the button's look; with micOpen true it is selected and reads
        // room_mic_opened.
        micButton.setSelected(micOpen);
        micButton.setText(micOpen ? R.string.room_mic_opened : R.string.room_mic_closed);
        remoteMuteButton.setSelected(remoteMuteOpen);
        remoteMuteButton.setText(remoteMuteOpen ? R.string.room_speaker_on : R.string.room_speaker_off);
    }

    @Override
    public void onClick(View v) {
        // Taps before setBottomViewListener, or after it is given null, do nothing.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.bottom_input) {
            listener.onSendMsg();
        } else if (id == R.id.bottom_mic) {
            listener.onOpenMic();
        } else if (id == R.id.bottom_remote_mute) {
            listener.onRemoteMute();
        } else if (id == R.id.bottom_face) {
            listener.onSendFace();
        } else if (id == R.id.bottom_message) {
            listener.onMessage();
        } else if (id == R.id.bottom_more) {
            listener.onMore();
        } else if (id == R.id.bottom_gift) {
            listener.onSendGift();
        }
    }
}
