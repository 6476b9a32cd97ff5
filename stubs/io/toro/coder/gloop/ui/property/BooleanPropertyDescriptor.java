/* Stand-in for the IDE's descriptor of a true or false property. */
package io.toro.coder.gloop.ui.property;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/** A property edited with a check box. */
public class BooleanPropertyDescriptor extends PropertyDescriptor {
  public BooleanPropertyDescriptor(final Object id, final String displayName) {
    super(id, displayName);
  }

  public void setToolTipText(final String text) {
    setDescription(text);
  }

  @Override
  public CellEditor createPropertyEditor(final Composite parent) {
    return new CheckboxCellEditor(parent);
  }
}
