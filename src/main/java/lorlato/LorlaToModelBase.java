/*
 * Ties a model's lifetime to its owner: construction takes a reference on the model and starts a
 * preload, and close cancels that preload and releases the model once.
 */
package lorlato;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.tasks.CancellationTokenSource;

import java.io.Closeable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import resource.LoadableModel;
import task.VisionTask;

/**
 * Base class for the models
 */
public abstract class LorlaToModelBase implements Closeable, LifecycleObserver {

   public static final GmsLogger LOGGER = new GmsLogger("LorlaToBase", "");
   public final LoadableModel model;
   /**
    * Guards close so the reference taken in the constructor is released at most once.
    */
   public final AtomicBoolean closed = new AtomicBoolean(false);
   public final CancellationTokenSource cancellationSource;
   public final Executor executor;

   /**
    * The model's refCount must hold an AtomicInteger, or the constructor throws ClassCastException
    * before any preload starts.
    */
   public LorlaToModelBase(VisionTask model, Executor executor) {
      this.model = model;
      this.cancellationSource = new CancellationTokenSource();
      this.executor = executor;

      // Takes the reference before the asynchronous task
      ((AtomicInteger) model.refCount).incrementAndGet();

      // Preload task
      model.runWhenLoaded(executor, PreloadTask.INSTANCE, this.cancellationSource.getToken())
           .addOnFailureListener(PreloadFailureListener.INSTANCE);
   }

   /**
    * Also runs on ON_DESTROY when registered as a lifecycle observer; if an explicit close came
    * first, getAndSet makes this second call do nothing.
    */
   @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
   @Override
   public synchronized void close() {
      if (!closed.getAndSet(true)) {
         cancellationSource.cancel();
         model.release(executor);
      }
   }

}
