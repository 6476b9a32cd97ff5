/* Stand-in for the IDE's collection helpers. */
package io.toro.coder.xtend.common.extensions;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/** Collection helpers. */
public final class CollectionExtensions2 {
  private CollectionExtensions2() {
  }

  /**
   * Makes the list hold the given items in their order. Items that stay are not removed on the way,
   * so a viewer showing the list keeps them selected.
   */
  public static <T> void replace(final List<T> list, final Collection<? extends T> items) {
    list.retainAll(items);
    int index = 0;
    for (T item : items) {
      if (index >= list.size() || !Objects.equals(list.get(index), item)) {
        list.remove(item);
        list.add(index, item);
      }
      index++;
    }
  }
}
