package com.fendedex.model;

/**
 * Receives the single result of an SDK call.
 */
public interface ArgCallback<T>
{
    /**
     * Some callers pass null, as queryLikedStatus does when the reply holds no JSON.
     */
    void callback(T arg);
}
