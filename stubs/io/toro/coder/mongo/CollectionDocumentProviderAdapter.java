/* Stand-in for the IDE's adapter that gives the query language a collection's sample document. */
package io.toro.coder.mongo;

import io.toro.coder.mongo.mongoDsl.Object;

import java.util.function.Supplier;

import org.eclipse.emf.common.notify.impl.AdapterImpl;

/** Holds the supplier of the sample document that queries are checked against. */
public class CollectionDocumentProviderAdapter extends AdapterImpl {
  private final Supplier<Object> document;

  private CollectionDocumentProviderAdapter(final Supplier<Object> document) {
    this.document = document;
  }

  public static CollectionDocumentProviderAdapter create(final Supplier<Object> document) {
    return new CollectionDocumentProviderAdapter(document);
  }
}
