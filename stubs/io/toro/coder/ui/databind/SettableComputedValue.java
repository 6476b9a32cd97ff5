/* Stand-in for the IDE's computed value. */
package io.toro.coder.ui.databind;

import java.util.function.Supplier;

import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;

/** A value computed from the observables that its supplier reads. */
public final class SettableComputedValue {
  private SettableComputedValue() {
  }

  public static <T> IObservableValue<T> create(final Supplier<T> supplier) {
    return ComputedValue.create(supplier);
  }
}
