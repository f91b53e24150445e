package com.dratavan.xchat_android_core.pay.event;

/**
 * Posted on EventBus when PayModel's cached wallet has changed; read it from
 * PayModel.get().getCurrentWalletInfo().
 */
public class UpdateWalletInfoEvent {
}
