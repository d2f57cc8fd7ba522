package com.fendedex.model;

final class GoogleBilling$1$1 implements Runnable {
	private GoogleBilling$1 listener;

	GoogleBilling$1$1(GoogleBilling$1 listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		// With no texts set yet, empty product and payload strings are reported.
		if (GoogleBilling.dialogTexts == null) {
			AppUtils.notifyPayResult(listener.billing.activity, false, "", "", null);
		} else {
			AppUtils.notifyPayResult(listener.billing.activity, false, GoogleBilling.dialogTexts.getProductId(), GoogleBilling.dialogTexts.getPayload(), null);
		}
	}
}
