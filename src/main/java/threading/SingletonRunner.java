/*
 * Lazily created process-wide runner that owns one HandlerExecutor.
 */
package threading;

import handlers.DefaultHandler;

import tasks.TaskExecutorBase;

public final class SingletonRunner extends TaskExecutorBase {
  public static final DefaultHandler DEFAULT_LOGGER = new DefaultHandler(1);
  public static volatile SingletonRunner instance;
  public final HandlerExecutor handlerHolder = new HandlerExecutor();

  public static SingletonRunner getInstance() {
    // Double-checked locking: the volatile field lets the unlocked read see a fully built
    // instance, and the re-check under the lock ensures only one instance is created.
    if (instance != null) {
      return instance;
    }
    synchronized (SingletonRunner.class) {
      if (instance == null) {
        instance = new SingletonRunner();
      }
    }
    return instance;
  }
}
