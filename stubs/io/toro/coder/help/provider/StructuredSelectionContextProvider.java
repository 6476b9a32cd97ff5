/* Stand-in for the IDE's help context provider for a selection in the navigator. */
package io.toro.coder.help.provider;

import org.eclipse.jface.viewers.IStructuredSelection;

/** Gives the help context id of a selected element, or null when it is not this provider's. */
public interface StructuredSelectionContextProvider {
  String getContextId(Object target, IStructuredSelection selection);
}
