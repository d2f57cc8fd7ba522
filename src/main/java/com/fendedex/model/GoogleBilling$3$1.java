package com.fendedex.model;

import com.google.gson.JsonObject;

final class GoogleBilling$3$1 implements Runnable {
	private GoogleBilling$3 task;
	private final JsonObject response;

	GoogleBilling$3$1(GoogleBilling$3 task, JsonObject response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public final void run() {
		try {
			// Runs the purchase for a server response. Any throw is only logged, because
			// purchaseOrder handles its own failures.
			GoogleBilling.purchaseOrder(task.billing, response);
		} catch (Throwable e) {
			GoogleBilling.logger.warn("Exception", e);
		}
	}
}
