/*
 * Collects four choices for a MongoDB service on a wizard page: a connection, a database, a
 * collection and a query type. Each choice is a read-only combo viewer bound through one
 * data-binding context to an observable value, with a validator that reports an error while the
 * choice is missing. setIntegrateInstanceName fills the connection list from the instance's
 * MongoDB-type databases. Side effects registered in setControl then start background jobs that
 * load database names for the chosen connection and collection names for the chosen database. When
 * a job completes, it replaces the matching list and keeps the old selection if it is still
 * listed, otherwise it picks the first entry.
 */
package io.toro.coder.gloop.mongodb.ui.wizard;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;

import io.toro.coder.core.util.StringUtil;
import io.toro.coder.database.api.IntegrateDatabaseManager;
import io.toro.coder.database.ui.DatabaseMessages;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbService;
import io.toro.coder.gloop.mongodb.ui.GloopMongoDbMessages;
import io.toro.coder.gloop.mongodb.ui.help.GloopMongoDbHelpContexts;
import io.toro.coder.integrate.api.IntegrateInstanceManager;
import io.toro.coder.job.MutexSchedulingRule;
import io.toro.coder.job.ui.CoderUIJobBuilder;
import io.toro.coder.ui.databind.DataBindingContext;
import io.toro.coder.ui.wizard.AbstractCoderWizardPage;
import io.toro.coder.xtend.common.extensions.CollectionExtensions2;
import io.toro.coder.xtend.common.ui.control.ConfigurableLabelProvider;
import io.toro.coder.xtend.common.ui.control.Controls;
import io.toro.martini.database.Database;
import io.toro.martini.database.MongoDbDatabase;
import io.toro.martini.database.mongodb.MongoDatabaseApi;

import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.sideeffect.ISideEffect;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

@SuppressWarnings("all")
public class NewGloopMongoDbServiceWizardConfigPage extends AbstractCoderWizardPage {
  /**
   * Stays null until setIntegrateInstanceName runs, and both refresh methods return early while it
   * is null. It is a plain field rather than an observable, so assigning it does not rerun the
   * side effects by itself.
   */
  private String integrateInstanceName;

  /**
   * Shared by all four bindings and handed to WizardPageSupport, so every validator result reaches
   * the page's message area.
   */
  @Extension
  private final DataBindingContext bindingContext = new DataBindingContext();

  private final IObservableValue<String> connectionName = new WritableValue<String>();

  private final IObservableValue<String> databaseName = new WritableValue<String>();

  private final IObservableValue<String> collectionName = new WritableValue<String>();

  /**
   * Starts at FIND_ONE, so the query-type validator passes before the user touches that combo.
   */
  private final IObservableValue<GloopMongoDbService.QueryType> queryType = new WritableValue<GloopMongoDbService.QueryType>(GloopMongoDbService.QueryType.FIND_ONE, GloopMongoDbService.QueryType.class);

  /**
   * The three lists are the combos' inputs. Because they are observable and shown through
   * ObservableListContentProvider, replacing their contents updates the combos in place.
   */
  private final IObservableList<String> availableConnectionNames = new WritableList<String>();

  private final IObservableList<String> availableDatabaseNames = new WritableList<String>();

  private final IObservableList<String> availableCollectionNames = new WritableList<String>();

  /**
   * The same rule object is set on every lookup job this page starts.
   */
  private final ISchedulingRule schedulingRule = new MutexSchedulingRule(this);

  /**
   * The page starts incomplete, and the combo lists stay empty until setIntegrateInstanceName
   * loads connections.
   */
  public NewGloopMongoDbServiceWizardConfigPage() {
    super("Config Page", GloopMongoDbMessages.wizardTitle(), GloopMongoDbMessages.wizardDesc());
    this.setHelpContextId(GloopMongoDbHelpContexts.GLOOP_MONGODB_SERVICE_WIZARD);
    this.setPageComplete(false);
  }

  /**
   * Each list is seeded with its preset value so the read-only combos can show that value before
   * any lookup fills the lists. A null argument is added to its list as it is.
   */
  public NewGloopMongoDbServiceWizardConfigPage(final String title, final String message, final String connectionName, final String databaseName, final String collectionName, final GloopMongoDbService.QueryType queryType) {
    super("Config Page", title, message);
    this.connectionName.setValue(connectionName);
    this.availableConnectionNames.add(connectionName);
    this.databaseName.setValue(databaseName);
    this.availableDatabaseNames.add(databaseName);
    this.collectionName.setValue(collectionName);
    this.availableCollectionNames.add(collectionName);
    this.queryType.setValue(queryType);
  }

  @Override
  protected final Composite createPage(final Composite parent) {
    // Uses a two-column grid: each row holds a label and then a combo that grabs the spare width.
    final Procedures.Procedure1<Composite> _function = (Composite composite) -> {
      Controls.fillGridLayout(composite, 2);
      Controls.newLabel(composite, "Connection:");
      final Procedures.Procedure1<ComboViewer> _function_1 = (ComboViewer viewer) -> {
        Controls.hGrab(Controls.fillHGridData(viewer.getControl()));
        final ObservableListContentProvider<Object> _observableListContentProvider = new ObservableListContentProvider<Object>();
        viewer.setContentProvider(_observableListContentProvider);
        final LabelProvider _labelProvider = new LabelProvider();
        viewer.setLabelProvider(_labelProvider);
        viewer.setInput(this.availableConnectionNames);
        // If there are no connections at all, the error says so whatever the value is. Otherwise
        // only a blank name is an error, and a non-blank name gives a null result.
        final Function<String, IStatus> _function_2 = (String value) -> {
          IStatus result = null;
          boolean _isEmpty = this.availableConnectionNames.isEmpty();
          if (_isEmpty) {
            result = ValidationStatus.error(DatabaseMessages.noAvailableConnections());
          } else {
            IStatus nameResult = null;
            boolean _isBlank = StringUtils.isBlank(value);
            if (_isBlank) {
              nameResult = ValidationStatus.error(GloopMongoDbMessages.connectionNameMustBeSelected());
            }
            result = nameResult;
          }
          return result;
        };
        this.bindingContext.bindSelection(viewer, this.connectionName, _function_2);
      };
      Controls.newComboViewer(composite, SWT.READ_ONLY, _function_1);
      Controls.newLabel(composite, "Database:");
      final Procedures.Procedure1<ComboViewer> _function_2 = (ComboViewer viewer) -> {
        Controls.hGrab(Controls.fillHGridData(viewer.getControl()));
        final ObservableListContentProvider<Object> _observableListContentProvider = new ObservableListContentProvider<Object>();
        viewer.setContentProvider(_observableListContentProvider);
        final LabelProvider _labelProvider = new LabelProvider();
        viewer.setLabelProvider(_labelProvider);
        viewer.setInput(this.availableDatabaseNames);
        // A null or whitespace-only database name is an error; any other name gives null.
        final Function<String, IStatus> _function_3 = (String value) -> {
          IStatus result = null;
          boolean _isBlank = StringUtils.isBlank(value);
          if (_isBlank) {
            result = ValidationStatus.error(GloopMongoDbMessages.databaseNameMustBeSelected());
          }
          return result;
        };
        this.bindingContext.bind(viewer, this.databaseName, _function_3);
      };
      Controls.newComboViewer(composite, SWT.READ_ONLY, _function_2);
      Controls.newLabel(composite, "Collection:");
      final Procedures.Procedure1<ComboViewer> _function_3 = (ComboViewer viewer) -> {
        Controls.hGrab(Controls.fillHGridData(viewer.getControl()));
        final ObservableListContentProvider<Object> _observableListContentProvider = new ObservableListContentProvider<Object>();
        viewer.setContentProvider(_observableListContentProvider);
        final LabelProvider _labelProvider = new LabelProvider();
        viewer.setLabelProvider(_labelProvider);
        viewer.setInput(this.availableCollectionNames);
        // Uses the same rule as the database validator, applied to the collection name.
        final Function<String, IStatus> _function_4 = (String value) -> {
          IStatus result = null;
          boolean _isBlank = StringUtils.isBlank(value);
          if (_isBlank) {
            result = ValidationStatus.error(GloopMongoDbMessages.collectionNameMustBeSelected());
          }
          return result;
        };
        this.bindingContext.bind(viewer, this.collectionName, _function_4);
      };
      Controls.newComboViewer(composite, SWT.READ_ONLY, _function_3);
      Controls.newLabel(composite, "Query Type:");
      final Procedures.Procedure1<ComboViewer> _function_4 = (ComboViewer viewer) -> {
        Controls.hGrab(Controls.fillHGridData(viewer.getControl()));
        // The query type choices are a fixed array of enum constants, so an array content provider
        // is enough here. Labels come from prettifyEnum instead of the raw constant names.
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        Controls.labelProvider(viewer, GloopMongoDbService.QueryType.class, 
          (ConfigurableLabelProvider<GloopMongoDbService.QueryType> labelProvider) -> {
            final Functions.Function1<GloopMongoDbService.QueryType, String> _function_5 = (GloopMongoDbService.QueryType queryType) -> {
              return StringUtil.prettifyEnum(queryType);
            };
            labelProvider.setText(_function_5);
          });
        viewer.setInput(GloopMongoDbService.QueryType.values());
        // Only a null value fails here, because every listed constant is a valid query type.
        final Function<GloopMongoDbService.QueryType, IStatus> _function_5 = (GloopMongoDbService.QueryType value) -> {
          IStatus result = null;
          if ((value == null)) {
            result = ValidationStatus.error(GloopMongoDbMessages.queryTypeMustBeSelected());
          }
          return result;
        };
        this.bindingContext.bindSelection(viewer, this.queryType, _function_5);
      };
      Controls.newComboViewer(composite, SWT.READ_ONLY, _function_4);
      // Once page support is attached, validation is refreshed so that errors for choices already
      // blank show at once, not only after the first edit.
      WizardPageSupport.create(this, this.bindingContext);
      this.bindingContext.refreshValidationStatus();
    };
    return Controls.newComposite(parent, _function);
  }

  /**
   * The side effects are created after super.setControl, so getControl(), which the lookup jobs
   * use for their guard, already returns the page control. ISideEffect.create runs each runnable
   * at once and runs it again whenever an observable it read changes. The database refresh reads
   * connectionName, and the collection refresh reads connectionName and databaseName.
   */
  @Override
  protected void setControl(final Control newControl) {
    super.setControl(newControl);
    // Re-run the lookups whenever the observed selections change
    final Runnable _function = () -> {
      this.refreshDatabaseNames();
    };
    ISideEffect.create(_function);
    final Runnable _function_1 = () -> {
      this.refreshCollectionNames();
    };
    ISideEffect.create(_function_1);
  }

  /**
   * This calls getCoderWizard, so the page must already belong to a wizard. Example: the instance
   * has a MONGODB database "a", a non-MongoDB database "b" and a MONGODB database "c", and "c" was
   * selected before. The list becomes [a, c] and "c" stays selected. If "x" was selected before,
   * "a" is chosen instead. With no MongoDB databases, head returns null, the connection becomes
   * null and the validator reports that no connections are available.
   */
  public void setIntegrateInstanceName(final String integrateInstanceName) {
    this.integrateInstanceName = integrateInstanceName;
    final IntegrateDatabaseManager dbManager = this.getCoderWizard().getService(IntegrateDatabaseManager.class);
    // The old selection is read before the list is cleared, so it can be restored if the new list
    // still contains it.
    final String oldConnectionName = this.connectionName.getValue();
    this.availableConnectionNames.clear();
    final Functions.Function1<Database<?>, Boolean> _function = (Database<?> database) -> {
      Database.Type _type = database.type();
      return Boolean.valueOf(Objects.equal(_type, Database.Type.MONGODB));
    };
    final Functions.Function1<Database<?>, String> _function_1 = (Database<?> database) -> {
      return database.name();
    };
    final List<String> _list = IterableExtensions.<String>toList(IterableExtensions.<Database<?>, String>map(IterableExtensions.<Database<?>>filter(dbManager.getDatabases(integrateInstanceName), _function), _function_1));
    Iterables.<String>addAll(this.availableConnectionNames, _list);
    String _xifexpression = null;
    boolean _contains = this.availableConnectionNames.contains(oldConnectionName);
    if (_contains) {
      _xifexpression = oldConnectionName;
    } else {
      _xifexpression = IterableExtensions.<String>head(this.availableConnectionNames);
    }
    // A changed connection value makes the database side effect run again.
    this.connectionName.setValue(_xifexpression);
  }

  public String getConnectionName() {
    return this.connectionName.getValue();
  }

  public String getDatabaseName() {
    return this.databaseName.getValue();
  }

  public String getCollectionName() {
    return this.collectionName.getValue();
  }

  public GloopMongoDbService.QueryType getQueryType() {
    return this.queryType.getValue();
  }

  /**
   * The instance manager and connection name are read on the calling thread. The job then works
   * with these values even if the selection changes while it runs.
   */
  private void refreshDatabaseNames() {
    final IntegrateInstanceManager instanceManager = this.getCoderWizard().getIntegrateInstanceManager();
    final String connectionName = this.connectionName.getValue();
    // A null instance or connection skips the lookup, and the database list keeps its current
    // contents.
    if (((this.integrateInstanceName == null) || (connectionName == null))) {
      return;
    }
    final Procedures.Procedure1<CoderUIJobBuilder<List<String>>> _function = (CoderUIJobBuilder<List<String>> builder) -> {
      builder.guard(this.getControl());
      builder.setRule(this.schedulingRule);
      // Runs with the lookup result. It replaces the list, keeps the old name if it is still
      // present and otherwise takes the first name (null if the list is empty). It then reloads
      // collections directly, because setValue fires no change event when the name is unchanged.
      final Procedures.Procedure2<IProgressMonitor, List<String>> _function_1 = (IProgressMonitor monitor, List<String> result) -> {
        final String oldDatabaseName = this.databaseName.getValue();
        CollectionExtensions2.<String>replace(this.availableDatabaseNames, result);
        String _xifexpression = null;
        boolean _contains = this.availableDatabaseNames.contains(oldDatabaseName);
        if (_contains) {
          _xifexpression = oldDatabaseName;
        } else {
          _xifexpression = IterableExtensions.<String>head(this.availableDatabaseNames);
        }
        this.databaseName.setValue(_xifexpression);
        this.refreshCollectionNames();
      };
      builder.onComplete(_function_1);
      // This is the lookup itself: it asks the instance's MongoDB API for the databases on the
      // captured connection and keeps only their names.
      final Functions.Function1<IProgressMonitor, List<String>> _function_2 = (IProgressMonitor monitor) -> {
        final Functions.Function1<MongoDbDatabase.DatabaseMetadata, String> _function_3 = (MongoDbDatabase.DatabaseMetadata metadata) -> {
          return metadata.name();
        };
        return IterableExtensions.<String>toList(IterableExtensions.<MongoDbDatabase.DatabaseMetadata, String>map(instanceManager.getApi(this.integrateInstanceName, MongoDatabaseApi.class).getDatabases(connectionName), _function_3));
      };
      builder.run(_function_2);
    };
    CoderUIJobBuilder.<List<String>>createJob(GloopMongoDbMessages.refreshingDbNames(connectionName), _function);
  }

  /**
   * The same snapshot-then-lookup flow as refreshDatabaseNames, keyed by both the connection and
   * the database. Example: the collections [orders, users] arrive while "users" is selected, so
   * "users" is kept. If "logs" was selected, "orders" is chosen instead.
   */
  private void refreshCollectionNames() {
    final IntegrateInstanceManager instanceManager = this.getCoderWizard().getIntegrateInstanceManager();
    final String connectionName = this.connectionName.getValue();
    final String databaseName = this.databaseName.getValue();
    // Any missing part of the instance, connection and database key skips the lookup, and the
    // collection list keeps its current contents.
    if (((this.integrateInstanceName == null) || (connectionName == null) || (databaseName == null))) {
      return;
    }
    final Procedures.Procedure1<CoderUIJobBuilder<List<String>>> _function = (CoderUIJobBuilder<List<String>> builder) -> {
      builder.guard(this.getControl());
      builder.setRule(this.schedulingRule);
      final Procedures.Procedure2<IProgressMonitor, List<String>> _function_1 = (IProgressMonitor monitor, List<String> result) -> {
        final String oldCollectionName = this.collectionName.getValue();
        CollectionExtensions2.<String>replace(this.availableCollectionNames, result);
        String _xifexpression = null;
        boolean _contains = this.availableCollectionNames.contains(oldCollectionName);
        if (_contains) {
          _xifexpression = oldCollectionName;
        } else {
          _xifexpression = IterableExtensions.<String>head(this.availableCollectionNames);
        }
        this.collectionName.setValue(_xifexpression);
      };
      builder.onComplete(_function_1);
      final Functions.Function1<IProgressMonitor, List<String>> _function_2 = (IProgressMonitor monitor) -> {
        final Functions.Function1<MongoDbDatabase.CollectionMetadata, String> _function_3 = (MongoDbDatabase.CollectionMetadata metadata) -> {
          return metadata.name();
        };
        return IterableExtensions.<String>toList(IterableExtensions.<MongoDbDatabase.CollectionMetadata, String>map(instanceManager.getApi(this.integrateInstanceName, MongoDatabaseApi.class).getCollections(connectionName, databaseName), _function_3));
      };
      builder.run(_function_2);
    };
    // The job title names only the connection, not the database.
    CoderUIJobBuilder.<List<String>>createJob(GloopMongoDbMessages.refreshingCollectionNames(connectionName), _function);
  }
}
