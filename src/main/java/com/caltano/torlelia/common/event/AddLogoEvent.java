/*
 * Carries a page type int, with ROUTE_PAGE as 1 and NAVIGATION_PAGE as 2; setPageType returns this
 * for chaining.
 */
package com.caltano.torlelia.common.event;

public class AddLogoEvent {
    public static final int ROUTE_PAGE = 1;
    public static final int NAVIGATION_PAGE = 2;

    private int pageType;

    public AddLogoEvent(int pageType) {
        this.pageType = pageType;
    }

    public int getPageType() {
        return pageType;
    }

    public AddLogoEvent setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }
}
