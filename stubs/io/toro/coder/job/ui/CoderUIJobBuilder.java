/* Stand-in for the IDE's builder of jobs that report back on the UI thread. */
package io.toro.coder.job.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure2;

/**
 * Runs a function off the UI thread, then hands its result to onComplete, or its failure to onError,
 * on the UI thread of the display that built the job, unless the guard control is disposed by then.
 */
public class CoderUIJobBuilder<T> {
  private final String name;

  private final Display display = Display.getCurrent();

  private Control guard;

  private ISchedulingRule rule;

  private Function1<? super IProgressMonitor, ? extends T> run;

  private Procedure2<? super IProgressMonitor, ? super T> onComplete = (monitor, result) -> { };

  private Procedure2<? super IProgressMonitor, ? super Throwable> onError = (monitor, e) -> e.printStackTrace();

  private T result;

  private Throwable error;

  private CoderUIJobBuilder(final String name) {
    this.name = name;
  }

  /** Configures the job and schedules it. */
  public static <T> Job createJob(final String name, final Procedure1<? super CoderUIJobBuilder<T>> configure) {
    CoderUIJobBuilder<T> builder = new CoderUIJobBuilder<>(name);
    configure.apply(builder);
    Job job = builder.build();
    job.schedule();
    return job;
  }

  public static CoderUIJobBuilder<Object> createJob(final String name) {
    return new CoderUIJobBuilder<>(name);
  }

  /** Runs the function in a job and waits for it; a failure is rethrown as is. */
  public <R> CoderUIJobBuilder<R> runSync(final Function1<? super IProgressMonitor, ? extends R> run) {
    CoderUIJobBuilder<R> builder = new CoderUIJobBuilder<>(name);
    builder.run = run;
    builder.onError = (monitor, e) -> { };
    Job job = builder.build();
    job.schedule();
    try {
      job.join();
    } catch (InterruptedException e) {
      throw Exceptions.sneakyThrow(e);
    }
    if (builder.error != null) {
      throw Exceptions.sneakyThrow(builder.error);
    }
    return builder;
  }

  public T getResult() {
    return result;
  }

  public void guard(final Control guard) {
    this.guard = guard;
  }

  public void setRule(final ISchedulingRule rule) {
    this.rule = rule;
  }

  public void run(final Function1<? super IProgressMonitor, ? extends T> run) {
    this.run = run;
  }

  public void onComplete(final Procedure2<? super IProgressMonitor, ? super T> onComplete) {
    this.onComplete = onComplete;
  }

  public void onError(final Procedure2<? super IProgressMonitor, ? super Throwable> onError) {
    this.onError = onError;
  }

  private Job build() {
    Job job = new Job(name) {
      @Override
      protected IStatus run(final IProgressMonitor monitor) {
        try {
          result = run.apply(monitor);
          inUI(() -> onComplete.apply(monitor, result));
        } catch (Throwable e) {
          error = e;
          inUI(() -> onError.apply(monitor, e));
        }
        return Status.OK_STATUS;
      }
    };
    job.setRule(rule);
    return job;
  }

  private void inUI(final Runnable runnable) {
    if (display == null) {
      runnable.run();
      return;
    }
    display.asyncExec(() -> {
      if (guard == null || !guard.isDisposed()) {
        runnable.run();
      }
    });
  }
}
