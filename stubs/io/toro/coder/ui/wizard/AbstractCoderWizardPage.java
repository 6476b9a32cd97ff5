/* Stand-in for the IDE's wizard page base. */
package io.toro.coder.ui.wizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/** A wizard page whose control createPage builds. */
public abstract class AbstractCoderWizardPage extends WizardPage {
  private String helpContextId;

  protected AbstractCoderWizardPage(final String name, final String title, final String description) {
    super(name, title, null);
    setDescription(description);
  }

  protected abstract Composite createPage(Composite parent);

  @Override
  public void createControl(final Composite parent) {
    setControl(createPage(parent));
  }

  public AbstractCoderWizard getCoderWizard() {
    return (AbstractCoderWizard) getWizard();
  }

  /** The host has no help system; the id is kept for the page's help button of the IDE. */
  public void setHelpContextId(final String helpContextId) {
    this.helpContextId = helpContextId;
  }
}
