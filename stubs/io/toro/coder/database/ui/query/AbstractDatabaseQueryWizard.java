/* Stand-in for the IDE's base of wizards that write a database query file. */
package io.toro.coder.database.ui.query;

import io.toro.coder.ui.wizard.AbstractCoderWizard;

import org.eclipse.jface.resource.ImageDescriptor;

/** Finish writes the serialized query to location/fileName.fileExtension and opens it. */
public abstract class AbstractDatabaseQueryWizard<Q> extends AbstractCoderWizard {
  public AbstractDatabaseQueryWizard(final String title, final ImageDescriptor image) {
    super(title, image);
  }

  public abstract Q makeDatabaseQuery();

  public abstract String getLocation();

  public abstract String getFileExtension();

  public abstract String fileName();

  @Override
  public boolean performFinish() {
    String text = getService(DatabaseQuerySerializer.class).serialize(makeDatabaseQuery());
    return createFile(text, fileName(), getFileExtension(), getLocation());
  }
}
