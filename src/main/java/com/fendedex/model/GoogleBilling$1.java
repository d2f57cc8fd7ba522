package com.fendedex.model;

final class GoogleBilling$1 implements IabHelper.OnPurchaseFinishedListener {
	final GoogleBilling billing;
	GoogleBilling$1(GoogleBilling billing) {
		this.billing = billing;
	}
	@Override
    public final void onPurchaseFinished(BillingResult billingResult, Purchase purchase) {
    	GoogleBilling.logger.warn("google Purchase finished: " + billingResult + ", purchase: " + purchase);
        // Failures go to the UI thread as a failed payment and skip verification.
        if (billingResult.isFailure()) {
        	GoogleBilling.logger.warn("google Error purchasing: " + billingResult);
        	this.billing.activity.runOnUiThread(new GoogleBilling$1$1(this));
            return;
        }
        try {
        	GoogleBilling.logger.info("data:{} sign:{}", purchase.data, purchase.signature);
        	// Saved before verifying, so the purchase data and signature survive a failed
        	// verification. A save error does not stop verification.
        	AppUtils.savePurchase(purchase.data, purchase.signature);
		} catch (Exception e) {
			GoogleBilling.logger.warn("Exception", e);
		}
        GoogleBilling.logger.info("dogoogle onIabPurchaseFinished 2");
        AppUtils.verifyPurchase(purchase.orderId, purchase.data, purchase.signature);
        GoogleBilling.logger.debug("Purchase successful.");
    }
}
