/* Stand-in for the IDE's observable Gloop service: bean and model property change support. */
package io.toro.coder.gloop.core.model;

import io.toro.coder.core.databind.model.ModelPropertyChangeEvent;
import io.toro.coder.core.databind.model.ModelPropertyChangeListener;
import io.toro.gloop.service.AbstractGloopService;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps a Gloop service for binding. Subclasses fire each property change; model listeners of a
 * property get its changes, and those of "changed" get every change.
 */
public abstract class AbstractGloopServiceObservable<S extends AbstractGloopService> {

  private final S gloopService;

  private final PropertyChangeSupport support = new PropertyChangeSupport(this);

  private final Map<String, List<ModelPropertyChangeListener>> modelListeners = new ConcurrentHashMap<>();

  protected AbstractGloopServiceObservable(final CoderGloopResolver resolver, final S service) {
    this.gloopService = service;
  }

  public S getGloopService() {
    return gloopService;
  }

  public void addPropertyChangeListener(final PropertyChangeListener listener) {
    support.addPropertyChangeListener(listener);
  }

  public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
    support.addPropertyChangeListener(propertyName, listener);
  }

  public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
    support.removePropertyChangeListener(propertyName, listener);
  }

  public void addModelPropertyChangeListener(final String propertyName, final ModelPropertyChangeListener listener) {
    modelListeners.computeIfAbsent(propertyName, it -> new CopyOnWriteArrayList<>()).add(listener);
  }

  protected void firePropertyChange(final String name, final Object oldValue, final Object newValue) {
    if (Objects.equals(oldValue, newValue)) {
      return;
    }
    support.firePropertyChange(name, oldValue, newValue);
    notify(name, new ModelPropertyChangeEvent(this, name, oldValue, newValue, name));
    notify("changed", new ModelPropertyChangeEvent(this, "changed", oldValue, newValue, name));
  }

  private void notify(final String propertyName, final ModelPropertyChangeEvent event) {
    modelListeners.getOrDefault(propertyName, List.of()).forEach(listener -> listener.propertyChange(event));
  }
}
