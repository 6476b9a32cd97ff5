/* Stand-in for the IDE's instance manager: each top-level folder of the workspace is an instance. */
package io.toro.coder.integrate.api;

import io.toro.martini.database.Database;
import io.toro.martini.database.mongodb.MongoDatabaseApi;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;

/** Finds instances in the workspace and hands out their server APIs. */
public class IntegrateInstanceManager {

  /** The workspace folder, from the system property coder.workspace. */
  public static Path workspace() {
    return Paths.get(System.getProperty("coder.workspace"));
  }

  /** The instance of a workspace path such as /orders/pkg/code: its first segment, if that folder exists. */
  public Optional<IntegrateInstance> getInstanceByLocation(final String location) {
    String name = location.replaceFirst("^/+", "").split("/")[0];
    return Optional.of(name).filter(it -> !it.isEmpty() && Files.isDirectory(workspace().resolve(it))).map(IntegrateInstance::new);
  }

  /** The instance's API of the given type; only {@link MongoDatabaseApi} is served here. */
  public <T> T getApi(final String instanceName, final Class<T> type) {
    return type.cast(new MongoDatabaseApi(Database.read(workspace().resolve(instanceName))));
  }
}
