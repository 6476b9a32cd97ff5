/*
 * Wraps a GloopMongoDbService so editors can bind to it: each getter reads straight from the
 * wrapped service, and each setter writes the service, then fires a property change under the bean
 * property name. Nothing is cached here, so a change made directly on the service fires no event.
 * The wrapped service and firePropertyChange come from AbstractGloopServiceObservable.
 */
package io.toro.coder.gloop.mongodb.core;

import io.toro.coder.gloop.core.model.AbstractGloopServiceObservable;
import io.toro.coder.gloop.core.model.CoderGloopResolver;

import java.util.function.Consumer;

/**
 * Bean view of a {@link GloopMongoDbService} for data binding: every setter changes the service
 * and fires a property change. The connection is named connectionName here and
 * connectionPoolName on the service.
 */
public class GloopMongoDbServiceObservable extends AbstractGloopServiceObservable<GloopMongoDbService> {

  /**
   * Instances are normally made through GloopMongoDbObservableFactory.make.
   */
  public GloopMongoDbServiceObservable(final CoderGloopResolver resolver, final GloopMongoDbService service) {
    super(resolver, service);
  }

  /**
   * The old value is an argument evaluated before this call, so it is the value before the setter
   * runs. The setter runs before the event, so listeners that read the service see the new value.
   */
  private <T> void set(final String name, final T oldValue, final T newValue, final Consumer<T> setter) {
    setter.accept(newValue);
    firePropertyChange(name, oldValue, newValue);
  }

  public String getConnectionName() {
    return getGloopService().getConnectionPoolName();
  }

  /**
   * The event is named connectionName, after this bean property, not connectionPoolName; listeners
   * must use this name.
   */
  public void setConnectionName(final String value) {
    set("connectionName", getConnectionName(), value, getGloopService()::setConnectionPoolName);
  }

  public String getDatabaseName() {
    return getGloopService().getDatabaseName();
  }

  public void setDatabaseName(final String value) {
    set("databaseName", getDatabaseName(), value, getGloopService()::setDatabaseName);
  }

  public String getCollectionName() {
    return getGloopService().getCollectionName();
  }

  public void setCollectionName(final String value) {
    set("collectionName", getCollectionName(), value, getGloopService()::setCollectionName);
  }

  public GloopMongoDbService.QueryType getQueryType() {
    return getGloopService().getQueryType();
  }

  public void setQueryType(final GloopMongoDbService.QueryType value) {
    set("queryType", getQueryType(), value, getGloopService()::setQueryType);
  }

  public String getFilter() {
    return getGloopService().getFilter();
  }

  public void setFilter(final String value) {
    set("filter", getFilter(), value, getGloopService()::setFilter);
  }

  public String getProjection() {
    return getGloopService().getProjection();
  }

  public void setProjection(final String value) {
    set("projection", getProjection(), value, getGloopService()::setProjection);
  }

  public String getUpdate() {
    return getGloopService().getUpdate();
  }

  public void setUpdate(final String value) {
    set("update", getUpdate(), value, getGloopService()::setUpdate);
  }

  public String getPipelines() {
    return getGloopService().getPipelines();
  }

  public void setPipelines(final String value) {
    set("pipelines", getPipelines(), value, getGloopService()::setPipelines);
  }

  public boolean isUpsert() {
    return getGloopService().isUpsert();
  }

  /**
   * T is Boolean here, so both values are boxed before reaching the setter and the event.
   */
  public void setUpsert(final boolean value) {
    set("upsert", isUpsert(), value, getGloopService()::setUpsert);
  }

  public Integer getBatchSize() {
    return getGloopService().getBatchSize();
  }

  public void setBatchSize(final Integer value) {
    set("batchSize", getBatchSize(), value, getGloopService()::setBatchSize);
  }

  public Integer getLimit() {
    return getGloopService().getLimit();
  }

  public void setLimit(final Integer value) {
    set("limit", getLimit(), value, getGloopService()::setLimit);
  }

  public Integer getSkip() {
    return getGloopService().getSkip();
  }

  public void setSkip(final Integer value) {
    set("skip", getSkip(), value, getGloopService()::setSkip);
  }
}
