/* Stand-in for the integration server's MongoDB API, on the MongoDB Java driver. */
package io.toro.martini.database.mongodb;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.model.Aggregates;

import io.toro.martini.database.Database;
import io.toro.martini.database.MongoDbDatabase;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

/** Lists and samples what the MongoDB server of a named connection holds. */
public class MongoDatabaseApi {

  private final List<Database<?>> connections;

  public MongoDatabaseApi(final List<Database<?>> connections) {
    this.connections = connections;
  }

  public List<MongoDbDatabase.DatabaseMetadata> getDatabases(final String connection) {
    try (MongoClient client = open(connection)) {
      return databaseNames(client).stream().map(MongoDbDatabase.DatabaseMetadata::new).toList();
    }
  }

  public List<MongoDbDatabase.CollectionMetadata> getCollections(final String connection, final String database) {
    try (MongoClient client = open(connection)) {
      return collectionNames(client, database).stream().map(MongoDbDatabase.CollectionMetadata::new).toList();
    }
  }

  /** Writes one JSON object that holds the fields of up to size sampled documents. */
  public void getSampleDocument(final String connection, final String database, final String collection, final int size,
      final OutputStream out) {
    try {
      out.write(sample(connection, database, collection, size).toJson().getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Merges up to size documents sampled with $sample; the first value seen for a field wins. */
  public Document sample(final String connection, final String database, final String collection, final int size) {
    try (MongoClient client = open(connection)) {
      if (!collectionNames(client, database).contains(collection)) {
        throw new IllegalArgumentException("Unknown collection: " + collection + " in database " + database);
      }
      Document sample = new Document();
      client.getDatabase(database).getCollection(collection).aggregate(List.of(Aggregates.sample(size)))
          .forEach(document -> document.forEach(sample::putIfAbsent));
      return sample;
    }
  }

  private MongoClient open(final String connection) {
    Database<?> database = connections.stream().filter(it -> it.name().equals(connection)).findFirst()
        .orElseThrow(() -> new IllegalArgumentException("Unknown connection: " + connection));
    return MongoClients.create(database.uri());
  }

  private static List<String> databaseNames(final MongoClient client) {
    return client.listDatabaseNames().into(new ArrayList<>());
  }

  private static List<String> collectionNames(final MongoClient client, final String database) {
    if (!databaseNames(client).contains(database)) {
      throw new IllegalArgumentException("Unknown database: " + database);
    }
    return client.getDatabase(database).listCollectionNames().into(new ArrayList<>());
  }
}
