/* Stand-in for the IDE's extension interface that adds properties of a Gloop service to the property sheet. */
package io.toro.coder.gloop.ui.serviceviewer.property;

import io.toro.coder.gloop.core.model.AbstractGloopServiceObservable;

import java.util.Collection;
import java.util.function.Function;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/** Gives the extra property descriptors of a Gloop service. */
public interface GloopServicePropertyProvider
    extends Function<AbstractGloopServiceObservable<?>, Collection<IPropertyDescriptor>> {
}
