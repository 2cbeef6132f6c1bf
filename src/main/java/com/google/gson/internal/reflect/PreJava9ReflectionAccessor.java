package com.google.gson.internal.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Implementation of the ReflectionAccessor used when running with Java 8 or lower.
 */
final class PreJava9ReflectionAccessor extends ReflectionAccessor {

  @Override
  public void makeAccessible(AccessibleObject ao) {
    // Before Java 9 there are no module checks, so setAccessible(true) alone opens private
    // members.
    ao.setAccessible(true);
  }

}
