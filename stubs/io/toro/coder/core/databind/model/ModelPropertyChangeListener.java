/* Stand-in for the IDE's model property change listener. */
package io.toro.coder.core.databind.model;

/** Gets model property changes. */
@FunctionalInterface
public interface ModelPropertyChangeListener {

  void propertyChange(ModelPropertyChangeEvent event);
}
