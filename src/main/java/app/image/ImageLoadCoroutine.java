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
import kotlin.coroutines.intrinsics.CoroutineSingletons;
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

/**
 * Loads the bitmap for path, sized width x height, into bitmapState. messageState receives "" on
 * success or the error text on failure.
 */
public final class ImageLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean useCache;
    public final String path;
    public final ImageManager cache;
    public final int width;
    public final int height;
    public final MutableState job;
    public final MutableState bitmapState;
    public final MutableState messageState;

    public ImageLoadCoroutine(boolean useCache, String path, ImageManager cache, int width, int height, MutableState job, MutableState bitmapState, MutableState messageState, Continuation continuation) {
        super(2, continuation);
        this.useCache = useCache;
        this.path = path;
        this.cache = cache;
        this.width = width;
        this.height = height;
        this.job = job;
        this.bitmapState = bitmapState;
        this.messageState = messageState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        boolean useCache = this.useCache;
        String path = this.path;
        ImageManager cache = this.cache;
        int width = this.width;
        int height = this.height;
        MutableState job = this.job;
        MutableState bitmapState = this.bitmapState;
        MutableState messageState = this.messageState;
        return new ImageLoadCoroutine(useCache, path, cache, width, height, job, bitmapState, messageState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((ImageLoadCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Job job = (Job) this.job.getValue();
        // A previous load still in flight is cancelled so its late result cannot overwrite the
        // states of this one.
        if (job != null) {
            job.cancel(null);
        }
        // No load runs without the cache or with an empty path. An empty path shows "Not image".
        if (this.useCache && this.path.length() != 0) {
            // Both states are cleared first, so the old image or error is not shown while this one
            // loads.
            this.messageState.setValue("");
            this.bitmapState.setValue(null);
            ImageLoadCallback imageLoadCallback = new ImageLoadCallback(this.messageState, this.bitmapState, 0);
            ImageLoadCallback imageLoadCallback2 = new ImageLoadCallback(this.messageState, this.bitmapState, 1);
            ImageManager imageManager = this.cache;
            String url = this.path;
            int width = this.width;
            int height = this.height;
            imageManager.getClass();
            CompletableJob createJob = JobKt.Job(null);
            CoroutineDispatcher dispatcher = Dispatchers.getDefault();
            CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
            ioDispatcher.getClass();
            CoroutineScope coroutineScope = CoroutineScopeKt.CoroutineScope(ioDispatcher.plus(createJob));
            File ensureCacheDir = imageManager.cacheDirectory();
            if (ensureCacheDir == null) {
                // With no cache directory the failure callback runs at once, and the job is still
                // stored below.
                imageLoadCallback2.invoke(new IllegalStateException("Can't create image cache directory"));
            } else {
                String fileKey = Hashing.hash(url);
                // The key includes the requested size, so one file at two sizes is cached twice.
                // For example, fileKey "k" at 200 x 100 gives "k-200x100".
                String cacheKey = fileKey + "-" + width + "x" + height;
                Bitmap cachedBitmap = imageManager.getBitmapCacheManager().getBitmap(cacheKey);
                // A missing or recycled cached bitmap is fetched again. A usable one is handed to
                // the success callback without downloading.
                if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                    Deferred downloadAsync = imageManager.getOrStartLoad(cacheKey, new BitmapFetchTask(ensureCacheDir, fileKey, imageManager, cacheKey, url, width, height, 0));
                    BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResultTask(downloadAsync, url, imageManager, imageLoadCallback, imageLoadCallback2, 9));
                } else {
                    // Access is recorded under fileKey, not the size-specific cacheKey.
                    imageManager.markAccessed(fileKey);
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BitmapDeliveryTask(imageLoadCallback, cachedBitmap));
                }
            }
            // Stored so the next run, or a disposer, can cancel this load.
            this.job.setValue(createJob);
            return Unit.INSTANCE;
        }
        this.bitmapState.setValue(null);
        this.messageState.setValue(this.path.length() == 0 ? "Not image" : "");
        return Unit.INSTANCE;
    }
}
