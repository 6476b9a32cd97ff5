/*
 * Declares one shared constant that holds this UI plug-in's identifier string.
 */
package io.toro.coder.gloop.mongodb.ui;

@SuppressWarnings("all")
public interface GloopMongoDbUIConstants {
  public final static String ID_PLUGIN = "io.toro.coder.gloop.mongodb.ui";
}
