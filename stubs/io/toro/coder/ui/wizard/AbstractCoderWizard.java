/* Stand-in for the IDE's wizard base. */
package io.toro.coder.ui.wizard;

import io.toro.coder.host.CoderHost;
import io.toro.coder.integrate.api.IntegrateInstanceManager;
import io.toro.coder.integrate.api.http.CoderHttpService;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/** A wizard of the IDE: it knows the selection it was opened on and the IDE's services. */
public abstract class AbstractCoderWizard extends Wizard implements INewWizard {
  /** The IDE's services, one instance each. */
  private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

  protected final CoderHttpService httpService = getService(CoderHttpService.class);

  /** The selected folder, or the folder of the selected file. */
  protected Optional<IFolder> selectedFolder = Optional.empty();

  public AbstractCoderWizard(final String title, final ImageDescriptor image) {
    setWindowTitle(title);
    setDefaultPageImageDescriptor(image);
  }

  @Override
  public void init(final IWorkbench workbench, final IStructuredSelection selection) {
    Object element = selection.getFirstElement();
    if (element instanceof IFile file) {
      element = file.getParent();
    }
    selectedFolder = element instanceof IFolder folder ? Optional.of(folder) : Optional.empty();
  }

  public Optional<IFolder> getSelectedFolder() {
    return selectedFolder;
  }

  public <T> T getService(final Class<T> type) {
    return type.cast(SERVICES.computeIfAbsent(type, it -> {
      try {
        return it.getConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }));
  }

  public IntegrateInstanceManager getIntegrateInstanceManager() {
    return getService(IntegrateInstanceManager.class);
  }

  protected void openFileInEditor(final IFile file) {
    CoderHost.openEditor(file);
  }

  /** Writes the file location/name.extension of the workspace and opens it. */
  protected boolean createFile(final String text, final String name, final String extension, final String location) {
    IFile file = ResourcesPlugin.getWorkspace().getRoot()
        .getFile(new org.eclipse.core.runtime.Path(location).append(name).addFileExtension(extension));
    Path path = file.getLocation().toFile().toPath();
    try {
      Files.createDirectories(path.getParent());
      Files.writeString(path, text);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    openFileInEditor(file);
    return true;
  }
}
