package com.fendedex.model;

/**
 * The product and payload of the payment being made.
 */
final class DialogTexts
{
    private final String productId;
    private final String payload;

    /**
     * AppUtils reads these back from GoogleBilling.dialogTexts when reporting a verified payment.
     */
    DialogTexts(String productId, String payload)
    {
        this.productId = productId;
        this.payload = payload;
    }

    String getProductId()
    {
        return productId;
    }

    String getPayload()
    {
        return payload;
    }

}
