/*
 * Turns a selected .gloop MongoDB service file into a MongoDB query in the export wizard. init
 * checks the selection, reads the file's text and unmarshalls it into a GloopMongoDbService, then
 * copies its connection, filter, collection, database, update, pipelines, projection, query type
 * and upsert flag into fields. addPages uses the file's base name and the service's connection to
 * seed a single NewMongoDbQueryWizardPage. makeDatabaseQuery combines the stored fields with the
 * connection chosen on that page into a MongoDbQuery and translates the service's query type. init
 * must run before addPages, and addPages before makeDatabaseQuery or the getters, because each
 * step reads what the earlier one set.
 */
package io.toro.coder.gloop.mongodb.ui.wizard;

import com.google.common.base.Objects;

import io.toro.coder.database.mongodb.ui.query.MongoDbQuery;
import io.toro.coder.database.mongodb.ui.query.NewMongoDbQueryWizardPage;
import io.toro.coder.database.ui.query.AbstractDatabaseQueryWizard;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbService;
import io.toro.coder.gloop.mongodb.ui.GloopMongoDbMessages;
import io.toro.coder.gloop.mongodb.ui.help.GloopMongoDbHelpContexts;
import io.toro.coder.ui.CoderUIPlugin;
import io.toro.coder.ui.text.DocumentReader;
import io.toro.gloop.service.AbstractGloopService;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

/**
 * Wizard for the export Gloop MongoDB service to MongoDB query wizard.
 *
 */
public class ExportGloopMongoDbServiceToMongoDbQueryWizard extends AbstractDatabaseQueryWizard<MongoDbQuery> {

  /**
   * Created in addPages; it supplies the connection used by makeDatabaseQuery and the location,
   * extension and file name returned by the getters.
   */
  private NewMongoDbQueryWizardPage page;
  
  /** The base name of the Gloop MongoDB service file. The name is used in the
  /* export to MongoDB wizard page. */
  private String fileName;
  
  /** Default connection from the Gloop MongoDB service. */
  private String defaultConnection;
  
  /** Gloop MongoDB service filter value. */
  private String queryValue;
  
  /** Gloop MongoDB service collectionName value. */
  private String collectionName;
  
  /** Gloop MongoDB service databaseName value. */
  private String databaseName;
  
  
  /** Gloop MongoDB service update value. */
  private String updateValue;
  
  /** Gloop MongoDB service pipelines value. */
  private String pipelinesValue;
  
  /** Gloop MongoDB service projection value. */
  private String projectionValue;
  
  /** Gloop MongoDB service queryType value. */
  private GloopMongoDbService.QueryType queryTypeValue;
  
  /** Gloop MongoDB service upsert value. */
  private boolean upsertValue;  
  
  /**
   * Constructs a new wizard with the given title and image.
   *
   */
  public ExportGloopMongoDbServiceToMongoDbQueryWizard() {
    super(GloopMongoDbMessages.exportMongodbGloopServiceToQueryWizardTitle(), CoderUIPlugin.getImageDescriptor("mongodb_wizard"));
  }

  @Override
  public void init(final IWorkbench workbench, final IStructuredSelection selection) {
    try {

    super.init(workbench, selection);
    Object firstElement = selection.getFirstElement();
    // Only the extension is checked. A null or non-file first element, or any extension other than
    // "gloop", throws with a message asking for a MongoDB Gloop service.
    if (!(firstElement instanceof IFile) || !Objects.equal((((IFile) firstElement)).getFileExtension(), "gloop")) {
    	String mongodbGloopServiceMustBeSelected = GloopMongoDbMessages.mongodbGloopServiceMustBeSelected();
    	throw new IllegalArgumentException(mongodbGloopServiceMustBeSelected);
    }
    final IFile mongoGloopFile = (IFile)firstElement;
    // For example, "orders.gloop" gives "orders", which the page later suggests as the query file
    // name.
    fileName = FilenameUtils.getBaseName(mongoGloopFile.getName());
    
    GloopMongoDbService mongoGloopService;
    // The reader is opened inside an anonymous function so that checked exceptions from
    // DocumentReader.read escape unchecked; try-with-resources closes it once the service has been
    // unmarshalled.
    try (final DocumentReader reader = new Functions.Function0<DocumentReader>() {
    	public DocumentReader apply() {
    		try {
    			return DocumentReader.read(mongoGloopFile);
    		} catch (Throwable _e) {
    			throw Exceptions.sneakyThrow(_e);
    		}
    	}
    }.apply()) {
    	// The document's whole text is unmarshalled and cast; a service of another kind throws
    	// ClassCastException, which the outer catch rethrows.
    	mongoGloopService = ((GloopMongoDbService) AbstractGloopService.unmarshall(reader.getDocument().get()));
    }
    defaultConnection = mongoGloopService.getConnectionPoolName();
    queryValue = mongoGloopService.getFilter();
    collectionName = mongoGloopService.getCollectionName();
    databaseName = mongoGloopService.getDatabaseName();
    updateValue = mongoGloopService.getUpdate();
    pipelinesValue = mongoGloopService.getPipelines();
    projectionValue = mongoGloopService.getProjection();
    queryTypeValue = mongoGloopService.getQueryType();
    // All values are copied now, so the file is not read again when the query is built.
    upsertValue = mongoGloopService.isUpsert();    
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }

  @Override
  public void addPages() {

    /* The export wizard has a single page to enter the file details */
	String name = GloopMongoDbMessages.exportMongodbGloopServiceToQueryWizardTitle();
	String description = GloopMongoDbMessages.exportMongodbGloopServiceToQueryWizardDesc();
	
    // operator_doubleArrow passes the new page to the procedure and then returns it, so the help
    // context id is set before the page is stored and added.
    page = ObjectExtensions.<NewMongoDbQueryWizardPage>operator_doubleArrow(
      new NewMongoDbQueryWizardPage(defaultConnection, fileName, name, description), 
      new Procedures.Procedure1<NewMongoDbQueryWizardPage>() {
        public void apply(final NewMongoDbQueryWizardPage it) {
          it.setHelpContextId(GloopMongoDbHelpContexts.EXPORT_GLOOP_MONGODB_SERVICE_TO_MONGODB_QUERY_WIZARD);
        }
      });
    addPage(page);

  }

  @Override
  public MongoDbQuery makeDatabaseQuery() {

    MongoDbQuery mongoDbQuery = new MongoDbQuery();
    return ObjectExtensions.<MongoDbQuery>operator_doubleArrow(mongoDbQuery, new Procedures.Procedure1<MongoDbQuery>() {
      public void apply(final MongoDbQuery it) {
        it.setQuery(queryValue);
        // The connection comes from the page, for which defaultConnection is only the starting
        // value, so the user's choice wins; every other value is the one read in init.
        it.setConnection(page.getConnection());
        it.setCollection(collectionName);
        it.setDatabase(databaseName);
        it.setUpdate(updateValue);
        it.setAggregate(pipelinesValue);
        it.setProjection(projectionValue);
        it.setUpsert(upsertValue);
        // The result stays null when the service has no query type or a type not listed below.
        MongoDbQuery.QueryType _switchResult = null;
        if (queryTypeValue != null) {
          switch (queryTypeValue) {
            // FIND_ONE and FIND_MANY both become FIND, and INSERT_ONE and INSERT_MANY both become
            // INSERT, while the delete and update types keep their one/many distinction.
            case FIND_ONE:
              _switchResult = MongoDbQuery.QueryType.FIND;
              break;
            case FIND_MANY:
              _switchResult = MongoDbQuery.QueryType.FIND;
              break;
            case DELETE_ONE:
              _switchResult = MongoDbQuery.QueryType.DELETE_ONE;
              break;
            case DELETE_MANY:
              _switchResult = MongoDbQuery.QueryType.DELETE_MANY;
              break;
            case REPLACE_ONE:
              _switchResult = MongoDbQuery.QueryType.REPLACE_ONE;
              break;
            case UPDATE_ONE:
              _switchResult = MongoDbQuery.QueryType.UPDATE_ONE;
              break;
            case UPDATE_MANY:
              _switchResult = MongoDbQuery.QueryType.UPDATE_MANY;
              break;
            case INSERT_ONE:
              _switchResult = MongoDbQuery.QueryType.INSERT;
              break;
            case INSERT_MANY:
              _switchResult = MongoDbQuery.QueryType.INSERT;
              break;
            case AGGREGATE:
              _switchResult = MongoDbQuery.QueryType.AGGREGATE;
              break;
            default:
              break;
          }
        }
        it.setQueryType(_switchResult);
      }
    });
  }

  /** Returns the location. */
  public String getLocation() {
    // Delegates to the page, so the value is whatever the page holds at the time of the call.
    return page.getLocation();
  }

  /** Returns the file extension. */
  public String getFileExtension() {
    return page.getFileExtension();
  }

  /** Returns file name. */
  public String fileName() {
    // Returns the page's file name, not the fileName field read from the service file, which only
    // seeded the page.
    return page.getFileName();
  }
}
