/* Stand-in for Xtext's embedded editor messages (Xtext's editor UI is not on Maven Central). */
package org.eclipse.xtext.ui.editor.embedded;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/** The bundle whose keys actions are built from; the stand-in's actions take their text from their callers. */
public final class EmbeddedEditorMessages {
  private EmbeddedEditorMessages() {
  }

  public static ResourceBundle getBundleForConstructedKeys() {
    return new ListResourceBundle() {
      @Override
      protected Object[][] getContents() {
        return new Object[0][];
      }
    };
  }
}
