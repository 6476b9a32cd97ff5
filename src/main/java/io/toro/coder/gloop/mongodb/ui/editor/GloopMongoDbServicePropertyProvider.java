/*
 * Chooses which extra editable properties a MongoDB service shows in the properties view, based on
 * the query type of the observed service. apply is the entry point: it accepts any service
 * observable, narrows it to the MongoDB kind, and maps each query type to zero, one or two
 * descriptors. Each descriptor is built only when its getter is first called and is then cached in
 * a field, so every later call hands back the same instance. The class is registered as an OSGi
 * declarative services component.
 */
package io.toro.coder.gloop.mongodb.ui.editor;

import io.toro.coder.gloop.core.model.AbstractGloopServiceObservable;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbService;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbServiceObservable;
import io.toro.coder.gloop.mongodb.ui.GloopMongoDbMessages;
import io.toro.coder.gloop.ui.property.BooleanPropertyDescriptor;
import io.toro.coder.gloop.ui.property.NumberPropertyDescriptor;
import io.toro.coder.gloop.ui.serviceviewer.property.GloopServicePropertyProvider;
import io.toro.coder.xtend.common.annotations.Lazy;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;
import org.osgi.service.component.annotations.Component;

@Component
@SuppressWarnings("all")
public class GloopMongoDbServicePropertyProvider implements GloopServicePropertyProvider {
  /**
   * Cache for the batch size descriptor. It stays null until getBatchSizeDescriptor first runs,
   * and the other three fields follow the same rule with their own getters.
   */
  @Lazy
  private IPropertyDescriptor batchSizeDescriptor;
  
  @Lazy
  private IPropertyDescriptor upsertDescriptor;
  
  @Lazy
  private IPropertyDescriptor limitDescriptor;
  
  @Lazy
  private IPropertyDescriptor skipDescriptor;
  
  @Override
  public Collection<IPropertyDescriptor> apply(final AbstractGloopServiceObservable<?> it) {
    // Observables of any other kind, and MongoDB services whose query type is still null, fall
    // through to the empty list at the end.
    if (it instanceof GloopMongoDbServiceObservable) {
      GloopMongoDbService.QueryType queryType = ((GloopMongoDbServiceObservable)it).getQueryType();
      if (queryType != null) {
        // Query types with nothing extra to configure share the empty result. The default branch
        // covers any enum constant not named here and also ends in the empty list.
        switch (queryType) {
          case AGGREGATE:
          case FIND_ONE:
          case INSERT_ONE:
          case DELETE_ONE:
          case DELETE_MANY:
            return CollectionLiterals.<IPropertyDescriptor>emptyList();
          case INSERT_MANY:
            // The returned list is immutable, so callers cannot add or remove descriptors. Each
            // call wraps the cached descriptor in a new list.
            return Collections.<IPropertyDescriptor>singletonList(this.getBatchSizeDescriptor());
          case UPDATE_ONE:
          case REPLACE_ONE:
          case UPDATE_MANY:
            return Collections.<IPropertyDescriptor>singletonList(this.getUpsertDescriptor());
          case FIND_MANY:
            // Builds a two-element list with limit first and skip second, then wraps it so the
            // caller cannot change it.
            return Collections.<IPropertyDescriptor>unmodifiableList(CollectionLiterals.<IPropertyDescriptor>newArrayList(this.getLimitDescriptor(), this.getSkipDescriptor()));
          default:
            break;
        }
      }
    }
    return CollectionLiterals.<IPropertyDescriptor>emptyList();
  }
  
  private IPropertyDescriptor initBatchSizeDescriptor() {
    // Property id batchSize with display name Batch Size and Integer values. The last two
    // arguments are 1 and Integer.MAX_VALUE, whereas limit and skip pass 0 as the first of that
    // pair.
    NumberPropertyDescriptor _numberPropertyDescriptor = new NumberPropertyDescriptor("batchSize", "Batch Size", Integer.class, Integer.valueOf(1), Integer.valueOf(Integer.MAX_VALUE));
    final Procedure1<NumberPropertyDescriptor> _function = (NumberPropertyDescriptor it) -> {
      it.setToolTipText(GloopMongoDbMessages.batchSize());
    };
    // operator_doubleArrow runs the procedure on the new descriptor, setting its tooltip from the
    // message bundle, and then returns that same descriptor.
    return ObjectExtensions.<NumberPropertyDescriptor>operator_doubleArrow(_numberPropertyDescriptor, _function);
  }
  
  /**
   * The first call builds and stores the descriptor and later calls return the stored one, so the
   * tooltip text is read from the bundle only once per provider instance.
   */
  public IPropertyDescriptor getBatchSizeDescriptor() {
    if (this.batchSizeDescriptor == null) {
      this.batchSizeDescriptor = this.initBatchSizeDescriptor();
    }
    return this.batchSizeDescriptor;
  }
  
  private IPropertyDescriptor initUpsertDescriptor() {
    BooleanPropertyDescriptor _booleanPropertyDescriptor = new BooleanPropertyDescriptor("upsert", "Upsert");
    final Procedure1<BooleanPropertyDescriptor> _function = (BooleanPropertyDescriptor it) -> {
      it.setToolTipText(GloopMongoDbMessages.upsert());
    };
    return ObjectExtensions.<BooleanPropertyDescriptor>operator_doubleArrow(_booleanPropertyDescriptor, _function);
  }
  
  public IPropertyDescriptor getUpsertDescriptor() {
    if (this.upsertDescriptor == null) {
      this.upsertDescriptor = this.initUpsertDescriptor();
    }
    return this.upsertDescriptor;
  }
  
  private IPropertyDescriptor initLimitDescriptor() {
    // Same shape as the batch size descriptor, except for the id limit and a 0 in place of 1 as
    // the first numeric argument.
    NumberPropertyDescriptor _numberPropertyDescriptor = new NumberPropertyDescriptor("limit", "Limit", Integer.class, Integer.valueOf(0), Integer.valueOf(Integer.MAX_VALUE));
    final Procedure1<NumberPropertyDescriptor> _function = (NumberPropertyDescriptor it) -> {
      it.setToolTipText(GloopMongoDbMessages.limit());
    };
    return ObjectExtensions.<NumberPropertyDescriptor>operator_doubleArrow(_numberPropertyDescriptor, _function);
  }
  
  public IPropertyDescriptor getLimitDescriptor() {
    if (this.limitDescriptor == null) {
      this.limitDescriptor = this.initLimitDescriptor();
    }
    return this.limitDescriptor;
  }
  
  private IPropertyDescriptor initSkipDescriptor() {
    // Identical to the limit descriptor apart from the id skip, the label and the tooltip key.
    NumberPropertyDescriptor _numberPropertyDescriptor = new NumberPropertyDescriptor("skip", "Skip", Integer.class, Integer.valueOf(0), Integer.valueOf(Integer.MAX_VALUE));
    final Procedure1<NumberPropertyDescriptor> _function = (NumberPropertyDescriptor it) -> {
      it.setToolTipText(GloopMongoDbMessages.skip());
    };
    return ObjectExtensions.<NumberPropertyDescriptor>operator_doubleArrow(_numberPropertyDescriptor, _function);
  }
  
  public IPropertyDescriptor getSkipDescriptor() {
    if (this.skipDescriptor == null) {
      this.skipDescriptor = this.initSkipDescriptor();
    }
    return this.skipDescriptor;
  }
}
