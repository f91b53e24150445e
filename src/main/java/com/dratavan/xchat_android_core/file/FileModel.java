/*
 * Uploads the file at a local path as one multipart part and resolves to the String the server
 * answers, unwrapped by RxHelper.singleMainResult. The signed-in uid and ticket go in the query
 * string.
 */
package com.dratavan.xchat_android_core.file;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/** Uploads a file (a photo, a log archive) and gives the address it can be loaded from. */
public class FileModel extends BaseModel {
    /**
     * Built eagerly when the class loads; get() just returns it.
     */
    private static final FileModel INSTANCE = new FileModel();

    private final Api api = ApiServiceFactory.create(Api.class);

    public static FileModel get() {
        return INSTANCE;
    }

    public Single<String> uploadFile(String path) {
        File file = new File(path);
        // A missing path or a directory fails at once with an error Single and sends nothing.
        if (!file.isFile()) {
            return Single.error(new Throwable("文件不存在"));
        }
        // Form field "file" carries the file under its own name, typed application/octet-stream
        // whatever its contents.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return api.upload(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), part)
                .compose(RxHelper.singleMainResult());
    }

    private interface Api {
        /**
         * The leading slash makes Retrofit resolve the path from the host root, dropping any path
         * part of the base URL.
         */
        @Multipart
        @POST("/file/upload")
        Single<ServiceResult<String>> upload(@Query("uid") long uid, @Query("ticket") String ticket,
                                             @Part MultipartBody.Part file);
    }
}
