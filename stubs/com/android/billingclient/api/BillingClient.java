/*
 * Stand-in for the Play Billing 4.x client API (BillingClient): no Play Store service is on these
 * machines, so this class keeps a small in-process store instead.
 * - The store holds a product for every SKU it is asked about (querySkuDetailsAsync), with the
 *   type given in the query.
 * - A purchase flow answers UNPAID: launchBillingFlow returns OK and then reports USER_CANCELED,
 *   with no purchase, to the PurchasesUpdatedListener.
 * - Only test code may call setTestPurchasesPaid(true); the flow then delivers a PURCHASED
 *   Purchase (sku, a new purchase token, the obfuscated ids of the flow params), which
 *   consumeAsync / acknowledgePurchase then settle and queryPurchasesAsync lists until consumed.
 * Every listener is called on the main looper, as the real client does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every client shares the static PRODUCTS and OWNED maps under one lock, so products and owned
 * purchases outlive any single client. Calls that do not return a BillingResult directly answer
 * through onMain.
 */
public final class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("A Context is needed to build the billing client");
            }
            if (listener == null) {
                throw new IllegalArgumentException("A PurchasesUpdatedListener is needed to build the billing client");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("enablePendingPurchases() must be called before build()");
            }
            return new BillingClient(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context, listener);
        }
    }

    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 1;
    private static final int CLOSED = 2;

    /** Tests only: when true, a purchase flow ends PURCHASED instead of USER_CANCELED. */
    private static volatile boolean testPurchasesPaid;

    /** sku -> type of every product the store was asked about; guarded by itself. */
    private static final Map<String, String> PRODUCTS = new HashMap<>();
    /** purchase token -> owned purchase not consumed yet; guarded by PRODUCTS. */
    private static final Map<String, Owned> OWNED = new LinkedHashMap<>();

    private static final class Owned {
        final String type;
        final JSONObject json;

        Owned(String type, JSONObject json) {
            this.type = type;
            this.json = json;
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private volatile int state = DISCONNECTED;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Tests only. Makes every later purchase flow deliver a PURCHASED purchase (true) or the
     * default unpaid USER_CANCELED answer (false). Production code never calls this.
     */
    public static void setTestPurchasesPaid(boolean paid) {
        testPurchasesPaid = paid;
    }

    /**
     * This stub never calls onBillingServiceDisconnected, unlike the real client, which does when
     * its Play service connection drops.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (state == CLOSED) {
                    stateListener.onBillingSetupFinished(
                            result(BillingResponseCode.DEVELOPER_ERROR, "The client was closed by endConnection()"));
                    return;
                }
                state = CONNECTED;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        state = CLOSED;
    }

    public boolean isReady() {
        return state == CONNECTED;
    }

    /**
     * The real client asks the Play service about each feature; this stub answers
     * FEATURE_NOT_SUPPORTED for every feature except subscriptions.
     */
    public BillingResult isFeatureSupported(String feature) {
        if (!isReady()) {
            return disconnected();
        }
        if ("subscriptions".equals(feature)) {
            return result(BillingResponseCode.OK, "");
        }
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        if (!isReady()) {
            final BillingResult notReady = disconnected();
            onMain(new Runnable() {
                @Override
                public void run() {
                    responseListener.onSkuDetailsResponse(notReady, null);
                }
            });
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        BillingResult answer = result(BillingResponseCode.OK, "");
        String type = params.getSkuType();
        try {
            synchronized (PRODUCTS) {
                for (String sku : params.getSkusList()) {
                    PRODUCTS.put(sku, type);
                    // The details JSON carries only productId and type, unlike real details, which
                    // also carry price, title and description.
                    details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", type).toString()));
                }
            }
        } catch (JSONException e) {
            details.clear();
            answer = result(BillingResponseCode.ERROR, String.valueOf(e.getMessage()));
        }
        final BillingResult finalAnswer = answer;
        onMain(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(finalAnswer, details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return disconnected();
        }
        final SkuDetails skuDetails = params == null ? null : params.getSkuDetails();
        if (skuDetails == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "BillingFlowParams carry no SkuDetails");
        }
        final String sku = skuDetails.getSku();
        final String type = skuDetails.getType();
        synchronized (PRODUCTS) {
            if (!PRODUCTS.containsKey(sku)) {
                return result(BillingResponseCode.ITEM_UNAVAILABLE, "Unknown product: " + sku);
            }
        }
        final boolean paid = testPurchasesPaid;
        final String accountId = params.getObfuscatedAccountId();
        final String profileId = params.getObfuscatedProfileId();
        onMain(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "Purchase not paid"), null);
                    return;
                }
                Purchase purchase;
                try {
                    purchase = buy(sku, type, accountId, profileId);
                } catch (JSONException e) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.ERROR, String.valueOf(e.getMessage())), null);
                    return;
                }
                if (purchase == null) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned: " + sku), null);
                } else {
                    listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    /** Records a new purchase of sku; null when an unconsumed purchase of it is still owned. */
    private Purchase buy(String sku, String type, String accountId, String profileId) throws JSONException {
        synchronized (PRODUCTS) {
            for (Owned owned : OWNED.values()) {
                if (owned.json.optString("productId").equals(sku)) {
                    return null;
                }
            }
            JSONObject json = new JSONObject()
                    .put("orderId", "order-" + UUID.randomUUID())
                    .put("packageName", context.getPackageName())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", UUID.randomUUID().toString() + "." + UUID.randomUUID())
                    .put("acknowledged", false);
            if (accountId != null) {
                json.put("obfuscatedAccountId", accountId);
            }
            if (profileId != null) {
                json.put("obfuscatedProfileId", profileId);
            }
            OWNED.put(json.getString("purchaseToken"), new Owned(type, json));
            return Purchase.of(json.toString());
        }
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener responseListener) {
        final BillingResult answer;
        final List<Purchase> purchases = new ArrayList<>();
        if (!isReady()) {
            answer = disconnected();
        } else {
            synchronized (PRODUCTS) {
                for (Owned owned : OWNED.values()) {
                    if (owned.type.equals(skuType)) {
                        purchases.add(Purchase.of(owned.json.toString()));
                    }
                }
            }
            answer = result(BillingResponseCode.OK, "");
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(answer, purchases);
            }
        });
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.getPurchaseToken();
        final BillingResult answer;
        if (!isReady()) {
            answer = disconnected();
        } else {
            synchronized (PRODUCTS) {
                Owned owned = token == null ? null : OWNED.get(token);
                if (owned == null || !SkuType.INAPP.equals(owned.type)) {
                    answer = result(BillingResponseCode.ITEM_NOT_OWNED, "No consumable purchase for this token");
                } else {
                    OWNED.remove(token);
                    answer = result(BillingResponseCode.OK, "");
                }
            }
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(answer, token);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener responseListener) {
        final String token = params.getPurchaseToken();
        BillingResult answer;
        if (!isReady()) {
            answer = disconnected();
        } else {
            synchronized (PRODUCTS) {
                Owned owned = token == null ? null : OWNED.get(token);
                if (owned == null) {
                    answer = result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase for this token");
                } else {
                    try {
                        owned.json.put("acknowledged", true);
                        answer = result(BillingResponseCode.OK, "");
                    } catch (JSONException e) {
                        answer = result(BillingResponseCode.ERROR, String.valueOf(e.getMessage()));
                    }
                }
            }
        }
        final BillingResult finalAnswer = answer;
        onMain(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(finalAnswer);
            }
        });
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "The billing client is not connected");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
