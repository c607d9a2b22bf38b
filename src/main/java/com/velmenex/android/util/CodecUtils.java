package com.velmenex.android.util;

import com.velmenex.android.utils.DESUtils;

/**
 * The request token's encoding: the text DES-encrypted under the server key, as the current code
 * builds its User-Agent (WtHeader.getUserAgentOnlyByShare).
 */
public class CodecUtils {

    public static String encrypt(String text, String key) {
        return DESUtils.encrypt(text, key);
    }
}
