/*
 * Encrypts and decrypts strings with a key the caller supplies. encrypt turns UTF-8 bytes into
 * Base64 text, and decrypt reverses both steps. Both build a fresh cipher through the shared
 * cipher helper. Any failure, such as a null argument, a short key or bad input, is logged and
 * returns null instead of throwing.
 */
package com.brasarel.utils.security;

import android.util.Base64;

import com.brasarel.utils.DLog;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of UTF-8 text, Base64 without line breaks. Used only for values kept in
 * local preferences; the key is given by the caller and must be at least 8 bytes.
 */
public class DES {

    private static final String TAG = DES.class.getSimpleName();
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private DES() {
    }

    /**
     * @return the Base64 cipher text, or null when it cannot be encrypted
     */
    public static String encrypt(String plain, String key) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            DLog.e(TAG, "encrypt failed", e);
            return null;
        }
    }

    /**
     * @return the plain text, or null when the value is not a cipher text of this key
     */
    public static String decrypt(String encrypted, String key) {
        try {
            // Base64 decoding runs inside the try, so malformed Base64 also ends in the catch and
            // yields null.
            byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(data, UTF_8);
        } catch (Exception e) {
            DLog.e(TAG, "decrypt failed", e);
            return null;
        }
    }

    /**
     * Each call builds its own Cipher, so no cipher state is shared between calls.
     */
    private static Cipher cipher(int mode, String key) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec reads only the first 8 bytes of the UTF-8 key, so keys that differ only after
        // the eighth byte give the same cipher. Shorter keys throw here, and the callers return
        // null.
        cipher.init(mode, factory.generateSecret(new DESKeySpec(key.getBytes(UTF_8))));
        return cipher;
    }
}
