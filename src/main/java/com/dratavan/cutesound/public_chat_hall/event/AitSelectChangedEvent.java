package com.dratavan.cutesound.public_chat_hall.event;

/** The picks of the @-friend search changed: the picker redraws its lists. */
public class AitSelectChangedEvent {
}
