package com.dratavan.xchat_android_core.magic;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;

/**
 * The magic catalogue, loaded from the server once and then looked up by id.
 */
public class MagicModel extends BaseModel {
    private static final MagicModel INSTANCE = new MagicModel();
    private final Api api = ApiServiceFactory.create(Api.class);
    private List<MagicInfo> magics;

    public static MagicModel get() {
        return INSTANCE;
    }

    private MagicModel() {
        requestMagicList().subscribe((result, e) -> {
        });
    }

    /** Loads the catalogue; it replaces the known one on success. */
    public Single<ServiceResult<List<MagicInfo>>> requestMagicList() {
        return api.getMagicList()
                .compose(new Transformer<>())
                .doOnSuccess(result -> {
                    if (result.isSuccess() && result.getData() != null) {
                        magics = result.getData();
                    }
                });
    }

    /** The magic of that id, or null while the catalogue is not loaded or has no such magic. */
    public MagicInfo getMagicInfo(int magicId) {
        if (magics == null) {
            return null;
        }
        for (MagicInfo magic : magics) {
            if (magic.getMagicId() == magicId) {
                return magic;
            }
        }
        return null;
    }

    private interface Api {
        @GET("/magic/list")
        Single<ServiceResult<List<MagicInfo>>> getMagicList();
    }
}
