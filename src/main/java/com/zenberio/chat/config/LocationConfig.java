/*
 * Keeps one greeting string in a static field; init overwrites it and four getters return it
 * unchanged. getSystemNum returns a fixed note that does not depend on it.
 */
package com.zenberio.chat.config;

import android.text.TextUtils;

/**
 * Greeting texts built from the user's age, city and the time of day once MyDateService has
 * located the user. Until then they are empty, which callers show as "location still loading".
 */
public class LocationConfig {

    private static String greeting = "";

    /** timeOfDay is one of "pagi", "tengah hari", "saat sore hari", "di malam hari". */
    public static void init(int age, String city, String timeOfDay) {
        // The city clause is dropped when city is null or empty: age 23, city "" and timeOfDay
        // "pagi" give "Hai, aku 23 tahun. Boleh kenalan dan ngobrol pagi ini?"
        greeting = "Hai, aku " + age + " tahun" + (TextUtils.isEmpty(city) ? "" : " dari " + city)
                + ". Boleh kenalan dan ngobrol " + timeOfDay + " ini?";
    }

    public static String getHiMessage() {
        return greeting;
    }

    public static String getGreeting() {
        return greeting;
    }

    public static String getLocation() {
        return greeting;
    }

    public static String getDefaultMessage() {
        return greeting;
    }

    /** The system's note to users who have not become VIP a few days after registering. */
    public static String getSystemNum() {
        return "Pesan sistem: jadilah VIP untuk mengobrol dan menelepon tanpa batas.";
    }
}
