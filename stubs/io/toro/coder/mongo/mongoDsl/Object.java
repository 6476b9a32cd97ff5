/* Stand-in for the IDE's MongoDB query language model: a JSON object. */
package io.toro.coder.mongo.mongoDsl;

import org.bson.BsonDocument;

/** A query text whose root is an object. */
public record Object(BsonDocument document) implements Query {
}
