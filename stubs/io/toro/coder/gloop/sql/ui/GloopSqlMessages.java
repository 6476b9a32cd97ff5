/* Stand-in for the IDE's Gloop SQL service messages. */
package io.toro.coder.gloop.sql.ui;

/** Texts of the connection service editors. */
public final class GloopSqlMessages {
  private GloopSqlMessages() {
  }

  public static String refreshDbInfo() {
    return "Refresh database information";
  }

  public static String dbConnectionNotStarted(final Object connectionName) {
    return "Database connection " + connectionName + " is not started.";
  }
}
