/* Stand-in for the IDE's options of the MongoDB query language: which kind of query a text is. */
package io.toro.coder.mongo;

import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;

/** The kind of query an editor holds and whether it may use parameters. */
public final class DefaultMongoDslOptions {
  private final Builder options;

  private DefaultMongoDslOptions(final Builder options) {
    this.options = options;
  }

  public static DefaultMongoDslOptions build(final Procedure1<? super Builder> configure) {
    Builder builder = new Builder();
    configure.apply(builder);
    return new DefaultMongoDslOptions(builder);
  }

  /** Sets the options. */
  public static final class Builder {
    private boolean filter;

    private boolean projection;

    private boolean update;

    private boolean aggregate;

    private boolean parameterAllowed;

    public void setFilter(final boolean filter) {
      this.filter = filter;
    }

    public void setProjection(final boolean projection) {
      this.projection = projection;
    }

    public void setUpdate(final boolean update) {
      this.update = update;
    }

    public void setAggregate(final boolean aggregate) {
      this.aggregate = aggregate;
    }

    public void setParameterAllowed(final boolean parameterAllowed) {
      this.parameterAllowed = parameterAllowed;
    }
  }
}
