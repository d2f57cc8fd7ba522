package com.fendedex.model;

import com.google.gson.JsonObject;

/**
 * An order that the server created, with its JSON kept as text.
 */
final class OrderData
{
    final String orderId;
    final String content;

    private OrderData(String orderId, String content)
    {
        this.orderId = orderId;
        this.content = content;
    }

    static OrderData fromJson(JsonObject json)
    {
        // Throws if orderId is absent. content keeps the whole JSON, orderId included.
        return new OrderData(json.get("orderId").getAsString(), json.toString());
    }

    @Override
    public String toString()
    {
        return "OrderData [orderId=" + orderId + ", content=" + content + "]";
    }

}
