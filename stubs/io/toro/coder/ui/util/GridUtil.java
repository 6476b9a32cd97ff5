/* Stand-in for the IDE's grid layout helpers. */
package io.toro.coder.ui.util;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

/** Shows or hides a control together with its grid cell. */
public final class GridUtil {
  private GridUtil() {
  }

  public static void include(final Control control) {
    setExcluded(control, false);
  }

  public static void exclude(final Control control) {
    setExcluded(control, true);
  }

  private static void setExcluded(final Control control, final boolean excluded) {
    ((GridData) control.getLayoutData()).exclude = excluded;
    control.setVisible(!excluded);
  }
}
