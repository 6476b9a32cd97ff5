/* Stand-in for the IDE's page that asks where to write a new MongoDB query file and its connection. */
package io.toro.coder.database.mongodb.ui.query;

import io.toro.coder.integrate.ui.resource.NewFileWizardPage;

import org.eclipse.swt.widgets.Composite;

/** Asks for the location, name and connection of a .mongo file. */
public class NewMongoDbQueryWizardPage extends NewFileWizardPage {
  private String connection;

  public NewMongoDbQueryWizardPage(final String connection, final String fileName, final String title,
      final String description) {
    super(title, description, "mongo");
    this.connection = connection;
    setDefaultName(fileName);
  }

  @Override
  protected Composite createPage(final Composite parent) {
    Composite composite = super.createPage(parent);
    newField(composite, "Connection:", connection == null ? "" : connection, it -> connection = it);
    return composite;
  }

  public String getConnection() {
    return connection;
  }

  public String getFileName() {
    return getFilename();
  }
}
