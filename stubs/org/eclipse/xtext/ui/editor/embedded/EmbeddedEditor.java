/* Stand-in for Xtext's embedded editor (Xtext's editor UI is not on Maven Central). */
package org.eclipse.xtext.ui.editor.embedded;

import org.eclipse.xtext.ui.editor.XtextSourceViewer;
import org.eclipse.xtext.ui.editor.model.XtextDocument;

/** A source viewer and its document, embedded in another part. */
public class EmbeddedEditor {
  private final XtextSourceViewer viewer;

  private final XtextDocument document;

  public EmbeddedEditor(final XtextSourceViewer viewer, final XtextDocument document) {
    this.viewer = viewer;
    this.document = document;
  }

  public XtextSourceViewer getViewer() {
    return viewer;
  }

  public XtextDocument getDocument() {
    return document;
  }

  /** Sets the document to the three parts; the stand-in leaves all of it editable. */
  public EmbeddedEditorModelAccess createPartialEditor(final String prefix, final String editablePart,
      final String suffix, final boolean insertLineBreaks) {
    document.set(prefix + editablePart + suffix);
    return new EmbeddedEditorModelAccess();
  }
}
