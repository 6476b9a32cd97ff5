/* Stand-in for the IDE's MongoDB query language parser: parses the text as (extended) JSON. */
package io.toro.coder.mongo.ui.embedded;

import io.toro.coder.mongo.mongoDsl.Query;

import org.bson.BsonDocument;
import org.bson.BsonValue;
import org.bson.json.JsonParseException;

/** Parses query texts. */
public class EmbeddedQueryParser {
  /** Gives an Object for an object root, another Query for another value, and null for text that does not parse. */
  public Query parse(final String text) {
    try {
      BsonValue root = BsonDocument.parse("{\"root\": " + text + "\n}").get("root");
      return root.isDocument() ? new io.toro.coder.mongo.mongoDsl.Object(root.asDocument()) : new Query() { };
    } catch (JsonParseException e) {
      return null;
    }
  }
}
