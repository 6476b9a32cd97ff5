/* Stand-in for the IDE's adapter that gives the query language its options. */
package io.toro.coder.mongo;

import org.eclipse.emf.common.notify.impl.AdapterImpl;

/** Holds the options of an editor's query language. */
public class MongoDslOptionsAdapter extends AdapterImpl {
  private final DefaultMongoDslOptions options;

  private MongoDslOptionsAdapter(final DefaultMongoDslOptions options) {
    this.options = options;
  }

  public static MongoDslOptionsAdapter create(final DefaultMongoDslOptions options) {
    return new MongoDslOptionsAdapter(options);
  }
}
