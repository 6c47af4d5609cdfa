package com.torlelia.net.net.common.dto;

import com.torlelia.net.net.BaseDto;

/**
 * Body of the content-list requests: title keyword ("" = all), the global (non-domestic) flag,
 * the 0-based page and the page size.
 */
public class PageDto extends BaseDto {
    private final String keyword;
    private final boolean global;
    private final int page;
    private final int size;

    public PageDto(String keyword, boolean global, int page, int size) {
        // null becomes "" so the field is always sent and means all titles, instead of being
        // dropped by Gson.
        this.keyword = keyword == null ? "" : keyword;
        this.global = global;
        this.page = page;
        this.size = size;
    }
}
