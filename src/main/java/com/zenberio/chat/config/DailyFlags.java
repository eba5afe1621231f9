/*
 * Two concurrent maps shared by the whole process; because they live only in memory, both start
 * empty again after the process restarts.
 */
package com.zenberio.chat.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Once-a-day flags held in memory: anchors greeted from the relation list, and the days
 * ("yyyy-MM-dd") on which the daily sign-in was sent.
 */
public class DailyFlags {

    public static Map<Long, String> greetings = new ConcurrentHashMap<>();

    /** Read and written from a background thread. */
    public static Map<String, String> signedDays = new ConcurrentHashMap<>();
}
