/* Stand-in for the IDE's query file serializer: a bean's properties as JSON, both ways. */
package io.toro.coder.database.ui.query;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.stream.Stream;

import org.bson.Document;
import org.bson.json.JsonWriterSettings;

/** Writes a bean's readable and writable properties as JSON and reads them back. */
public class DatabaseQuerySerializer {

  public String serialize(final Object bean) {
    return toDocument(bean).toJson(JsonWriterSettings.builder().indent(true).build());
  }

  public <T> T deserialize(final String json, final Class<T> type) {
    return fromDocument(Document.parse(json), type);
  }

  /** The bean's non-null properties, enums by name. */
  public static Document toDocument(final Object bean) {
    Document document = new Document();
    properties(bean.getClass()).forEach(property -> {
      Object value = invoke(() -> property.getReadMethod().invoke(bean));
      if (value != null) {
        document.put(property.getName(), value instanceof Enum<?> e ? e.name() : value);
      }
    });
    return document;
  }

  /** A new bean of the type with each property the document holds. */
  public static <T> T fromDocument(final Document document, final Class<T> type) {
    T bean = invoke(() -> type.getConstructor().newInstance());
    properties(type).filter(property -> document.get(property.getName()) != null).forEach(property -> invoke(
        () -> property.getWriteMethod().invoke(bean, convert(document.get(property.getName()), property.getPropertyType()))));
    return bean;
  }

  private static Stream<PropertyDescriptor> properties(final Class<?> type) {
    PropertyDescriptor[] properties = invoke(() -> Introspector.getBeanInfo(type).getPropertyDescriptors());
    return Arrays.stream(properties).filter(it -> it.getReadMethod() != null && it.getWriteMethod() != null);
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  private static Object convert(final Object value, final Class<?> type) {
    if (type.isEnum()) {
      return Enum.valueOf((Class) type, value.toString());
    }
    if (type == Integer.class || type == int.class) {
      return ((Number) value).intValue();
    }
    return type == Long.class || type == long.class ? ((Number) value).longValue() : value;
  }

  private interface Reflective<T> {
    T get() throws ReflectiveOperationException, IntrospectionException;
  }

  private static <T> T invoke(final Reflective<T> action) {
    try {
      return action.get();
    } catch (ReflectiveOperationException | IntrospectionException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
