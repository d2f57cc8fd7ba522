package com.fendedex.model;

import android.app.Activity;

final class GoogleBilling$2 implements Runnable {
	GoogleBilling billing;
	private final Activity activity;

	GoogleBilling$2(GoogleBilling billing, Activity activity) {
		this.billing = billing;
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Pending purchases are looked up against the stored inventory. If the query throws, a
		// failure is reported, but only when texts exist.
		Inventory inventory = AppUtils.getInventory();
		try {
			billing.helper.queryPurchases(new IabHelper.QueryListener(this, inventory));
		} catch (IabException e) {
			GoogleBilling.logger.warn("Exception", e);
			if (GoogleBilling.dialogTexts != null) {
				AppUtils.notifyPayResult(activity, false, GoogleBilling.dialogTexts.getProductId(), GoogleBilling.dialogTexts.getPayload(), null);
			}
		}
	}
}
