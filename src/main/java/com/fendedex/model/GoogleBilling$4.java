package com.fendedex.model;

final class GoogleBilling$4 implements Runnable {
	private final GoogleBilling billing;

	GoogleBilling$4(GoogleBilling billing) {
		this.billing = billing;
	}

	@Override
	public final void run() {
		if (GoogleBilling.dialogTexts == null) {
			AppUtils.notifyPayResult(billing.activity, false, "", "", null);
		} else {
			AppUtils.notifyPayResult(billing.activity, false, GoogleBilling.dialogTexts.getProductId(), GoogleBilling.dialogTexts.getPayload(), null);
		}
	}
}
