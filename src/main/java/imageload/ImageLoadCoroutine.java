/*
 * Runs one image load as a coroutine body and reports progress through three shared Compose
 * states: the download job, the load state and the bitmap. Each run first cancels the job left by
 * the previous run, then sets the state to idle, empty or loading. A loading run looks up the
 * bitmap cache under a key built from the URL hash and the requested size. A hit is delivered on
 * the main dispatcher; a miss starts a fetch on an IO scope whose job is stored for the next run
 * to cancel.
 */
package imageload;

import android.graphics.Bitmap;

import androidx.compose.runtime.MutableState;

import app.flow.ResultTask;
import app.image.ImageLoadCallback;
import app.imagecache.BitmapDeliveryTask;
import app.imagecache.BitmapFetchTask;
import app.imagecache.ImageManager;
import app.manual.ui.ResetStatesAction;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import util.Hashing;

public final class ImageLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final boolean skipLoading;
   public final boolean loadingEnabled;
   public final String url;
   public final ImageManager imageManager;
   public final int width;
   public final int height;
   public final MutableState jobState;
   public final MutableState loadState;
   public final MutableState bitmapState;

   public ImageLoadCoroutine(boolean skipLoading, boolean loadingEnabled, String url, ImageManager imageManager, int width, int height, MutableState jobState, MutableState loadState, MutableState bitmapState, Continuation continuation) {
      super(2, continuation);
      this.skipLoading = skipLoading;
      this.loadingEnabled = loadingEnabled;
      this.url = url;
      this.imageManager = imageManager;
      this.width = width;
      this.height = height;
      this.jobState = jobState;
      this.loadState = loadState;
      this.bitmapState = bitmapState;
   }

   /**
    * Each start gets a fresh instance carrying the same captured values; the scope argument is not
    * kept.
    */
   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ImageLoadCoroutine(this.skipLoading, this.loadingEnabled, this.url, this.imageManager, this.width, this.height, this.jobState, this.loadState, this.bitmapState, continuation);
   }

   @Override
   public final Object invoke(Object coroutineScope, Object continuation) {
      // The body runs synchronously and always returns Unit; invokeSuspend has no suspending calls
      // and only launches other coroutines.
      ImageLoadCoroutine coroutine = (ImageLoadCoroutine) create(coroutineScope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      MutableState jobState = this.jobState;
      // The previous job is cancelled before any state is touched, so an earlier download is not
      // left running alongside this one.
      Job previousJob = (Job) jobState.getValue();
      CompletableJob newJob = null;
      if (previousJob != null) {
         previousJob.cancel(null);
      }
      Unit unit = Unit.INSTANCE;
      MutableState bitmapState = this.bitmapState;
      MutableState loadState = this.loadState;
      // Loading happens only when skipLoading is false and loadingEnabled is true; any other
      // combination falls through to the idle state at the end.
      if (!this.skipLoading && this.loadingEnabled) {
         String url = this.url;
         // A blank URL, for example one made only of spaces, yields the empty state and returns
         // before jobState is written.
         if (StringsKt.isBlank(url)) {
            loadState.setValue(EmptyImageState.INSTANCE);
            bitmapState.setValue(null);
            return unit;
         }
         loadState.setValue(LoadingImageState.INSTANCE);
         bitmapState.setValue(null);
         ImageLoadCallback imageLoadCallback = new ImageLoadCallback(loadState, bitmapState, 6);
         ResetStatesAction resetStatesAction = new ResetStatesAction(loadState, bitmapState, 2);
         ImageManager imageManager = this.imageManager;

         // Cache key is the URL hash plus the requested size
         String hash = Hashing.hash(url);
         int width = this.width;
         int height = this.height;
         // Example: hash h, width 200 and height 100 give the key h-200x100, so each requested
         // size of the same URL is cached separately.
         String cacheKey = hash + "-" + width + "x" + height;
         Bitmap cachedBitmap = imageManager.getBitmapCacheManager().getBitmap(cacheKey);
         // A recycled bitmap counts as a miss and goes down the download path.
         if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            imageManager.markAccessed(hash);
            // The delivery runs in a new main-dispatcher scope that is not tracked, so newJob
            // stays null and jobState is cleared.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BitmapDeliveryTask(imageLoadCallback, cachedBitmap));
         } else {
            // A fresh job per download lets the next run cancel exactly this download's scope
            // through jobState.
            CompletableJob job = JobKt.Job(null);
            CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(job));
            File cacheDir = imageManager.cacheDirectory();
            if (cacheDir == null) {
               // Without a cache directory nothing is fetched; resetStatesAction handles the
               // states and jobState ends up null.
               resetStatesAction.invoke();
            } else {
               // The fetch task is registered with the manager under the cache key, and the
               // returned Deferred is handed to ResultTask, launched on the IO scope with both
               // callbacks.
               Deferred download = imageManager.getOrStartLoad(cacheKey, new BitmapFetchTask(cacheDir, hash, imageManager, cacheKey, url, width, height, 1));
               BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResultTask(download, url, imageManager, imageLoadCallback, resetStatesAction, 10));
               newJob = job;
            }
         }
         // Only the download path leaves a non-null job here.
         jobState.setValue(newJob);
         return unit;
      }
      loadState.setValue(IdleImageState.INSTANCE);
      bitmapState.setValue(null);
      return unit;
   }
}
