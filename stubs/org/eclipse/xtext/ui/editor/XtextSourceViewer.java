/* Stand-in for Xtext's source viewer (Xtext's editor UI is not on Maven Central): a plain JFace source viewer. */
package org.eclipse.xtext.ui.editor;

import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.widgets.Composite;

/** The source viewer of an embedded editor. */
public class XtextSourceViewer extends SourceViewer {
  public XtextSourceViewer(final Composite parent, final IVerticalRuler verticalRuler, final IOverviewRuler overviewRuler,
      final boolean showAnnotationsOverview, final int styles) {
    super(parent, verticalRuler, overviewRuler, showAnnotationsOverview, styles);
  }
}
