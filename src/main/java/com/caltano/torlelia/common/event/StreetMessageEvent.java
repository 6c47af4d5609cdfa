/*
 * Serves only as a namespace for five empty subclasses of BaseMessageEvent, each kept distinct so
 * a handler can receive one kind of result by its type.
 */
package com.caltano.torlelia.common.event;

public class StreetMessageEvent {
    public static class BaiduLocationMessageEvent extends BaseMessageEvent {

    }

    public static class StreetViewListMessageEvent extends BaseMessageEvent {

    }

    public static class PanoramaListMessageEvent extends BaseMessageEvent {

    }

    public static class SearchDomesticListMessageEvent extends BaseMessageEvent {

    }

    public static class SearchOverseasListMessageEvent extends BaseMessageEvent {

    }
}
