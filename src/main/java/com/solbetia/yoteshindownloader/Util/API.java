package com.solbetia.yoteshindownloader.Util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

// The body of every API request: this object, serialised with its method's own properties, travels
// Base64-encoded in the form field "data".
public class API {

    /**
     * Without NO_WRAP the encoder breaks long output into lines, and those line breaks would end
     * up in the form value.
     */
    public static String toBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
