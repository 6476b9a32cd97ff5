/* Stand-in for the integration server's MongoDB database: holds its metadata records. */
package io.toro.martini.database;

/** Metadata of a MongoDB connection. */
public final class MongoDbDatabase {

  private MongoDbDatabase() {
  }

  /** A database on the MongoDB server. */
  public record DatabaseMetadata(String name) {
  }

  /** A collection in a database. */
  public record CollectionMetadata(String name) {
  }
}
