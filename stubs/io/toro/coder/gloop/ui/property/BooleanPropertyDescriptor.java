/* Stand-in for the IDE's descriptor of a true or false property. */
package io.toro.coder.gloop.ui.property;

import org.eclipse.ui.views.properties.PropertyDescriptor;

/** A property that is true or false. */
public class BooleanPropertyDescriptor extends PropertyDescriptor {
  public BooleanPropertyDescriptor(final Object id, final String displayName) {
    super(id, displayName);
  }

  public void setToolTipText(final String text) {
    setDescription(text);
  }
}
