/*
 * Base class for the UI tests. Before all tests it starts an in-memory MongoDB server seeded with
 * shop.orders, shop.customers and hr.staff, creates a temporary workspace whose orders project
 * declares three connections, and starts an IntegrateApiServer on it, publishing locations through
 * system properties. Each test method runs inside the display's data-binding realm through
 * InRealm, and all shells are disposed after each test. The helpers write Gloop service files into
 * the code folder, look them up as workspace files, pump the SWT event loop until a condition
 * holds and collect controls from a widget tree.
 */
package io.toro.coder.gloop.mongodb.ui;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import io.toro.coder.gloop.mongodb.core.GloopMongoDbService;
import io.toro.martini.api.IntegrateApiServer;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bson.Document;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/**
 * Runs each test as the host runs the plug-in: in the display's realm, on a workspace whose instance
 * "orders" has the MongoDB connections shopdb (started), legacy (stopped) and the MySQL connection
 * sales, served by an in-memory MongoDB holding the databases shop (orders, customers) and hr (staff),
 * with the integration server stand-in started on the workspace.
 */
@ExtendWith(GloopMongoDbTestSupport.InRealm.class)
public abstract class GloopMongoDbTestSupport {
  /**
   * Workspace path of the code folder in the orders project; write strips the leading slash to
   * resolve it on disk.
   */
  protected static final String CODE = "/orders/pkg/code/svc";

  protected static Display display;

  protected static MongoServer mongo;

  protected static IntegrateApiServer server;

  protected static Path workspace;

  protected static String mongoUri;

  @BeforeAll
  static void startServers() throws Exception {
    display = Display.getDefault();
    mongo = new MongoServer(new MemoryBackend());
    // The URI is built from the host and port the server is bound to, so clients created from it
    // reach this server.
    mongoUri = "mongodb://" + mongo.bind().getHostString() + ":" + mongo.getLocalAddress().getPort();
    try (MongoClient client = MongoClients.create(mongoUri)) {
      // The two orders documents have different fields (qty in one, price in the other), so a
      // sample over the collection holds _id, item, qty and price, as the editor and model export
      // tests expect.
      client.getDatabase("shop").getCollection("orders").insertOne(new Document("item", "pen").append("qty", 3));
      client.getDatabase("shop").getCollection("orders").insertOne(new Document("item", "ink").append("price", 1.5));
      client.getDatabase("shop").getCollection("customers").insertOne(new Document("name", "Ann"));
      client.getDatabase("hr").getCollection("staff").insertOne(new Document("name", "Bob"));
    }
    workspace = Files.createTempDirectory("workspace");
    Files.createDirectories(workspace.resolve("orders/pkg/code/svc"));
    // A second project with a code folder but no databases.properties.
    Files.createDirectories(workspace.resolve("empty/pkg/code"));
    // shopdb is a running MongoDB connection, legacy points at the same server but is marked
    // STOPPED, and sales is of another type; the editor test expects only legacy and shopdb in its
    // connection list and a not-started error for legacy.
    Files.writeString(workspace.resolve("orders/databases.properties"), String.join("\n",
        "shopdb.type=MONGODB", "shopdb.uri=" + mongoUri, "legacy.type=MONGODB", "legacy.uri=" + mongoUri,
        "legacy.status=STOPPED", "sales.type=MYSQL", "sales.uri=jdbc:mysql://localhost/sales"));
    // Set before the server starts on the workspace.
    System.setProperty("coder.workspace", workspace.toString());
    server = IntegrateApiServer.start(workspace);
    // The port is known only after start, so this property is set afterwards.
    System.setProperty("coder.integrate.url", "http://localhost:" + server.getPort());
  }

  @AfterAll
  static void stopServers() {
    server.stop();
    mongo.shutdownNow();
  }

  @AfterEach
  void closeShells() {
    // Disposing every shell keeps windows of earlier tests out of display.getShells, which the
    // wizard test scans for an error dialog.
    for (Shell shell : display.getShells()) {
      shell.dispose();
    }
  }

  /** Writes a Gloop MongoDB service into the code folder and gives its file. */
  protected static IFile writeService(final String name, final String connection, final String database,
      final String collection, final GloopMongoDbService.QueryType queryType) throws Exception {
    GloopMongoDbService service = new GloopMongoDbService();
    service.setName(name);
    service.setConnectionPoolName(connection);
    service.setDatabaseName(database);
    service.setCollectionName(collection);
    service.setQueryType(queryType);
    // Every written service gets the filter {}, which the service-to-query export test expects as
    // the query text.
    service.setFilter("{}");
    return write(CODE + "/" + name + ".gloop", service.marshall());
  }

  protected static IFile write(final String path, final String text) throws Exception {
    // substring(1) drops the leading slash so resolve treats the path as relative to the workspace
    // folder.
    Files.writeString(workspace.resolve(path.substring(1)), text);
    return file(path);
  }

  protected static IFile file(final String path) {
    // findMember gives null when the workspace has no such member, so this returns null then.
    return (IFile) ResourcesPlugin.getWorkspace().getRoot().findMember(path);
  }

  /** Runs the event loop until the condition holds, failing after ten seconds. */
  protected static void waitUntil(final BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10_000;
    // The condition is checked first, so one that already holds returns without running the event
    // loop.
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      // When no event is pending, a 20 ms timer is queued so sleep wakes up and the condition and
      // deadline are checked again.
      if (!display.readAndDispatch()) {
        display.timerExec(20, () -> { });
        display.sleep();
      }
    }
  }

  /** Runs the event loop for the given time. */
  protected static void pump(final long millis) {
    long end = System.currentTimeMillis() + millis;
    // Shares waitUntil's ten-second limit, so pump(500) returns after about 500 ms while a call of
    // ten seconds or more fails with timed out.
    waitUntil(() -> System.currentTimeMillis() > end);
  }

  /** The controls of the type below the composite, in creation order. */
  protected static <T extends Control> List<T> controls(final Composite parent, final Class<T> type) {
    List<T> result = new ArrayList<>();
    // Depth-first: a child is added, then its descendants, before the next sibling, so indices
    // such as combos.get(3) depend on how the editor nests its widgets.
    for (Control child : parent.getChildren()) {
      if (type.isInstance(child)) {
        result.add(type.cast(child));
      }
      if (child instanceof Composite composite) {
        result.addAll(controls(composite, type));
      }
    }
    return result;
  }

  /** Runs each test inside the display's data binding realm. */
  static class InRealm implements InvocationInterceptor {
    @Override
    public void interceptTestMethod(final Invocation<Void> invocation,
        final ReflectiveInvocationContext<Method> invocationContext, final ExtensionContext extensionContext)
        throws Throwable {
      // A one-element array carries a failure out of the Runnable, which cannot throw a checked
      // Throwable.
      Throwable[] failure = new Throwable[1];
      Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
        try {
          invocation.proceed();
        } catch (Throwable e) {
          failure[0] = e;
        }
      });
      // Rethrown after the realm is left, so JUnit sees the test's own failure.
      if (failure[0] != null) {
        throw failure[0];
      }
    }
  }
}
