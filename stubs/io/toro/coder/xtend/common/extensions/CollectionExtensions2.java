/* Stand-in for the IDE's collection helpers. */
package io.toro.coder.xtend.common.extensions;

import java.util.Collection;
import java.util.List;

/** Collection helpers. */
public final class CollectionExtensions2 {
  private CollectionExtensions2() {
  }

  /** Makes the list hold the given items; a list that holds them already is left untouched. */
  public static <T> void replace(final List<T> list, final Collection<? extends T> items) {
    if (!list.equals(items)) {
      list.clear();
      list.addAll(items);
    }
  }
}
