// Stand-in for the missing sibling of the decompiled Gson internal file
// src/main/java/com/google/gson/internal/l/a.java (Gson's reflection accessor base, not in the
// served gson jar under this name): the operation that a implements.
package com.google.gson.internal.l;

import java.lang.reflect.AccessibleObject;

public abstract class b_2 {

    /** Makes the member accessible to reflection even when it is not public. */
    public abstract void b(AccessibleObject ao);
}
