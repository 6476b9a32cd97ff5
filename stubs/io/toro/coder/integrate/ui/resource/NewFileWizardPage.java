/* Stand-in for the IDE's page that asks for a new file's location and name. */
package io.toro.coder.integrate.ui.resource;

import io.toro.coder.ui.wizard.AbstractCoderWizardPage;
import io.toro.coder.xtend.common.ui.control.Controls;

import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/** Asks for a workspace folder, preset to the selected one, and a file name without extension. */
public class NewFileWizardPage extends AbstractCoderWizardPage {
  private final String fileExtension;

  private String location = "";

  private String filename = "";

  public NewFileWizardPage(final String title, final String description, final String fileExtension) {
    super("File Page", title, description);
    this.fileExtension = fileExtension;
    setPageComplete(false);
  }

  @Override
  protected Composite createPage(final Composite parent) {
    location = getCoderWizard().getSelectedFolder().map(it -> it.getFullPath().toString()).orElse(location);
    return Controls.newComposite(parent, composite -> {
      Controls.fillGridLayout(composite, 2);
      newField(composite, "Location:", location, it -> location = it);
      newField(composite, "Name:", filename, it -> filename = it);
      validate();
    });
  }

  protected void newField(final Composite parent, final String label, final String value,
      final Consumer<String> setter) {
    Controls.newLabel(parent, label);
    Text text = new Text(parent, SWT.BORDER);
    Controls.hGrab(Controls.fillHGridData(text));
    text.setText(value);
    text.addModifyListener(event -> {
      setter.accept(text.getText().trim());
      validate();
    });
  }

  private void validate() {
    String error = StringUtils.isBlank(location) ? "Enter a location." : StringUtils.isBlank(filename) ? "Enter a name." : null;
    setErrorMessage(error);
    setPageComplete(error == null);
  }

  public void setDefaultName(final String name) {
    filename = name;
  }

  public String getLocation() {
    return location;
  }

  public String getFilename() {
    return filename;
  }

  public String getFileExtension() {
    return fileExtension;
  }
}
