/*
 * Builds web-page share parameters from a room, a moment or an H5 page and hands them to the
 * chosen platform, turning its listener callbacks into one Single. The three public methods differ
 * only in how they pick the title, text, link and image. All three go through share, which sets
 * the listener before starting the share.
 */
package com.dratavan.xchat_android_core.share;

import android.text.TextUtils;

import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Shares a room, a moment or a web page to an outside app through ShareSDK, as a web page with a
 * link back to the app's H5 pages; the Single ends with the platform's answer (its message on
 * success, an error on failure or cancel). Sharing to friends inside the app goes through IM
 * messages instead (AvRoomModel.shareRoom, the moments' ShareCircleAttachment).
 */
public class ShareModel {
    /**
     * Holds no state, so one instance serves every caller.
     */
    private static final ShareModel INSTANCE = new ShareModel();

    public static ShareModel get() {
        return INSTANCE;
    }

    public Single<String> shareRoom(Platform platform, long roomUid, String title) {
        // The sharer's uid goes into the link after the room's, e.g. roomUid 42 and uid 7 give
        // .../room.html?roomUid=42&shareUid=7.
        String url = UriProvider.JAVA_WEB_URL + "/bibi/modules/share/room.html?roomUid=" + roomUid
                + "&shareUid=" + AuthModel.get().getCurrentUid();
        return share(platform, title, "我在多多语音的房间里，快来一起玩吧", url, null);
    }

    public Single<String> shareCircle(MeCircleBean circle, Platform platform) {
        String url = UriProvider.JAVA_WEB_URL + "/bibi/modules/share/moment.html?id=" + circle.getId()
                + "&shareUid=" + AuthModel.get().getCurrentUid();
        // The first attachment is the image; a moment whose attachment list is null or empty falls
        // back to its video cover, and if that is empty too, share sets no image.
        String image = circle.getAttachmentsUrl() == null || circle.getAttachmentsUrl().isEmpty()
                ? circle.getVideoCover() : circle.getAttachmentsUrl().get(0);
        // A moment without a poster gets an empty nick, so the title is only the suffix.
        String nick = circle.getMe() == null ? "" : circle.getMe().getNick();
        return share(platform, nick + "的动态", circle.getText(), url, image);
    }

    public Single<String> shareH5(WebJsBeanInfo.DataBean info, Platform platform) {
        return share(platform, info.getTitle(), info.getDesc(), info.getShowUrl(), info.getImgUrl());
    }

    private Single<String> share(Platform platform, String title, String text, String url, String imageUrl) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setTitleUrl(url);
        params.setText(text);
        params.setUrl(url);
        // A null or empty image URL is left unset rather than handed to the platform.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.setImageUrl(imageUrl);
        }
        // Nothing is shared until the Single is subscribed; the listener is set inside create
        // before platform.share, so the callback has somewhere to go. The result is then delivered
        // on the main thread.
        return Single.<String>create(emitter -> {
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                    emitter.onSuccess("分享成功");
                }

                @Override
                public void onError(Platform p, int action, Throwable throwable) {
                    // The platform's throwable is not passed on; subscribers get only the fixed
                    // failure message.
                    emitter.onError(new Throwable("分享失败"));
                }

                @Override
                public void onCancel(Platform p, int action) {
                    // A cancel also ends the Single with an error, told apart from a failure only
                    // by its message.
                    emitter.onError(new Throwable("取消分享"));
                }
            });
            platform.share(params);
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
