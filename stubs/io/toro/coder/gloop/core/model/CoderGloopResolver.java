/* Stand-in for the IDE's Gloop type resolver: only the empty one is needed. */
package io.toro.coder.gloop.core.model;

/** Resolves Gloop types; this one knows none. */
public class CoderGloopResolver {

  public static CoderGloopResolver empty() {
    return new CoderGloopResolver();
  }
}
