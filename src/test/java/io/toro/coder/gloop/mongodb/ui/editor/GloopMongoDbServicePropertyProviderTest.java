/*
 * Builds a fresh service for each query type, wraps it with the observable factory and an empty
 * resolver, and checks the ids of the extra property descriptors the provider gives for it.
 */
package io.toro.coder.gloop.mongodb.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.toro.coder.gloop.core.model.CoderGloopResolver;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbObservableFactory;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbService;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbService.QueryType;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class GloopMongoDbServicePropertyProviderTest {
  @Test
  void eachQueryTypeHasItsExtraProperties() {
    GloopMongoDbServicePropertyProvider provider = new GloopMongoDbServicePropertyProvider();
    List<List<Object>> ids = Arrays.stream(QueryType.values()).map(type -> {
      GloopMongoDbService service = new GloopMongoDbService();
      service.setQueryType(type);
      return provider.apply(GloopMongoDbObservableFactory.make(CoderGloopResolver.empty(), service)).stream()
          .map(descriptor -> descriptor.getId()).toList();
    }).toList();

    // In declaration order: only FIND_MANY gets limit and skip, INSERT_MANY gets batchSize,
    // UPDATE_ONE, UPDATE_MANY and REPLACE_ONE get upsert, and the rest get none.
    assertEquals(List.of(List.of(), List.of("limit", "skip"), List.of(), List.of("batchSize"), List.of("upsert"),
        List.of("upsert"), List.of("upsert"), List.of(), List.of(), List.of()), ids);
    // A service with no query type gets no descriptors.
    assertEquals(List.of(), provider.apply(GloopMongoDbObservableFactory.make(CoderGloopResolver.empty(),
        new GloopMongoDbService())));
  }
}
