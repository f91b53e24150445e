/*
 * Receives drag start, move, end and cancel notifications, each carrying a rawRestTime value.
 */
package com.dratavan.cutesound.avroom.goldbox.callback;

public interface GoldBoxCallback {
    void onDragStart(float rawRestTime);

    void onDragMove(float rawRestTime);

    void onDragEnd(float rawRestTime);

    void onDragCancel(float rawRestTime);
}
