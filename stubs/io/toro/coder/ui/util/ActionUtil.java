/* Stand-in for the IDE's action helpers. */
package io.toro.coder.ui.util;

import java.util.function.Consumer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/** Action helpers. */
public final class ActionUtil {
  private ActionUtil() {
  }

  /** Configures an action; the action runs the given runnable. */
  public static final class ActionBuilder {
    private Runnable runnable;

    private final Action action = new Action() {
      @Override
      public void run() {
        runnable.run();
      }
    };

    public static Action build(final Consumer<ActionBuilder> configure) {
      ActionBuilder builder = new ActionBuilder();
      configure.accept(builder);
      return builder.action;
    }

    public void setText(final String text) {
      action.setText(text);
    }

    public void setImage(final ImageDescriptor image) {
      action.setImageDescriptor(image);
    }

    public void setAccelerator(final int accelerator) {
      action.setAccelerator(accelerator);
    }

    public void onRun(final Runnable runnable) {
      this.runnable = runnable;
    }
  }
}
