/*
 * contentsByType is the same map object as AppConfig.typeContents, so a write through either name
 * is visible through both.
 */
package com.zenberio.chat.config;

import java.util.List;
import java.util.Map;

/**
 * Date texts by date type: the same map as AppConfig.typeContents.
 */
public class DateContentConfig {

    public static Map<String, List<String>> contentsByType = AppConfig.typeContents;
}
