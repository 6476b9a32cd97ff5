/* Stand-in for the IDE's opener of Gloop references: the host has no service viewer, so it reports the reference. */
package io.toro.coder.gloop.ui.reference;

/** Opens references in the IDE. */
public class GloopReferenceAdapter {
  public void openReference(final GloopServiceIOReference reference) {
    System.out.println("Open " + (reference.input() ? "input " : "output ") + reference.namespace() + ":"
        + String.join("/", reference.path()));
  }
}
