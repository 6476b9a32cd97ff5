/*
 * Opens the MongoDB service editor on service files written into the test workspace and checks it
 * through its SWT controls: the connection, query type, database and collection combos, the sample
 * document loaded from the in-memory server, saving, per-type layouts, the database tree, the
 * insert hint link, throttled model generation and the stopped-connection error. RecordingEditor
 * replaces model generation with a record of the service attributes and exposes the bound
 * observable and the controls in its shell. Many checks pick controls by index in depth-first
 * creation order, so they depend on the editor's widget layout.
 */
package io.toro.coder.gloop.mongodb.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import io.toro.coder.gloop.mongodb.core.GloopMongoDbService;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbService.QueryType;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbServiceObservable;
import io.toro.coder.gloop.mongodb.ui.GloopMongoDbMessages;
import io.toro.coder.gloop.mongodb.ui.GloopMongoDbTestSupport;
import io.toro.coder.gloop.sql.ui.GloopSqlMessages;
import io.toro.coder.host.CoderHost;
import io.toro.coder.mongo.mongoDsl.Object;
import io.toro.gloop.service.AbstractGloopService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bson.Document;
import org.eclipse.core.resources.IFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

class GloopMongoDbServiceEditorTest extends GloopMongoDbTestSupport {
  /** The editor as the host opens it, recording the attributes of each model generation. */
  static class RecordingEditor extends GloopMongoDbServiceEditor {
    /**
     * java.lang.Object is spelled out because Object in this file is the imported mongoDsl type.
     */
    final List<Map<String, java.lang.Object>> generated = new ArrayList<>();

    Shell shell;

    @Override
    protected void generateModels() {
      // One map is appended per call, so the list size counts generation runs.
      generated.add(getGloopServiceAttributes());
    }

    GloopMongoDbServiceObservable service() {
      return gloopService;
    }

    <T extends Control> List<T> controls(final Class<T> type) {
      return GloopMongoDbTestSupport.controls(shell, type);
    }
  }

  /**
   * Follows the host's order: init binds the editor to its file before createPartControl builds
   * the widgets, then the shell is sized and shown.
   */
  private static RecordingEditor open(final IFile file) {
    RecordingEditor editor = new RecordingEditor();
    editor.shell = new Shell(display);
    editor.shell.setLayout(new FillLayout());
    CoderHost.init(editor, "editor", file, editor.shell);
    editor.createPartControl(editor.shell);
    editor.shell.setSize(1000, 700);
    editor.shell.open();
    return editor;
  }

  private static List<String> items(final Combo combo) {
    return List.of(combo.getItems());
  }

  /** The sample document the query editors are checked against. */
  private static Object sample(final GloopMongoDbServiceEditor editor) {
    // Reads the editor's private sampleDocumentValue by reflection; it is null until a sample has
    // loaded, so tests wait for a non-null value.
    try {
      Field field = GloopMongoDbServiceEditor.class.getDeclaredField("sampleDocumentValue");
      field.setAccessible(true);
      return (Object) field.get(editor);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  @Test
  void theEditorShowsTheConnectionsListsAndSampleAndSavesItsEdits() throws Exception {
    IFile file = writeService("edited", "shopdb", "shop", "orders", QueryType.FIND_MANY);
    RecordingEditor editor = open(file);
    List<Combo> combos = editor.controls(Combo.class);
    // Combos are, in order: connection, query type, database, collection. The wait covers both
    // collections of shop being listed and the sample loading, which finish after open returns.
    waitUntil(() -> items(combos.get(3)).size() == 2 && sample(editor) != null);

    // sales is absent since it is not a MongoDB connection, and legacy comes before shopdb
    // although the properties file lists shopdb first.
    assertEquals(List.of("legacy", "shopdb"), items(combos.get(0)));
    assertEquals(List.of("Find Many", "shop", "orders"), List.of(combos.get(1).getText(), combos.get(2).getText(),
        combos.get(3).getText()));
    assertEquals(List.of("hr", "shop"), items(combos.get(2)));
    // Collections keep the server's order, orders before customers, rather than being sorted.
    assertEquals(List.of("orders", "customers"), items(combos.get(3)));
    // The sample keys are the union of the fields of both orders documents.
    assertEquals(Set.of("_id", "item", "qty", "price"), sample(editor).document().keySet());

    editor.controls(StyledText.class).get(0).setText("{\"qty\": 5}");
    // Combo.select sends no Selection event, so one is sent by hand for the binding to see the new
    // query type.
    combos.get(1).select(QueryType.UPDATE_MANY.ordinal());
    combos.get(1).notifyListeners(SWT.Selection, new Event());
    waitUntil(() -> "{\"qty\": 5}".equals(editor.service().getFilter()));
    assertEquals(true, editor.isDirty());
    // A null progress monitor is passed; after saving the editor must no longer be dirty.
    editor.doSave(null);

    GloopMongoDbService saved = (GloopMongoDbService) AbstractGloopService.unmarshall(
        Files.readString(file.getLocation().toFile().toPath()));
    assertEquals(List.of("shopdb", QueryType.UPDATE_MANY, "{\"qty\": 5}"),
        List.of(saved.getConnectionPoolName(), saved.getQueryType(), saved.getFilter()));
    assertEquals(false, editor.isDirty());
  }

  @Test
  void aSavedDatabaseAndCollectionThatAreAllTheServerListsStillLoadTheSample() throws Exception {
    // A separate server holding only shop.orders, so the saved database and collection are the
    // only ones it lists.
    MongoServer solo = new MongoServer(new MemoryBackend());
    String uri = "mongodb://" + solo.bind().getHostString() + ":" + solo.getLocalAddress().getPort();
    try (MongoClient client = MongoClients.create(uri)) {
      client.getDatabase("shop").getCollection("orders").insertOne(new Document("item", "pen"));
      Files.createDirectories(workspace.resolve("solo/pkg/code"));
      Files.writeString(workspace.resolve("solo/databases.properties"), "shopdb.type=MONGODB\nshopdb.uri=" + uri);
      // writeService always writes under CODE, so its text is copied into the solo project's code
      // folder.
      IFile orders = writeService("solo", "shopdb", "shop", "orders", QueryType.FIND_ONE);
      RecordingEditor editor = open(write("/solo/pkg/code/solo.gloop",
          Files.readString(orders.getLocation().toFile().toPath())));
      waitUntil(() -> sample(editor) != null);

      assertEquals(Set.of("_id", "item"), sample(editor).document().keySet());
    } finally {
      solo.shutdownNow();
    }
  }

  @Test
  void aDatabaseAndCollectionNoLongerListedAreReplacedByTheFirstListed() throws Exception {
    // Neither gone database nor collection exists; the editor picks hr, listed before shop, and
    // then hr's only collection staff.
    RecordingEditor editor = open(writeService("replaced", "shopdb", "gone", "gone", QueryType.FIND_ONE));
    waitUntil(() -> "staff".equals(editor.service().getCollectionName()));

    assertEquals("hr", editor.service().getDatabaseName());
  }

  @Test
  void eachQueryTypeChoosesItsLayout() throws Exception {
    RecordingEditor editor = open(writeService("layout", "shopdb", "shop", "orders", QueryType.FIND_ONE));
    // The second SashForm splits the query editors vertically; the first Label in its bottom pane
    // names the lower editor.
    SashForm vsash = editor.controls(SashForm.class).get(1);
    Label bottomLabel = GloopMongoDbTestSupport.controls((Composite) vsash.getChildren()[1], Label.class).get(0);
    List<String> layouts = new ArrayList<>();
    for (QueryType type : QueryType.values()) {
      editor.service().setQueryType(type);
      pump(100);
      // Records the bottom label text plus the index of the maximized pane: -1 when both panes
      // show, 0 for the top pane only, 1 for the bottom pane only.
      layouts.add(bottomLabel.getText() + Arrays.asList(vsash.getChildren()).indexOf(vsash.getMaximizedControl()));
    }

    // For example FIND_ONE shows both panes with Projection below, INSERT_ONE shows only the
    // bottom pane with an empty label, DELETE_ONE only the top pane, and AGGREGATE only the bottom
    // pane labelled Pipelines.
    assertEquals(List.of("Projection:-1", "Projection:-1", "1", "1", "Update:-1", "Update:-1", "0", "0", "0",
        "Pipelines:1"), layouts);
  }

  @Test
  void theDatabaseTreeListsTheConnectionAndRefreshes() throws Exception {
    RecordingEditor editor = open(writeService("tree", "shopdb", "shop", "orders", QueryType.FIND_ONE));
    Tree tree = editor.controls(Tree.class).get(0);
    TreeItem root = tree.getItem(0);
    Event expand = new Event();
    expand.item = root;
    // setExpanded sends no Expand event, so the event is sent first for the tree's listener to
    // fill the connection's children.
    tree.notifyListeners(SWT.Expand, expand);
    root.setExpanded(true);
    assertEquals("shopdb [orders]", root.getText());
    assertEquals(List.of("hr", "shop"), Arrays.stream(root.getItems()).map(TreeItem::getText).toList());

    try (MongoClient client = MongoClients.create(mongoUri)) {
      // A database added after the tree has loaded, to show that refreshing picks it up.
      client.getDatabase("added").getCollection("things").insertOne(new Document("a", 1));
      Event f5 = new Event();
      f5.keyCode = SWT.F5;
      tree.notifyListeners(SWT.KeyUp, f5);
      // Checked at once, so the F5 refresh completes within the listener; sorted because only the
      // names are compared.
      assertEquals(List.of("added", "hr", "shop"), Arrays.stream(tree.getItem(0).getItems()).map(TreeItem::getText)
          .sorted().toList());

      // The first tool item reloads the lists, which reach the database combo later, hence the
      // wait.
      editor.controls(ToolBar.class).get(0).getItem(0).notifyListeners(SWT.Selection, new Event());
      Combo databases = editor.controls(Combo.class).get(2);
      waitUntil(() -> items(databases).contains("added"));
      // Dropped again because all tests share this server and others expect only hr and shop.
      client.getDatabase("added").drop();
    }
  }

  @Test
  void theInsertHintOpensTheInsertInputOrTheOutputCursor() throws Exception {
    RecordingEditor editor = open(writeService("insert", "shopdb", "shop", "orders", QueryType.INSERT_ONE));
    Link link = editor.controls(Link.class).get(0);
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The hint link reports what it opens on standard output, so output is captured and restored
    // in the finally block.
    System.setOut(new PrintStream(printed, true));
    try {
      waitUntil(() -> link.getText().equals(GloopMongoDbMessages.infoInsertOne()));
      link.notifyListeners(SWT.Selection, new Event());
      editor.service().setQueryType(QueryType.INSERT_MANY);
      waitUntil(() -> link.getText().equals(GloopMongoDbMessages.infoInsertMany()));
      link.notifyListeners(SWT.Selection, new Event());
    } finally {
      System.setOut(out);
    }

    // Insert-one opens the service's input named insert, insert-many the outputCursor output;
    // svc.insert joins the package folder and the service name.
    assertEquals(List.of("Open input svc.insert:input/insert", "Open output svc.insert:outputCursor"),
        printed.toString().lines().filter(line -> line.startsWith("Open")).toList());
  }

  @Test
  void aBurstOfQueryEditsIsMergedByTheThrottler() throws Exception {
    RecordingEditor editor = open(writeService("burst", "shopdb", "shop", "orders", QueryType.FIND_ONE));
    waitUntil(() -> sample(editor) != null);
    // Lets the throttled runs from opening finish before the record is cleared.
    pump(500);
    editor.generated.clear();
    editor.service().setConnectionName("legacy");
    pump(500);
    // Changing only the connection causes no generation within 500 ms.
    assertEquals(0, editor.generated.size());

    // JFace's throttler runs the first edit after a quiet spell at once and merges the rest into
    // one run 300 ms later.
    editor.service().setFilter("{\"a\": 1}");
    editor.service().setProjection("{\"b\": 1}");
    editor.service().setUpdate("{\"c\": 1}");
    editor.service().setPipelines("[]");
    pump(1000);
    // Two runs: the first edit runs at once, the other three are merged into one.
    assertEquals(2, editor.generated.size());
    // The merged run sees all four texts, with the collection still orders.
    assertEquals(List.of("{\"a\": 1}", "{\"b\": 1}", "{\"c\": 1}", "[]", "orders"), List.of(
        editor.generated.get(1).get("filter"), editor.generated.get(1).get("projection"),
        editor.generated.get(1).get("update"), editor.generated.get(1).get("pipelines"),
        editor.generated.get(1).get("collection")));
  }

  @Test
  void aStoppedConnectionIsShownAsAnError() throws Exception {
    RecordingEditor editor = open(writeService("stopped", "legacy", "shop", "orders", QueryType.FIND_ONE));
    // The first CLabel is the editor's error banner.
    CLabel error = editor.controls(CLabel.class).get(0);
    // The message comes from the SQL plug-in's messages, with the connection name filled in.
    waitUntil(() -> GloopSqlMessages.dbConnectionNotStarted("legacy").equals(error.getText()));

    assertEquals(true, error.isVisible());
  }
}
