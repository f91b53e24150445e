package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/** The user's real-name certification; the token starts the real-name check. */
@Data
public class CertificationInfo implements Serializable {
    private String token;
}
