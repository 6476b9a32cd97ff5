/* Stand-in for the IDE workspace's file. */
package org.eclipse.core.resources;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.content.IContentDescription;

/** A file of the workspace. */
public interface IFile extends IResource {
  InputStream getContents() throws CoreException;

  /** Runs the content describers that plugin.xml registers for the file's extension. */
  IContentDescription getContentDescription() throws CoreException;
}
