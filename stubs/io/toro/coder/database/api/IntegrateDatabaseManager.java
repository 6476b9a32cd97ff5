/* Stand-in for the IDE's database manager: an instance's connections from its databases.properties. */
package io.toro.coder.database.api;

import io.toro.coder.integrate.api.IntegrateInstanceManager;
import io.toro.martini.database.Database;

import java.util.List;
import java.util.Optional;

/** Gives the database connections of an instance. */
public class IntegrateDatabaseManager {

  public List<Database<?>> getDatabases(final String instanceName) {
    return Database.read(IntegrateInstanceManager.workspace().resolve(instanceName));
  }

  public Optional<Database<?>> getDatabase(final String instanceName, final String name) {
    return getDatabases(instanceName).stream().filter(it -> it.name().equals(name)).findFirst();
  }
}
