/* Stand-in for the IDE's label provider configured with functions. */
package io.toro.coder.xtend.common.ui.control;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.xtext.xbase.lib.Functions.Function1;

/** A label provider whose text comes from a function of the element. */
public class ConfigurableLabelProvider<T> extends LabelProvider {
  private Function1<? super T, String> text;

  public void setText(final Function1<? super T, String> text) {
    this.text = text;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String getText(final Object element) {
    return text == null ? super.getText(element) : text.apply((T) element);
  }
}
