/* Stand-in for the IDE's source viewer helpers. */
package io.toro.coder.ui.control;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.SourceViewer;

/** Source viewer helpers. */
public final class SourceViewerFactory {
  private SourceViewerFactory() {
  }

  /** Lays out the viewer's rulers again after its font or content changed. */
  public static void adjustRulers(final SourceViewer viewer) {
    viewer.getControl().getParent().layout(true);
  }

  /** Adds cut, copy, paste and select all to the menu. */
  public static void addBasicSourceViewerActions(final SourceViewer viewer, final MenuManager menu) {
    menu.add(operation(viewer, "Cut", ITextOperationTarget.CUT));
    menu.add(operation(viewer, "Copy", ITextOperationTarget.COPY));
    menu.add(operation(viewer, "Paste", ITextOperationTarget.PASTE));
    menu.add(operation(viewer, "Select All", ITextOperationTarget.SELECT_ALL));
  }

  private static Action operation(final SourceViewer viewer, final String text, final int operation) {
    return new Action(text) {
      @Override
      public void run() {
        viewer.doOperation(operation);
      }
    };
  }
}
