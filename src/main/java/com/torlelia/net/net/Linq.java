/*
 * of copies the input into a private list, so later changes to the source do not show. map always
 * returns a new Linq and leaves the old one alone. join appends each element through
 * StringBuilder.append, so a null element prints as "null". Example: of([1, 2]).map(x -> x *
 * 10).join(",") gives "10,20", and an empty or null input gives "".
 */
package com.torlelia.net.net;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A tiny list helper: wrap a collection (null counts as empty), map each element, join the
 * results.
 */
public class Linq<T> {

    public interface F<T, R> {
        R apply(T t);
    }

    private final List<T> items;

    private Linq(List<T> items) {
        this.items = items;
    }

    public static <T> Linq<T> of(Collection<T> collection) {
        return new Linq<>(collection == null ? new ArrayList<T>() : new ArrayList<T>(collection));
    }

    public <R> Linq<R> map(F<T, R> function) {
        List<R> mapped = new ArrayList<>(items.size());
        for (T item : items) {
            mapped.add(function.apply(item));
        }
        return new Linq<>(mapped);
    }

    public String join(String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items.get(i));
        }
        return sb.toString();
    }
}
