/*
 * All four methods give one answer for an id: true below 1000000 and false from 1000000 up. So
 * 999999 is true, 1000000 is false, and negative ids are true.
 */
package com.zenberio.chat.config;

/**
 * Anchors whose replies the robot chat answers: the virtual anchors, ids below 1000000. The four
 * names are the one test under the names its callers use.
 */
public class BlockConfig {

    public static boolean contains(int anchorId) {
        return anchorId < 1000000;
    }

    public static boolean hasMark(int anchorId) {
        return contains(anchorId);
    }

    public static boolean isAllowed(int anchorId) {
        return contains(anchorId);
    }

    public static boolean isBlocked(int anchorId) {
        return contains(anchorId);
    }
}
