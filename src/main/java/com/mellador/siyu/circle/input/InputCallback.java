/*
 * Callbacks the comment input bar fires for cancel, submit and reply, with reply carrying the
 * stored reply target.
 */
package com.mellador.siyu.circle.input;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

public interface InputCallback {
  /**
   * 点击了取消按钮
   */
  void onCancel();

  /**
   * 点击了提交按钮
   */
  void onSubmit();

  /**
   * 点击了回复按钮
   */
  void onReply(String replyId, String rootId, UserInfo replyTo, int adapterPos, int rootPos);
}
