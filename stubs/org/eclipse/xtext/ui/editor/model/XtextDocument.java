/* Stand-in for Xtext's document (Xtext's editor UI is not on Maven Central): a plain JFace document. */
package org.eclipse.xtext.ui.editor.model;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.text.Document;

/** The document of an embedded editor. */
public class XtextDocument extends Document {
  /** The stand-in has no language validator, so there is no validation job. */
  public Job getValidationJob() {
    return null;
  }
}
