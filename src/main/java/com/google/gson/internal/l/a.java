package com.google.gson.internal.l;

import java.lang.reflect.AccessibleObject;

/**
 * Uses reflection to allow access to non-public fields and methods.
 */
final class a extends b_2 {

  /**
   * Lets reflection reach the member even when it is not public.
   */
  @Override public void b(AccessibleObject ao) {
    ao.setAccessible(true);
  }
}
