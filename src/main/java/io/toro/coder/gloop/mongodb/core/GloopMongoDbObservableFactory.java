package io.toro.coder.gloop.mongodb.core;

import io.toro.coder.gloop.core.model.CoderGloopResolver;

/** Makes the observable that editors bind to for a {@link GloopMongoDbService}. */
public final class GloopMongoDbObservableFactory {

  private GloopMongoDbObservableFactory() {
  }

  public static GloopMongoDbServiceObservable make(final CoderGloopResolver resolver, final GloopMongoDbService service) {
    return new GloopMongoDbServiceObservable(resolver, service);
  }
}
