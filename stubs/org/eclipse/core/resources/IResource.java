/* Stand-in for the IDE workspace's resource: a file or folder of the workspace folder on disk. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/** A handle on a file or folder of the workspace; it may not exist. */
public interface IResource {
  /** Refreshes the resource and its direct children. */
  int DEPTH_ONE = 1;

  String getName();

  /** The extension of the name, or null when it has none. */
  String getFileExtension();

  /** The path in the workspace, e.g. /orders/pkg/code/a/x.gloop. */
  IPath getFullPath();

  /** The absolute path on disk. */
  IPath getLocation();

  IProject getProject();

  IContainer getParent();

  boolean exists();

  /** The disk is always current here, so this does nothing. */
  void refreshLocal(int depth, IProgressMonitor monitor) throws CoreException;
}
