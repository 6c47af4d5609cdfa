package com.torlelia.net.net;

import java.util.List;

/**
 * One page of a list reply: {content, page, size, total}. An empty content means no (more) data.
 */
public class PagedList<T> {
    private List<T> content;
    private int page;
    private int size;
    private long total;

    public List<T> getContent() {
        return content;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public long getTotal() {
        return total;
    }
}
