/* Stand-in for the integration server's database connection: read from databases.properties. */
package io.toro.martini.database;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

/** A named database connection of an instance. */
public interface Database<C> {

  /** Database kinds. */
  enum Type { MONGODB, MYSQL, POSTGRESQL }

  /** Connection states. */
  enum Status { STARTED, STOPPED }

  String name();

  Type type();

  Status status();

  String uri();

  /** One connection as the properties file gives it. */
  record Connection(String name, Type type, Status status, String uri) implements Database<Object> {
  }

  /**
   * Reads the connections of the instance in the given folder from its databases.properties
   * (name.type, name.uri, name.status, the status being STARTED when missing), sorted by name.
   */
  static List<Database<?>> read(final Path instanceFolder) {
    Path file = instanceFolder.resolve("databases.properties");
    if (!Files.exists(file)) {
      return List.of();
    }
    Properties props = new Properties();
    try (Reader reader = Files.newBufferedReader(file)) {
      props.load(reader);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return props.stringPropertyNames().stream()
        .filter(key -> key.endsWith(".type"))
        .map(key -> key.substring(0, key.length() - ".type".length()))
        .sorted()
        .<Database<?>>map(name -> new Connection(name, Type.valueOf(props.getProperty(name + ".type")),
            Status.valueOf(props.getProperty(name + ".status", "STARTED")), props.getProperty(name + ".uri")))
        .toList();
  }
}
