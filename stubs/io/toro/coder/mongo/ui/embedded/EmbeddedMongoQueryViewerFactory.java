/* Stand-in for the IDE's factory of MongoDB query editors: plain text editors, the language is not here. */
package io.toro.coder.mongo.ui.embedded;

import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.xtext.ui.editor.embedded.EmbeddedEditor;
import org.eclipse.xtext.ui.editor.embedded.EmbeddedEditorFactory;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;

/** Creates query editors. */
public final class EmbeddedMongoQueryViewerFactory {
  private EmbeddedMongoQueryViewerFactory() {
  }

  /** The adapters configure the query language, which the stand-in does not have. */
  public static EmbeddedEditor newQueryViewer(final Composite parent, final List<Adapter> adapters,
      final Procedure1<? super EmbeddedEditorFactory.Builder> configure) {
    EmbeddedEditorFactory.Builder builder = new EmbeddedEditorFactory.Builder();
    configure.apply(builder);
    return builder.withParent(parent);
  }
}
