/* Stand-in for Xtext's embedded editor factory (Xtext's editor UI is not on Maven Central). */
package org.eclipse.xtext.ui.editor.embedded;

import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.LineNumberRulerColumn;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.xtext.ui.editor.XtextSourceViewer;
import org.eclipse.xtext.ui.editor.model.XtextDocument;

/** Creates embedded editors. */
public class EmbeddedEditorFactory {
  /** Configures and creates one embedded editor. */
  public static class Builder {
    private final CompositeRuler ruler = new CompositeRuler();

    /** The stand-in has no validator, so there are no annotations to show. */
    public Builder showErrorAndWarningAnnotations() {
      return this;
    }

    public Builder showLineNumbers() {
      ruler.addDecorator(0, new LineNumberRulerColumn());
      return this;
    }

    public EmbeddedEditor withParent(final Composite parent) {
      XtextSourceViewer viewer = new XtextSourceViewer(parent, ruler, null, false,
          SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
      viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      viewer.configure(new SourceViewerConfiguration());
      XtextDocument document = new XtextDocument();
      viewer.setDocument(document, new AnnotationModel());
      return new EmbeddedEditor(viewer, document);
    }
  }
}
