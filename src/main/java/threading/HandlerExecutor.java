/*
 * Task executor that owns a fixed pool of four worker threads and can build a handler for a looper
 * that posts asynchronously where possible. createHandler uses the public API from API 28 on and
 * reflection on older releases.
 */
package threading;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import compat.AsyncHandlers;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.TaskExecutorBase;

import threads.WorkerThreadFactory;

public final class HandlerExecutor extends TaskExecutorBase {
  /**
   * Volatile, so a handler written by one thread is visible to the others.
   */
  public volatile Handler mainHandler;
  public final Object lock = new Object();
  public final ExecutorService executor = Executors.newFixedThreadPool(4, new WorkerThreadFactory(1));

  public static Handler createHandler(Looper looper) {
    Handler createHandler;
    if (Build.VERSION.SDK_INT >= 28) {
      return AsyncHandlers.create(looper);
    }
    // Before API 28, reach the async Handler through its hidden constructor.
    try {
      Class<Handler> cls = Handler.class;
      Class[] clsArr = {Looper.class, Handler.Callback.class, Boolean.TYPE};
      Constructor declaredConstructor = cls.getDeclaredConstructor(clsArr);
      createHandler = (Handler) declaredConstructor.newInstance(new Object[]{looper, null, Boolean.valueOf(true)});
      return createHandler;
    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
      createHandler = new Handler(looper);
      return createHandler;
    } catch (InvocationTargetException e) {
      createHandler = new Handler(looper);
      return createHandler;
    }
  }
}
