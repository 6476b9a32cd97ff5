/* Stand-in for the workbench's status manager: prints a status and shows it in an error dialog. */
package org.eclipse.ui.statushandlers;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;

/** Reports statuses: printed always, shown in a dialog with {@link #SHOW}. */
public class StatusManager {
  public static final int SHOW = 2;

  private static final StatusManager MANAGER = new StatusManager();

  public static StatusManager getManager() {
    return MANAGER;
  }

  public void handle(final IStatus status, final int style) {
    String severity = switch (status.getSeverity()) {
      case IStatus.ERROR -> "ERROR";
      case IStatus.WARNING -> "WARNING";
      case IStatus.INFO -> "INFO";
      case IStatus.CANCEL -> "CANCEL";
      default -> "OK";
    };
    System.err.println(severity + ": " + status.getMessage());
    if ((style & SHOW) != 0) {
      Display display = Display.getCurrent();
      ErrorDialog.openError(display == null ? null : display.getActiveShell(), "Problem Occurred", null, status);
    }
  }
}
