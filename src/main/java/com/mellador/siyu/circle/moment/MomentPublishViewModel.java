package com.mellador.siyu.circle.moment;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.dratavan.xchat_android_core.circle.bean.OrderTagBean;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The draft of a moment, shared by the publish screen and the order screen (ReciveOrderActivity) and kept
 * until it is published or discarded (clearInstance). An "order" post carries a pricing type (location:
 * 定价 / 免费), a price (receOrderGender, e.g. "30金豆"), how long the order takes (receOrderAge, e.g. "30min"),
 * how many minutes it stays open (durationMinutes) and its trade type (orderTag).
 */
public class MomentPublishViewModel extends BaseViewModel {

    private static MomentPublishViewModel instance;

    public final ObservableField<String> text = new ObservableField<>();
    public final ObservableField<String> location = new ObservableField<>();
    public final ObservableField<String> receOrderGender = new ObservableField<>();
    public final ObservableField<String> receOrderAge = new ObservableField<>();
    public final ObservableField<String> durationMinutes = new ObservableField<>();
    public final ObservableField<String> orderTag = new ObservableField<>();
    public final ObservableBoolean visible = new ObservableBoolean();
    /** 3 public, 2 followers, 1 friends, 0 only me. */
    public int privacy = 3;
    /** The picked images, followed by the "" of the add cell; empty while none is picked. */
    public ArrayList<String> attachmentUrls = new ArrayList<>();
    public String videoUrl;
    public String videoCoverUrl;
    public String fileType;
    /** The moment being edited, or null for a new one. */
    private String momentId;

    private final PublishApi api = ApiServiceFactory.create(PublishApi.class);

    public static synchronized MomentPublishViewModel getInstance() {
        if (instance == null) {
            instance = new MomentPublishViewModel();
        }
        return instance;
    }

    /** Drops the draft: the next getInstance() starts an empty one. */
    public void clearInstance() {
        synchronized (MomentPublishViewModel.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Starts editing a moment that was published before. */
    public void loadFromBean(MeCircleBean bean) {
        momentId = bean.getId();
        text.set(bean.getText());
        privacy = bean.getPrivacy();
        orderTag.set(bean.getOrderTag());
        // receOrder is the "price length" text that publish sent, e.g. "30金豆 30min".
        String[] receOrder = TextUtils.isEmpty(bean.getReceOrder()) ? new String[0] : bean.getReceOrder().split(" ");
        if (receOrder.length == 2) {
            location.set("0金豆".equals(receOrder[0]) ? "免费" : "定价");
            receOrderGender.set(receOrder[0]);
            receOrderAge.set(receOrder[1]);
            // An order still open keeps its end: what is left of it, in whole minutes.
            long minutesLeft = (bean.getOrderEndTime() - System.currentTimeMillis()) / 60000;
            durationMinutes.set(minutesLeft > 0 ? String.valueOf(minutesLeft) : null);
        }
        attachmentUrls = new ArrayList<>();
        if (bean.getAttachmentsUrl() != null && !bean.getAttachmentsUrl().isEmpty()) {
            attachmentUrls.addAll(bean.getAttachmentsUrl());
            attachmentUrls.add("");
        }
        videoUrl = bean.getVideo();
        videoCoverUrl = bean.getVideoCover();
        fileType = TextUtils.isEmpty(videoUrl) ? "file_type_image" : "file_type_video";
    }

    /** Forgets the order settings, so the draft is published as a plain moment. */
    public void clearFields() {
        location.set(null);
        receOrderGender.set(null);
        receOrderAge.set(null);
        durationMinutes.set(null);
        orderTag.set(null);
    }

    public Single<List<OrderTagBean>> getOrderTags() {
        return api.fetchOrderTags(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Uploads the local files (already uploaded ones, given by address, are kept) and publishes the draft.
     * For a video the files are the cover, then the video.
     */
    public Single<String> publish(List<String> files) {
        return Observable.fromIterable(files)
                .concatMapSingle(path -> path.startsWith("http") ? Single.just(path) : FileModel.get().uploadFile(path))
                .toList()
                .flatMap(urls -> {
                    boolean video = "file_type_video".equals(fileType) && urls.size() == 2;
                    boolean order = !TextUtils.isEmpty(orderTag.get());
                    return api.publishMoment(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(),
                            momentId == null ? "" : momentId, text.get() == null ? "" : text.get(),
                            video ? "" : TextUtils.join(",", urls), video ? urls.get(1) : "", video ? urls.get(0) : "",
                            privacy, order ? orderTag.get() : "", order ? receOrderText() : "",
                            order ? durationMinutes.get() : "").subscribeOn(Schedulers.io());
                })
                .compose(RxHelper.singleMainResult(true));
    }

    private String receOrderText() {
        String price = "免费".equals(location.get()) ? "0金豆" : receOrderGender.get();
        return price + " " + receOrderAge.get();
    }

    interface PublishApi {
        @GET("moments/order/tags")
        Single<ServiceResult<List<OrderTagBean>>> fetchOrderTags(@Query("uid") long uid, @Query("ticket") String ticket);

        @POST("moments/publish")
        @FormUrlEncoded
        Single<ServiceResult<String>> publishMoment(@Field("uid") long uid, @Field("ticket") String ticket, @Field("id") String id,
                                                    @Field("text") String text, @Field("attachments") String attachments,
                                                    @Field("video") String video, @Field("videoCover") String videoCover,
                                                    @Field("privacy") int privacy, @Field("orderTag") String orderTag,
                                                    @Field("receOrder") String receOrder, @Field("orderMinutes") String orderMinutes);
    }
}
