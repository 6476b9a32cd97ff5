/* Stand-in for the IDE's menu filter. */
package io.toro.coder.ui.control;

import org.eclipse.jface.action.MenuManager;

/** Removes contributions from a menu. */
public final class MenuFilter {
  private MenuFilter() {
  }

  public static void filter(final MenuManager menu, final String... ids) {
    for (String id : ids) {
      menu.remove(id);
    }
  }
}
