/*
 * Supplies pages of received red packet records to the generic list view model. Each request sends
 * the current uid as a string, the ticket, and the base class's page and pageSize. The response
 * holds a summary object. That object is first posted on RxBus as a ReceiveInfoEvent and then
 * unwrapped into a new result whose data is a copy of its record list. Because this happens inside
 * flatMap, the event fires once per successful response, before the list reaches the caller.
 */
package com.mellador.bibi.redpachet.viewmodel;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.redPacket.bean.ReceiveRecordListBean;
import com.dratavan.xchat_android_core.redPacket.bean.RedReceiveInfo;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;
import com.mellador.bibi.redpachet.event.ReceiveInfoEvent;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class ReceiveRecordViewModel extends BaseListViewModel<ReceiveRecordListBean> {

    private ReceiveRecordApi api;

    public ReceiveRecordViewModel() {
        api = ApiServiceFactory.create(ReceiveRecordApi.class);
    }

    @Override
    public Single<ServiceResult<List<ReceiveRecordListBean>>> getSingle() {
        // The uid is converted to String to match the String query parameter.
        return api.getReceiveRecords(String.valueOf(AuthModel.get().getCurrentUid()), AuthModel.get().getTicket(),
                page, pageSize)
                .flatMap(new Function<ServiceResult<RedReceiveInfo>, SingleSource<? extends ServiceResult<List<ReceiveRecordListBean>>>>() {
                    @Override
                    public SingleSource<? extends ServiceResult<List<ReceiveRecordListBean>>> apply(ServiceResult<RedReceiveInfo> result) throws Exception {
                        // The whole summary is posted, not just the list, so listeners get every
                        // field the page response carries. A null data object would make the lines
                        // below throw, and the exception would fail the Single.
                        RxBus.get().post(new ReceiveInfoEvent(result.getData()));
                        List<ReceiveRecordListBean> datas = new ArrayList<>();
                        // Copies into a fresh list, so the returned data does not share the
                        // response object's list.
                        datas.addAll(result.getData().getReceiveRecordList());
                        ServiceResult<List<ReceiveRecordListBean>> results = new ServiceResult<>();
                        // The server's own code and message are not carried over; the repackaged
                        // result always reports 200.
                        results.setCode(200);
                        results.setData(datas);
                        return Single.just(results);
                    }
                });
    }

    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL's path. The
     * parameters go as query strings even though the method is POST.
     */
    interface ReceiveRecordApi {
        /**
         * 收到的红包记录：
         */
        @POST("redpacket/record/receive")
        Single<ServiceResult<RedReceiveInfo>> getReceiveRecords(@Query("uid") String uid,
                                                                @Query("ticket") String ticket,
                                                                @Query("pageNum") int pageNum,
                                                                @Query("pageSize") int pageSize);

    }
}
