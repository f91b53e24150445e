package com.dratavan.xchat_android_core.certification;

/**
 * Which real-name check the app asks for before rooms, charging and withdrawal; the server sets
 * it through /client/init.
 */
public class CertificationModel {
    private static final CertificationModel INSTANCE = new CertificationModel();

    private int certificationType;

    public static CertificationModel get() {
        return INSTANCE;
    }

    public int getCertificationType() {
        return certificationType;
    }

    public void setCertificationType(int certificationType) {
        this.certificationType = certificationType;
    }
}
