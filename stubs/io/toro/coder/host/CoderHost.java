/*
 * Stand-in for the IDE that hosts this plug-in: it starts the integration server stand-in on a
 * workspace folder, then opens what the IDE would, finding wizards and editors through plugin.xml.
 */
package io.toro.coder.host;

import io.toro.coder.gloop.core.model.CoderGloopResolver;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbObservableFactory;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbService;
import io.toro.coder.gloop.mongodb.ui.editor.GloopMongoDbServicePropertyProvider;
import io.toro.coder.gloop.mongodb.ui.help.GloopMongoDbNavigatorHelpContextProvider;
import io.toro.coder.ui.text.DocumentReader;
import io.toro.gloop.service.AbstractGloopService;
import io.toro.martini.api.IntegrateApiServer;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.eclipse.help.IContextProvider;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Runs one job of the plug-in: a wizard, the editor, the property descriptors or the help context ids. */
public final class CoderHost {
  private static final String USAGE = "usage: CoderHost <workspace> wizard <wizard id> <workspace path>"
      + " | edit <path.gloop> | properties <path.gloop> | help <path.gloop>";

  /**
   * Every method of this workbench gives null, false or 0, unlike a running Eclipse workbench, so
   * code that asks it for windows, pages or services gets nothing back.
   */
  private static final IWorkbench WORKBENCH = proxy(IWorkbench.class, Map.of());

  private CoderHost() {
  }

  public static void main(final String[] args) {
    if (args.length != 3 && args.length != 4) {
      System.err.println(USAGE);
      System.exit(2);
    }
    System.setProperty("coder.workspace", Path.of(args[0]).toAbsolutePath().toString());
    IntegrateApiServer server = IntegrateApiServer.start(Path.of(args[0]));
    System.setProperty("coder.integrate.url", "http://localhost:" + server.getPort());
    Display display = new Display();
    Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
      run(args[1], args[2], args.length == 4 ? args[3] : null);
      while (display.getShells().length > 0) {
        if (!display.readAndDispatch()) {
          display.sleep();
        }
      }
    });
    display.dispose();
    server.stop();
    System.exit(0);
  }

  private static void run(final String job, final String argument, final String path) {
    switch (job) {
      case "wizard" -> openWizard(argument, resource(path));
      case "edit" -> openEditor((IFile) resource(argument));
      case "properties" -> printProperties((IFile) resource(argument));
      case "help" -> printHelpContexts((IFile) resource(argument));
      default -> System.err.println(USAGE);
    }
  }

  private static IResource resource(final String path) {
    return Optional.ofNullable(ResourcesPlugin.getWorkspace().getRoot().findMember(path))
        .orElseThrow(() -> new IllegalArgumentException(path + " is not in the workspace."));
  }

  /** Opens the wizard of plugin.xml with that id on the resource, as New or Export on a selection does. */
  public static void openWizard(final String id, final IResource selection) {
    INewWizard wizard = (INewWizard) create(extension("wizard", "id", id).getAttribute("class"));
    try {
      wizard.init(WORKBENCH, new StructuredSelection(selection));
    } catch (IllegalArgumentException e) {
      MessageDialog.openError(null, "Wizard", e.getMessage());
      return;
    }
    new WizardDialog(null, wizard).open();
  }

  /** Opens the file in the plug-in's editor for its content type; other files are only reported. */
  public static void openEditor(final IFile file) {
    Shell shell = new Shell(Display.getCurrent());
    IEditorPart editor = createEditor(file, shell);
    if (editor == null) {
      shell.dispose();
      System.out.println("Opened " + file.getFullPath());
      return;
    }
    shell.setLayout(new FillLayout());
    shell.setSize(1000, 700);
    editor.createPartControl(shell);
    editor.addPropertyListener((source, property) -> shell.setText((editor.isDirty() ? "*" : "") + editor.getTitle()));
    shell.setText(editor.getTitle());
    shell.getDisplay().addFilter(SWT.KeyDown, event -> {
      if (!shell.isDisposed() && shell == event.display.getActiveShell() && event.stateMask == SWT.MOD1
          && event.keyCode == 's') {
        // The save gets a null progress monitor, where the workbench passes a real one.
        editor.doSave(null);
      }
    });
    shell.addListener(SWT.Close, event -> {
      if (editor.isDirty() && MessageDialog.openQuestion(shell, "Save", "Save the changes to " + editor.getTitle() + "?")) {
        editor.doSave(null);
      }
      editor.dispose();
    });
    shell.open();
  }

  /** Creates and initialises the editor of plugin.xml whose content type describes the file, or gives null. */
  public static IEditorPart createEditor(final IFile file, final Shell shell) {
    for (Element editor : extensions("org.eclipse.ui.editors", "editor")) {
      String contentTypeId = ((Element) editor.getElementsByTagName("contentTypeBinding").item(0)).getAttribute("contentTypeId");
      Element contentType = extension("content-type", "id", contentTypeId);
      Element describer = (Element) contentType.getElementsByTagName("describer").item(0);
      if (List.of(contentType.getAttribute("file-extensions").split(",")).contains(file.getFileExtension())
          && describes(describer.getAttribute("class"), file)) {
        IEditorPart part = (IEditorPart) create(editor.getAttribute("class"));
        init(part, editor.getAttribute("id"), file, shell);
        return part;
      }
    }
    return null;
  }

  /** Initialises the editor part on the file in the shell, as the workbench does. */
  public static void init(final IEditorPart part, final String id, final IFile file, final Shell shell) {
    IWorkbenchWindow window = proxy(IWorkbenchWindow.class, Map.of("getWorkbench", WORKBENCH, "getShell", shell));
    // getAdapter gives the file for any requested type, where the workbench's file editor input
    // gives it only for types it fits.
    IEditorInput input = proxy(IEditorInput.class, Map.of("getName", file.getName(), "getAdapter", file,
        "getToolTipText", file.getFullPath().toString(), "exists", true));
    try {
      // The site answers only getId, getShell and getWorkbenchWindow; its page, action bars and
      // selection provider are null, where the workbench gives an editor real ones.
      part.init(proxy(IEditorSite.class, Map.of("getId", id, "getShell", shell, "getWorkbenchWindow", window)), input);
    } catch (PartInitException e) {
      throw Exceptions.sneakyThrow(e);
    }
  }

  private static boolean describes(final String describerClass, final IFile file) {
    try {
      return ((IContentDescriber) create(describerClass)).describe(file.getContents(), null) == IContentDescriber.VALID;
    } catch (Exception e) {
      throw Exceptions.sneakyThrow(e);
    }
  }

  /** Prints the property descriptors that the property sheet shows for the service, as its component provides them. */
  public static void printProperties(final IFile file) {
    try (DocumentReader reader = DocumentReader.read(file)) {
      GloopMongoDbService service = (GloopMongoDbService) AbstractGloopService.unmarshall(reader.getDocument().get());
      for (IPropertyDescriptor descriptor : new GloopMongoDbServicePropertyProvider()
          .apply(GloopMongoDbObservableFactory.make(CoderGloopResolver.empty(), service))) {
        System.out.println(descriptor.getId() + " (" + descriptor.getDisplayName() + "): " + descriptor.getDescription());
      }
    } catch (Exception e) {
      throw Exceptions.sneakyThrow(e);
    }
  }

  /** Prints the help context ids of the file in the navigator and of its editor. */
  public static void printHelpContexts(final IFile file) {
    System.out.println("navigator: "
        + new GloopMongoDbNavigatorHelpContextProvider().getContextId(file, new StructuredSelection(file)));
    Shell shell = new Shell(Display.getCurrent());
    IEditorPart editor = createEditor(file, shell);
    System.out.println("editor: " + (editor == null ? null
        : editor.getAdapter(IContextProvider.class).getContext(editor).getText()));
    shell.dispose();
  }

  private static List<Element> extensions(final String point, final String tag) {
    List<Element> result = new ArrayList<>();
    try {
      // Only this plug-in's plugin.xml on the class path is read, not Eclipse's extension
      // registry, so extensions contributed by other plug-ins are never found.
      NodeList extensions = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(CoderHost.class.getResourceAsStream("/plugin.xml")).getElementsByTagName("extension");
      for (int i = 0; i < extensions.getLength(); i++) {
        Element extension = (Element) extensions.item(i);
        NodeList elements = extension.getElementsByTagName(tag);
        for (int j = 0; point == null || point.equals(extension.getAttribute("point")) ? j < elements.getLength() : false; j++) {
          result.add((Element) elements.item(j));
        }
      }
    } catch (Exception e) {
      throw Exceptions.sneakyThrow(e);
    }
    return result;
  }

  private static Element extension(final String tag, final String attribute, final String value) {
    return extensions(null, tag).stream().filter(it -> it.getAttribute(attribute).equals(value)).findFirst()
        .orElseThrow(() -> new IllegalArgumentException("plugin.xml has no " + tag + " " + value));
  }

  private static Object create(final String className) {
    try {
      return Class.forName(className).getConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw Exceptions.sneakyThrow(e);
    }
  }

  /** An IDE interface whose named methods give the values and whose other methods do nothing. */
  private static <T> T proxy(final Class<T> type, final Map<String, Object> answers) {
    return type.cast(Proxy.newProxyInstance(CoderHost.class.getClassLoader(), new Class<?>[] { type },
        (self, method, args) -> switch (method.getName()) {
          case "equals" -> self == args[0];
          case "hashCode" -> System.identityHashCode(self);
          case "toString" -> type.getSimpleName();
          default -> answers.containsKey(method.getName()) ? answers.get(method.getName())
              : method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
        }));
  }
}
