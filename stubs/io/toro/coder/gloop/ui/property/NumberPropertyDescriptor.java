/* Stand-in for the IDE's descriptor of a number property within a range. */
package io.toro.coder.gloop.ui.property;

import java.math.BigDecimal;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/** A property edited as text that must be a whole number from min to max. */
public class NumberPropertyDescriptor extends PropertyDescriptor {
  public NumberPropertyDescriptor(final Object id, final String displayName, final Class<? extends Number> type,
      final Number min, final Number max) {
    super(id, displayName);
    setValidator(value -> {
      try {
        BigDecimal number = new BigDecimal(String.valueOf(value));
        return number.scale() <= 0 && number.compareTo(new BigDecimal(min.toString())) >= 0
            && number.compareTo(new BigDecimal(max.toString())) <= 0 ? null
                : displayName + " must be a whole number from " + min + " to " + max + ".";
      } catch (NumberFormatException e) {
        return displayName + " must be a number.";
      }
    });
  }

  public void setToolTipText(final String text) {
    setDescription(text);
  }

  @Override
  public CellEditor createPropertyEditor(final Composite parent) {
    CellEditor editor = new TextCellEditor(parent);
    editor.setValidator(getValidator());
    return editor;
  }
}
