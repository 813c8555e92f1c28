/*
 * Coroutine body that starts a bitmap load for a path and reports the outcome through
 * ImageLoadCallback handlers writing the message and bitmap states. Each run first cancels the job
 * left in jobState, then either serves a cached bitmap on the main dispatcher or asks imageManager
 * for a shared load handled in an IO scope. The new job is stored back in jobState so the next run
 * can cancel it.
 */
package app.image;

import android.graphics.Bitmap;

import androidx.compose.runtime.MutableState;

import app.flow.ResultTask;

import app.imagecache.BitmapDeliveryTask;

import app.imagecache.BitmapFetchTask;

import app.imagecache.ImageManager;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import util.Hashing;

public final class ImageLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final String path;
    public final ImageManager imageManager;
    public final int width;
    public final int height;
    public final MutableState jobState;
    public final MutableState bitmapState;
    public final MutableState messageState;

    public ImageLoadCoroutine(boolean enabled, String path, ImageManager imageManager, int width, int height, MutableState jobState, MutableState bitmapState, MutableState messageState, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.path = path;
        this.imageManager = imageManager;
        this.width = width;
        this.height = height;
        this.jobState = jobState;
        this.bitmapState = bitmapState;
        this.messageState = messageState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ImageLoadCoroutine(this.enabled, this.path, this.imageManager, this.width, this.height, this.jobState, this.bitmapState, this.messageState, continuation);
    }

    /**
     * Runs the body at once on a new instance; the body never suspends, so Unit is returned
     * directly.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((ImageLoadCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Job job = (Job) this.jobState.getValue();
        if (job != null) {
            job.cancel(null);
        }
        // No load runs when not enabled or with an empty path. An empty path shows "Not image".
        if (this.enabled && this.path.length() != 0) {
            this.messageState.setValue("");
            this.bitmapState.setValue(null);
            ImageLoadCallback onSuccess = new ImageLoadCallback(this.messageState, this.bitmapState, 0);
            ImageLoadCallback onFailure = new ImageLoadCallback(this.messageState, this.bitmapState, 1);
            String url = this.path;
            int width = this.width;
            int height = this.height;
            // Each coroutine launched in coroutineScope is a child of loadJob, so cancelling
            // loadJob stops the IO side of this load.
            CompletableJob loadJob = JobKt.Job(null);
            CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
            CoroutineScope coroutineScope = CoroutineScopeKt.CoroutineScope(ioDispatcher.plus(loadJob));
            File cacheDir = imageManager.cacheDirectory();
            // Without a cache directory nothing is loaded; the failure handler runs at once on the
            // calling thread.
            if (cacheDir == null) {
                onFailure.invoke(new IllegalStateException("Can't create image cache directory"));
            } else {
                String fileKey = Hashing.hash(url);
                // The key ties the hashed path to the requested size, so one path at two sizes
                // caches two bitmaps: hash h at width 200 and height 100 gives h-200x100.
                String cacheKey = fileKey + "-" + width + "x" + height;
                Bitmap cachedBitmap = imageManager.getBitmapCacheManager().getBitmap(cacheKey);
                if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                    // getOrStartLoad is keyed by cacheKey, so requests for the same key and size
                    // can share one Deferred, which ResultTask receives together with both
                    // handlers.
                    Deferred load = imageManager.getOrStartLoad(cacheKey, new BitmapFetchTask(cacheDir, fileKey, imageManager, cacheKey, url, width, height, 0));
                    BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResultTask(load, url, imageManager, onSuccess, onFailure, 9));
                } else {
                    // A cache hit marks fileKey, not cacheKey, as accessed, and its delivery runs
                    // in a separate main-dispatcher scope that is not a child of loadJob.
                    imageManager.markAccessed(fileKey);
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BitmapDeliveryTask(onSuccess, cachedBitmap));
                }
            }
            // Stored on every enabled path, including a missing cache directory, so the next run
            // cancels it.
            this.jobState.setValue(loadJob);
            return Unit.INSTANCE;
        }
        this.bitmapState.setValue(null);
        this.messageState.setValue(this.path.length() == 0 ? "Not image" : "");
        return Unit.INSTANCE;
    }
}
