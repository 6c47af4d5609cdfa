package com.torlelia.net.net.constants;

/**
 * Server-side payment state of an order.
 */
public enum PayStatusEnum {
    /**
     * Matched by name against the server's value, so constants must keep the server's spelling.
     */
    PENDING,
    PAID,
    REFUNDED,
    CLOSED
}
