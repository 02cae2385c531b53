/*
 * Hands out threads as PriorityThread objects that receive this factory, the task and a numbered
 * name.
 */
package clean_100;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {

  public final AtomicInteger threadCounter = new AtomicInteger();
  public final String namePrefix;
  public int priority;

  public PriorityThreadFactory(String shortName, int priority) {
    namePrefix = shortName;
    this.priority = priority;
  }

  @Override
  public Thread newThread(Runnable r) {
    // getAndIncrement gives each call its own number, even across threads; with shortName "io" the
    // first two names end in -io-0 and -io-1.
    return new PriorityThread(this, r,
        "PriorityThreadFactory-" + namePrefix + '-' + threadCounter.getAndIncrement());
  }
}
