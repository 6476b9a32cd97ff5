/* Stand-in for the IDE's document reader: a workspace file's text as a JFace document. */
package io.toro.coder.ui.text;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;

/** Reads a file's UTF-8 text into a document. */
public final class DocumentReader implements AutoCloseable {
  private final IDocument document;

  private DocumentReader(final IDocument document) {
    this.document = document;
  }

  public static DocumentReader read(final IFile file) throws CoreException, IOException {
    try (InputStream in = file.getContents()) {
      return new DocumentReader(new Document(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
    }
  }

  public IDocument getDocument() {
    return document;
  }

  /** The text is read at once, so there is nothing to release. */
  @Override
  public void close() {
  }
}
