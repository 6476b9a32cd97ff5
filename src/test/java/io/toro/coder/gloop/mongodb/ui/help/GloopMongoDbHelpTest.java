/*
 * Checks help contexts: the navigator provider gives the MongoDB service file context only for a
 * .gloop file holding a GloopMongoDbService, and an editor the host creates for such a file gives
 * the editor context.
 */
package io.toro.coder.gloop.mongodb.ui.help;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.toro.coder.gloop.mongodb.core.GloopMongoDbService.QueryType;
import io.toro.coder.gloop.mongodb.ui.GloopMongoDbTestSupport;
import io.toro.coder.host.CoderHost;
import io.toro.gloop.service.AbstractGloopService;

import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.help.IContextProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class GloopMongoDbHelpTest extends GloopMongoDbTestSupport {
  /** A Gloop service of another kind. */
  public static class OtherService extends AbstractGloopService {
  }

  private static String navigatorContext(final Object target) {
    // The target is passed both directly and as the only element of the selection.
    return new GloopMongoDbNavigatorHelpContextProvider().getContextId(target, new StructuredSelection(target));
  }

  @Test
  void theNavigatorGivesTheContextOfGloopMongoDbServicesOnly() throws Exception {
    OtherService other = new OtherService();
    other.setName("other");

    // Expected: the context for the MongoDB service file, null for another service's .gloop file
    // and null for a .txt file.
    assertEquals(Arrays.asList(GloopMongoDbHelpContexts.NAVIGATOR_GLOOP_MONGODB_SERVICE_FILE, null, null),
        Arrays.asList(navigatorContext(writeService("helped", "shopdb", "shop", "orders", QueryType.FIND_ONE)),
            navigatorContext(write(CODE + "/other.gloop", other.marshall())), navigatorContext(write(CODE + "/notes.txt", "{}"))));
  }

  @Test
  void theEditorGivesItsContext() throws Exception {
    IFile file = writeService("helped", "shopdb", "shop", "orders", QueryType.FIND_ONE);
    Shell shell = new Shell(display);

    assertEquals(GloopMongoDbHelpContexts.GLOOP_MONGODB_SERVICE_EDITOR, CoderHost.createEditor(file, shell)
        .getAdapter(IContextProvider.class).getContext(null).getText());
  }
}
