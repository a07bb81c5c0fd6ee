package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's kit type (the Fabric SDK is not served): a part that Fabric starts.
 */
public abstract class Kit {

    /**
     * Starts the kit's work in the application.
     *
     * @param context the application's context.
     */
    protected abstract void onStart(Context context);
}
