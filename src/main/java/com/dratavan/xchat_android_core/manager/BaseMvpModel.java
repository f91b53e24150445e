package com.dratavan.xchat_android_core.manager;

import com.dratavan.xchat_android_core.base.BaseModel;

/**
 * The base that the room setting model names: the same request helpers as {@link BaseModel}.
 */
public abstract class BaseMvpModel extends BaseModel {
}
