/*
 * Answers whether text parses as a JSON object with fastjson, and every other method here returns
 * exactly that answer.
 */
package com.zenberio.chat.utils;

import com.alibaba.fastjson.JSON;

/**
 * Guards a server reply before it is parsed: true only when the text is a JSON object.
 */
public class JsonUtils {

    public static boolean isJson(String text) {
        try {
            // A null result or any runtime exception from the parse gives false. isSuccess reads
            // no status field.
            return JSON.parseObject(text) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isValidJson(String text) {
        return isJson(text);
    }

    public static boolean isJsonValid(String text) {
        return isJson(text);
    }

    public static boolean isValid(String text) {
        return isJson(text);
    }

    public static boolean isSuccess(String text) {
        return isJson(text);
    }
}
