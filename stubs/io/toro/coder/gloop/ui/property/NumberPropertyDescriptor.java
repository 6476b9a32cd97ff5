/* Stand-in for the IDE's descriptor of a number property within a range: the host has no property sheet to edit it. */
package io.toro.coder.gloop.ui.property;

import org.eclipse.ui.views.properties.PropertyDescriptor;

/** A property that is a number of the type from min to max. */
public class NumberPropertyDescriptor extends PropertyDescriptor {
  public NumberPropertyDescriptor(final Object id, final String displayName, final Class<? extends Number> type,
      final Number min, final Number max) {
    super(id, displayName);
  }

  public void setToolTipText(final String text) {
    setDescription(text);
  }
}
