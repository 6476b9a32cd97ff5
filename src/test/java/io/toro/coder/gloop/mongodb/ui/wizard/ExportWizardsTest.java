/*
 * Tests both directions of export between saved MongoDB query files (.mongo) and Gloop MongoDB
 * services: a query becomes a service with the same name and texts, a service becomes a query,
 * each wizard maps every query type to one of the other side, and each refuses a selection of the
 * other kind with its own message.
 */
package io.toro.coder.gloop.mongodb.ui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.toro.coder.database.mongodb.ui.query.MongoDbQuery;
import io.toro.coder.database.ui.query.DatabaseQuerySerializer;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbService;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbService.QueryType;
import io.toro.coder.gloop.mongodb.ui.GloopMongoDbMessages;
import io.toro.coder.gloop.mongodb.ui.GloopMongoDbTestSupport;
import io.toro.gloop.service.AbstractGloopService;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.junit.jupiter.api.Test;

class ExportWizardsTest extends GloopMongoDbTestSupport {
  /**
   * Every text is set whatever the type, so the tests can see which texts are carried over.
   */
  private static IFile writeQuery(final String name, final MongoDbQuery.QueryType type) throws Exception {
    MongoDbQuery query = new MongoDbQuery();
    query.setConnection("shopdb");
    query.setDatabase("shop");
    query.setCollection("orders");
    query.setQueryType(type);
    query.setQuery("{\"qty\": 3}");
    query.setProjection("{\"item\": 1}");
    query.setUpdate("{\"$set\": {\"qty\": 4}}");
    query.setAggregate("[{\"$match\": {}}]");
    return write(CODE + "/" + name + ".mongo", new DatabaseQuerySerializer().serialize(query));
  }

  @Test
  void exportingAQueryWritesAServiceWithItsTexts() throws Exception {
    ExportMongoDbQueryToGloopMongoDbServiceWizard wizard = new ExportMongoDbQueryToGloopMongoDbServiceWizard();
    // The query file is orders.find.mongo, so the service is expected as orders.find.gloop in the
    // same folder.
    wizard.init(null, new StructuredSelection(writeQuery("orders.find", MongoDbQuery.QueryType.FIND)));
    WizardDialog dialog = new WizardDialog(null, wizard);
    dialog.setBlockOnOpen(false);
    dialog.open();
    // Moves to the page after the file page and waits until the wizard can finish before
    // finishing.
    dialog.showPage(wizard.getNextPage(wizard.filePage));
    waitUntil(wizard::canFinish);
    wizard.performFinish();

    GloopMongoDbService service = (GloopMongoDbService) AbstractGloopService
        .unmarshall(Files.readString(workspace.resolve("orders/pkg/code/svc/orders.find.gloop")));
    // FIND becomes FIND_MANY, and all four texts are copied, including those a find does not use.
    assertEquals(List.of("orders.find", "shopdb", "shop", "orders", QueryType.FIND_MANY, "{\"qty\": 3}",
        "{\"item\": 1}", "{\"$set\": {\"qty\": 4}}", "[{\"$match\": {}}]"),
        List.of(service.getName(), service.getConnectionPoolName(), service.getDatabaseName(),
            service.getCollectionName(), service.getQueryType(), service.getFilter(), service.getProjection(),
            service.getUpdate(), service.getPipelines()));
  }

  @Test
  void eachQueryTypeMapsToAServiceQueryType() throws Exception {
    // Each query file is read through init and addPages without a dialog, and the type the
    // configuration page chose is collected.
    List<QueryType> mapped = Arrays.stream(MongoDbQuery.QueryType.values()).map(type -> {
      ExportMongoDbQueryToGloopMongoDbServiceWizard wizard = new ExportMongoDbQueryToGloopMongoDbServiceWizard();
      try {
        wizard.init(null, new StructuredSelection(writeQuery("typed", type)));
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
      wizard.addPages();
      return wizard.configPage.getQueryType();
    }).toList();

    // The eight query types each map to a service type, FIND to FIND_MANY as in the export above.
    assertEquals(List.of(QueryType.FIND_MANY, QueryType.INSERT_ONE, QueryType.REPLACE_ONE, QueryType.UPDATE_ONE,
        QueryType.UPDATE_MANY, QueryType.DELETE_ONE, QueryType.DELETE_MANY, QueryType.AGGREGATE), mapped);
  }

  @Test
  void exportingAServiceWritesAQueryOfItsType() throws Exception {
    // The service's filter is {} from writeService, which becomes the query text.
    IFile file = writeService("insert", "shopdb", "shop", "orders", QueryType.INSERT_MANY);
    ExportGloopMongoDbServiceToMongoDbQueryWizard wizard = new ExportGloopMongoDbServiceToMongoDbQueryWizard();
    wizard.init(null, new StructuredSelection(file));
    WizardDialog dialog = new WizardDialog(null, wizard);
    dialog.setBlockOnOpen(false);
    dialog.open();
    // The query is written next to the service as insert.mongo.
    wizard.performFinish();

    MongoDbQuery query = new DatabaseQuerySerializer().deserialize(
        Files.readString(workspace.resolve("orders/pkg/code/svc/insert.mongo")), MongoDbQuery.class);
    assertEquals(List.of("shopdb", "shop", "orders", MongoDbQuery.QueryType.INSERT, "{}"),
        List.of(query.getConnection(), query.getDatabase(), query.getCollection(), query.getQueryType(),
            query.getQuery()));
  }

  @Test
  void eachServiceQueryTypeMapsToAQueryType() throws Exception {
    List<MongoDbQuery.QueryType> mapped = Arrays.stream(QueryType.values()).map(type -> {
      ExportGloopMongoDbServiceToMongoDbQueryWizard wizard = new ExportGloopMongoDbServiceToMongoDbQueryWizard();
      try {
        wizard.init(null, new StructuredSelection(writeService("typed", "shopdb", "shop", "orders", type)));
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
      wizard.addPages();
      // makeDatabaseQuery builds the query without writing a file.
      return wizard.makeDatabaseQuery().getQueryType();
    }).toList();

    MongoDbQuery.QueryType find = MongoDbQuery.QueryType.FIND;
    MongoDbQuery.QueryType insert = MongoDbQuery.QueryType.INSERT;
    // The one/many distinction is lost for find and insert, so FIND_ONE exported to a query and
    // back comes out as FIND_MANY, and INSERT_MANY as INSERT_ONE; the other types keep their
    // names.
    assertEquals(List.of(find, find, insert, insert, MongoDbQuery.QueryType.UPDATE_ONE,
        MongoDbQuery.QueryType.UPDATE_MANY, MongoDbQuery.QueryType.REPLACE_ONE, MongoDbQuery.QueryType.DELETE_ONE,
        MongoDbQuery.QueryType.DELETE_MANY, MongoDbQuery.QueryType.AGGREGATE), mapped);
  }

  @Test
  void aSelectionOfAnotherKindIsRefused() throws Exception {
    IFile query = writeQuery("refused", MongoDbQuery.QueryType.FIND);
    // A query and a service with the same base name, each given to the wizard that expects the
    // other kind.
    StructuredSelection service = new StructuredSelection(writeService("refused", "shopdb", "shop", "orders", QueryType.FIND_ONE));

    // Both wizards reject the wrong selection in init with an IllegalArgumentException carrying
    // their message.
    assertEquals(GloopMongoDbMessages.selectionMustBeMongoQuery(), assertThrows(IllegalArgumentException.class,
        () -> new ExportMongoDbQueryToGloopMongoDbServiceWizard().init(null, service)).getMessage());
    assertEquals(GloopMongoDbMessages.mongodbGloopServiceMustBeSelected(), assertThrows(IllegalArgumentException.class,
        () -> new ExportGloopMongoDbServiceToMongoDbQueryWizard().init(null, new StructuredSelection(query))).getMessage());
  }
}
