/* Stand-in for the IDE's database navigator: lists a connection's databases and their collections. */
package io.toro.coder.database.mongodb.ui.navigator;

import io.toro.coder.integrate.api.IntegrateInstanceManager;
import io.toro.martini.database.mongodb.MongoDatabaseApi;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/** Fetches the children of a node from the server when the node is expanded. */
public class MongoDatabaseContentProvider implements ITreeContentProvider {
  private final IntegrateInstanceManager instanceManager;

  public MongoDatabaseContentProvider(final IntegrateInstanceManager instanceManager) {
    this.instanceManager = instanceManager;
  }

  @Override
  public Object[] getElements(final Object input) {
    return ((List<?>) input).toArray();
  }

  /** A connection that cannot be reached shows no children; the reason is printed. */
  @Override
  public Object[] getChildren(final Object parent) {
    try {
      if (parent instanceof MongoDbDatabaseInput input) {
        return api(input).getDatabases(input.connectionName()).stream()
            .map(database -> new DatabaseMetadataItem(input, database.name())).toArray();
      }
      DatabaseMetadataItem database = (DatabaseMetadataItem) parent;
      MongoDbDatabaseInput input = database.input();
      return api(input).getCollections(input.connectionName(), database.name()).stream()
          .map(collection -> new CollectionMetadataItem(input.connectionName(), database.name(), collection.name()))
          .toArray();
    } catch (RuntimeException e) {
      System.err.println(e.getMessage());
      return new Object[0];
    }
  }

  private MongoDatabaseApi api(final MongoDbDatabaseInput input) {
    return instanceManager.getApi(input.instanceName(), MongoDatabaseApi.class);
  }

  @Override
  public Object getParent(final Object element) {
    return null;
  }

  @Override
  public boolean hasChildren(final Object element) {
    return !(element instanceof CollectionMetadataItem);
  }
}
