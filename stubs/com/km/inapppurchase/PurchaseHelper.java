package com.km.inapppurchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the maker's in-app purchase helper library: billing that answers unpaid.
 * One stored paid flag (default unpaid); without a billing service nothing is bought and nothing is
 * owned; the purchase report goes to no server.
 */
public class PurchaseHelper {

    private static final String PREFS = "purchase";
    private static final String PAID = "paid";
    private static final int API_VERSION = 3;
    private static final int REQUEST_BUY = 2001;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isPurchaseEnabled(Context context) {
        return prefs(context).getBoolean(PAID, false);
    }

    public static boolean isRewardActive(Context context) {
        return isPurchaseEnabled(context);
    }

    public static void setPurchased(Context context, boolean paid) {
        prefs(context).edit().putBoolean(PAID, paid).apply();
    }

    private static String type(String sku) {
        return sku.contains("subscription") ? "subs" : "inapp";
    }

    /** Asks the billing service for owned subscriptions and one-time purchases; false without a service. */
    public static boolean hasOwnedPurchase(IInAppBillingService service, Context context) {
        if (service == null) {
            return false;
        }
        try {
            for (String type : new String[]{"subs", "inapp"}) {
                Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), type, null);
                ArrayList<String> items = owned == null ? null : owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                if (owned != null && owned.getInt("RESPONSE_CODE") == 0 && items != null && !items.isEmpty()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.v("KM", "Billing service failed", e);
        }
        return false;
    }

    /** Launches the billing service's buy intent (result 2001); without a service nothing is bought. */
    public static void startPurchase(IInAppBillingService service, Activity activity, String sku) {
        if (service == null) {
            Log.v("KM", "No billing service: " + sku + " cannot be bought");
            return;
        }
        try {
            Bundle buy = service.getBuyIntent(API_VERSION, activity.getPackageName(), sku, type(sku), "");
            PendingIntent intent = buy == null ? null : (PendingIntent) buy.getParcelable("BUY_INTENT");
            if (intent != null) {
                activity.startIntentSenderForResult(intent.getIntentSender(), REQUEST_BUY, new Intent(), 0, 0, 0);
            }
        } catch (Exception e) {
            Log.v("KM", "Purchase could not start", e);
        }
    }

    /** The price label of a product; no price is known without the billing service, so it is empty. */
    public static String getSkuLabel(Context context, String sku) {
        return "";
    }

    /** Purchase report; this stand-in has no report server, so it only logs the report. */
    public static class ServerRequestTask extends AsyncTask<Void, Void, Void> {
        private final JSONObject report;

        public ServerRequestTask(JSONObject report) {
            this.report = report;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.v("KM", "Purchase report (no server): " + report);
            return null;
        }
    }
}
