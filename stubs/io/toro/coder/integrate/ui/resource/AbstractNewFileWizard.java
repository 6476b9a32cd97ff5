/* Stand-in for the IDE's base of wizards that create a file in an instance. */
package io.toro.coder.integrate.ui.resource;

import io.toro.coder.integrate.api.IntegrateInstanceManager;
import io.toro.coder.ui.wizard.AbstractCoderWizard;

import org.eclipse.jface.resource.ImageDescriptor;

/** A wizard that writes a new file into the workspace. */
public abstract class AbstractNewFileWizard extends AbstractCoderWizard {
  protected final IntegrateInstanceManager integrateInstanceStore = getIntegrateInstanceManager();

  public AbstractNewFileWizard(final String title, final ImageDescriptor image) {
    super(title, image);
  }
}
