/* Stand-in for the IDE's MongoDB query language model: the root of a parsed query. */
package io.toro.coder.mongo.mongoDsl;

/** A parsed query text. */
public interface Query {
}
