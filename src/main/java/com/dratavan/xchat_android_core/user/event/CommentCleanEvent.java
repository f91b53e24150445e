package com.dratavan.xchat_android_core.user.event;

/** The like and @-mention records were read: their badges go to zero. */
public class CommentCleanEvent {
}
