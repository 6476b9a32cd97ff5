/* Stand-in for the IDE's resources plug-in: gives the workspace over the folder in coder.workspace. */
package org.eclipse.core.resources;

/** Access to the workspace, the folder named by the system property coder.workspace. */
public final class ResourcesPlugin {
  private ResourcesPlugin() {
  }

  public static IWorkspace getWorkspace() {
    return LocalResource.Root::new;
  }
}
