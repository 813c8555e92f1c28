package app.image;

import A9.F_2;

import app.cache.MessageHost;

import app.cbor.CborByteWriter;

import android.content.Context;

import b9.B_2;

import c0.d0_2;

import c0.i0_2;

import java.io.File;

/**
 * Callback with no arguments that first calls t0.i_2.a on the store, then loads the cache with
 * every captured state and callback. The store call runs before loading; keep that order when
 * changing it.
 */
public final class ImageCacheInitializer implements p9.a_2 {
    public final t0.i_2 store;
    public final File cacheDir;
    public final F_2 scope;
    public final MessageHost settings;
    public final Context context;
    public final d0_2 loadingState;
    public final p9.f_2 onLoaded;
    public final d0_2 imageState;
    public final i0_2 position;
    public final d0_2 selectedState;

    public ImageCacheInitializer(t0.i_2 store, File cacheDir, F_2 scope, MessageHost settings, Context context, d0_2 loadingState, p9.f_2 onLoaded, d0_2 imageState, i0_2 position, d0_2 selectedState) {
        this.store = store;
        this.cacheDir = cacheDir;
        this.scope = scope;
        this.settings = settings;
        this.context = context;
        this.loadingState = loadingState;
        this.onLoaded = onLoaded;
        this.imageState = imageState;
        this.position = position;
        this.selectedState = selectedState;
    }

    @Override
    public final Object invoke() {
        t0.i_2.a(this.store);
        CborByteWriter.loadCache(this.cacheDir, this.scope, this.settings, this.context, this.loadingState, this.onLoaded, this.imageState, this.position, this.selectedState);
        return B_2.a;
    }
}
