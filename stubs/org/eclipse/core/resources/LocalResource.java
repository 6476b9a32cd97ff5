/* Stand-in for the IDE workspace's resources: handles on workspace paths over the folder on disk. */
package org.eclipse.core.resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.IContentType;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** A resource handle: a workspace path, found on disk below the coder.workspace folder. */
abstract class LocalResource implements IResource {
  final IPath path;

  LocalResource(final IPath path) {
    this.path = path;
  }

  /** The container at the given workspace path: the root, a project or a folder. */
  static IContainer container(final IPath path) {
    return switch (path.segmentCount()) {
      case 0 -> new Root();
      case 1 -> new Project(path);
      default -> new Folder(path);
    };
  }

  static CoreException error(final Exception e) {
    return new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", e.toString(), e));
  }

  File file() {
    return new File(System.getProperty("coder.workspace"), path.toString());
  }

  @Override
  public String getName() {
    return path.lastSegment();
  }

  @Override
  public String getFileExtension() {
    return path.getFileExtension();
  }

  @Override
  public IPath getFullPath() {
    return path;
  }

  @Override
  public IPath getLocation() {
    return Path.fromOSString(file().getAbsolutePath());
  }

  @Override
  public IProject getProject() {
    return path.segmentCount() == 0 ? null : new Project(path.uptoSegment(1));
  }

  @Override
  public IContainer getParent() {
    return path.segmentCount() == 0 ? null : container(path.removeLastSegments(1));
  }

  @Override
  public void refreshLocal(final int depth, final IProgressMonitor monitor) {
  }

  @Override
  public boolean equals(final Object other) {
    return other != null && other.getClass() == getClass() && ((LocalResource) other).path.equals(path);
  }

  @Override
  public int hashCode() {
    return path.hashCode();
  }

  @Override
  public String toString() {
    return path.toString();
  }

  /** A folder on disk: the root, a project or a folder. */
  abstract static class Container extends LocalResource implements IContainer {
    Container(final IPath path) {
      super(path);
    }

    @Override
    public boolean exists() {
      // Checks the disk directly here, whereas Eclipse answers from its workspace tree, which sees
      // disk changes only after a refresh.
      return file().isDirectory();
    }

    @Override
    public IResource[] members() throws CoreException {
      File[] children = file().listFiles();
      if (children == null) {
        throw error(new IOException("Not a folder: " + file()));
      }
      return Arrays.stream(children).sorted(Comparator.comparing(File::getName))
          .map(child -> findMember(child.getName())).toArray(IResource[]::new);
    }

    @Override
    public IResource findMember(final String name) {
      IPath member = path.append(name).makeAbsolute().removeTrailingSeparator();
      File onDisk = new File(System.getProperty("coder.workspace"), member.toString());
      if (onDisk.isDirectory()) {
        return container(member);
      }
      return onDisk.isFile() ? new LocalFile(member) : null;
    }

    @Override
    public IFolder getFolder(final String name) {
      return new Folder(path.append(name));
    }

    @Override
    public IFile getFile(final String name) {
      return new LocalFile(path.append(name));
    }
  }

  /** The workspace folder. */
  static final class Root extends Container implements IWorkspaceRoot {
    Root() {
      super(Path.ROOT);
    }

    @Override
    public IProject getProject(final String name) {
      return new Project(path.append(name));
    }

    @Override
    public IFile getFile(final IPath fullPath) {
      return new LocalFile(fullPath.makeAbsolute());
    }
  }

  /** A top-level folder. */
  static final class Project extends Container implements IProject {
    Project(final IPath path) {
      super(path);
    }
  }

  /** A folder below a project. */
  static final class Folder extends Container implements IFolder {
    Folder(final IPath path) {
      super(path);
    }
  }

  /** A file on disk. */
  static final class LocalFile extends LocalResource implements IFile {
    LocalFile(final IPath path) {
      super(path);
    }

    @Override
    public boolean exists() {
      // Checks the disk directly here, whereas Eclipse answers from its workspace tree, which sees
      // disk changes only after a refresh.
      return file().isFile();
    }

    @Override
    public InputStream getContents() throws CoreException {
      try {
        return Files.newInputStream(file().toPath());
      } catch (IOException e) {
        throw error(e);
      }
    }

    @Override
    public IContentDescription getContentDescription() throws CoreException {
      // Always returns a description, even when no registered content type matches the extension,
      // where Eclipse returns null when no description can be obtained.
      Description description = new Description();
      ClassLoader loader = LocalResource.class.getClassLoader();
      try {
        DocumentBuilder parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        for (URL url : Collections.list(loader.getResources("plugin.xml"))) {
          NodeList types;
          try (InputStream in = url.openStream()) {
            types = parser.parse(in).getElementsByTagName("content-type");
          }
          for (int i = 0; i < types.getLength(); i++) {
            Element type = (Element) types.item(i);
            String point = ((Element) type.getParentNode()).getAttribute("point");
            boolean matches = Arrays.stream(type.getAttribute("file-extensions").split(","))
                .anyMatch(extension -> extension.trim().equals(getFileExtension()));
            if (!point.equals("org.eclipse.core.contenttype.contentTypes") || !matches) {
              continue;
            }
            NodeList describers = type.getElementsByTagName("describer");
            for (int j = 0; j < describers.getLength(); j++) {
              String className = ((Element) describers.item(j)).getAttribute("class");
              IContentDescriber describer = (IContentDescriber) Class.forName(className, true, loader)
                  .getDeclaredConstructor().newInstance();
              try (InputStream contents = getContents()) {
                // The describer's return value is ignored here, and every matching describer
                // writes into the same description; Eclipse uses those results to choose one
                // content type.
                describer.describe(contents, description);
              }
            }
          }
        }
      } catch (CoreException e) {
        throw e;
      } catch (Exception e) {
        throw error(e);
      }
      return description;
    }
  }

  /** The properties that the describers set. */
  static final class Description implements IContentDescription {
    private final Map<QualifiedName, Object> properties = new HashMap<>();

    @Override
    public boolean isRequested(final QualifiedName key) {
      // Every property counts as requested here, whereas Eclipse asks describers only for the
      // properties the caller requested.
      return true;
    }

    @Override
    public String getCharset() {
      // A fixed charset here, whereas Eclipse takes it from what the describers set or from the
      // content type's default.
      return "UTF-8";
    }

    @Override
    public IContentType getContentType() {
      // No content type here, where Eclipse gives the one it detected.
      return null;
    }

    @Override
    public Object getProperty(final QualifiedName key) {
      return properties.get(key);
    }

    @Override
    public void setProperty(final QualifiedName key, final Object value) {
      properties.put(key, value);
    }
  }
}
