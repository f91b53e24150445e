// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** Longest text the message input accepts. */
    public int maxInputTextLength = 5000;
}
