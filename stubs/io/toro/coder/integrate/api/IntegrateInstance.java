/* Stand-in for the IDE's handle on an integration server instance. */
package io.toro.coder.integrate.api;

/** An instance of the integration server, known by its name. */
public class IntegrateInstance {

  private final String name;

  public IntegrateInstance(final String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
