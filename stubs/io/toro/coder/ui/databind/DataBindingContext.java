/* Stand-in for the IDE's data binding context: the real JFace one with the IDE's shorthand bindings. */
package io.toro.coder.ui.databind;

import java.util.function.Function;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.viewers.typed.ViewerProperties;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

/** Binds widgets and viewers to observable values. */
public class DataBindingContext extends org.eclipse.core.databinding.DataBindingContext {
  /** Delay after the last keystroke before a text viewer's content reaches the model. */
  private static final int DELAY = 400;

  /** Observes a bean property; the bean must fire property changes. */
  @SuppressWarnings("unchecked")
  public <T> IObservableValue<T> beanValue(final Object bean, final String property) {
    return (IObservableValue<T>) BeanProperties.value(property).observe(bean);
  }

  public <T> Binding bindSelection(final StructuredViewer viewer, final IObservableValue<T> value) {
    return bindSelection(viewer, value, it -> null);
  }

  /**
   * Binds the viewer's single selection; the validator's error keeps the selection from the model.
   * When the viewer's input list changes, the model's value is selected again and validated.
   */
  @SuppressWarnings("unchecked")
  public <T> Binding bindSelection(final StructuredViewer viewer, final IObservableValue<T> value,
      final Function<T, IStatus> validator) {
    UpdateValueStrategy<Object, T> toModel = new UpdateValueStrategy<>();
    toModel.setAfterGetValidator(it -> {
      IStatus status = validator.apply((T) it);
      return status == null ? ValidationStatus.ok() : status;
    });
    Binding binding = bindValue(ViewerProperties.singleSelection().observe(viewer), value, toModel, null);
    if (viewer.getInput() instanceof IObservableList<?> items) {
      items.addListChangeListener(event -> {
        binding.updateModelToTarget();
        binding.validateTargetToModel();
      });
    }
    return binding;
  }

  public <T> Binding bind(final StructuredViewer viewer, final IObservableValue<T> value,
      final Function<T, IStatus> validator) {
    return bindSelection(viewer, value, validator);
  }

  /** Shows the value as the widget's text, a label's or a link's. */
  public Binding bind(final Widget widget, final IObservableValue<String> text) {
    return bindValue(WidgetProperties.text().observe(widget), text,
        new UpdateValueStrategy<>(UpdateValueStrategy.POLICY_NEVER), null);
  }

  /** Binds the viewer's text; typing reaches the model once it pauses. */
  public Binding bindDelayed(final ITextViewer viewer, final IObservableValue<?> value) {
    return bindValue(WidgetProperties.text(SWT.Modify).observeDelayed(DELAY, viewer.getTextWidget()), value);
  }

  public Binding bindVisible(final Control control, final IObservableValue<Boolean> visible) {
    return bindValue(WidgetProperties.visible().observe(control), visible,
        new UpdateValueStrategy<>(UpdateValueStrategy.POLICY_NEVER), null);
  }

  /** Validates every binding's current target value, so the page's status holds before the user edits. */
  public void refreshValidationStatus() {
    getBindings().forEach(Binding::validateTargetToModel);
  }
}
