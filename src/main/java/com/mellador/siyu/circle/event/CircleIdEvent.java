package com.mellador.siyu.circle.event;

/**
 * Asks the detail screen to refresh the comment count of the moment whose id is text.
 */
public class CircleIdEvent {

    private final String text;

    public CircleIdEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
