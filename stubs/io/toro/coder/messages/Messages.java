/* Stand-in for the IDE's shared messages. */
package io.toro.coder.messages;

/** Texts shared by the IDE's plug-ins. */
public final class Messages {
  private Messages() {
  }

  public static String enterLocationName() {
    return "Enter the location and the name of the file.";
  }

  public static String format() {
    return "Format";
  }
}
