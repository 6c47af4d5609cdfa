package com.torlelia.net.net;

import java.util.List;

/**
 * One page of a list reply: {content}. An empty content means no (more) data.
 */
public class PagedList<T> {
    /**
     * null when the reply omits content. Check for both null and empty.
     */
    private List<T> content;

    public List<T> getContent() {
        return content;
    }
}
