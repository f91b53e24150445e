package com.dratavan.cutesound.decoration.event;

/** Posted on the RxBus when the user's decorations changed, so the lists showing them reload. */
public class DecorationChangedEvent {
}
