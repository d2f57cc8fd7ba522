package com.fendedex.model;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON items by key: the saved purchases by order id, or the recommended app's info.
 */
final class Inventory
{
    /**
     * Insertion order is kept, so iteration and toString follow the order of put. Putting an
     * existing key replaces its value in place.
     */
    private final Map<String, JsonObject> items = new LinkedHashMap<String, JsonObject>();

    void put(String key, JsonObject item)
    {
        items.put(key, item);
    }

    boolean has(String key)
    {
        return items.containsKey(key);
    }

    JsonObject get(String key)
    {
        return items.get(key);
    }

    @Override
    public String toString()
    {
        return "Inventory " + items;
    }

}
