/* Stand-in for the Gloop runtime's object helpers. */
package io.toro.gloop.object;

/** Gloop object helpers. */
public final class GloopObjectUtils {

  private GloopObjectUtils() {
  }

  /** Makes a valid identifier: other characters become "_", and a leading digit gets a "_". */
  public static String sanitiseObjectName(final String name) {
    return name.replaceAll("\\W", "_").replaceFirst("^(?=\\d)", "_");
  }
}
