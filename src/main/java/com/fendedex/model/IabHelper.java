/*
 * Drives Google Play in-app billing through IInAppBillingService. launchPurchaseFlow starts the
 * buy screen under REQUEST_CODE, and handleActivityResult turns its answer into a BillingResult
 * and Purchase for the listener given at construction. queryPurchases lists the owned items and
 * hands them to a QueryListener, which sends those found in the stored inventory to
 * AppUtils.verifyPurchase. Errors that leave nothing to report throw IabException.
 */
package com.fendedex.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Google Play billing service: launches the purchase flow, reads its result and
 * queries the purchases that the player owns.
 */
class IabHelper {
	/**
	 * Marks the buy screen's result so that handleActivityResult can tell it from other results.
	 */
	static final int REQUEST_CODE = 10001;

	final Context context;
	ServiceConnection serviceConnection;
	boolean setupDone = true;
	boolean disposed;
	private boolean debugLogging;
	private final OnPurchaseFinishedListener purchaseListener;

	interface OnPurchaseFinishedListener {
		void onPurchaseFinished(BillingResult billingResult, Purchase purchase);
	}

	/**
	 * Verifies again each owned purchase that the stored inventory holds.
	 */
	static final class QueryListener {
		private final Inventory inventory;

		QueryListener(GoogleBilling.QueryPurchasesRunnable task, Inventory inventory) {
			this.inventory = inventory;
		}

		void onQueryFinished(List<Purchase> owned) {
			for (Purchase purchase : owned) {
				// Only owned purchases whose order id was saved locally are verified again; the
				// others are ignored.
				if (inventory.has(purchase.orderId)) {
					AppUtils.verifyPurchase(purchase.orderId, purchase.data, purchase.signature);
				}
			}
		}
	}

	static final class ServiceConnectionListener {
		ServiceConnectionListener(GoogleBilling billing) {
		}
	}

	static final class IabOptions {
	}

	IabHelper(Context context, OnPurchaseFinishedListener purchaseListener) {
		this.context = context;
		this.purchaseListener = purchaseListener;
	}

	void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	void logDebug(String message) {
		if (debugLogging) {
			GoogleBilling.logger.debug(message);
		}
	}

	void queryPurchases(QueryListener listener) throws IabException {
		// Version 3 of the billing API, in-app items only, with a null continuation token.
		Bundle owned = IInAppBillingService.getPurchases(3, context.getPackageName(), "inapp", null);
		int response = owned.getInt("RESPONSE_CODE");
		// Any non-zero response aborts before the lists are read.
		if (response != 0) {
			throw new IabException(new BillingResult(response, "Error querying owned items"));
		}
		ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		List<Purchase> purchases = new ArrayList<Purchase>();
		// The two lists are paired by index: entry i of data goes with signature i.
		for (int i = 0; i < data.size(); i++) {
			purchases.add(new Purchase(data.get(i), signatures.get(i)));
		}
		listener.onQueryFinished(purchases);
	}

	void launchPurchaseFlow(Activity activity, String sku, String itemType, String payload) {
		Bundle buy = IInAppBillingService.getBuyIntent(3, context.getPackageName(), sku, itemType, payload);
		// The result comes back through the activity's onActivityResult with REQUEST_CODE.
		activity.startActivityForResult(buy.getParcelable("BUY_INTENT"), REQUEST_CODE);
	}

	/**
	 * Hands the purchase screen's answer to the listener; returns false for other request codes.
	 */
	boolean handleActivityResult(int requestCode, int resultCode, Intent data) throws IabException {
		if (requestCode != REQUEST_CODE) {
			return false;
		}
		if (data == null) {
			throw new IabException(new BillingResult(-1002, "Null data in IAB result"));
		}
		// An absent RESPONSE_CODE counts as 0.
		int response = data.getIntExtra("RESPONSE_CODE", 0);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// For example, a cancelled screen with response 0 reports -1005, while RESULT_OK with
		// response 7 reports 7; no purchase is passed in either case.
		if (resultCode != Activity.RESULT_OK || response != 0) {
			purchaseListener.onPurchaseFinished(new BillingResult(response == 0 ? -1005 : response, "Purchase not completed"), null);
		} else if (purchaseData == null || signature == null) {
			throw new IabException(new BillingResult(-1008, "IAB returned null purchaseData or dataSignature"));
		} else {
			purchaseListener.onPurchaseFinished(new BillingResult(0, "Success"), new Purchase(purchaseData, signature));
		}
		return true;
	}
}
