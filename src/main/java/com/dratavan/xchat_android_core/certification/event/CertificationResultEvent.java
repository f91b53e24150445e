package com.dratavan.xchat_android_core.certification.event;

/** The outcome of the real-name check: 1 failed, -1 not checked, -3 an error. */
public class CertificationResultEvent {
    private int status;

    public int getStatus() {
        return status;
    }

    public CertificationResultEvent setStatus(int status) {
        this.status = status;
        return this;
    }
}
