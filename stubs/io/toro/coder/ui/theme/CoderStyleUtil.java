/* Stand-in for the IDE's theme helpers: the host has no theme, so styling keeps the SWT look. */
package io.toro.coder.ui.theme;

import org.eclipse.swt.widgets.ToolBar;

/** Styling helpers. */
public final class CoderStyleUtil {
  private CoderStyleUtil() {
  }

  public static void styleFlatButton(final ToolBar toolBar) {
  }
}
