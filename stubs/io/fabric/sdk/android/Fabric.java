package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK (not served): starts the kits it is handed, once per process.
 */
public class Fabric {

    private static Fabric instance;

    private Fabric() {
    }

    /**
     * Starts each kit on the first call; later calls return the running instance.
     *
     * @param context any context of the app.
     * @param kits    the kits to start.
     * @return the running instance.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
            for (Kit kit : kits) {
                kit.onStart(context.getApplicationContext());
            }
        }
        return instance;
    }
}
