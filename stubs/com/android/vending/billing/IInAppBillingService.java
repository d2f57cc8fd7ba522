/* Stand-in for the Google Play billing service (a service on the device): it owns nothing and answers unpaid; only a test's own call puts a purchase in owned. */
package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class IInAppBillingService {
    /** The player's paid purchases by sku: {purchase data, signature}. Empty unless a test puts one. */
    public static final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();

    private IInAppBillingService() {
    }

    /**
     * This stub always answers code 0; Play answers 7 for an item already owned.
     */
    public static Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("sku", sku).putExtra("developerPayload", developerPayload));
        return bundle;
    }

    /**
     * Play also returns INAPP_PURCHASE_ITEM_LIST; this stub does not.
     */
    public static Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String[] purchase : owned.values()) {
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    /** What the purchase screen started with buyIntent gives back: the owned purchase, else user cancelled (1). */
    public static Intent purchaseResult(Intent buyIntent) {
        String[] purchase = owned.get(buyIntent.getStringExtra("sku"));
        if (purchase == null) {
            return new Intent().putExtra("RESPONSE_CODE", 1);
        }
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase[0]).putExtra("INAPP_DATA_SIGNATURE", purchase[1]);
    }
}
