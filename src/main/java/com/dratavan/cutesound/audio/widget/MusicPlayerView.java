package com.dratavan.cutesound.audio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.player.PlayerModel;

/**
 * The room's music player, shown to a user on a mic: the room owner's avatar and whether music is
 * mixed into the voice channel.
 */
public class MusicPlayerView extends FrameLayout {

    private ImageView bgView;
    private TextView stateView;

    public MusicPlayerView(Context context) {
        this(context, null);
    }

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bgView = findViewById(R.id.iv_music_bg);
        stateView = findViewById(R.id.tv_music_state);
        refresh();
    }

    public void setImageBg(String avatar) {
        ImageLoadUtils.loadAvatar(bgView, avatar);
    }

    public void refresh() {
        stateView.setText(PlayerModel.get().isPlaying() ? R.string.music_playing : R.string.music_not_playing);
    }

    /** The room's views are let go: the music stops. */
    public void release() {
        PlayerModel.get().stop();
        refresh();
    }
}
