package com.dratavan.xchat_android_library.utils.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES + Base64, the form in which the app sends and keeps passwords (login, pay, teenager mode,
 * room). Text that was not made by {@link #encrypt} fails to decrypt with an
 * IllegalArgumentException.
 */
public final class CryptoHelper {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final byte[] KEY = "c7Hk2Qm9".getBytes(UTF_8);

    private CryptoHelper() {
    }

    public static String encrypt(String text) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES encryption failed", e);
        }
    }

    /** An empty or null text decrypts to "" (no password set). */
    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Not a DES+Base64 text of this app", e);
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
        return cipher;
    }
}
