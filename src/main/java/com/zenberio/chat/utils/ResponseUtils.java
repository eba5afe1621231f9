/*
 * Forwards to JsonUtils.isJson, so a reply counts as valid when it parses as a JSON object.
 */
package com.zenberio.chat.utils;

/**
 * The reply guard of the call screens; the same check as {@link JsonUtils#isJson(String)}.
 */
public class ResponseUtils {

    public static boolean isValid(String text) {
        return JsonUtils.isJson(text);
    }
}
