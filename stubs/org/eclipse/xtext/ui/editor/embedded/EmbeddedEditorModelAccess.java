/* Stand-in for Xtext's access to an embedded editor's model (Xtext's editor UI is not on Maven Central). */
package org.eclipse.xtext.ui.editor.embedded;

/** Handed out by createPartialEditor; the project's code calls nothing on it. */
public class EmbeddedEditorModelAccess {
}
