/* Stand-in for the IDE's workspace helpers: instance, package and code folders by their place in the workspace. */
package io.toro.coder.filesystem.resources;

import java.util.Optional;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Workspace helpers. Layout: /instance/package/code/code-package-folders/file; the instance's
 * project is the top-level folder and {@code core} is the core package.
 */
public final class CoderResourceUtil {
  private CoderResourceUtil() {
  }

  /** The instance of a workspace path: its first segment. */
  public static String getInstanceName(final String location) {
    return new Path(location).segment(0);
  }

  /** The package of a workspace path: its second segment. */
  public static String getIntegratePackageName(final String location) {
    return new Path(location).segment(1);
  }

  /** The file at the workspace path, when it exists. */
  public static Optional<IFile> findFile(final IPath fullPath) {
    return Optional.of(ResourcesPlugin.getWorkspace().getRoot().getFile(fullPath)).filter(IFile::exists);
  }

  public static boolean isCodeFolder(final IFolder folder) {
    return folder.getFullPath().segmentCount() == 3 && "code".equals(folder.getName());
  }

  public static boolean isCodePackageFolder(final IFolder folder) {
    return folder.getFullPath().segmentCount() > 3 && "code".equals(folder.getFullPath().segment(2));
  }

  public static boolean isIntegratePackage(final IFolder folder) {
    return folder.getFullPath().segmentCount() == 2;
  }

  public static boolean isIntegrateCorePackage(final IFolder folder) {
    return isIntegratePackage(folder) && "core".equals(folder.getName());
  }

  /** The path below the code folder joined with dots, without the file's extension. */
  public static String getNamespace(final IPath fullPath) {
    return fullPath.removeFirstSegments(3).removeFileExtension().toString().replace('/', '.');
  }
}
