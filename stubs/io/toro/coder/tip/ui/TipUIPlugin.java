/* Stand-in for the IDE's tips plug-in: the host has no tips view, so suggestions are printed. */
package io.toro.coder.tip.ui;

import java.util.Arrays;

/** Suggests tips to the user. */
public final class TipUIPlugin {
  private TipUIPlugin() {
  }

  public static void suggestTips(final boolean force, final String[] tipIds) {
    System.out.println("Tips: " + Arrays.toString(tipIds));
  }
}
