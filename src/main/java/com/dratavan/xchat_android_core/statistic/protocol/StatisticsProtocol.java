/*
 * Each constant of a timed event carries the string key reported for it, read through getName.
 */
package com.dratavan.xchat_android_core.statistic.protocol;

/** The timed events of the usage statistics. */
public interface StatisticsProtocol {

    enum Event {
        EVENT_OPENROOM("open_room"), EVENT_ENTERROOM("enter_room");

        private final String name;

        Event(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
