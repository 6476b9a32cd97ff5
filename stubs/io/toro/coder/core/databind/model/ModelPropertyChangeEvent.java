/* Stand-in for the IDE's model property change event. */
package io.toro.coder.core.databind.model;

import java.beans.PropertyChangeEvent;

/** A property change that also names the property whose change caused it. */
public class ModelPropertyChangeEvent extends PropertyChangeEvent {

  private static final long serialVersionUID = 1L;

  private final String sourcePropertyName;

  public ModelPropertyChangeEvent(final Object source, final String propertyName, final Object oldValue, final Object newValue,
      final String sourcePropertyName) {
    super(source, propertyName, oldValue, newValue);
    this.sourcePropertyName = sourcePropertyName;
  }

  public String getSourcePropertyName() {
    return sourcePropertyName;
  }
}
