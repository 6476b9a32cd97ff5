/* Stand-in for the IDE's keyed stack layout. */
package io.toro.coder.ui.control.layout;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** A stack layout whose pages are chosen by key; a key without a page shows none. */
public class StackLayout<K> extends org.eclipse.swt.custom.StackLayout {
  private final Composite composite;

  private final Map<K, Control> pages = new HashMap<>();

  public StackLayout(final Composite composite) {
    this.composite = composite;
  }

  public void put(final K key, final Control page) {
    pages.put(key, page);
  }

  public void setTopControl(final K key) {
    topControl = pages.get(key);
    composite.layout();
  }
}
