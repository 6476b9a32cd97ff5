/* Stand-in for the IDE's mutual exclusion rule for jobs. */
package io.toro.coder.job;

import java.util.Objects;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

/** Jobs with the same rule, or with rules of the same owner, run one at a time. */
public class MutexSchedulingRule implements ISchedulingRule {
  private final Object owner;

  public MutexSchedulingRule() {
    this(null);
  }

  public MutexSchedulingRule(final Object owner) {
    this.owner = owner;
  }

  @Override
  public boolean contains(final ISchedulingRule rule) {
    return isConflicting(rule);
  }

  @Override
  public boolean isConflicting(final ISchedulingRule rule) {
    return rule == this || owner != null && rule instanceof MutexSchedulingRule
        && Objects.equals(owner, ((MutexSchedulingRule) rule).owner);
  }
}
