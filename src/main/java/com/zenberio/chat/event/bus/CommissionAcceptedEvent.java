package com.zenberio.chat.event.bus;

/**
 * Posted when the user accepts a commission.
 */
public class CommissionAcceptedEvent {
}
