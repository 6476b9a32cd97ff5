/*
 * Turns a saved MongoDB query file (extension "mongo") into a new Gloop MongoDB service by reusing
 * the parent two-page wizard. init reads and deserializes the selected file, copies its query
 * parts, connection, database, collection and mapped query type into fields, and picks a target
 * folder. The page factories then seed the file page's default name and the config page's values
 * from those fields, so init must run before addPages. On finish, createGloopService takes the
 * name and settings from the pages but copies the filter, projection, update and pipeline text
 * straight from the file.
 */
package io.toro.coder.gloop.mongodb.ui.wizard;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;

import io.toro.coder.database.mongodb.ui.query.MongoDbQuery;
import io.toro.coder.database.ui.query.DatabaseQuerySerializer;
import io.toro.coder.filesystem.resources.CoderResourceUtil;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbService;
import io.toro.coder.gloop.mongodb.ui.GloopMongoDbMessages;
import io.toro.coder.gloop.mongodb.ui.help.GloopMongoDbHelpContexts;
import io.toro.coder.integrate.ui.resource.NewFileWizardPage;
import io.toro.coder.messages.Messages;
import io.toro.coder.ui.text.DocumentReader;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

@SuppressWarnings("all")
public class ExportMongoDbQueryToGloopMongoDbServiceWizard extends NewGloopMongoDbServiceWizard {
  /**
   * These fields are filled only by init from the selected query file and stay null until it runs.
   */
  private String connectionName;

  private String queryName;

  private String collectionName;

  private String databaseName;

  private String projection;

  private String update;

  private String pipelines;

  private String query;

  /**
   * Null when the file has no query type, or has one that the switch in init does not map.
   */
  private GloopMongoDbService.QueryType queryType;

  @Override
  public void init(final IWorkbench workbench, final IStructuredSelection selection) {
    try {
      // The parent init runs before the selection is read, and the selectedFolder used at the end
      // of this method is only read after this call.
      super.init(workbench, selection);
      final Object firstElement = selection.getFirstElement();
      // Only an IFile whose extension is exactly "mongo" passes, compared case-sensitively. An
      // empty selection gives a null first element and fails instanceof, so it ends in the
      // IllegalArgumentException below, as does a folder.
      if (((firstElement instanceof IFile) && Objects.equal(((IFile) firstElement).getFileExtension(), "mongo"))) {
        final IFile mongoFile = ((IFile) firstElement);
        final DatabaseQuerySerializer serializer = this.<DatabaseQuerySerializer>getService(DatabaseQuerySerializer.class);
        MongoDbQuery _xblockexpression = null;
        {
          // DocumentReader.read can throw a checked exception, so it is wrapped here and rethrown
          // unchecked through sneakyThrow.
          final Functions.Function0<DocumentReader> _function = new Functions.Function0<DocumentReader>() {
            @Override
            public DocumentReader apply() {
              try {
                return DocumentReader.read(mongoFile);
              } catch (Throwable _e) {
                throw Exceptions.sneakyThrow(_e);
              }
            }
          };
          // try-with-resources closes the reader once the document text is deserialized, and also
          // when deserialize throws.
          try (final DocumentReader tmp = _function.apply()) {
            MongoDbQuery _deserialize = serializer.<MongoDbQuery>deserialize(tmp.getDocument().get(), MongoDbQuery.class);
            _xblockexpression = _deserialize;
          }
        }
        final MongoDbQuery mongoQuery = _xblockexpression;
        this.pipelines = mongoQuery.getAggregate();
        this.query = mongoQuery.getQuery();
        this.projection = mongoQuery.getProjection();
        this.update = mongoQuery.getUpdate();
        this.connectionName = mongoQuery.getConnection();
        // Uses the file name without its extension, so "orders.mongo" gives "orders". It later
        // becomes the file page's default name.
        this.queryName = FilenameUtils.getBaseName(mongoFile.getName());
        this.collectionName = mongoQuery.getCollection();
        this.databaseName = mongoQuery.getDatabase();
        GloopMongoDbService.QueryType _type = null;
        // Maps the editor's query type onto the service's type. FIND becomes FIND_MANY and INSERT
        // becomes INSERT_ONE, and the other listed constants keep their names. A null type, or any
        // constant not listed, leaves queryType null.
        final MongoDbQuery.QueryType mongoQueryType = mongoQuery.getQueryType();
        if (mongoQueryType != null) {
          switch (mongoQueryType) {
            case FIND:
              _type = GloopMongoDbService.QueryType.FIND_MANY;
              break;
            case INSERT:
              _type = GloopMongoDbService.QueryType.INSERT_ONE;
              break;
            case REPLACE_ONE:
              _type = GloopMongoDbService.QueryType.REPLACE_ONE;
              break;
            case UPDATE_ONE:
              _type = GloopMongoDbService.QueryType.UPDATE_ONE;
              break;
            case UPDATE_MANY:
              _type = GloopMongoDbService.QueryType.UPDATE_MANY;
              break;
            case DELETE_ONE:
              _type = GloopMongoDbService.QueryType.DELETE_ONE;
              break;
            case DELETE_MANY:
              _type = GloopMongoDbService.QueryType.DELETE_MANY;
              break;
            case AGGREGATE:
              _type = GloopMongoDbService.QueryType.AGGREGATE;
              break;
            default:
              break;
          }
        }
        this.queryType = _type;
        // Keeps the preselected folder only if it is a code folder or a folder inside a code
        // package.
        final Predicate<IFolder> _function_1 = new Predicate<IFolder>() {
          @Override
          public boolean test(final IFolder it) {
            return CoderResourceUtil.isCodeFolder(it) || CoderResourceUtil.isCodePackageFolder(it);
          }
        };
        // Falls back to the code folder of the first non-core Integrate package in the project
        final Supplier<IFolder> _function_2 = new Supplier<IFolder>() {
          @Override
          public IFolder get() {
            try {
              final Functions.Function1<IFolder, Boolean> _function = new Functions.Function1<IFolder, Boolean>() {
                @Override
                public Boolean apply(final IFolder it) {
                  return Boolean.valueOf((!CoderResourceUtil.isIntegrateCorePackage(it)) && CoderResourceUtil.isIntegratePackage(it));
                }
              };
              // members() declares CoreException, hence the sneakyThrow wrapper. Only direct
              // folder children of the project are considered, in the order members() returns
              // them.
              Iterable<IFolder> _filter = Iterables.<IFolder>filter(((Iterable<IFolder>)Conversions.doWrapArray(mongoFile.getProject().members())), IFolder.class);
              Iterable<IFolder> _filter_1 = IterableExtensions.<IFolder>filter(_filter, _function);
              final Functions.Function1<IFolder, IFolder> _function_1 = new Functions.Function1<IFolder, IFolder>() {
                @Override
                public IFolder apply(final IFolder it) {
                  // getFolder only builds a handle, so the returned code folder may not exist yet.
                  return it.getFolder("code");
                }
              };
              Iterable<IFolder> _map = IterableExtensions.<IFolder, IFolder>map(_filter_1, _function_1);
              // head returns null when no project folder passes the filter.
              return IterableExtensions.<IFolder>head(_map);
            } catch (Throwable _e) {
              throw Exceptions.sneakyThrow(_e);
            }
          }
        };
        // orElseGet runs the fallback only when the filter leaves the Optional empty. ofNullable
        // then turns a null fallback into an empty Optional instead of failing.
        this.selectedFolder = Optional.<IFolder>ofNullable(this.selectedFolder.filter(_function_1).orElseGet(_function_2));
      } else {
        throw new IllegalArgumentException(GloopMongoDbMessages.selectionMustBeMongoQuery());
      }
    } catch (Throwable _e) {
      // Rethrows any checked exception from reading or deserializing as it is, without wrapping
      // it.
      throw Exceptions.sneakyThrow(_e);
    }
  }

  @Override
  protected NewFileWizardPage createFilePage() {
    final String title = GloopMongoDbMessages.exportMongodbWizardTile();
    final String locationName = Messages.enterLocationName();
    final NewFileWizardPage page = new NewFileWizardPage(title, locationName, "gloop");
    final Procedures.Procedure1<NewFileWizardPage> _function = new Procedures.Procedure1<NewFileWizardPage>() {
      @Override
      public void apply(final NewFileWizardPage it) {
        // queryName is read when createFilePage runs, so init must already have filled it, or the
        // default name is null.
        it.setDefaultName(ExportMongoDbQueryToGloopMongoDbServiceWizard.this.queryName);
        it.setHelpContextId(GloopMongoDbHelpContexts.EXPORT_MONGODB_QUERY_TO_GLOOP_MONGODB_SERVICE_WIZARD);
      }
    };
    return ObjectExtensions.<NewFileWizardPage>operator_doubleArrow(page, _function);
  }

  @Override
  protected NewGloopMongoDbServiceWizardConfigPage createConfigPage() {
    final String title = GloopMongoDbMessages.exportMongodbWizardTile();
    final String wizardDesc = GloopMongoDbMessages.wizardDesc();
    // Seeds the config page with the values read from the file. queryType can be null here when
    // the file's type was not mapped.
    final NewGloopMongoDbServiceWizardConfigPage page = new NewGloopMongoDbServiceWizardConfigPage(title, wizardDesc, 
      this.connectionName, this.databaseName, this.collectionName, this.queryType);
    final Procedures.Procedure1<NewGloopMongoDbServiceWizardConfigPage> _function = new Procedures.Procedure1<NewGloopMongoDbServiceWizardConfigPage>() {
      @Override
      public void apply(final NewGloopMongoDbServiceWizardConfigPage it) {
        it.setHelpContextId(GloopMongoDbHelpContexts.EXPORT_MONGODB_QUERY_TO_GLOOP_MONGODB_SERVICE_WIZARD);
      }
    };
    return ObjectExtensions.<NewGloopMongoDbServiceWizardConfigPage>operator_doubleArrow(page, _function);
  }

  @Override
  protected GloopMongoDbService createGloopService() {
    GloopMongoDbService _xblockexpression = null;
    {
      GloopMongoDbService _gloopMongoDbService = new GloopMongoDbService();
      final Procedures.Procedure1<GloopMongoDbService> _function = new Procedures.Procedure1<GloopMongoDbService>() {
        @Override
        public void apply(GloopMongoDbService it) {
          // The name, connection, database, collection and type are read from the pages, so the
          // user's edits there override the values from the file.
          String _filename = ExportMongoDbQueryToGloopMongoDbServiceWizard.this.filePage.getFilename();
          it.setName(_filename);
          String _connectionName = ExportMongoDbQueryToGloopMongoDbServiceWizard.this.configPage.getConnectionName();
          it.setConnectionPoolName(_connectionName);
          String _databaseName = ExportMongoDbQueryToGloopMongoDbServiceWizard.this.configPage.getDatabaseName();
          it.setDatabaseName(_databaseName);
          String _collectionName = ExportMongoDbQueryToGloopMongoDbServiceWizard.this.configPage.getCollectionName();
          it.setCollectionName(_collectionName);
          GloopMongoDbService.QueryType _queryType = ExportMongoDbQueryToGloopMongoDbServiceWizard.this.configPage.getQueryType();
          it.setQueryType(_queryType);
          // The filter, projection, update and pipelines come from the fields init filled, not
          // from the pages. They replace the empty placeholders the parent would write.
          it.setFilter(ExportMongoDbQueryToGloopMongoDbServiceWizard.this.query);
          it.setProjection(ExportMongoDbQueryToGloopMongoDbServiceWizard.this.projection);
          it.setUpdate(ExportMongoDbQueryToGloopMongoDbServiceWizard.this.update);
          it.setPipelines(ExportMongoDbQueryToGloopMongoDbServiceWizard.this.pipelines);
        }
      };
      _xblockexpression = ObjectExtensions.<GloopMongoDbService>operator_doubleArrow(_gloopMongoDbService, _function);
    }
    return _xblockexpression;
  }
}
