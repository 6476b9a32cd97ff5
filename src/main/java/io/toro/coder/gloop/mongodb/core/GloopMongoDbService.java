/*
 * Holds the settings of one MongoDB query service: the connection, database and collection it
 * targets, which of the ten query kinds it runs, and the query texts and options that kind uses.
 * All state is plain fields with getters and setters and no checks between them. Marshalling is
 * inherited from AbstractGloopService; the tests round-trip instances through .gloop files with
 * marshall and unmarshall.
 */
package io.toro.coder.gloop.mongodb.core;

import io.toro.gloop.service.AbstractGloopService;

/**
 * A Gloop service that runs one query on a MongoDB collection through a connection of the
 * integration server.
 */
public class GloopMongoDbService extends AbstractGloopService {

  /** The kinds of query a service can run. */
  public enum QueryType {
    /**
     * Declaration order matters: the tests select query types by ordinal and compare per-type
     * results listed in values() order, so reordering constants changes those mappings.
     */
    FIND_ONE, FIND_MANY, INSERT_ONE, INSERT_MANY, UPDATE_ONE, UPDATE_MANY, REPLACE_ONE, DELETE_ONE,
    DELETE_MANY, AGGREGATE
  }

  /**
   * Name of a connection declared in the project's databases.properties, such as shopdb in the
   * tests; the observable exposes it as connectionName.
   */
  private String connectionPoolName;

  private String databaseName;

  private String collectionName;

  /**
   * Null on a new service; the property provider gives such a service no extra properties.
   */
  private QueryType queryType;

  private String filter;

  private String projection;

  private String update;

  /**
   * Aggregation pipeline text, a JSON array such as [{"$match": {}}] in the tests.
   */
  private String pipelines;

  /**
   * A primitive, so it is false until set and never null, unlike the Integer options below.
   */
  private boolean upsert;

  /**
   * Integer rather than int, so null can stand for an option left unset.
   */
  private Integer batchSize;

  private Integer limit;

  private Integer skip;

  public String getConnectionPoolName() {
    return connectionPoolName;
  }

  public void setConnectionPoolName(final String connectionPoolName) {
    this.connectionPoolName = connectionPoolName;
  }

  public String getDatabaseName() {
    return databaseName;
  }

  public void setDatabaseName(final String databaseName) {
    this.databaseName = databaseName;
  }

  public String getCollectionName() {
    return collectionName;
  }

  public void setCollectionName(final String collectionName) {
    this.collectionName = collectionName;
  }

  public QueryType getQueryType() {
    return queryType;
  }

  public void setQueryType(final QueryType queryType) {
    this.queryType = queryType;
  }

  public String getFilter() {
    return filter;
  }

  public void setFilter(final String filter) {
    this.filter = filter;
  }

  public String getProjection() {
    return projection;
  }

  public void setProjection(final String projection) {
    this.projection = projection;
  }

  public String getUpdate() {
    return update;
  }

  public void setUpdate(final String update) {
    this.update = update;
  }

  public String getPipelines() {
    return pipelines;
  }

  public void setPipelines(final String pipelines) {
    this.pipelines = pipelines;
  }

  public boolean isUpsert() {
    return upsert;
  }

  public void setUpsert(final boolean upsert) {
    this.upsert = upsert;
  }

  public Integer getBatchSize() {
    return batchSize;
  }

  public void setBatchSize(final Integer batchSize) {
    this.batchSize = batchSize;
  }

  public Integer getLimit() {
    return limit;
  }

  public void setLimit(final Integer limit) {
    this.limit = limit;
  }

  public Integer getSkip() {
    return skip;
  }

  public void setSkip(final Integer skip) {
    this.skip = skip;
  }
}
