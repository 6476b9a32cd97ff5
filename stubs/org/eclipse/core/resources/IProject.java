/* Stand-in for the IDE workspace's project: a top-level folder of the workspace. */
package org.eclipse.core.resources;

/** A top-level folder of the workspace, named after its instance. */
public interface IProject extends IContainer {
}
