package com.dratavan.config;

/**
 * Hosts the app names before the server has told it its own (InitInfo.webHostName).
 */
public final class HostConfig {
    /** The web host of the pages the app shares. */
    public static final String DEFAULT_WEB_HOST = "http://www.app-site.example";

    private HostConfig() {
    }
}
