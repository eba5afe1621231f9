/*
 * Has only a getter; nothing here sets jump, which defaults to false.
 */
package com.zenberio.chat.ui.entity;

/**
 * EventBus event asking the splash screen to log in and move on.
 */
public class ZimJumpEntity {

    private boolean jump;

    public boolean isJump() {
        return jump;
    }
}
