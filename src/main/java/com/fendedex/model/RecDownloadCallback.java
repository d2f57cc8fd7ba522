package com.fendedex.model;

/**
 * Receives whether the recommended app's link was opened, and that link.
 */
public interface RecDownloadCallback
{
    /**
     * On an unreachable server this gets false and a null link.
     */
    void receive(boolean status, String link);
}
