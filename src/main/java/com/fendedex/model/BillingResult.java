package com.fendedex.model;

/**
 * A billing service response code with its message; any code but 0 is a failure.
 */
final class BillingResult {
	/**
	 * 0 means success. IabHelper itself makes the negative codes -1002, -1005 and -1008.
	 */
	final int response;
	final String message;

	BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	boolean isFailure() {
		return response != 0;
	}

	@Override
	public String toString() {
		return "BillingResult: " + message + " (response: " + response + ")";
	}
}
