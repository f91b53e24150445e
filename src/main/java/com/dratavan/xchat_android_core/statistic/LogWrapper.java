/*
 * The factory fixes an entry's level, topic and event, and callers chain append to add key-value
 * pairs. toString renders them in that order.
 */
package com.dratavan.xchat_android_core.statistic;

import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;

import java.util.LinkedHashMap;
import java.util.Map;

/** One entry of the remote log: its level, topic and event, and its key-value pairs. */
public class LogWrapper {
    private final LogProtocol.LogLevel level;
    private final LogProtocol.Topic topic;
    private final LogProtocol.Event event;
    /**
     * LinkedHashMap keeps the pairs in the order appended; a repeated key overwrites its value but
     * keeps its first place.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    LogWrapper(LogProtocol.LogLevel level, LogProtocol.Topic topic, LogProtocol.Event event) {
        this.level = level;
        this.topic = topic;
        this.event = event;
    }

    public LogWrapper append(String key, String value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return level + " " + topic + " " + event + " " + values;
    }
}
