/* Stand-in for the IDE workspace's container: a folder, project or the workspace root. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

/** A resource that holds other resources. */
public interface IContainer extends IResource {
  /** The existing children, sorted by name. */
  IResource[] members() throws CoreException;

  /** The existing resource at the given relative path, or null. */
  IResource findMember(String path);

  IFolder getFolder(String name);

  IFile getFile(String name);
}
