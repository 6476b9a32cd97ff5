/* Stand-in for the IDE's base of editors of Gloop services that run on a database connection. */
package io.toro.coder.gloop.sql.ui;

import io.toro.coder.database.api.IntegrateDatabaseManager;
import io.toro.coder.gloop.core.model.AbstractGloopServiceObservable;
import io.toro.coder.integrate.api.IntegrateInstance;
import io.toro.coder.integrate.api.IntegrateInstanceManager;
import io.toro.coder.ui.databind.DataBindingContext;
import io.toro.coder.ui.text.DocumentReader;
import io.toro.coder.xtend.common.extensions.CollectionExtensions2;
import io.toro.coder.xtend.common.ui.control.Controls;
import io.toro.gloop.service.AbstractGloopService;
import io.toro.martini.database.Database;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.xtext.xbase.lib.Pair;

/**
 * Reads the .gloop file of its input, shows the connection picker above the tool bar and the
 * design page, is dirty while the service differs from the file and saves it back to the file.
 */
public abstract class AbstractConnectionServiceEditor<O extends AbstractGloopServiceObservable<S>, S extends AbstractGloopService>
    extends EditorPart {
  protected final DataBindingContext bindingContext = new DataBindingContext();

  /** A problem of the connection to show: the text and its tooltip. */
  protected final IObservableValue<Pair<String, String>> errorMessage = new WritableValue<>();

  protected final IntegrateInstanceManager instanceMngr = new IntegrateInstanceManager();

  protected final IntegrateDatabaseManager databaseMngr = new IntegrateDatabaseManager();

  protected IntegrateInstance integrateInstance;

  protected IFile gloopFile;

  protected O gloopService;

  private final IObservableList<String> availableConnectionNames = new WritableList<>();

  private IObservableValue<String> connectionName;

  private Composite container;

  /** The service's text as last read or saved. */
  private String savedText;

  @Override
  public void init(final IEditorSite site, final IEditorInput input) throws PartInitException {
    setSite(site);
    setInput(input);
    setPartName(input.getName());
    doInit(site, input);
  }

  @SuppressWarnings("unchecked")
  protected void doInit(final IEditorSite site, final IEditorInput input) throws PartInitException {
    gloopFile = input.getAdapter(IFile.class);
    integrateInstance = instanceMngr.getInstanceByLocation(gloopFile.getFullPath().toString())
        .orElseThrow(() -> new PartInitException(gloopFile.getFullPath() + " is not in an instance."));
    try (DocumentReader reader = DocumentReader.read(gloopFile)) {
      S service = (S) AbstractGloopService.unmarshall(reader.getDocument().get());
      savedText = service.marshall();
      gloopService = createGloopServiceObservable(service);
    } catch (Exception e) {
      throw new PartInitException(e.getMessage(), e);
    }
    gloopService.addPropertyChangeListener(event -> firePropertyChange(PROP_DIRTY));
  }

  protected abstract O createGloopServiceObservable(S gloopService);

  /** The stand-in workspace reports no changes of the file, so the service is never replaced. */
  protected void handleInputGloopServiceChanged(final O updatedGloopService) {
  }

  protected abstract Database.Type getDatabaseType();

  protected abstract Map<String, Object> getGloopServiceAttributes();

  protected abstract String getGeneratedInputModelName();

  protected abstract void doCreateDesignPage(Composite parent);

  @Override
  public void createPartControl(final Composite parent) {
    container = Controls.newComposite(parent, it -> Controls.fillGridLayout(it));
    createToolBar(Controls.newComposite(container, it -> Controls.hGrab(Controls.fillHGridData(it))));
    doCreateDesignPage(Controls.newComposite(container, it -> {
      Controls.grabBoth(Controls.fillGridData(it));
      Controls.fillGridLayout(it);
    }));
    refreshConnections();
  }

  /**
   * Puts the connection picker first in parent, fed with the instance's connections of the editor's
   * database type; choosing a connection refreshes the connections.
   */
  protected void createToolBar(final Composite parent) {
    Composite row = Controls.newComposite(parent, it -> {
      Controls.fillGridLayout(it, 2);
      Controls.hGrab(Controls.fillHGridData(it));
    });
    row.moveAbove(null);
    Controls.newLabel(row, "Connection:");
    Controls.newComboViewer(row, SWT.READ_ONLY, viewer -> {
      Controls.hGrab(Controls.fillHGridData(viewer.getControl()));
      viewer.setContentProvider(new ObservableListContentProvider<>());
      connectionName = bindingContext.beanValue(gloopService, "connectionName");
      availableConnectionNames.add(connectionName.getValue());
      viewer.setInput(availableConnectionNames);
      bindingContext.bindSelection(viewer, connectionName);
      viewer.getControl().addListener(SWT.Selection, event -> refreshConnections());
    });
  }

  /** Lists the connections again and shows whether the chosen one is missing or stopped. */
  protected void refreshConnections() {
    List<String> names = databaseMngr.getDatabases(integrateInstance.getName()).stream()
        .filter(it -> it.type() == getDatabaseType()).map(Database::name).toList();
    String name = connectionName.getValue();
    CollectionExtensions2.replace(availableConnectionNames, names);
    connectionName.setValue(name);
    Optional<Database<?>> connection = databaseMngr.getDatabase(integrateInstance.getName(), name);
    String error = name == null ? null
        : connection.isEmpty() ? "Database connection " + name + " does not exist."
            : connection.get().status() == Database.Status.STOPPED ? GloopSqlMessages.dbConnectionNotStarted(name) : null;
    errorMessage.setValue(error == null ? null : Pair.of(error, error));
  }

  /** The IDE generates the service's input and output models from its attributes; the host reports them. */
  protected void generateModels() {
    System.out.println("Generate models " + getGeneratedInputModelName() + " from " + getGloopServiceAttributes());
  }

  protected Composite getContainer() {
    return container;
  }

  @Override
  public boolean isDirty() {
    return !savedText.equals(gloopService.getGloopService().marshall());
  }

  @Override
  public void doSave(final IProgressMonitor monitor) {
    String text = gloopService.getGloopService().marshall();
    try {
      Files.writeString(gloopFile.getLocation().toFile().toPath(), text);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    savedText = text;
    firePropertyChange(PROP_DIRTY);
  }

  @Override
  public void doSaveAs() {
  }

  @Override
  public boolean isSaveAsAllowed() {
    return false;
  }

  @Override
  public void setFocus() {
    container.setFocus();
  }

  /** Answers without the platform's adapter manager, which only runs inside the IDE. */
  @Override
  public <A> A getAdapter(final Class<A> adapter) {
    return adapter.isInstance(this) ? adapter.cast(this) : null;
  }
}
