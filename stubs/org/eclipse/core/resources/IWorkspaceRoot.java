/* Stand-in for the IDE workspace's root: the workspace folder itself. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

/** The workspace folder; {@link #findMember(String)} takes workspace paths. */
public interface IWorkspaceRoot extends IContainer {
  IProject getProject(String name);

  IFile getFile(IPath fullPath);
}
