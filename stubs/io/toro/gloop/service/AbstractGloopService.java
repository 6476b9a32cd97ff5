/* Stand-in for the Gloop runtime's service base: a service file is the JSON of its bean. */
package io.toro.gloop.service;

import io.toro.coder.database.ui.query.DatabaseQuerySerializer;

import org.bson.Document;
import org.bson.json.JsonWriterSettings;

/** Base of Gloop services, written to and read from a file's text. */
public abstract class AbstractGloopService {

  private String name;

  public String getName() {
    return name;
  }

  public void setName(final String name) {
    this.name = name;
  }

  /** The file text: the bean's properties plus a "type" key naming the service class. */
  public String marshall() {
    Document document = new Document("type", getClass().getName());
    document.putAll(DatabaseQuerySerializer.toDocument(this));
    return document.toJson(JsonWriterSettings.builder().indent(true).build());
  }

  /** Reads a file text written by {@link #marshall()} back into a service of its type. */
  public static AbstractGloopService unmarshall(final String text) {
    Document document = Document.parse(text);
    try {
      Class<? extends AbstractGloopService> type = Class.forName(document.getString("type")).asSubclass(AbstractGloopService.class);
      return DatabaseQuerySerializer.fromDocument(document, type);
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("Unknown Gloop service type: " + e.getMessage(), e);
    }
  }
}
