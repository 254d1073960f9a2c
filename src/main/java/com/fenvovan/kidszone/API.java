package com.fenvovan.kidszone;

import android.util.Base64;

import androidx.fragment.app.Fragment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Request credentials. Every request is built right after a new API: the constructor draws a fresh
 * salt, and sign is the MD5 hex of the app key followed by that salt, which the backend checks.
 * No instance fields, so Gson serializes it as {}.
 */
public class API {
    public static String package_name = "com.example.kidszone";
    public static String salt, sign;
    private static final String APP_KEY = "kidszone-app-key";

    public API(Fragment fragment) {
        salt = String.valueOf(new SecureRandom().nextInt(900000000) + 100000000);
        sign = md5(APP_KEY + salt);
    }

    public static String toBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
