package com.google.gson;

import java.lang.reflect.Type;

/**
 * Context for deserialization that is passed to a custom deserializer during invocation of its
 * {@link JsonDeserializer#deserialize(JsonElement, Type, JsonDeserializationContext)}
 * method.
 */
public interface JsonDeserializationContext {

  /**
   * Invokes default deserialization on the specified object. It should never be invoked on
   * the element received as a parameter of the
   * {@link JsonDeserializer#deserialize(JsonElement, Type, JsonDeserializationContext)} method as
   * this will result in a stack overflow. This is primarily useful for composition.
   * In other words, if you are writing a custom deserializer and you want to use the default
   * serialization for some of the fields, you can use this method.
   *
   * <p>For example, consider the following class ({@code Foo}):
   * <pre>
   * class Foo {
   *   int intValue;
   *   String stringValue;
   * }
   * </pre>
   *
   * <p> Here is a possible implementation of the {@code JsonDeserializer<Foo>} that only
   * deserializes the {@code intValue} and {@code stringValue} fields of {@code Foo}:
   *
   * <pre>
   * final class FooJsonDeserializer implements JsonDeserializer<Foo> {
   *   public Foo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
   *       throws JsonParseException {
   *     Foo target = new Foo();
   *     JsonObject jsonObject = json.getAsJsonObject();
   *     target.intValue = jsonObject.get(INT_FIELD_NAME).getAsInt();
   *     JsonElement stringElement = jsonObject.get(STRING_FIELD_NAME);
   *     target.stringValue = isNull(stringElement) ? null : stringElement.getAsString();
   *     return target;
   *   }
   * }
   * </pre>
   *
   * <p> The above consider the scenario that there are cases when a specific field, such as
   * {@code stringValue}, might be {@code null} or it is absent in the JSON string.  When this
   * happens, the developer can use the same helper method defined above by
   * invoking the {@code context} to get different deserialization related values.
   *
   * <p> Following are few situations in which you should not use this method.
   *
   * <ul>
   * <li>When you want to register a custom serializer for the base class but not include any
   * of its subclasses. You may end up with some strange errors. For example, refer to the
   * code snippet in {@link JsonSerializer#serialize(Object, java.lang.reflect.Type,
   * JsonSerializationContext)}.</li>
   * <li>So, in other words, writing a serializer for a type hierarchy (like the example above) by
   * using this method on the base type will not work for sub-classes.</li>
   * <li>When the class uses inheritance. Calling this method will result in an infinite recursion
   * on the same deserializer method, if the sub-class uses the default deserialization.</li>
   * <li>It can, however, be called  for different field types (say for {@code String}
   * {@code stringValue} field in the example) without any problems.</li>
   * </ul>
   *
   * @param json The parse tree to de-serialize
   * @param typeOfT The type for which the de-serialization is performed
   * @return an object of type {@code typeOfT} from the parse tree
   * @throws JsonParseException if there is an error during the de-serialization
   */
  public <T> T deserialize(JsonElement json, Type typeOfT) throws JsonParseException;
}
