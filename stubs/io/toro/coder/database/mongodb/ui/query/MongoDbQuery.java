/* Stand-in for the IDE's MongoDB query (.mongo file) bean. */
package io.toro.coder.database.mongodb.ui.query;

/** A MongoDB query as a .mongo file holds it. */
public class MongoDbQuery {

  /** The kinds of MongoDB query. */
  public enum QueryType { FIND, INSERT, REPLACE_ONE, UPDATE_ONE, UPDATE_MANY, DELETE_ONE, DELETE_MANY, AGGREGATE }

  private String query;

  private String connection;

  private String collection;

  private String database;

  private String update;

  private String aggregate;

  private String projection;

  private boolean upsert;

  private QueryType queryType;

  public String getQuery() {
    return query;
  }

  public void setQuery(final String query) {
    this.query = query;
  }

  public String getConnection() {
    return connection;
  }

  public void setConnection(final String connection) {
    this.connection = connection;
  }

  public String getCollection() {
    return collection;
  }

  public void setCollection(final String collection) {
    this.collection = collection;
  }

  public String getDatabase() {
    return database;
  }

  public void setDatabase(final String database) {
    this.database = database;
  }

  public String getUpdate() {
    return update;
  }

  public void setUpdate(final String update) {
    this.update = update;
  }

  public String getAggregate() {
    return aggregate;
  }

  public void setAggregate(final String aggregate) {
    this.aggregate = aggregate;
  }

  public String getProjection() {
    return projection;
  }

  public void setProjection(final String projection) {
    this.projection = projection;
  }

  public boolean isUpsert() {
    return upsert;
  }

  public void setUpsert(final boolean upsert) {
    this.upsert = upsert;
  }

  public QueryType getQueryType() {
    return queryType;
  }

  public void setQueryType(final QueryType queryType) {
    this.queryType = queryType;
  }
}
