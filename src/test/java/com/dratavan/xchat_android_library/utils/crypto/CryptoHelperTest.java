/*
 * Checks that CryptoHelper.decrypt reverses encrypt for plain, accented and Chinese passwords,
 * including one of a single character. Empty or null input decrypts to an empty string. Text that
 * is not Base64, or Base64 that is not a cipher text, throws IllegalArgumentException.
 */
package com.dratavan.xchat_android_library.utils.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CryptoHelperTest {

    @Test
    public void decryptGivesBackWhatWasEncrypted() {
        for (String password : new String[]{"123456", "pässwörd 密码", "a"}) {
            String sent = CryptoHelper.encrypt(password);
            // The sent form must differ from the plain text, so an encrypt that returned its input
            // unchanged would fail here.
            assertNotEquals(password, sent);
            assertEquals(password, CryptoHelper.decrypt(sent));
        }
    }

    @Test
    public void noPasswordDecryptsToEmpty() {
        assertEquals("", CryptoHelper.decrypt(""));
        assertEquals("", CryptoHelper.decrypt(null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void textThatIsNotBase64Fails() {
        CryptoHelper.decrypt("not base64 !!");
    }

    @Test(expected = IllegalArgumentException.class)
    public void base64ThatIsNotACipherTextFails() {
        CryptoHelper.decrypt("MTIzNDU2");
    }
}
