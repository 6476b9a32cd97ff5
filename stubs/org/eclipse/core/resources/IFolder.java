/* Stand-in for the IDE workspace's folder. */
package org.eclipse.core.resources;

/** A folder below a project. */
public interface IFolder extends IContainer {
}
