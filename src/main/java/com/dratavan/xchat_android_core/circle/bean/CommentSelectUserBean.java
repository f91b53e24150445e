package com.dratavan.xchat_android_core.circle.bean;

/**
 * A row of the user picker (SelectUserActivity); its rows show the layout's own content.
 */
public class CommentSelectUserBean {
}
