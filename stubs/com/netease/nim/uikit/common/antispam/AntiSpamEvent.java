// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.common.antispam;

public class AntiSpamEvent {
}
