/*
 * Supplies the user-facing text of the MongoDB UI from a single resource bundle that is loaded
 * once, when the class is first initialized. Each message key appears twice: as a string constant
 * that can be passed to getMessage, and inside a no-argument accessor that reads the bundle
 * directly. Three accessors take one argument and substitute it into the stored pattern with
 * MessageFormat, rather than returning the text as is. Every lookup goes through
 * ResourceBundle.getString, so a key missing from the bundle throws MissingResourceException when
 * the lookup runs.
 */
package io.toro.coder.gloop.mongodb.ui;

import io.toro.coder.xtend.common.annotations.Messages;

import java.text.MessageFormat;
import java.util.ResourceBundle;

@Messages
@SuppressWarnings("all")
public class GloopMongoDbMessages {
  /**
   * The bundle is resolved with the default locale during class initialization. If no matching
   * bundle exists, getBundle throws MissingResourceException, the class fails to load, and none of
   * the accessors can be used.
   */
  private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("io.toro.coder.gloop.mongodb.ui.GloopMongoDbMessages");
  /**
   * Each constant's value is the bundle key itself, not the displayed text. It must match the
   * literal key inside the accessor of the same name.
   */
  public final static String EXPORT_MONGODB_WIZARD_TILE = "export_mongodb_wizard_tile";
  
  public final static String BATCH_SIZE = "batch_size";
  
  public final static String UPSERT = "upsert";
  
  public final static String DATABASE_NAME_MUST_BE_SELECTED = "database_name_must_be_selected";
  
  public final static String SKIP = "skip";
  
  public final static String EXPORTING_COLLECTION = "exporting_collection";
  
  public final static String EXPORT_COLLECTION_WIZARD_TITLE = "export_collection_wizard_title";
  
  public final static String WIZARD_TITLE = "wizard_title";
  
  public final static String INFO_INSERT_ONE = "info_insert_one";
  
  public final static String QUERY_TYPE_MUST_BE_SELECTED = "query_type_must_be_selected";
  
  public final static String CONNECTION_NAME_MUST_BE_SELECTED = "connection_name_must_be_selected";
  
  public final static String MONGODB_GLOOP_SERVICE_MUST_BE_SELECTED = "mongodb_gloop_service_must_be_selected";
  
  public final static String REFRESHING_COLLECTION_NAMES = "refreshing_collection_names";
  
  public final static String REFRESHING_SAMPLE_DOC = "refreshing_sample_doc";
  
  public final static String EXPORT_MONGODB_GLOOP_SERVICE_TO_QUERY_WIZARD_DESC = "export_mongodb_gloop_service_to_query_wizard_desc";
  
  public final static String EXPORT_MONGODB_GLOOP_SERVICE_TO_QUERY_WIZARD_TITLE = "export_mongodb_gloop_service_to_query_wizard_title";
  
  public final static String SELECTION_MUST_BE_MONGO_QUERY = "selection_must_be_mongo_query";
  
  public final static String WIZARD_DESC = "wizard_desc";
  
  public final static String INFO_INSERT_MANY = "info_insert_many";
  
  public final static String LIMIT = "limit";
  
  public final static String COLLECTION_NAME_MUST_BE_SELECTED = "collection_name_must_be_selected";
  
  public final static String REFRESHING_DB_NAMES = "refreshing_db_names";
  
  /**
   * Generic lookup for callers that hold one of the key constants. For a pattern key such as
   * REFRESHING_DB_NAMES it returns the raw pattern with its placeholder left unfilled.
   */
  public static String getMessage(final String key) {
    return resourceBundle.getString(key);
  }
  
  /**
   * The accessors repeat the key as a literal instead of referring to the constant, so renaming a
   * key means changing the constant, the accessor and the bundle file together.
   */
  public static String exportMongodbWizardTile() {
    return resourceBundle.getString("export_mongodb_wizard_tile");
  }
  
  public static String batchSize() {
    return resourceBundle.getString("batch_size");
  }
  
  public static String upsert() {
    return resourceBundle.getString("upsert");
  }
  
  public static String databaseNameMustBeSelected() {
    return resourceBundle.getString("database_name_must_be_selected");
  }
  
  public static String skip() {
    return resourceBundle.getString("skip");
  }
  
  public static String exportingCollection() {
    return resourceBundle.getString("exporting_collection");
  }
  
  public static String exportCollectionWizardTitle() {
    return resourceBundle.getString("export_collection_wizard_title");
  }
  
  public static String wizardTitle() {
    return resourceBundle.getString("wizard_title");
  }
  
  public static String infoInsertOne() {
    return resourceBundle.getString("info_insert_one");
  }
  
  public static String queryTypeMustBeSelected() {
    return resourceBundle.getString("query_type_must_be_selected");
  }
  
  public static String connectionNameMustBeSelected() {
    return resourceBundle.getString("connection_name_must_be_selected");
  }
  
  public static String mongodbGloopServiceMustBeSelected() {
    return resourceBundle.getString("mongodb_gloop_service_must_be_selected");
  }
  
  /**
   * Builds a new MessageFormat on every call and fills placeholder {0} with arg0. For example, a
   * pattern of Refreshing {0} with arg0 orders yields Refreshing orders. Single quotes in the
   * stored pattern act as MessageFormat quoting, so a literal apostrophe must be doubled in the
   * bundle.
   */
  public static String refreshingCollectionNames(final Object arg0) {
    String pattern = resourceBundle.getString("refreshing_collection_names");
    MessageFormat format = new MessageFormat(pattern);
    return format.format(new Object[]{arg0});
  }
  
  public static String refreshingSampleDoc(final Object arg0) {
    String pattern = resourceBundle.getString("refreshing_sample_doc");
    MessageFormat format = new MessageFormat(pattern);
    return format.format(new Object[]{arg0});
  }
  
  public static String exportMongodbGloopServiceToQueryWizardDesc() {
    return resourceBundle.getString("export_mongodb_gloop_service_to_query_wizard_desc");
  }
  
  public static String exportMongodbGloopServiceToQueryWizardTitle() {
    return resourceBundle.getString("export_mongodb_gloop_service_to_query_wizard_title");
  }
  
  public static String selectionMustBeMongoQuery() {
    return resourceBundle.getString("selection_must_be_mongo_query");
  }
  
  public static String wizardDesc() {
    return resourceBundle.getString("wizard_desc");
  }
  
  public static String infoInsertMany() {
    return resourceBundle.getString("info_insert_many");
  }
  
  public static String limit() {
    return resourceBundle.getString("limit");
  }
  
  public static String collectionNameMustBeSelected() {
    return resourceBundle.getString("collection_name_must_be_selected");
  }
  
  /**
   * Handles the pattern the same way as refreshingCollectionNames. A number passed as arg0 is
   * formatted with locale grouping, so 1234 would appear as 1,234 under an English locale.
   */
  public static String refreshingDbNames(final Object arg0) {
    String pattern = resourceBundle.getString("refreshing_db_names");
    MessageFormat format = new MessageFormat(pattern);
    return format.format(new Object[]{arg0});
  }
}
