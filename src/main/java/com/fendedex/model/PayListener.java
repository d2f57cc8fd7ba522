package com.fendedex.model;

/**
 * Receives each payment's outcome, on the UI thread.
 */
public interface PayListener
{
    /**
     * orderId is null on failure. productId and payload are empty when no payment texts were kept.
     */
    void onPayResult(boolean status, String productId, String payload, String orderId);
}
