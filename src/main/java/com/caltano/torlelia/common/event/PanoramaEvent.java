/*
 * Adds no fields; the type alone lets subscribers tell this event apart.
 */
package com.caltano.torlelia.common.event;

public class PanoramaEvent extends BaseMessageEvent {

}
