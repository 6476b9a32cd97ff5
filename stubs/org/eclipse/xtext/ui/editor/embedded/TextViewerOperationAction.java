/* Stand-in for Xtext's text operation action (Xtext's editor UI is not on Maven Central). */
package org.eclipse.xtext.ui.editor.embedded;

import java.util.ResourceBundle;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.ITextOperationTarget;

/** Runs a text operation of the viewer when the viewer can do it. */
public class TextViewerOperationAction extends Action {
  private final ITextOperationTarget viewer;

  private final int operation;

  public TextViewerOperationAction(final ResourceBundle bundle, final String prefix, final ITextOperationTarget viewer,
      final int operation) {
    this.viewer = viewer;
    this.operation = operation;
  }

  @Override
  public void run() {
    if (viewer.canDoOperation(operation)) {
      viewer.doOperation(operation);
    }
  }
}
