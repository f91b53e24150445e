/*
 * Loads and edits the comments of one moment through CommentApi, sending the current uid as a
 * string. Paging has two paths: getSingle serves BaseListViewModel with its page counter, while
 * loadPage uses the pageNum given to setPageNum. Both request pageSize items when isRoot is 1 and
 * 8 otherwise. Each request reads momentId, isRoot, sortType and sort at call time, so set them
 * first. The other methods post, like, delete or change the privacy of a comment or moment, and
 * fetch one moment or its comment count.
 */
package com.mellador.siyu.circle.moment;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.circle.bean.CommentsBean;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CommentListViewModel extends BaseListViewModel<CommentsBean> {

  private CommentApi api = ApiServiceFactory.create(CommentApi.class);

  /**
   * These fields stay null or 0 until their setters run.
   */
  private String momentId;
  private int sortType;
  private int isRoot;
  private int sort;
  /**
   * Read only by loadPage. getSingle uses the base model's page instead.
   */
  private int pageNum;
  public void setMomentId(String momentId) {
    this.momentId = momentId;
  }
  public void setRoot(int isRoot) {
    this.isRoot = isRoot;
  }
  public void setSortType(int sortType) {
    this.sortType = sortType;
  }
  public void setSort(int sort) {
    this.sort = sort;
  }
  public void setPageNum(int pageNum) {
    this.pageNum = pageNum;
  }

  @Override
  public Single<ServiceResult<List<CommentsBean>>> getSingle() {
    // Example: with isRoot 0, each request asks for 8 comments whatever pageSize is.
    return api.fetchCommentList(momentId, isRoot, String.valueOf(AuthModel.get().getCurrentUid()), page, isRoot == 1 ? pageSize : 8, sortType, sort, AuthModel.get().getTicket());
  }

  public Single<List<CommentsBean>> loadPage() {
    // Same request as getSingle except for the page number, run through the RxHelper transformers.
    return api.fetchCommentList(momentId, isRoot, String.valueOf(AuthModel.get().getCurrentUid()), pageNum, isRoot == 1 ? pageSize : 8, sortType, sort, AuthModel.get().getTicket())
        .compose(RxHelper.handleBeanData())
        .compose(RxHelper.handleSchedulers());
  }

  public Single<String> publishComment(String content, String parent, String targetUid, String users, String nick, int isRoot) {
    // attachments is always sent empty, and nick is sent in the belongTo field.
    return api.postComment(String.valueOf(AuthModel.get().getCurrentUid()), content, parent, "", targetUid, users, nick, isRoot, AuthModel.get().getTicket())
        .compose(RxHelper.singleMainResult(true));
  }

  // 点赞
  public Single<String> likeComment(CommentsBean item) {
    // targetUid is the uid of the liked comment's author.
    return api.thumbsUpComment(String.valueOf(AuthModel.get().getCurrentUid()), item.getId(), String.valueOf(item.getMe().getUid()), AuthModel.get().getTicket())
        .compose(RxHelper.singleMainResult());
  }
  public Single<String> likeMoment(MeCircleBean item) {
    return api.thumbsUpMoment(String.valueOf(AuthModel.get().getCurrentUid()), item.getId(), String.valueOf(item.getMe().getUid()), AuthModel.get().getTicket())
        .compose(RxHelper.singleMainResult());
  }

  public Single<String> getCommentCount(String momentId) {
    return api.getCommentCount(momentId, String.valueOf(AuthModel.get().getCurrentUid()), AuthModel.get().getTicket())
        .compose(RxHelper.singleMainResult());
  }

  public Single<String> setCommentPrivacy(String momentId, int privacy) {
    // The momentId argument is sent as the id field.
    return api.updatePrivacy(String.valueOf(AuthModel.get().getCurrentUid()), momentId, privacy, AuthModel.get().getTicket())
        .compose(bindToLifecycle())
        .compose(RxHelper.singleMainResult(true));
  }

  public Single<String> deleteComment(String momentId) {
    // Posts to moments/del with no ticket, the same endpoint CircleListViewModel uses to delete
    // moments.
    return api.deleteComment(String.valueOf(AuthModel.get().getCurrentUid()), momentId)
        .compose(bindToLifecycle())
        .compose(RxHelper.singleMainResult(true));
  }

  public Single<MeCircleBean> getMomentById(String momentId) {
    return api.fetchMomentById(String.valueOf(AuthModel.get().getCurrentUid()), momentId, AuthModel.get().getTicket())
        .compose(RxHelper.handleBeanData())
        .compose(RxHelper.handleSchedulers());
  }

  interface CommentApi {

    @GET("comment/list")
    Single<ServiceResult<List<CommentsBean>>> fetchCommentList(@Query("id") String id, @Query("isRoot") int isRoot, @Query("uid") String uid,
                                                          @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("sortType") int sortType, @Query("sort") int sort, @Query("ticket") String ticket);

    @POST("moments/comment")
    @FormUrlEncoded
    Single<ServiceResult<String>> postComment(@Field("uid") String uid,
                                         @Field("text") String text, @Field("id") String id, @Field("attachments") String attachments,
                                         @Field("targetUid") String targetUid, @Field("atUsers") String atUsers, @Field("belongTo") String nick, @Field("isRoot") int isRoot, @Field("ticket") String ticket);

    @POST("comment/crazy/thumbsup")
    @FormUrlEncoded
    Single<ServiceResult<String>> thumbsUpComment(@Field("uid") String uid, @Field("parent") String id, @Field("targetUid") String targetUid, @Field("ticket") String ticket);

    @POST("moments/crazy/thumbsup")
    @FormUrlEncoded
    Single<ServiceResult<String>> thumbsUpMoment(@Field("uid") String uid, @Field("parent") String id, @Field("targetUid") String targetUid, @Field("ticket") String ticket);

    @POST("moments/del")
    @FormUrlEncoded
    Single<ServiceResult<String>> deleteComment(@Field("uid") String uid, @Field("id") String id);

    @GET("moments/list/id")
    Single<ServiceResult<MeCircleBean>> fetchMomentById(@Query("uid") String uid, @Query("id") String id, @Query("ticket") String ticket);

    @POST("moments/privacy")
    @FormUrlEncoded
    Single<ServiceResult<String>> updatePrivacy(@Field("uid") String uid, @Field("id") String parent, @Field("privacy") int privacy, @Field("ticket") String ticket);

    @GET("moments/comment/count")
    Single<ServiceResult<String>> getCommentCount(@Query("id") String id, @Query("uid") String uid, @Query("ticket") String ticket);
  }
}
