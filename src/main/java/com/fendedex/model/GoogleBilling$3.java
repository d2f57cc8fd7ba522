package com.fendedex.model;

import android.app.Activity;

import com.google.gson.JsonObject;

final class GoogleBilling$3 implements Runnable {
	final GoogleBilling billing;
	private final DialogTexts texts;
	private final Activity activity;

	GoogleBilling$3(GoogleBilling billing, DialogTexts texts, Activity activity) {
		this.billing = billing;
		this.texts = texts;
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The server creates the order first; only code 1000 goes on to the purchase flow.
		JsonObject response = ServerApi.createOrder(texts.getProductId(), texts.getPayload());
		GoogleBilling.logger.info("google order:{}", response);
		if (response != null && response.has("code") && response.get("code").getAsInt() == 1000) {
			activity.runOnUiThread(new GoogleBilling$3$1(this, response));
		} else {
			activity.runOnUiThread(new GoogleBilling$4(billing));
		}
	}
}
