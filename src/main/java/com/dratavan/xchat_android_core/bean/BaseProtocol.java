package com.dratavan.xchat_android_core.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A broadcast notice as the IM service delivers it: the same first/second type pair as the
 * custom messages, and its data (a JSON object, kept as parsed).
 */
@Data
public class BaseProtocol<T> implements Serializable {
    private int first;
    private int second;
    private T data;
}
