package com.fendedex.model;

/**
 * Thrown when the billing service gives a result that cannot be used.
 */
final class IabException extends Exception {
	/**
	 * Kept so that catchers can read the response code, not only the message.
	 */
	final BillingResult result;

	IabException(BillingResult result) {
		super(result.toString());
		this.result = result;
	}
}
