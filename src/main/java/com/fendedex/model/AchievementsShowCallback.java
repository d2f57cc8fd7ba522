/*
 * Logs an info message when the no-argument callback fires, and does nothing else.
 */
package com.fendedex.model;

final class AchievementsShowCallback
    implements VoidCallback
{
    AchievementsShowCallback()
    {
    }
    
    @Override
    public final void callback()
    {
        AppUtils.logger.info("show achievements_show");
    }
    
}
