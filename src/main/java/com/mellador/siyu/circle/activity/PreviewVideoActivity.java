/*
 * Plays one video from a URL with ExoPlayer, either as a plain preview or as a review screen that
 * can return a delete result. preparePlayer builds the player and releasePlayer tears it down, and
 * the lifecycle callbacks pair them so a player exists only while the screen is started. onStart
 * always builds a player, and onResume rebuilds one only if a pause released it. Pause, stop and
 * destroy each release it.
 */
package com.mellador.siyu.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.feiyan.duoduo.R;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.databinding.PlayerDialogBinding;
import com.dratavan.xchat_android_library.annotation.LayoutId;

/**
 * <p>
 * 视频播放页.
 */
@LayoutId(value = R.layout.cr)
public class PreviewVideoActivity extends BaseVmActivity<PlayerDialogBinding, BaseViewModel> {

    private PlayerView playerView;
    private SimpleExoPlayer player;

    private String videoUrl;


    private DefaultTrackSelector trackSelector;


    /**
     * Opened for a result, with the delete button active. Pressing delete returns result code 32
     * to the caller for this requestCode.
     */
    public static void start(@NonNull Activity activity, int requestCode, @NonNull String videoUrl) {
        Intent intent = new Intent(activity, PreviewVideoActivity.class);
        intent.putExtra("video_url_extra_key", videoUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * NEW_TASK lets a non-activity context start the screen, and the preview_only extra hides the
     * delete button.
     */
    public static void startPreview(@NonNull Context context, @NonNull String videoUrl) {
        Intent intent = new Intent(context, PreviewVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("video_url_extra_key", videoUrl);
        intent.putExtra("preview_only", true);
        context.startActivity(intent);
    }

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is added before super.onCreate, so the display stays awake while
        // this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        videoUrl = getIntent().getStringExtra("video_url_extra_key");

        // Only the presence of the extra is checked, not its value. INVISIBLE hides the button but
        // keeps its layout space.
        if (getIntent().hasExtra("preview_only")) {
            mBinding.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            mBinding.deleteButton.setOnClickListener((View v) -> {
                setResult(32);
                finish();
            });
        }

        mBinding.cancelText.setOnClickListener(v -> onBackPressed());

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Builds without a null check, because onStop released the previous player and the first
        // start has none.
        preparePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Right after onStart the player exists and this is skipped. After a pause then a resume
        // without a stop, the player was released and is rebuilt here.
        if (player == null) {
            preparePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release is repeated here, and the null check in releasePlayer makes the extra calls do
        // nothing.
        releasePlayer();
    }

    private void preparePlayer() {
        //拿到的是视频播放器展示部分
        playerView = mBinding.playerView;
        //让视频播放器拥有焦点，可以识别控制器的操作
        playerView.requestFocus();
        //创建带宽,BandwidthMeter 是用来测量当前下载速度的接口
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        //创建视频轨道选择工厂
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        //video 轨道--创建一个轨道选择器，他从视频轨道选择
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        //创建Player
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        //给播放器设置上流程布局控制器
        playerView.setPlayer(player);
        //设置自动播放
        player.setPlayWhenReady(true);
        //====================================设置资源==========================//
        // 创建一个数据源工厂
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoPlayerDemo"));
        // 创建解析器工厂
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The two null arguments leave out the event handler and listener, so load errors are not
        // reported to this class.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl), dataSourceFactory, extractorsFactory, null, null);
        // prepare starts loading, and because playWhenReady was set above, playback begins once
        // enough is buffered.
        player.prepare(mediaSource);
    }


    private void releasePlayer() {
        // The null check makes release harmless to repeat across pause, stop and destroy. Clearing
        // the references lets the next preparePlayer start fresh.
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
        }
    }
}
