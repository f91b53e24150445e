package com.dratavan.xchat_android_core.statistic;

import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;

/** Starts an entry of the remote log. */
public class LogFactory {

    public static LogWrapper create(LogProtocol.LogLevel level, LogProtocol.Topic topic, LogProtocol.Event event) {
        return new LogWrapper(level, topic, event);
    }
}
