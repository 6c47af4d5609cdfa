package com.google.gson.internal.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Uses reflection to allow access to non-public fields and methods.
 */
final class PreJava9ReflectionAccessor extends ReflectionAccessor {

  /**
   * Lets reflection reach the member even when it is not public.
   */
  @Override public void makeAccessible(AccessibleObject ao) {
    // This throws SecurityException when a security manager refuses access.
    ao.setAccessible(true);
  }
}
