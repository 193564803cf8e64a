// Stand-in for the MIMB host SDK.
package MITI.bridges.concurrent;

import MITI.MIRException;
import MITI.util.log.MIRLogger;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MIRThreadPoolManager extends ThreadPoolExecutor {

  public MIRThreadPoolManager(String name, int threads, MIRLogger logger) {
    super(threads, threads, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
  }

  // run the tasks and wait for all of them
  public <T> void invokeTasks(Collection<? extends Callable<T>> tasks) throws MIRException {
    try {
      invokeAll(tasks);
    } catch (InterruptedException e) {
      throw new MIRException("Interrupted", e);
    } finally {
      shutdown();
    }
  }
}
