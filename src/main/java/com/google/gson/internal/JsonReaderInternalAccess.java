package com.google.gson.internal;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Internal-only APIs for accessing {@link JsonReader} data.
 */
public abstract class JsonReaderInternalAccess {
  /**
   * Internal-only API for promoting JsonReader name to value.
   */
  public static JsonReaderInternalAccess INSTANCE;

  /**
   * promoteNameToValue internal access wrapper method.
   */
  public abstract void promoteNameToValue(JsonReader reader) throws IOException;
 
}
