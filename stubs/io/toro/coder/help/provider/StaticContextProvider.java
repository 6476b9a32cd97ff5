/* Stand-in for the IDE's help context provider that always gives one context. */
package io.toro.coder.help.provider;

import org.eclipse.help.IContext;
import org.eclipse.help.IContextProvider;
import org.eclipse.help.IHelpResource;

/** Gives the same help context, whose text is its id, for any target. */
public class StaticContextProvider implements IContextProvider {
  private final String contextId;

  public StaticContextProvider(final String contextId) {
    this.contextId = contextId;
  }

  @Override
  public int getContextChangeMask() {
    return NONE;
  }

  @Override
  public IContext getContext(final Object target) {
    return new IContext() {
      @Override
      public IHelpResource[] getRelatedTopics() {
        return new IHelpResource[0];
      }

      @Override
      public String getText() {
        return contextId;
      }
    };
  }

  @Override
  public String getSearchExpression(final Object target) {
    return null;
  }
}
