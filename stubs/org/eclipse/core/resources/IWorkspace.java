/* Stand-in for the IDE workspace. */
package org.eclipse.core.resources;

/** The workspace. */
public interface IWorkspace {
  IWorkspaceRoot getRoot();
}
