package com.fendedex.model;

/**
 * Called once when a screen that the SDK opened returns.
 */
public interface VoidCallback
{
    /**
     * There is no result code, so a cancelled screen and a finished one look the same.
     */
    void callback();
}
