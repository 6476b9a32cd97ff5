/* Stand-in for the IDE's database UI messages. */
package io.toro.coder.database.ui;

/** Texts of the database UI. */
public final class DatabaseMessages {
  private DatabaseMessages() {
  }

  public static String noAvailableConnections() {
    return "No connections are available.";
  }
}
