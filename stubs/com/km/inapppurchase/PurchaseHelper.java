package com.km.inapppurchase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;

/**
 * Stand-in for the maker's in-app purchase helper library: billing that answers unpaid.
 * One stored paid flag (default unpaid); there is no billing service, so nothing is bought and nothing
 * is owned; the purchase report goes to no server.
 */
public class PurchaseHelper {

    private static final String PREFS = "purchase";
    private static final String PAID = "paid";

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

    /** Whether the billing service reports an owned purchase; no billing here, so never. */
    public static boolean hasOwnedPurchase(IInAppBillingService service, Context context) {
        return false;
    }

    /** Starts buying the product; no billing here, so nothing is bought. */
    public static void startPurchase(IInAppBillingService service, Activity activity, String sku) {
        Log.v("KM", "No billing service: " + sku + " cannot be bought");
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
