package app.image;

import A9.F_2;
import A9.I0_2;
import A9.I_2;
import A9.L_2;
import A9.T_2;
import A9.l0_2;

import android.graphics.Bitmap;

import app.flow.ResultTask;

import app.imagecache.BitmapDeliveryTask;

import app.imagecache.BitmapFetchTask;

import app.imagecache.ImageManager;

import b9.B_2;

import c0.d0_2;

import java.io.File;

/**
 * Loads the bitmap for path, sized width x height, into bitmapState. messageState receives "" on
 * success or the error text on failure.
 */
public final class ImageLoadCoroutine extends i9.i_2 implements p9.e_2 {
    public final boolean useCache;
    public final String path;
    public final ImageManager cache;
    public final int width;
    public final int height;
    public final d0_2 job;
    public final d0_2 bitmapState;
    public final d0_2 messageState;

    public ImageLoadCoroutine(boolean useCache, String path, ImageManager cache, int width, int height, d0_2 job, d0_2 bitmapState, d0_2 messageState, g9.d_2 continuation) {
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
    public final g9.d_2 create(Object value, g9.d_2 continuation) {
        boolean useCache = this.useCache;
        String path = this.path;
        ImageManager cache = this.cache;
        int width = this.width;
        int height = this.height;
        d0_2 job = this.job;
        d0_2 bitmapState = this.bitmapState;
        d0_2 messageState = this.messageState;
        return new ImageLoadCoroutine(useCache, path, cache, width, height, job, bitmapState, messageState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((ImageLoadCoroutine) create((F_2) scope, (g9.d_2) continuation)).invokeSuspend(B_2.a);
        return B_2.a;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h9.a_2 coroutineSingletons = h9.a_2.COROUTINE_SUSPENDED;
        Q4.h_2.q(result);
        l0_2 job = (l0_2) this.job.getValue();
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
            I0_2 createJob = I_2.c();
            H9.e_2 dispatcher = T_2.a;
            H9.d_2 ioDispatcher = H9.d_2.c;
            ioDispatcher.getClass();
            F9.d_2 coroutineScope = I_2.b(r7.b_2.I(ioDispatcher, createJob));
            File ensureCacheDir = imageManager.ensureCacheDir();
            if (ensureCacheDir == null) {
                // With no cache directory the failure callback runs at once, and the job is still
                // stored below.
                imageLoadCallback2.invoke(new IllegalStateException("Can't create image cache directory"));
            } else {
                String fileKey = f3.b_2.l(url);
                // The key includes the requested size, so one file at two sizes is cached twice.
                // For example, fileKey "k" at 200 x 100 gives "k-200x100".
                String cacheKey = fileKey + "-" + width + "x" + height;
                Bitmap cachedBitmap = imageManager.bitmapCacheManager.get(cacheKey);
                // A missing or recycled cached bitmap is fetched again. A usable one is handed to
                // the success callback without downloading.
                if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                    L_2 downloadAsync = imageManager.downloadAsync(cacheKey, new BitmapFetchTask(ensureCacheDir, fileKey, imageManager, cacheKey, url, width, height, null, 0));
                    I_2.x(coroutineScope, null, new ResultTask(downloadAsync, url, imageManager, imageLoadCallback, imageLoadCallback2, null, 9), 3);
                } else {
                    // Access is recorded under fileKey, not the size-specific cacheKey.
                    imageManager.markAccessed(fileKey);
                    I_2.x(I_2.b(F9.o_2.a), null, new BitmapDeliveryTask(imageLoadCallback, cachedBitmap, null, 0), 3);
                }
            }
            // Stored so the next run, or a disposer, can cancel this load.
            this.job.setValue(createJob);
            return B_2.a;
        }
        this.bitmapState.setValue(null);
        this.messageState.setValue(this.path.length() == 0 ? "Not image" : "");
        return B_2.a;
    }
}
