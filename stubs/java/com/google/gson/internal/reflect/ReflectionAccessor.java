// Stand-in for Gson's ReflectionAccessor, which the served gson 2.10.1 no longer holds: the base of
// the decompiled Gson internal file src/main/java/com/google/gson/internal/reflect/
// PreJava9ReflectionAccessor.java, with the one operation that it implements.
package com.google.gson.internal.reflect;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionAccessor {

    /** Makes the member accessible to reflection even when it is not public. */
    public abstract void makeAccessible(AccessibleObject ao);
}
