/* Stand-in for the IDE's reference to an input or output property of a Gloop service. */
package io.toro.coder.gloop.ui.reference;

/** The property at path among the inputs (input true) or outputs of the service of the namespace. */
public record GloopServiceIOReference(String namespace, String[] path, boolean input) {
}
