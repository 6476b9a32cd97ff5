/*
 * Runs the editor for a MongoDB Gloop service, in which the user picks a query type, database and
 * collection and writes the filter, projection, update or pipeline text in embedded query editors.
 * The service observable's property listeners drive the editor. A change to the database name
 * reloads the collection names. A change to the collection name reloads a sample document that the
 * query editors validate against. Query-affecting edits regenerate the models after a short
 * throttle. The derived layoutType selects which editor page and which sash halves are visible.
 * Each remote lookup runs as a background job that writes back into the observable lists and
 * values.
 */
package io.toro.coder.gloop.mongodb.ui.editor;

import com.google.common.base.Objects;

import io.toro.coder.core.databind.model.ModelPropertyChangeEvent;
import io.toro.coder.core.databind.model.ModelPropertyChangeListener;
import io.toro.coder.core.util.StringUtil;
import io.toro.coder.database.mongodb.ui.navigator.CollectionMetadataItem;
import io.toro.coder.database.mongodb.ui.navigator.MongoDatabaseContentProvider;
import io.toro.coder.database.mongodb.ui.navigator.MongoDatabaseLabelProvider;
import io.toro.coder.database.mongodb.ui.navigator.MongoDbDatabaseInput;
import io.toro.coder.filesystem.resources.CoderResourceUtil;
import io.toro.coder.gloop.core.model.CoderGloopResolver;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbObservableFactory;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbService;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbServiceObservable;
import io.toro.coder.gloop.mongodb.ui.GloopMongoDbMessages;
import io.toro.coder.gloop.mongodb.ui.help.GloopMongoDbHelpContexts;
import io.toro.coder.gloop.mongodb.ui.wizard.ExportCollectionToGloopModelWizard;
import io.toro.coder.gloop.sql.ui.AbstractConnectionServiceEditor;
import io.toro.coder.gloop.sql.ui.GloopSqlMessages;
import io.toro.coder.gloop.ui.reference.GloopReferenceAdapter;
import io.toro.coder.gloop.ui.reference.GloopServiceIOReference;
import io.toro.coder.help.provider.StaticContextProvider;
import io.toro.coder.job.MutexSchedulingRule;
import io.toro.coder.job.ui.CoderUIJobBuilder;
import io.toro.coder.messages.Messages;
import io.toro.coder.mongo.CollectionDocumentProviderAdapter;
import io.toro.coder.mongo.DefaultMongoDslOptions;
import io.toro.coder.mongo.MongoDslOptionsAdapter;
import io.toro.coder.mongo.mongoDsl.Query;
import io.toro.coder.mongo.ui.embedded.EmbeddedMongoQueryViewerFactory;
import io.toro.coder.mongo.ui.embedded.EmbeddedQueryParser;
import io.toro.coder.tip.ui.TipUIPlugin;
import io.toro.coder.ui.CoderUIPlugin;
import io.toro.coder.ui.control.MenuFilter;
import io.toro.coder.ui.control.SourceViewerFactory;
import io.toro.coder.ui.control.layout.StackLayout;
import io.toro.coder.ui.databind.SettableComputedValue;
import io.toro.coder.ui.theme.CoderStyleUtil;
import io.toro.coder.ui.util.ActionUtil;
import io.toro.coder.ui.util.GridUtil;
import io.toro.coder.xtend.common.extensions.CollectionExtensions2;
import io.toro.coder.xtend.common.ui.control.ConfigurableLabelProvider;
import io.toro.coder.xtend.common.ui.control.Controls;
import io.toro.martini.database.Database;
import io.toro.martini.database.MongoDbDatabase;
import io.toro.martini.database.mongodb.MongoDatabaseApi;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.sideeffect.ISideEffect;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.help.IContextProvider;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.util.Throttler;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.xtext.ui.editor.XtextSourceViewer;
import org.eclipse.xtext.ui.editor.embedded.EmbeddedEditor;
import org.eclipse.xtext.ui.editor.embedded.EmbeddedEditorFactory;
import org.eclipse.xtext.ui.editor.embedded.EmbeddedEditorMessages;
import org.eclipse.xtext.ui.editor.embedded.EmbeddedEditorModelAccess;
import org.eclipse.xtext.ui.editor.embedded.TextViewerOperationAction;
import org.eclipse.xtext.ui.editor.model.XtextDocument;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Pair;
import org.eclipse.xtext.xbase.lib.Procedures;

@SuppressWarnings("all")
public class GloopMongoDbServiceEditor extends AbstractConnectionServiceEditor<GloopMongoDbServiceObservable, GloopMongoDbService> {
  /**
   * Backs the Database combo's content provider; refreshDatabaseNames replaces its contents with
   * the names fetched for the current connection.
   */
  private final IObservableList<String> availableDatabaseNames = new WritableList<String>();
  
  /**
   * Backs the Collection combo's content provider; refreshCollectionNames replaces its contents
   * whenever the database name settles.
   */
  private final IObservableList<String> availableCollectionNames = new WritableList<String>();
  
  /**
   * Layout derived from the service's query type; it starts as FIND and is overwritten in
   * createGloopServiceObservable, then drives the stack page, the bottom label text, the refresh
   * button's visibility and which sash halves are shown.
   */
  private final IObservableValue<GloopMongoDbServiceEditor.LayoutType> layoutType = new WritableValue<GloopMongoDbServiceEditor.LayoutType>(GloopMongoDbServiceEditor.LayoutType.FIND, GloopMongoDbServiceEditor.LayoutType.class);
  
  /**
   * Observable copy of the parsed sample document; its listeners reschedule each query editor's
   * validation job when a new sample arrives.
   */
  private final IObservableValue<io.toro.coder.mongo.mongoDsl.Object> sampleDocument = new WritableValue<io.toro.coder.mongo.mongoDsl.Object>();
  
  /**
   * Plain copy of the sample document that sampleDocumentProvider reads through its supplier; it
   * must be assigned before sampleDocument is set, so revalidation triggered by the observable
   * sees the new document.
   */
  private io.toro.coder.mongo.mongoDsl.Object sampleDocumentValue;
  
  /**
   * Adapter attached to the filter, update and find editors; it reads sampleDocumentValue lazily
   * on each call rather than capturing it once.
   */
  private final CollectionDocumentProviderAdapter sampleDocumentProvider = CollectionDocumentProviderAdapter.create(() -> this.sampleDocumentValue);
  
  /**
   * Parses the sample document text returned by the database API into a query model in
   * refreshSampleDocument.
   */
  private final EmbeddedQueryParser parser = new EmbeddedQueryParser();
  
  /**
   * Each refresh kind has its own rule instance, so the database-name jobs all share one rule and
   * the other two kinds each share their own.
   */
  private final ISchedulingRule refreshDatabaseRule = new MutexSchedulingRule();
  
  private final ISchedulingRule refreshCollectionRule = new MutexSchedulingRule();
  
  private final ISchedulingRule refreshSampleDocRule = new MutexSchedulingRule();
  
  /**
   * Assigned when the design page builds the tree; refreshSelectedElements dereferences it, so
   * that method needs the design page to have been created.
   */
  private TreeViewer databaseTreeViewer;
  
  /**
   * Completes the superclass initialisation first, then offers the three listed tips for this
   * editor.
   */
  @Override
  protected void doInit(@Extension final IEditorSite site, final IEditorInput input) throws PartInitException {
    super.doInit(site, input);
    TipUIPlugin.suggestTips(false, new String[] { 
      "export_a_mongodb_query_to_a_gloop_mongodb_service", 
      "testing_and_previewing_bson_queries", 
      "create_models_from_a_collection" });
  }
  
  /**
   * Wraps the service in an observable and wires its property listeners. Query-affecting changes
   * trigger throttled model regeneration. A databaseName change reloads the collection names, and
   * a collectionName change reloads the sample document. A queryType change recomputes layoutType.
   * The initial layoutType is set before the observable is returned.
   */
  @Override
  protected GloopMongoDbServiceObservable createGloopServiceObservable(final GloopMongoDbService gloopService) {
    GloopMongoDbServiceObservable _xblockexpression = null;
    {
      final GloopMongoDbServiceObservable observable = GloopMongoDbObservableFactory.make(
        CoderGloopResolver.empty(), gloopService);
      Display _current = Display.getCurrent();
      Duration _ofMillis = Duration.ofMillis(300);
      final Runnable _function = () -> {
        this.generateModels();
      };
      // The throttler collapses bursts of edits into generateModels calls on the current display,
      // at most once per 300 ms; typing "{a:1}" quickly produces one regeneration rather than
      // five.
      final Throttler throttler = new Throttler(_current, _ofMillis, _function);
      // The generic "changed" event carries the name of the property that actually changed; only
      // query, database and collection properties lead to regeneration, so other edits such as
      // connectionName do not.
      observable.addModelPropertyChangeListener("changed", (ModelPropertyChangeEvent it) -> {
        String _sourcePropertyName = it.getSourcePropertyName();
        if (_sourcePropertyName != null) {
          switch (_sourcePropertyName) {
            case "queryType":
            case "filter":
            case "projection":
            case "update":
            case "pipelines":
            case "databaseName":
            case "collectionName":
              throttler.throttledExec();
              break;
          }
        }
      });
      observable.addModelPropertyChangeListener("databaseName", (ModelPropertyChangeEvent it) -> {
        this.refreshCollectionNames();
      });
      observable.addModelPropertyChangeListener("collectionName", (ModelPropertyChangeEvent it) -> {
        this.refreshSampleDocument();
      });
      // Maps query types to layouts: the two find types give FIND, the two update types give
      // UPDATE, the two insert types give INSERT, the two delete types and REPLACE_ONE give
      // DELETE, and AGGREGATE gives AGGREGATE; a null query type yields null.
      final Functions.Function0<GloopMongoDbServiceEditor.LayoutType> getLayoutType = () -> {
        GloopMongoDbServiceEditor.LayoutType _switchResult = null;
        GloopMongoDbService.QueryType _queryType = gloopService.getQueryType();
        if (_queryType != null) {
          switch (_queryType) {
            case FIND_ONE:
            case FIND_MANY:
              _switchResult = GloopMongoDbServiceEditor.LayoutType.FIND;
              break;
            case UPDATE_ONE:
            case UPDATE_MANY:
              _switchResult = GloopMongoDbServiceEditor.LayoutType.UPDATE;
              break;
            case INSERT_ONE:
            case INSERT_MANY:
              _switchResult = GloopMongoDbServiceEditor.LayoutType.INSERT;
              break;
            case DELETE_ONE:
            case DELETE_MANY:
            case REPLACE_ONE:
              _switchResult = GloopMongoDbServiceEditor.LayoutType.DELETE;
              break;
            case AGGREGATE:
              _switchResult = GloopMongoDbServiceEditor.LayoutType.AGGREGATE;
              break;
            default:
              break;
          }
        }
        return _switchResult;
      };
      observable.addModelPropertyChangeListener("queryType", (ModelPropertyChangeEvent it) -> {
        this.layoutType.setValue(getLayoutType.apply());
      });
      // Seeds layoutType from the service's current query type, because the queryType listener
      // fires only on later changes.
      this.layoutType.setValue(getLayoutType.apply());
      _xblockexpression = observable;
    }
    return _xblockexpression;
  }
  
  @Override
  protected void handleInputGloopServiceChanged(final GloopMongoDbServiceObservable updatedGloopService) {
    super.handleInputGloopServiceChanged(updatedGloopService);
    ObjectExtensions.<GloopMongoDbServiceObservable>operator_doubleArrow(this.gloopService, (GloopMongoDbServiceObservable it) -> {
    });
  }
  
  /**
   * Identifies this editor's connections as MongoDB ones.
   */
  protected Database.Type getDatabaseType() {
    return Database.Type.MONGODB;
  }
  
  /**
   * Collects the query-defining service properties under fixed keys in an unmodifiable map; any
   * property that is unset is stored as a null value rather than omitted.
   */
  protected Map<String, Object> getGloopServiceAttributes() {
    String _databaseName = this.gloopService.getDatabaseName();
    Pair<String, String> _mappedTo = Pair.<String, String>of("database", _databaseName);
    String _collectionName = this.gloopService.getCollectionName();
    Pair<String, String> _mappedTo_1 = Pair.<String, String>of("collection", _collectionName);
    GloopMongoDbService.QueryType _queryType = this.gloopService.getQueryType();
    Pair<String, GloopMongoDbService.QueryType> _mappedTo_2 = Pair.<String, GloopMongoDbService.QueryType>of("queryType", _queryType);
    String _filter = this.gloopService.getFilter();
    Pair<String, String> _mappedTo_3 = Pair.<String, String>of("filter", _filter);
    String _projection = this.gloopService.getProjection();
    Pair<String, String> _mappedTo_4 = Pair.<String, String>of("projection", _projection);
    String _update = this.gloopService.getUpdate();
    Pair<String, String> _mappedTo_5 = Pair.<String, String>of("update", _update);
    String _pipelines = this.gloopService.getPipelines();
    Pair<String, String> _mappedTo_6 = Pair.<String, String>of("pipelines", _pipelines);
    return Collections.<String, Object>unmodifiableMap(CollectionLiterals.<String, Object>newHashMap(_mappedTo, _mappedTo_1, _mappedTo_2, _mappedTo_3, _mappedTo_4, _mappedTo_5, _mappedTo_6));
  }
  
  /**
   * Name of the generated input model; the insert hint link below navigates to the "input" path
   * for INSERT_ONE.
   */
  protected String getGeneratedInputModelName() {
    return "input";
  }
  
  /**
   * Builds the header row of Type, Database and Collection combos, each bound two-way to the
   * matching service property. The superclass toolbar is created on the grandparent, not on this
   * composite.
   */
  @Override
  protected void createToolBar(final Composite parent) {
    super.createToolBar(parent.getParent());
    Controls.fillGridLayout(parent, 8);
    Controls.newLabel(parent, "Type:");
    final Procedures.Procedure1<ComboViewer> _function = (ComboViewer viewer) -> {
      Controls.hGrab(Controls.fillHGridData(viewer.getControl()));
      viewer.setContentProvider(ArrayContentProvider.getInstance());
      final Procedures.Procedure1<ConfigurableLabelProvider<GloopMongoDbService.QueryType>> _function_1 = (ConfigurableLabelProvider<GloopMongoDbService.QueryType> it) -> {
        final Functions.Function1<GloopMongoDbService.QueryType, String> _function_2 = (GloopMongoDbService.QueryType type) -> {
          return StringUtil.prettifyEnum(type);
        };
        it.setText(_function_2);
      };
      Controls.labelProvider(viewer, GloopMongoDbService.QueryType.class, _function_1);
      // The Type combo lists every QueryType constant, shown through prettifyEnum.
      viewer.setInput(GloopMongoDbService.QueryType.values());
      this.bindingContext.bindSelection(viewer, 
        this.bindingContext.<Object>beanValue(this.gloopService, "queryType"));
    };
    Controls.newComboViewer(parent, SWT.READ_ONLY, _function);
    Controls.newLabel(parent, "Database:");
    final Procedures.Procedure1<ComboViewer> _function_1 = (ComboViewer viewer) -> {
      Controls.hGrab(Controls.fillHGridData(viewer.getControl()));
      final ObservableListContentProvider<Object> contentProvider = new ObservableListContentProvider<Object>();
      viewer.setContentProvider(contentProvider);
      String _databaseName = this.gloopService.getDatabaseName();
      // Seeds the list with the saved database name before binding, so the bound selection can
      // show it even before the background lookup returns; the lookup later replaces the whole
      // list.
      this.availableDatabaseNames.add(_databaseName);
      viewer.setInput(this.availableDatabaseNames);
      this.bindingContext.<Object>bindSelection(viewer, 
        this.bindingContext.<Object>beanValue(this.gloopService, "databaseName"));
      // Starts the background lookup of real database names once the combo exists; it returns at
      // once if no connection is set.
      this.refreshDatabaseNames();
    };
    Controls.newComboViewer(parent, SWT.READ_ONLY, _function_1);
    Controls.newLabel(parent, "Collection:");
    final Procedures.Procedure1<ComboViewer> _function_2 = (ComboViewer viewer) -> {
      Controls.hGrab(Controls.fillHGridData(viewer.getControl()));
      final ObservableListContentProvider<Object> contentProvider = new ObservableListContentProvider<Object>();
      viewer.setContentProvider(contentProvider);
      String _collectionName = this.gloopService.getCollectionName();
      // Seeds the saved collection name for the same reason as the database combo. No lookup
      // starts here; the list is filled when the database name settles.
      this.availableCollectionNames.add(_collectionName);
      viewer.setInput(this.availableCollectionNames);
      this.bindingContext.<Object>bindSelection(viewer, 
        this.bindingContext.<Object>beanValue(this.gloopService, "collectionName"));
    };
    Controls.newComboViewer(parent, SWT.READ_ONLY, _function_2);
  }
  
  /**
   * Lays out the design page as a 40/60 horizontal sash. The left side holds the database tree
   * with a refresh button. The right side holds a vertical sash of the filter editor over a
   * stacked editor area, followed by an error label. Visibility follows layoutType through side
   * effects and value listeners.
   */
  public void doCreateDesignPage(final Composite parent) {
    final Procedures.Procedure1<SashForm> _function = (SashForm sash) -> {
      Controls.grabBoth(Controls.fillGridData(sash));
      final Procedures.Procedure1<Composite> _function_1 = (Composite left) -> {
        Controls.fillGridLayout(left, 3);
        // Three columns: the label spans two and the refresh toolbar takes the third, so the tree
        // below spans all three.
        Controls.hSpan(Controls.hGrab(Controls.fillHGridData(Controls.newLabel(left, "Database:"))), 2);
        final Procedures.Procedure1<ToolBar> _function_2 = (ToolBar toolBar) -> {
          CoderStyleUtil.styleFlatButton(toolBar);
          Controls.rightCenter(Controls.defaultGridData(toolBar));
          final Procedures.Procedure1<ToolItem> _function_3 = (ToolItem item) -> {
            item.setImage(CoderUIPlugin.getImage("refresh"));
            item.setToolTipText(GloopSqlMessages.refreshDbInfo());
            // Refreshes the tree nodes first, then reloads the database names for the combo; both
            // use the current connection.
            final Procedures.Procedure1<SelectionEvent> _function_4 = (SelectionEvent event) -> {
              this.refreshSelectedElements();
              this.refreshDatabaseNames();
            };
            Controls.onSelection(item, _function_4);
          };
          Controls.newPushToolItem(toolBar, _function_3);
        };
        Controls.newFlatToolBar(left, _function_2);
        final Procedures.Procedure1<TreeViewer> _function_3 = (TreeViewer treeViewer) -> {
          Controls.hSpan(Controls.grabBoth(Controls.fillGridData(treeViewer.getControl())), 3);
          this.createDatabaseTreeMenu(treeViewer);
          // The tree's content comes from the instance manager, and its single root is rebuilt by
          // the side effect below.
          MongoDatabaseContentProvider _mongoDatabaseContentProvider = new MongoDatabaseContentProvider(this.instanceMngr);
          treeViewer.setContentProvider(_mongoDatabaseContentProvider);
          MongoDatabaseLabelProvider _mongoDatabaseLabelProvider = new MongoDatabaseLabelProvider();
          DelegatingStyledCellLabelProvider _delegatingStyledCellLabelProvider = new DelegatingStyledCellLabelProvider(_mongoDatabaseLabelProvider);
          treeViewer.setLabelProvider(_delegatingStyledCellLabelProvider);
          final IObservableValue<String> connectionName = 
            this.bindingContext.<String>beanValue(this.gloopService, "connectionName");
          // Reads connectionName through the observable so the side effect re-runs whenever the
          // connection changes, replacing the tree input with one root built from the instance
          // name and connection name.
          final Runnable _function_4 = () -> {
            final String name = this.integrateInstance.getName();
            final String value = connectionName.getValue();
            final MongoDbDatabaseInput databaseInput = new MongoDbDatabaseInput(name, value);
            treeViewer.setInput(Collections.<MongoDbDatabaseInput>unmodifiableList(CollectionLiterals.<MongoDbDatabaseInput>newArrayList(databaseInput)));
          };
          ISideEffect.create(Controls.guard(treeViewer.getTree(), _function_4));
        };
        // VIRTUAL and MULTI allow lazy population and multiple selection, which
        // refreshSelectedElements iterates over.
        this.databaseTreeViewer = Controls.newTree(left, 
          (SWT.VIRTUAL | SWT.BORDER | SWT.MULTI), _function_3);
      };
      Controls.newComposite(sash, _function_1);
      final Procedures.Procedure1<Composite> _function_2 = (Composite right) -> {
        Controls.fillGridLayout(right, 2);
        final Procedures.Procedure1<SashForm> _function_3 = (SashForm vsash) -> {
          Controls.grabBoth(Controls.fillGridData(vsash));
          final Procedures.Procedure1<Composite> _function_4 = (Composite top) -> {
            Controls.fillGridLayout(top);
            // Header row of the filter editor: a stretching label and a refresh button that
            // regenerates the models on demand.
            final Procedures.Procedure1<Composite> _function_5 = (Composite filterArea) -> {
              Controls.fillGridLayout(filterArea, 2);
              Controls.hGrab(Controls.fillHGridData(filterArea));
              Controls.hGrab(Controls.fillHGridData(Controls.newLabel(filterArea, "Filter:")));
              final Procedures.Procedure1<ToolBar> _function_6 = (ToolBar toolBar) -> {
                CoderStyleUtil.styleFlatButton(toolBar);
                Controls.rightCenter(Controls.defaultGridData(toolBar));
                final Procedures.Procedure1<ToolItem> _function_7 = (ToolItem item) -> {
                  item.setImage(CoderUIPlugin.getImage("refresh"));
                  final Procedures.Procedure1<SelectionEvent> _function_8 = (SelectionEvent event) -> {
                    this.generateModels();
                  };
                  Controls.onSelection(item, _function_8);
                };
                Controls.newPushToolItem(toolBar, _function_7);
              };
              Controls.newFlatToolBar(filterArea, _function_6);
            };
            Controls.newComposite(top, _function_5);
            final Procedures.Procedure1<Composite> _function_6 = (Composite queryArea) -> {
              Controls.fillGridLayout(queryArea);
              Controls.grabBoth(Controls.fillGridData(queryArea));
              // The filter editor allows parameters and is configured for filter syntax.
              final MongoDslOptionsAdapter dslOptions = MongoDslOptionsAdapter.create(DefaultMongoDslOptions.build((DefaultMongoDslOptions.Builder builder) -> {
                builder.setFilter(true);
                builder.setParameterAllowed(true);
              }));
              // Both the sample document provider and the DSL options are attached as adapters, so
              // the editor can check field references against the sample.
              final EmbeddedEditor queryViewer = EmbeddedMongoQueryViewerFactory.newQueryViewer(queryArea, 
                Collections.<Adapter>unmodifiableList(CollectionLiterals.<Adapter>newArrayList(this.sampleDocumentProvider, dslOptions)), (EmbeddedEditorFactory.Builder it) -> {
                  it.showErrorAndWarningAnnotations();
                  it.showLineNumbers();
                });
              final Procedures.Procedure1<EmbeddedEditor> _function_7 = (EmbeddedEditor editor) -> {
                this.configureQueryViewer(editor);
                // The editor text is bound to the service's filter property with a delay, so each
                // keystroke does not write through to the model.
                this.bindingContext.bindDelayed(editor.getViewer(), 
                  this.bindingContext.<Object>beanValue(this.gloopService, "filter"));
                final XtextDocument document = editor.getDocument();
                // When a new sample document arrives, the existing text is revalidated by
                // rescheduling the document's validation job; a document with no validation job is
                // skipped.
                final IValueChangeListener<io.toro.coder.mongo.mongoDsl.Object> _function_8 = (ValueChangeEvent<? extends io.toro.coder.mongo.mongoDsl.Object> it) -> {
                  Job _validationJob = document.getValidationJob();
                  if (_validationJob!=null) {
                    _validationJob.schedule();
                  }
                };
                this.sampleDocument.addValueChangeListener(_function_8);
              };
              ObjectExtensions.<EmbeddedEditor>operator_doubleArrow(queryViewer, _function_7);
            };
            Controls.newComposite(top, SWT.BORDER, _function_6);
          };
          Controls.newComposite(vsash, _function_4);
          // The bottom half holds a label, a refresh button and a stack of editors, one per layout
          // type.
          final Procedures.Procedure1<Composite> _function_5 = (Composite bottom) -> {
            Controls.fillGridLayout(bottom);
            final Procedures.Procedure1<Composite> _function_6 = (Composite labelArea) -> {
              Controls.fillGridLayout(labelArea, 2);
              Controls.hGrab(Controls.fillHGridData(labelArea));
              final Procedures.Procedure1<Label> _function_7 = (Label label) -> {
                Controls.hGrab(Controls.fillHGridData(label));
                // Label text follows layoutType: FIND shows "Projection:", UPDATE "Update:" and
                // AGGREGATE "Pipelines:", while INSERT, DELETE or null leave it empty.
                final Supplier<String> labelText = () -> {
                  String _switchResult = null;
                  GloopMongoDbServiceEditor.LayoutType _value = this.layoutType.getValue();
                  if (_value != null) {
                    switch (_value) {
                      case FIND:
                        _switchResult = "Projection:";
                        break;
                      case UPDATE:
                        _switchResult = "Update:";
                        break;
                      case AGGREGATE:
                        _switchResult = "Pipelines:";
                        break;
                      default:
                        _switchResult = "";
                        break;
                    }
                  } else {
                    _switchResult = "";
                  }
                  return _switchResult;
                };
                this.bindingContext.bind(label, 
                  SettableComputedValue.<String>create(labelText));
              };
              Controls.newLabel(labelArea, "", _function_7);
              final Procedures.Procedure1<ToolBar> _function_8 = (ToolBar toolBar) -> {
                CoderStyleUtil.styleFlatButton(toolBar);
                Controls.rightCenter(Controls.defaultGridData(toolBar));
                final Procedures.Procedure1<ToolItem> _function_9 = (ToolItem item) -> {
                  item.setImage(CoderUIPlugin.getImage("refresh"));
                  final Procedures.Procedure1<SelectionEvent> _function_10 = (SelectionEvent event) -> {
                    this.generateModels();
                  };
                  Controls.onSelection(item, _function_10);
                };
                Controls.newPushToolItem(toolBar, _function_9);
                // This refresh button is visible only for AGGREGATE and INSERT, the layouts in
                // which the vertical sash hides the top half and with it the filter's own refresh
                // button.
                final Supplier<Boolean> visible = () -> {
                  return Boolean.valueOf(Objects.equal(this.layoutType.getValue(), GloopMongoDbServiceEditor.LayoutType.AGGREGATE) || 
                    Objects.equal(this.layoutType.getValue(), GloopMongoDbServiceEditor.LayoutType.INSERT));
                };
                this.bindingContext.bindVisible(toolBar, 
                  ComputedValue.<Boolean>create(visible));
              };
              Controls.newFlatToolBar(labelArea, _function_8);
            };
            Controls.newComposite(bottom, _function_6);
            final Procedures.Procedure1<Composite> _function_7 = (Composite editorArea) -> {
              Controls.grabBoth(Controls.fillGridData(editorArea));
              // one stacked page per layout type, switched by layoutType
              final StackLayout<GloopMongoDbServiceEditor.LayoutType> stackLayout = new StackLayout<GloopMongoDbServiceEditor.LayoutType>(editorArea);
              editorArea.setLayout(stackLayout);
              // Update editor page, configured for update syntax and bound to the "update"
              // property; it is registered in the stack under UPDATE.
              final MongoDslOptionsAdapter updateOptions = MongoDslOptionsAdapter.create(DefaultMongoDslOptions.build((DefaultMongoDslOptions.Builder builder) -> {
                builder.setUpdate(true);
                builder.setParameterAllowed(true);
              }));
              final EmbeddedEditor updateViewer = EmbeddedMongoQueryViewerFactory.newQueryViewer(editorArea, 
                Collections.<Adapter>unmodifiableList(CollectionLiterals.<Adapter>newArrayList(this.sampleDocumentProvider, updateOptions)), (EmbeddedEditorFactory.Builder it) -> {
                  it.showErrorAndWarningAnnotations();
                  it.showLineNumbers();
                });
              final Procedures.Procedure1<EmbeddedEditor> _function_8 = (EmbeddedEditor editor) -> {
                this.configureQueryViewer(editor);
                stackLayout.put(GloopMongoDbServiceEditor.LayoutType.UPDATE, editor.getViewer().getControl());
                this.bindingContext.bindDelayed(editor.getViewer(), 
                  this.bindingContext.<Object>beanValue(this.gloopService, "update"));
                final XtextDocument document = editor.getDocument();
                final IValueChangeListener<io.toro.coder.mongo.mongoDsl.Object> _function_9 = (ValueChangeEvent<? extends io.toro.coder.mongo.mongoDsl.Object> it) -> {
                  Job _validationJob = document.getValidationJob();
                  if (_validationJob!=null) {
                    _validationJob.schedule();
                  }
                };
                this.sampleDocument.addValueChangeListener(_function_9);
              };
              ObjectExtensions.<EmbeddedEditor>operator_doubleArrow(updateViewer, _function_8);
              // Find editor page, configured for projection syntax and bound to "projection";
              // despite the FIND name it edits only the projection, since the filter lives in the
              // top half.
              final MongoDslOptionsAdapter findOptions = MongoDslOptionsAdapter.create(DefaultMongoDslOptions.build((DefaultMongoDslOptions.Builder builder) -> {
                builder.setProjection(true);
                builder.setParameterAllowed(true);
              }));
              final EmbeddedEditor findViewer = EmbeddedMongoQueryViewerFactory.newQueryViewer(editorArea, 
                Collections.<Adapter>unmodifiableList(CollectionLiterals.<Adapter>newArrayList(this.sampleDocumentProvider, findOptions)), (EmbeddedEditorFactory.Builder it) -> {
                  it.showErrorAndWarningAnnotations();
                  it.showLineNumbers();
                });
              final Procedures.Procedure1<EmbeddedEditor> _function_9 = (EmbeddedEditor editor) -> {
                this.configureQueryViewer(editor);
                stackLayout.put(GloopMongoDbServiceEditor.LayoutType.FIND, editor.getViewer().getControl());
                this.bindingContext.bindDelayed(editor.getViewer(), 
                  this.bindingContext.<Object>beanValue(this.gloopService, "projection"));
                final XtextDocument document = editor.getDocument();
                final IValueChangeListener<io.toro.coder.mongo.mongoDsl.Object> _function_10 = (ValueChangeEvent<? extends io.toro.coder.mongo.mongoDsl.Object> it) -> {
                  Job _validationJob = document.getValidationJob();
                  if (_validationJob!=null) {
                    _validationJob.schedule();
                  }
                };
                this.sampleDocument.addValueChangeListener(_function_10);
              };
              ObjectExtensions.<EmbeddedEditor>operator_doubleArrow(findViewer, _function_9);
              // Aggregate editor page bound to "pipelines"; unlike the other three editors it is
              // given only the DSL options adapter, not the sample document provider.
              final MongoDslOptionsAdapter aggregateOptions = MongoDslOptionsAdapter.create(DefaultMongoDslOptions.build((DefaultMongoDslOptions.Builder builder) -> {
                builder.setAggregate(true);
                builder.setParameterAllowed(true);
              }));
              final EmbeddedEditor aggregateViewer = EmbeddedMongoQueryViewerFactory.newQueryViewer(editorArea, 
                Collections.<Adapter>unmodifiableList(CollectionLiterals.<Adapter>newArrayList(aggregateOptions)), (EmbeddedEditorFactory.Builder it) -> {
                  it.showErrorAndWarningAnnotations();
                  it.showLineNumbers();
                });
              final Procedures.Procedure1<EmbeddedEditor> _function_10 = (EmbeddedEditor editor) -> {
                this.configureQueryViewer(editor);
                stackLayout.put(GloopMongoDbServiceEditor.LayoutType.AGGREGATE, editor.getViewer().getControl());
                this.bindingContext.bindDelayed(editor.getViewer(), 
                  this.bindingContext.<Object>beanValue(this.gloopService, "pipelines"));
                final XtextDocument document = editor.getDocument();
                final IValueChangeListener<io.toro.coder.mongo.mongoDsl.Object> _function_11 = (ValueChangeEvent<? extends io.toro.coder.mongo.mongoDsl.Object> it) -> {
                  Job _validationJob = document.getValidationJob();
                  if (_validationJob!=null) {
                    _validationJob.schedule();
                  }
                };
                this.sampleDocument.addValueChangeListener(_function_11);
              };
              ObjectExtensions.<EmbeddedEditor>operator_doubleArrow(aggregateViewer, _function_10);
              // The INSERT page holds no editor, only a centred info icon and a link explaining
              // how to supply the documents to insert.
              final Procedures.Procedure1<Composite> _function_11 = (Composite insertArea) -> {
                Controls.grabBoth(Controls.fillGridData(insertArea));
                Controls.fillGridLayout(insertArea);
                stackLayout.put(GloopMongoDbServiceEditor.LayoutType.INSERT, insertArea);
                // A second observable on queryType, read by the link text and by the relayout side
                // effect on this page.
                final IObservableValue<Object> queryType = 
                  this.bindingContext.<Object>beanValue(this.gloopService, "queryType");
                final Procedures.Procedure1<Composite> _function_12 = (Composite hint) -> {
                  Controls.grabBoth(Controls.center(Controls.defaultGridData(hint)));
                  Controls.fillGridLayout(hint);
                  final Procedures.Procedure1<Label> _function_13 = (Label icon) -> {
                    Controls.hCenter(Controls.defaultGridData(icon));
                    icon.setImage(CoderUIPlugin.getImage("info"));
                  };
                  Controls.newLabel(hint, "", _function_13);
                  final Procedures.Procedure1<Link> _function_14 = (Link link) -> {
                    Controls.center(Controls.defaultGridData(link));
                    // Link text is the insert-one message for INSERT_ONE, the insert-many message
                    // for INSERT_MANY, and empty for any other type.
                    final Supplier<String> infoText = () -> {
                      String _xblockexpression_1 = null;
                      {
                        Object _value = queryType.getValue();
                        String _switchResult = null;
                        boolean _equals = Objects.equal(_value, GloopMongoDbService.QueryType.INSERT_ONE);
                        if (_equals) {
                          _switchResult = GloopMongoDbMessages.infoInsertOne();
                        } else {
                          String _xifexpression = null;
                          boolean _equals_1 = Objects.equal(_value, GloopMongoDbService.QueryType.INSERT_MANY);
                          if (_equals_1) {
                            _xifexpression = GloopMongoDbMessages.infoInsertMany();
                          } else {
                            _xifexpression = "";
                          }
                          _switchResult = _xifexpression;
                        }
                        _xblockexpression_1 = _switchResult;
                      }
                      return _xblockexpression_1;
                    };
                    this.bindingContext.bind(link, 
                      ComputedValue.<String>create(infoText));
                    // Clicking the link opens a reference into this service's own IO: for
                    // INSERT_ONE the input path input/insert, otherwise the output path
                    // outputCursor. The namespace comes from the Gloop file's path.
                    final Procedures.Procedure1<SelectionEvent> _function_15 = (SelectionEvent event) -> {
                      GloopMongoDbService.QueryType type = this.gloopService.getQueryType();
                      boolean input = Objects.equal(type, GloopMongoDbService.QueryType.INSERT_ONE);
                      String namespace = CoderResourceUtil.getNamespace(this.gloopFile.getFullPath());
                      String[] path = null;
                      if (input) {
                        path = new String[] { "input", "insert" };
                      } else {
                        path = new String[] { "outputCursor" };
                      }
                      GloopServiceIOReference ref = new GloopServiceIOReference(namespace, path, input);
                      GloopReferenceAdapter _gloopReferenceAdapter = new GloopReferenceAdapter();
                      _gloopReferenceAdapter.openReference(ref);
                    };
                    Controls.onSelection(link, _function_15);
                  };
                  Controls.newLink(hint, "", _function_14);
                };
                Controls.newComposite(insertArea, _function_12);
                // queryType is read only to make the side effect depend on it; when the type
                // changes, the page is relaid out so the changed link text gets room.
                final Runnable _function_13 = () -> {
                  queryType.getValue();
                  insertArea.layout();
                };
                ISideEffect.create(Controls.guard(insertArea, _function_13));
              };
              Controls.newComposite(editorArea, _function_11);
              // Shows the page for the current layout right away; the listener that follows keeps
              // it in step with later changes. No page was registered for DELETE.
              stackLayout.setTopControl(this.layoutType.getValue());
              final IValueChangeListener<GloopMongoDbServiceEditor.LayoutType> _function_12 = (ValueChangeEvent<? extends GloopMongoDbServiceEditor.LayoutType> it) -> {
                stackLayout.setTopControl(it.diff.getNewValue());
              };
              this.layoutType.addValueChangeListener(_function_12);
            };
            Controls.newComposite(bottom, SWT.BORDER, _function_7);
          };
          Controls.newComposite(vsash, _function_5);
          // Chooses which halves of the vertical sash are visible. UPDATE and FIND show both
          // halves. AGGREGATE and INSERT maximise the bottom. DELETE, or a null layout, maximises
          // the top so only the filter shows. The child indexes rely on the top composite being
          // created before the bottom one.
          final Runnable _function_6 = () -> {
            GloopMongoDbServiceEditor.LayoutType _value = this.layoutType.getValue();
            if ((Objects.equal(_value, GloopMongoDbServiceEditor.LayoutType.UPDATE) || 
              Objects.equal(_value, GloopMongoDbServiceEditor.LayoutType.FIND))) {
              vsash.setMaximizedControl(null);
            } else {
              if ((Objects.equal(_value, GloopMongoDbServiceEditor.LayoutType.AGGREGATE) || 
                Objects.equal(_value, GloopMongoDbServiceEditor.LayoutType.INSERT))) {
                vsash.setMaximizedControl(vsash.getChildren()[1]);
              } else {
                vsash.setMaximizedControl(vsash.getChildren()[0]);
              }
            }
          };
          ISideEffect.create(Controls.guard(vsash, _function_6));
          // Both halves start at equal height when neither is maximised.
          vsash.setWeights(new int[] { 500, 500 });
        };
        Controls.newVSash(right, _function_3);
        // The error label spans both columns and appears only while an error message is set.
        final Procedures.Procedure1<CLabel> _function_4 = (CLabel errorLabel) -> {
          errorLabel.setImage(CoderUIPlugin.getImage("error"));
          Controls.hSpan(Controls.hGrab(Controls.fillHGridData(errorLabel)), 2);
          // A null message removes the label from the grid layout. Otherwise the pair's key
          // becomes the label text and its value the tooltip. The parent relayout runs in both
          // cases so the space is reclaimed or made.
          final Runnable _function_5 = () -> {
            Pair<String, String> _value = this.errorMessage.getValue();
            if ((_value == null)) {
              GridUtil.exclude(errorLabel);
            } else {
              errorLabel.setText(this.errorMessage.getValue().getKey());
              errorLabel.setToolTipText(this.errorMessage.getValue().getValue());
              GridUtil.include(errorLabel);
            }
            errorLabel.getParent().requestLayout();
          };
          ISideEffect.create(Controls.guard(errorLabel, _function_5));
        };
        Controls.newCLabel(right, "", _function_4);
      };
      Controls.newComposite(sash, _function_2);
      // The left tree gets 400 of 1000 parts of the width and the editors get 600.
      sash.setWeights(new int[] { 400, 600 });
    };
    Controls.newHSash(parent, _function);
  }
  
  /**
   * Installs the tree's context menu with Export and Refresh actions and binds F5, released with
   * no modifier, to refresh the selected nodes. The return value is only the result of the
   * key-listener registration.
   */
  private Control createDatabaseTreeMenu(final TreeViewer treeViewer) {
    Control _xblockexpression = null;
    {
      final Action refreshAction = ActionUtil.ActionBuilder.build((ActionUtil.ActionBuilder builder) -> {
        builder.setText("Refresh");
        builder.setImage(CoderUIPlugin.getImageDescriptor("refresh"));
        builder.setAccelerator(SWT.F5);
        final Runnable _function = () -> {
          this.refreshSelectedElements();
        };
        builder.onRun(_function);
      });
      // Export opens the collection-export wizard, initialised with the workbench and the tree's
      // current selection, in a dialog on the editor's shell.
      final Action exportAction = ActionUtil.ActionBuilder.build((ActionUtil.ActionBuilder builder) -> {
        builder.setText("Export to Gloop Model");
        builder.setImage(CoderUIPlugin.getImageDescriptor("output"));
        final Runnable _function = () -> {
          final ExportCollectionToGloopModelWizard wizard = new ExportCollectionToGloopModelWizard();
          Shell _shell = this.getContainer().getShell();
          final WizardDialog dlg = new WizardDialog(_shell, wizard);
          IWorkbench _workbench = this.getSite().getWorkbenchWindow().getWorkbench();
          IStructuredSelection _structuredSelection = treeViewer.getStructuredSelection();
          wizard.init(_workbench, _structuredSelection);
          dlg.open();
        };
        builder.onRun(_function);
      });
      // Export is enabled only when the first selected element is a collection node; selecting a
      // database or nothing disables it.
      final ISelectionChangedListener _function = (SelectionChangedEvent event) -> {
        IStructuredSelection _structuredSelection = event.getStructuredSelection();
        Object _firstElement = _structuredSelection.getFirstElement();
        exportAction.setEnabled((_firstElement instanceof CollectionMetadataItem));
      };
      treeViewer.addSelectionChangedListener(_function);
      final MenuManager mngr = new MenuManager();
      mngr.add(exportAction);
      mngr.add(refreshAction);
      Tree _tree = treeViewer.getTree();
      Menu _createContextMenu = mngr.createContextMenu(treeViewer.getTree());
      _tree.setMenu(_createContextMenu);
      final Procedures.Procedure1<KeyEvent> _function_1 = (KeyEvent event) -> {
        this.refreshSelectedElements();
      };
      _xblockexpression = Controls.onKeyReleased(treeViewer.getTree(), SWT.NONE, 
        SWT.F5, _function_1);
    }
    return _xblockexpression;
  }
  
  /**
   * Turns an embedded editor into a query editor. The editable text starts as "{}" with an empty
   * prefix and suffix. The editor uses the text font, gets a context menu with the basic source
   * actions and a Format action, and has that menu registered with the site. The model access is
   * returned, but the callers here ignore it.
   */
  private EmbeddedEditorModelAccess configureQueryViewer(final EmbeddedEditor editor) {
    EmbeddedEditorModelAccess _xblockexpression = null;
    {
      final EmbeddedEditorModelAccess modelAccess = editor.createPartialEditor("", "{}", "", false);
      SourceViewerFactory.adjustRulers(editor.getViewer());
      final StyledText textWidget = editor.getViewer().getTextWidget();
      Font _textFont = JFaceResources.getTextFont();
      textWidget.setFont(_textFont);
      String _id = this.getSite().getId();
      // The menu id combined with the editor site's id determines which contributions the
      // workbench may add when the menu is registered below.
      final MenuManager menuMngr = new MenuManager("#ContextMenu", _id);
      SourceViewerFactory.addBasicSourceViewerActions(editor.getViewer(), menuMngr);
      ResourceBundle _bundleForConstructedKeys = EmbeddedEditorMessages.getBundleForConstructedKeys();
      XtextSourceViewer _viewer = editor.getViewer();
      final TextViewerOperationAction textViewerOperationAction = new TextViewerOperationAction(_bundleForConstructedKeys, "", 
        _viewer, ISourceViewer.FORMAT);
      final Procedures.Procedure1<TextViewerOperationAction> _function = (TextViewerOperationAction action) -> {
        action.setText(Messages.format());
        // Format is bound to MOD1+MOD2+F, which is Ctrl+Shift+F on most platforms and Cmd+Shift+F
        // on macOS.
        action.setAccelerator(SWT.MOD1 | SWT.MOD2 | 'f');
      };
      final TextViewerOperationAction action = ObjectExtensions.<TextViewerOperationAction>operator_doubleArrow(textViewerOperationAction, _function);
      menuMngr.add(action);
      // A named "launch" group gives contributed items a place to insert.
      Separator _separator = new Separator("launch");
      menuMngr.add(_separator);
      StyledText _textWidget = editor.getViewer().getTextWidget();
      XtextSourceViewer _viewer_1 = editor.getViewer();
      Menu _createContextMenu = menuMngr.createContextMenu(editor.getViewer().getTextWidget());
      _textWidget.setMenu(_createContextMenu);
      this.getSite().registerContextMenu(menuMngr, _viewer_1);
      // Strips the listed contribution ids from the registered menu, so validation, team and
      // run/debug launch entries do not appear in the query editors.
      MenuFilter.filter(menuMngr, new String[] { 
        "ValidationCommand", 
        "team.main", 
        "org.eclipse.debug.ui.contextualLaunch.run.submenu", 
        "org.eclipse.debug.ui.contextualLaunch.debug.submenu" });
      _xblockexpression = modelAccess;
    }
    return _xblockexpression;
  }
  
  /**
   * Looks up the named connection on the current instance and throws IllegalArgumentException with
   * a "not started" message if it is missing or STOPPED. It is called at the start of each
   * background lookup, so failures reach that job's error handler.
   */
  private void checkConnection(final String connectionName) {
    try {
      final Predicate<Database<?>> _function = (Database<?> it) -> {
        Database.Status _status = it.status();
        return (!Objects.equal(_status, Database.Status.STOPPED));
      };
      final Supplier<IllegalArgumentException> _function_1 = () -> {
        return new IllegalArgumentException(GloopSqlMessages.dbConnectionNotStarted(connectionName));
      };
      this.databaseMngr.getDatabase(this.integrateInstance.getName(), connectionName).filter(_function).<IllegalArgumentException>orElseThrow(_function_1);
    } catch (Throwable _e) {
      // Any Throwable, checked or not, is rethrown unchanged without being declared.
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * After the superclass refreshes the connections, the database names are reloaded for the
   * possibly changed connection.
   */
  @Override
  protected void refreshConnections() {
    super.refreshConnections();
    this.refreshDatabaseNames();
  }
  
  /**
   * Supplies the editor's static help context for IContextProvider requests and delegates every
   * other adapter type.
   */
  @Override
  @SuppressWarnings("unchecked")
  public <A extends Object> A getAdapter(final Class<A> adapter) {
    if ((adapter == IContextProvider.class)) {
      return adapter.cast(new StaticContextProvider(GloopMongoDbHelpContexts.GLOOP_MONGODB_SERVICE_EDITOR));
    } else {
      return super.<A>getAdapter(adapter);
    }
  }
  
  /**
   * Fetches the database names for the current connection in a background job, replaces
   * availableDatabaseNames with them and then settles the selected database. Nothing happens while
   * no connection is set.
   */
  private void refreshDatabaseNames() {
    final String connectionName = this.gloopService.getConnectionName();
    if ((connectionName == null)) {
      return;
    }
    final String jobName = GloopMongoDbMessages.refreshingDbNames(connectionName);
    // The job is guarded by the editor container, runs under refreshDatabaseRule, and reports
    // failures through errorMessage.
    final Procedures.Procedure1<CoderUIJobBuilder<List<String>>> _function_1 = (CoderUIJobBuilder<List<String>> it) -> {
      it.guard(this.getContainer());
      it.setRule(this.refreshDatabaseRule);
      final Procedures.Procedure2<IProgressMonitor, List<String>> _function_3 = (IProgressMonitor monitor, List<String> result) -> {
        final String oldDatabaseName = this.gloopService.getDatabaseName();
        CollectionExtensions2.replace(this.availableDatabaseNames, result);
        // Setting databaseName fires the databaseName listener, which reloads the collection
        // names. An unchanged name fires nothing, so the collection names are reloaded here.
        String _xifexpression = null;
        // Keeps the previous name if it still exists, otherwise falls back to the first name, or
        // null for an empty list. For example, with "sales" saved and result [admin, sales],
        // "sales" stays and the collections reload directly; with result [admin, local], "admin"
        // is set and the listener reloads them.
        boolean _contains = this.availableDatabaseNames.contains(oldDatabaseName);
        if (_contains) {
          _xifexpression = oldDatabaseName;
        } else {
          _xifexpression = IterableExtensions.<String>head(this.availableDatabaseNames);
        }
        if (Objects.equal(_xifexpression, this.gloopService.getDatabaseName())) {
          this.refreshCollectionNames();
        }
        this.gloopService.setDatabaseName(_xifexpression);
      };
      it.onComplete(_function_3);
      // The exception message is used both as the label text and as its tooltip.
      final Procedures.Procedure2<IProgressMonitor, Throwable> _function_4 = (IProgressMonitor monitor, Throwable e) -> {
        this.errorMessage.setValue(Pair.<String, String>of(e.getMessage(), e.getMessage()));
      };
      it.onError(_function_4);
      // Background part: verifies the connection is running, then maps each database's metadata to
      // its name in the order the API returns them.
      final Functions.Function1<IProgressMonitor, List<String>> _function_5 = (IProgressMonitor it_1) -> {
        List<String> _xblockexpression = null;
        {
          this.checkConnection(connectionName);
          final MongoDatabaseApi databaseApi = this.instanceMngr.getApi(this.integrateInstance.getName(), MongoDatabaseApi.class);
          final Functions.Function1<MongoDbDatabase.DatabaseMetadata, String> _function_6 = (MongoDbDatabase.DatabaseMetadata database) -> {
            return database.name();
          };
          _xblockexpression = IterableExtensions.toList(IterableExtensions.map(databaseApi.getDatabases(connectionName), _function_6));
        }
        return _xblockexpression;
      };
      it.run(_function_5);
    };
    CoderUIJobBuilder.<List<String>>createJob(jobName, _function_1);
  }
  
  /**
   * Fetches the collection names of the selected database in the background, replaces
   * availableCollectionNames and settles the selected collection. It needs both a connection and a
   * database name.
   */
  private void refreshCollectionNames() {
    final String connectionName = this.gloopService.getConnectionName();
    final String databaseName = this.gloopService.getDatabaseName();
    if (((connectionName == null) || (databaseName == null))) {
      return;
    }
    final String jobName = GloopMongoDbMessages.refreshingCollectionNames(connectionName);
    final Procedures.Procedure1<CoderUIJobBuilder<List<String>>> _function_1 = (CoderUIJobBuilder<List<String>> it) -> {
      it.guard(this.getContainer());
      it.setRule(this.refreshCollectionRule);
      final Procedures.Procedure2<IProgressMonitor, List<String>> _function_3 = (IProgressMonitor monitor, List<String> result) -> {
        // Same settling rule as for databases: an existing name is kept, otherwise the first
        // collection is taken, or null when there are none. Setting a different name reloads the
        // sample document through the collectionName listener.
        final String oldCollectionName = this.gloopService.getCollectionName();
        CollectionExtensions2.replace(this.availableCollectionNames, result);
        String _xifexpression = null;
        boolean _contains = this.availableCollectionNames.contains(oldCollectionName);
        if (_contains) {
          _xifexpression = oldCollectionName;
        } else {
          _xifexpression = IterableExtensions.<String>head(this.availableCollectionNames);
        }
        // An unchanged name fires no collectionName change, so the sample is reloaded here.
        if (Objects.equal(_xifexpression, this.gloopService.getCollectionName())) {
          this.refreshSampleDocument();
        }
        this.gloopService.setCollectionName(_xifexpression);
      };
      it.onComplete(_function_3);
      // Failures of the collection lookup, including a stopped connection, surface in the error
      // label.
      final Procedures.Procedure2<IProgressMonitor, Throwable> _function_4 = (IProgressMonitor monitor, Throwable e) -> {
        this.errorMessage.setValue(Pair.<String, String>of(e.getMessage(), e.getMessage()));
      };
      it.onError(_function_4);
      final Functions.Function1<IProgressMonitor, List<String>> _function_5 = (IProgressMonitor it_1) -> {
        List<String> _xblockexpression = null;
        {
          this.checkConnection(connectionName);
          final MongoDatabaseApi databaseApi = this.instanceMngr.getApi(this.integrateInstance.getName(), MongoDatabaseApi.class);
          final Functions.Function1<MongoDbDatabase.CollectionMetadata, String> _function_6 = (MongoDbDatabase.CollectionMetadata collection) -> {
            return collection.name();
          };
          // Queries the API with the connection and database captured when the refresh started,
          // not the values current when the job runs.
          _xblockexpression = IterableExtensions.toList(IterableExtensions.map(databaseApi.getCollections(connectionName, databaseName), _function_6));
        }
        return _xblockexpression;
      };
      it.run(_function_5);
    };
    CoderUIJobBuilder.<List<String>>createJob(jobName, _function_1);
  }
  
  /**
   * Fetches a sample document for the selected collection in the background, parses it and
   * publishes it to the query editors for validation. All three of connection, database and
   * collection must be set.
   */
  private void refreshSampleDocument() {
    final String connectionName = this.gloopService.getConnectionName();
    final String databaseName = this.gloopService.getDatabaseName();
    final String collectionName = this.gloopService.getCollectionName();
    if (((connectionName == null) || ((databaseName == null) || (collectionName == null)))) {
      return;
    }
    final String jobName = GloopMongoDbMessages.refreshingSampleDoc(connectionName);
    final Procedures.Procedure1<CoderUIJobBuilder<String>> _function_1 = (CoderUIJobBuilder<String> it) -> {
      it.guard(this.getContainer());
      it.setRule(this.refreshSampleDocRule);
      // Keeps the parse result only when its root is a document object; any other root clears the
      // sample to null.
      final Procedures.Procedure2<IProgressMonitor, String> _function_3 = (IProgressMonitor monitor, String result) -> {
        io.toro.coder.mongo.mongoDsl.Object _switchResult = null;
        final Query root = this.parser.parse(result);
        boolean _matched = false;
        if (root instanceof io.toro.coder.mongo.mongoDsl.Object) {
          _matched=true;
          _switchResult = ((io.toro.coder.mongo.mongoDsl.Object)root);
        }
        if (!_matched) {
          _switchResult = null;
        }
        // The field is assigned before the observable, so that the provider already returns the
        // new document when the observable's listeners reschedule validation.
        this.sampleDocumentValue = _switchResult;
        this.sampleDocument.setValue(this.sampleDocumentValue);
      };
      it.onComplete(_function_3);
      final Procedures.Procedure2<IProgressMonitor, Throwable> _function_4 = (IProgressMonitor monitor, Throwable e) -> {
        this.errorMessage.setValue(Pair.<String, String>of(e.getMessage(), e.getMessage()));
      };
      it.onError(_function_4);
      final Functions.Function1<IProgressMonitor, String> _function_5 = (IProgressMonitor it_1) -> {
        String _xblockexpression = null;
        {
          this.checkConnection(connectionName);
          // The API writes the sample into an in-memory stream, which is decoded with the
          // platform's default charset.
          final ByteArrayOutputStream baos = new ByteArrayOutputStream();
          final MongoDatabaseApi dbApi = this.instanceMngr.getApi(this.integrateInstance.getName(), MongoDatabaseApi.class);
          dbApi.getSampleDocument(connectionName, databaseName, collectionName, 1000, baos);
          _xblockexpression = baos.toString();
        }
        return _xblockexpression;
      };
      it.run(_function_5);
    };
    CoderUIJobBuilder.<String>createJob(jobName, _function_1);
  }
  
  /**
   * Refreshes every selected tree node, with labels updated, or the whole tree when nothing is
   * selected.
   */
  private void refreshSelectedElements() {
    final Object[] elements = this.databaseTreeViewer.getStructuredSelection().toArray();
    if (elements.length != 0) {
      for (final Object element : elements) {
        this.databaseTreeViewer.refresh(element, true);
      }
    } else {
      this.databaseTreeViewer.refresh();
    }
  }
  
  /**
   * Editor layouts derived from the query type; each value except DELETE has its own page in the
   * stacked editor area.
   */
  public static enum LayoutType {
    FIND,
    
    UPDATE,
    
    INSERT,
    
    DELETE,
    
    AGGREGATE;
  }
}
