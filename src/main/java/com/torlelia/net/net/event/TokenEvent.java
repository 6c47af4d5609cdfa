package com.torlelia.net.net.event;

/**
 * Posted when the backend reports that the sent login token has expired.
 */
public class TokenEvent {
}
