/*
 * Grabs a red packet for the signed-in user and loads a packet's detail; both are form posts that
 * carry the current uid and ticket and go through RxHelper.singleMainResult. A successful grab
 * emits the amount won. As that value passes downstream, a custom chat-room message is built for
 * the current room, holding the user's cached nickname and the amount. The message is sent, and
 * when the send succeeds the same locally built message is added to the local message list. The
 * send runs asynchronously, so the subscriber may get the amount before the message is delivered.
 */
package com.mellador.bibi.redpachet.viewmodel;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.im.custom.bean.OpenRedPacketAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketDetail;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;
import com.dratavan.xchat_android_library.net.api.callback.ResultCallback;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class OpenRedPacketViewModel extends BaseViewModel {

    /**
     * Retrofit proxy created once in the constructor and reused for both calls.
     */
    private RedPacketApi api;

    public OpenRedPacketViewModel() {
        api = ApiServiceFactory.create(RedPacketApi.class);
    }

    /**
     * Request errors go straight to the subscriber, and doOnSuccess is skipped, so no chat message
     * is sent.
     */
    public Single<Integer> openRedPacket(String redPacketId) {
        return api.grabRedPacket(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), redPacketId)
                .compose(RxHelper.singleMainResult())
                .doOnSuccess(goldNum -> {

                    OpenRedPacketAttachment attachment = new OpenRedPacketAttachment();
                    // An exception thrown in this block, for example from a missing cached
                    // profile, makes the returned Single fail instead of emitting the amount.
                    attachment.nick = UserModel.get().getCacheLoginUserInfo().getNick();
                    attachment.goldNum = goldNum;
                    // The room id is joined with an empty string because the builder takes the
                    // room id as a String.
                    final ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(AvRoomDataManager.get().getRoomId() + "", attachment);
                    IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new ResultCallback() {

                        @Override
                        public void onSuccess(Object param) {
                            addMessage((ChatRoomMessage) param);
                        }

                        // shows the message that was sent, not the callback result
                        private void addMessage(ChatRoomMessage sentMessage) {
                            IMNetEaseManager.get().addMessages(chatRoomMessage);
                        }

                        // A failed send is ignored; the Single has already emitted the amount, so
                        // the subscriber still sees a successful grab.
                        @Override
                        public void onFail(int code, String error) {
                        }
                    });
                });
    }

    /**
     * Only page 1 with up to 30 records is requested; no later pages are fetched here.
     */
    public Single<RedPacketDetail> loadDetail(String redPacketId) {
        return api.getRedPacketDetail(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(),
                redPacketId, 1, 30).compose(RxHelper.singleMainResult());
    }

    /**
     * Both endpoints use paths with a leading slash, which Retrofit resolves from the host root
     * rather than relative to the base URL's path.
     */
    interface RedPacketApi {
        /**
         * 抢取红包：
         */
        @FormUrlEncoded
        @POST("/redpacket/grab")
        Single<ServiceResult<Integer>> grabRedPacket(@Field("uid") long uid,
                                                     @Field("ticket") String ticket,
                                                     @Field("redPacketId") String redPacketId);

        /**
         * 查看红包详情：
         */
        @FormUrlEncoded
        @POST("/redpacket/detail")
        Single<ServiceResult<RedPacketDetail>> getRedPacketDetail(@Field("uid") long uid,
                                                                  @Field("ticket") String ticket,
                                                                  @Field("redPacketId") String redPacketId,
                                                                  @Field("pageNum") int pageNum,
                                                                  @Field("pageSize") int pageSize);
    }
}
