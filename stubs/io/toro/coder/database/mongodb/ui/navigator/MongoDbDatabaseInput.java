/* Stand-in for the IDE's database navigator: the root node of a MongoDB connection. */
package io.toro.coder.database.mongodb.ui.navigator;

/** A connection of an instance, whose children are its databases. */
public record MongoDbDatabaseInput(String instanceName, String connectionName) {
}
