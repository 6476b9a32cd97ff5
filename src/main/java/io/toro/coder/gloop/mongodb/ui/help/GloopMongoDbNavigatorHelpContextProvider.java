package io.toro.coder.gloop.mongodb.ui.help;

import com.google.common.base.Objects;

import io.toro.coder.gloop.mongodb.core.contenttype.GloopMongoDbServiceContentDescriber;
import io.toro.coder.help.provider.StructuredSelectionContextProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.xtext.xbase.lib.Exceptions;

/**
 * Help context provider for selection in the navigator.
 * Returning a help context id based on the selection
 *
 */
public class GloopMongoDbNavigatorHelpContextProvider implements StructuredSelectionContextProvider {

  /**
   * Returns null unless the target is a .gloop file whose content description marks it as a Gloop
   * MongoDB service. The extension check runs first, so only .gloop files have their content
   * described.
   */
  @Override
  public String getContextId(final Object target, final IStructuredSelection selection) {
    try {
      String contextId = null;
      // determine context based on target
      if (target instanceof IFile && Objects.equal(((IFile) target).getFileExtension(), "gloop")) {
      	// verify that it's indeed a Gloop MongoDB service file
      	if (((IFile) target).getContentDescription().getProperty(GloopMongoDbServiceContentDescriber.GLOOP_MONGODB_CONTENT_TYPE) == Boolean.TRUE) {
  		    contextId = GloopMongoDbHelpContexts.NAVIGATOR_GLOOP_MONGODB_SERVICE_FILE;
  	    }
      }
      return contextId;
    } catch (Throwable _e) {
      // getContentDescription can throw the checked CoreException, which is rethrown as is without
      // a throws clause.
      throw Exceptions.sneakyThrow(_e);
    }
  }
}
