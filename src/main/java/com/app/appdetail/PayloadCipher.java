/*
 * Static helper that Base64-decodes text and decrypts it with AES in CBC mode with PKCS5 padding.
 * It uses the raw UTF-8 bytes of key and iv directly.
 */
package com.app.appdetail;

import android.util.Base64;

import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Opens the config payload (Base64 of AES/CBC cipher text); one that cannot be opened counts as a bad document
public final class PayloadCipher {

    private PayloadCipher() {
    }

    public static String decrypt(String text, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key bytes must be 16, 24 or 32 long and the iv bytes exactly 16, or init throws;
            // this method neither hashes nor pads them.
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Every failure, including a wrong key or bad padding, is rethrown as
            // JsonSyntaxException, so callers that parse the config catch a single type.
            throw new JsonSyntaxException("payload cannot be decrypted", e);
        }
    }
}
