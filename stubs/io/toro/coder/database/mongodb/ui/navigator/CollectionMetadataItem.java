/* Stand-in for the IDE's database navigator: a collection node. */
package io.toro.coder.database.mongodb.ui.navigator;

/** A collection of a database of a connection. */
public class CollectionMetadataItem {
  private final String connectionName;

  private final String databaseName;

  private final String name;

  public CollectionMetadataItem(final String connectionName, final String databaseName, final String name) {
    this.connectionName = connectionName;
    this.databaseName = databaseName;
    this.name = name;
  }

  public String getConnectionName() {
    return connectionName;
  }

  public String getDatabaseName() {
    return databaseName;
  }

  public String name() {
    return name;
  }
}
