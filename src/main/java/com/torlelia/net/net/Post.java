package com.torlelia.net.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service method of HttpUtils.getService: the path (relative to the server URL) that the
 * JSON body is POSTed to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Post {
    /**
     * Runtime retention is required because HttpUtils reads it with getAnnotation. Otherwise the
     * method name becomes the path.
     */
    String value();
}
