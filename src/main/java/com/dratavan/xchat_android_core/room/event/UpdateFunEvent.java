/*
 * Empty marker class with no data; only its type carries meaning.
 */
package com.dratavan.xchat_android_core.room.event;

public class UpdateFunEvent {
}
