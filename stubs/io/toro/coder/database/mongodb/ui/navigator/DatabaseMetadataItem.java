/* Stand-in for the IDE's database navigator: a database node. */
package io.toro.coder.database.mongodb.ui.navigator;

/** A database of a connection, whose children are its collections. */
record DatabaseMetadataItem(MongoDbDatabaseInput input, String name) {
}
