/*
 * Binds the Play Store's billing service, then lets the app query the items it owns and buy new
 * ones. startSetup must run first: only an OK answer from isBillingSupported sets setupDone, and
 * both public operations check that flag. The asyncOperation field lets one inventory query or
 * purchase flow run at a time, and each path that ends one clears it. A purchase flow ends only
 * when the host activity passes its onActivityResult call to handleActivityResult, which matches
 * the stored request code and listener. verifiedPurchase is the single signature check used for
 * both owned items and new purchases.
 */
package com.elsabex.organicreaction.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service, version 3. Every purchase that the store
 * reports is checked against its signature with the app's public key, and one that fails is
 * refused. Operations before a successful setup report a failure to their listener. Listeners are
 * called on the main thread.
 */
public class BillingHelper {

    /**
     * These values follow the billing API's response codes, so a store code passes through
     * unchanged. Package-private so that BillingResult.isSuccess can compare against this one.
     */
    static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ERROR = 6;
    /** The helper's own code: a purchase whose signature did not verify. */
    private static final int RESULT_VERIFICATION_FAILED = -1003;

    private static final String TAG = "BillingHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    private final Context context;
    private final String publicKey;
    /**
     * Inventory results are built on a worker thread, and this handler posts them back so the
     * listener and the asyncOperation reset run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    /**
     * True only after isBillingSupported returned OK. A disconnect or dispose clears it.
     */
    private boolean setupDone;
    /**
     * Set by dispose and never cleared, so any later connection callback and any pending inventory
     * post both return without calling a listener.
     */
    private boolean disposed;
    /** The asynchronous operation under way, or null. */
    private String asyncOperation;
    /**
     * Null until onServiceConnected runs. The public operations use it only after the setupDone
     * check.
     */
    private IInAppBillingService service;
    /**
     * Kept so that dispose can unbind. It is null when binding failed, so dispose then skips
     * unbindService, which rejects a connection that was never registered.
     */
    private ServiceConnection connection;
    /**
     * Set together with purchaseListener once a buy intent has been sent. handleActivityResult
     * needs both to claim a result. With no flow pending the listener is null, so the default code
     * 0 matches nothing.
     */
    private int purchaseRequestCode;
    private PurchaseListener purchaseListener;

    public BillingHelper(Context context, String base64PublicKey) {
        // The application context outlives any activity. The service is bound and unbound through
        // this one context, as unbindService requires.
        this.context = context.getApplicationContext();
        this.publicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /**
     * Binds the store's billing service where one resolves and checks that it supports in-app
     * items; else setup fails as billing unavailable.
     */
    public void startSetup(final SetupListener listener) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the store's package makes the intent explicit, so no other app's service can
        // answer the bind.
        intent.setPackage("com.android.vending");
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // After dispose, a connection that arrives late is ignored and the setup listener
                // is not called.
                if (disposed) return;
                service = IInAppBillingService.Stub.asInterface(binder);
                // This result is kept when asInterface returns null.
                BillingResult result = new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable.");
                try {
                    if (service != null) {
                        int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                        // Any non-zero code leaves setup undone and reaches the listener as the
                        // result's code.
                        setupDone = response == RESULT_OK;
                        result = new BillingResult(response, setupDone ? "Setup successful." : "In-app billing not supported.");
                    }
                } catch (RemoteException e) {
                    result = new BillingResult(RESULT_ERROR, "Remote exception during setup.");
                }
                logDebug("Setup finished: " + result);
                listener.onSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Operations report "not set up" until onServiceConnected runs again.
                service = null;
                setupDone = false;
            }
        };
        List<?> services = context.getPackageManager().queryIntentServices(intent, 0);
        // Here the listener runs synchronously, before startSetup returns. When the bind succeeds
        // it runs later, from the connection callback.
        if (services == null || services.isEmpty()
                || !context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            listener.onSetupFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Asks the store for the items owned, off the main thread, and hands the verified ones to the
     * listener.
     *
     * @throws BillingException when another asynchronous operation is under way.
     */
    public void queryInventoryAsync(final InventoryListener listener) throws BillingException {
        // Without setup the listener gets an error and a null inventory. No exception is thrown
        // and asyncOperation stays unchanged.
        if (!setupDone) {
            listener.onInventoryReceived(new BillingResult(RESULT_ERROR, "Billing is not set up."), null);
            return;
        }
        // Throws before the thread starts if another operation holds the flag.
        startAsync("refresh inventory");
        // getPurchases is a blocking call to another process, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BillingInventory inventory = new BillingInventory();
                BillingResult queried;
                try {
                    queried = queryPurchases(inventory);
                } catch (RemoteException e) {
                    queried = new BillingResult(RESULT_ERROR, "Remote exception while refreshing inventory.");
                }
                final BillingResult result = queried;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the listener runs, and also when disposed, so the
                        // listener may start another operation at once.
                        asyncOperation = null;
                        if (!disposed) {
                            listener.onInventoryReceived(result, inventory);
                        }
                    }
                });
            }
        }).start();
    }

    private BillingResult queryPurchases(BillingInventory inventory) throws RemoteException {
        Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
        // A bundle without a response code counts as OK.
        int response = owned.getInt(RESPONSE_CODE, RESULT_OK);
        ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        if (response != RESULT_OK || dataList == null || signatureList == null) {
            // If the store says OK but a list is missing, the code becomes RESULT_ERROR so that
            // the result never reads as success. Otherwise the store's own code is kept.
            return new BillingResult(response == RESULT_OK ? RESULT_ERROR : response, "Error refreshing inventory.");
        }
        // Data and signatures are paired by index, and the loop stops at the shorter list.
        for (int i = 0; i < dataList.size() && i < signatureList.size(); i++) {
            // Entries that fail verification are dropped without changing the result. For example,
            // 3 entries with 1 bad signature give an inventory of 2 and "Inventory refreshed."
            BillingPurchase purchase = verifiedPurchase(dataList.get(i), signatureList.get(i));
            if (purchase != null) {
                inventory.addPurchase(purchase);
            }
        }
        return new BillingResult(RESULT_OK, "Inventory refreshed.");
    }

    /**
     * Starts the store's purchase screen for the item. Its result comes back through
     * {@link #handleActivityResult(int, int, Intent)}.
     *
     * @throws BillingException when another asynchronous operation is under way.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseListener listener, String developerPayload) throws BillingException {
        if (!setupDone) {
            listener.onPurchaseFinished(new BillingResult(RESULT_ERROR, "Billing is not set up."), null);
            return;
        }
        // The flag is taken before the remote call. Every failure below clears it again, so a
        // failed launch never blocks later operations.
        startAsync("launch purchase flow");
        try {
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, developerPayload);
            int response = buy.getInt(RESPONSE_CODE, RESULT_OK);
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            if (response != RESULT_OK || buyIntent == null) {
                asyncOperation = null;
                listener.onPurchaseFinished(new BillingResult(response == RESULT_OK ? RESULT_ERROR : response,
                        "Unable to buy item."), null);
                return;
            }
            // Stored only once a buy intent exists, so handleActivityResult can recognise the
            // screen's result.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            // asyncOperation stays set until handleActivityResult runs. Until then, further
            // operations throw BillingException.
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            asyncOperation = null;
            purchaseListener = null;
            listener.onPurchaseFinished(new BillingResult(RESULT_ERROR, "Failed to send the purchase intent."), null);
        }
    }

    /**
     * Takes the result of the purchase screen.
     *
     * @return true where the result was that of this helper's purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        PurchaseListener listener = purchaseListener;
        // Cleared before the callback runs, so a listener that starts a new flow is not
        // overwritten.
        purchaseListener = null;
        asyncOperation = null;
        int response = data == null ? RESULT_OK : data.getIntExtra(RESPONSE_CODE, RESULT_OK);
        if (resultCode != Activity.RESULT_OK || response != RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(response == RESULT_OK ? RESULT_USER_CANCELED : response,
                    "Purchase not completed."), null);
            return true;
        }
        // An OK from the store is not enough for success: the data must also verify against the
        // signature.
        BillingPurchase purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"),
                data.getStringExtra("INAPP_DATA_SIGNATURE"));
        if (purchase == null) {
            // The helper's own code lets the caller tell a refused signature apart from a store
            // failure.
            listener.onPurchaseFinished(new BillingResult(RESULT_VERIFICATION_FAILED,
                    "Purchase refused: its signature did not verify."), null);
        } else {
            listener.onPurchaseFinished(new BillingResult(RESULT_OK, "Purchase successful."), purchase);
        }
        return true;
    }

    /**
     * Unbinds the service; no listener is called afterwards.
     */
    public void dispose() {
        disposed = true;
        setupDone = false;
        purchaseListener = null;
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
    }

    /**
     * @return the purchase read from its data where the signature verifies with the public key,
     * else null.
     */
    private BillingPurchase verifiedPurchase(String purchaseData, String signature) {
        // Null or empty input is refused without any cryptographic work.
        if (TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature)) {
            return null;
        }
        try {
            // The key is decoded and parsed on every call. A bad Base64 string throws
            // IllegalArgumentException, which is caught below.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the exact UTF-8 bytes of the data string. Changing even one
            // character makes verification fail.
            verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            if (verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
                // Parsing can throw JSONException, for example when productId is missing. A
                // purchase that verifies but cannot be parsed is refused too.
                return new BillingPurchase(purchaseData);
            }
        } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
            Log.w(TAG, "Purchase refused, its signature could not be checked: " + e);
            return null;
        }
        Log.w(TAG, "Purchase refused, its signature did not verify: " + purchaseData);
        return null;
    }

    private void startAsync(String operation) throws BillingException {
        // One flag covers both operations, so each excludes the other. For example: "Can't launch
        // purchase flow while refresh inventory is under way." The flag is only read and written
        // from the main thread.
        if (asyncOperation != null) {
            throw new BillingException("Can't " + operation + " while " + asyncOperation + " is under way.");
        }
        asyncOperation = operation;
        logDebug("Starting: " + operation);
    }

    private void logDebug(String message) {
        if (debugLogging) {
            Log.d(TAG, message);
        }
    }

    /**
     * Called with the store's code on success or failure.
     */
    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        /**
         * inventory is null only when billing was not set up. Posted results always carry one,
         * possibly empty.
         */
        void onInventoryReceived(BillingResult result, BillingInventory inventory);
    }

    public interface PurchaseListener {
        /**
         * info is non-null only when the purchase succeeded and verified.
         */
        void onPurchaseFinished(BillingResult result, BillingPurchase info);
    }

    /**
     * Thrown when an asynchronous operation is asked for while another is under way.
     */
    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }
}
