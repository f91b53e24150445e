package com.dratavan.xchat_android_core.statistic.protocol;

/** The levels, topics, events and keys of the app's remote log. */
public interface LogProtocol {

    enum LogLevel {
        LEVEL_VERBOSE, LEVEL_ERROR
    }

    enum Topic {
        TOPIC_IM_LOG, TOPIC_AUDIO_LOG
    }

    enum Event {
        EVENT_IM_CHANNEL, EVENT_AUDIO_CHANNEL
    }

    enum CommonKey {
        KEY_ERROR("error");

        private final String name;

        CommonKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
