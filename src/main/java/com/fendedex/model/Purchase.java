package com.fendedex.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * A purchase's data as the billing service signed it, with the order id read from that data.
 */
final class Purchase {
	final String data;
	final String signature;
	final String orderId;

	Purchase(String data, String signature) {
		this.data = data;
		this.signature = signature;
		// data must be JSON with an orderId, else this throws and the saving or query that built
		// it fails.
		this.orderId = new Gson().fromJson(data, JsonObject.class).get("orderId").getAsString();
	}
}
