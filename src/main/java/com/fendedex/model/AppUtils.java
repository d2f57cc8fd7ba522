/*
 * Static facade of the SDK: init stores the main activity, pay listener and server URL and builds
 * the Facebook, Google sign-in and billing helpers, and the public methods pass each request to
 * one of them, wrapping the caller's callback. Persistent state (the achievement log, saved
 * purchases, unid and location) lives as strings in the fendedex_sdk shared preferences reached
 * through mainActivity, so none of it works before init. Server calls run on one background
 * thread, and their results return to the UI thread through runOnUiThread.
 */
package com.fendedex.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The game's entry point: init first, and forward the Activity's onActivityResult here.
 */
public final class AppUtils
{
    /**
     * Shared with the package's other classes for their warnings.
     */
    static final Logger logger = LoggerFactory.getLogger(AppUtils.class);

    /**
     * One worker thread, so server calls run one at a time in the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final String ACHIEVEMENT_LOGS = "ACHIEVEMENT_LOGS";
    private static final String PURCHASES = "GP_PURCHASES";

    /**
     * Null until init runs; the methods below use them without checks, except googleBilling in
     * onActivityResult.
     */
    static Activity mainActivity;
    /**
     * Holds one login's callback at a time; a later Facebook or Google login replaces the callback
     * of an earlier one.
     */
    static LoginCallback loginCallback;
    static PayListener payListener;
    static GoogleLogin googleLogin;
    static FacebookCalls facebookCalls;
    static GoogleBilling googleBilling;

    private AppUtils()
    {
    }

    public static void init(Activity activity, String serverUrl, PayListener listener)
    {
        mainActivity = activity;
        payListener = listener;
        ServerApi.serverUrl = serverUrl;
        facebookCalls = new FacebookCalls();
        googleLogin = new GoogleLogin(activity);
        // A billing setup failure is only logged and leaves googleBilling as it was, null on a
        // first init, while Facebook and Google sign-in still work.
        try
        {
            googleBilling = new GoogleBilling(activity);
        }
        catch (IabException e)
        {
            logger.warn("Exception", e);
        }
    }

    public static ExecutorService getExecutor()
    {
        return executor;
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        // Google sign-in sees every result first; billing gets it only if its setup succeeded.
        googleLogin.calls.handleActivityResult(requestCode, resultCode, data);
        if (googleBilling != null)
        {
            googleBilling.handleActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void loginFacebook(LoginCallback callback)
    {
        loginCallback = callback;
        facebookCalls.login(mainActivity);
    }

    public static void share(Activity activity, ShareContentRef ref)
    {
        facebookCalls.share(activity, ref, new ShareStatusCallback(ref));
    }

    public static void appInvite(Activity activity, AppInviteRef ref)
    {
        facebookCalls.appInvite(activity, ref, new AppInviteStatusCallback(ref));
    }

    public static void likePage(Activity activity, String pageId, LikePageCallback callback)
    {
        facebookCalls.likePage(activity, pageId, new LikePageStatusCallback(callback, pageId));
    }

    public static void queryLikedStatus(String pageId, ArgCallback<FbLikedStatus> callback)
    {
        facebookCalls.queryLikedStatus(pageId, new LikedStatusCallback(callback, new FbLikedStatus(pageId)));
    }

    public static void loginGoogle(LoginCallback callback)
    {
        loginCallback = callback;
        googleLogin.login();
    }

    public static void signOut(ArgCallback<Boolean> callback)
    {
        googleLogin.calls.signOut(callback);
    }

    public static void loadAchievements(ArgCallback<String> callback)
    {
        googleLogin.calls.loadAchievements(callback);
    }

    public static void showAchievements(Activity activity)
    {
        googleLogin.calls.showAchievements(activity, new AchievementsShowCallback());
    }

    public static void submitScore(String leaderboard, long score)
    {
        googleLogin.calls.submitScore(leaderboard, score);
    }

    public static void submitScoreWithTag(String leaderboard, long score, String tag)
    {
        googleLogin.calls.submitScoreWithTag(leaderboard, score, tag);
    }

    public static void submitScoreImmediate(String leaderboard, long score, ArgCallback<Leaderboards.SubmitScoreResult> callback)
    {
        googleLogin.calls.submitScoreImmediate(leaderboard, score, callback);
    }

    public static void submitScoreImmediateWithTag(String leaderboard, long score, String tag, ArgCallback<Leaderboards.SubmitScoreResult> callback)
    {
        googleLogin.calls.submitScoreImmediateWithTag(leaderboard, score, tag, callback);
    }

    public static void showLeaderboard(String id, VoidCallback callback)
    {
        googleLogin.calls.showLeaderboard(id, callback);
    }


    public static void unlockAchievement(String id)
    {
        // With a null log id nothing goes to Google now, but the entry still sits in the stored
        // log.
        String logId = logAchievementUpdate(Consts.INSTRUCTION_SUCCESS, id, 0);
        if (logId != null)
        {
            googleLogin.calls.unlockAchievement(id, logId);
        }
    }

    public static void incrementAchievement(String id, int steps)
    {
        // The step count goes into the log entry's val; unlock and reveal log 0.
        String logId = logAchievementUpdate(Consts.INSTRUCTION_INCREMENT, id, steps);
        if (logId != null)
        {
            googleLogin.calls.incrementAchievement(id, steps, logId);
        }
    }

    public static void revealAchievement(String id)
    {
        String logId = logAchievementUpdate(Consts.INSTRUCTION_REVEAL, id, 0);
        if (logId != null)
        {
            googleLogin.calls.revealAchievement(id, logId);
        }
    }

    public static void setAchievementSteps(String id, int steps)
    {
        String logId = logAchievementUpdate(Consts.INSTRUCTION_STEP, id, steps);
        if (logId != null)
        {
            googleLogin.calls.setAchievementSteps(id, steps, logId);
        }
    }

    /**
     * Logs the update and gives its log id when connected; else onConnected replays it.
     */
    private static synchronized String logAchievementUpdate(String type, String achievementId, int val)
    {
        // Each call appends one entry. For example, incrementAchievement("a1", 3) adds {log_id:
        // "ACHIEVEMENT_LOG_<uuid>", type: "increment", achievementId: "a1", val: 3}, and the
        // random UUID keeps ids distinct across calls.
        JsonObject entry = new JsonObject();
        entry.addProperty("log_id", "ACHIEVEMENT_LOG_" + UUID.randomUUID());
        entry.addProperty("type", type);
        entry.addProperty("achievementId", achievementId);
        entry.addProperty("val", val);
        // Read, append and write back under the class lock, so concurrent updates do not drop
        // entries.
        JsonArray logs = readArray(ACHIEVEMENT_LOGS);
        logs.add(entry);
        saveValue(ACHIEVEMENT_LOGS, logs.toString());
        return googleLogin.calls.getApiClient().isConnected() ? entry.get("log_id").getAsString() : null;
    }

    /**
     * Entries stay in the log once sent; an entry is pending until the preference stored under its
     * own log id reads done. For example, a log with ids A and B where only A maps to done returns
     * just B.
     */
    static synchronized JsonArray getAchievementLogs()
    {
        JsonArray pending = new JsonArray();
        for (JsonElement entry : readArray(ACHIEVEMENT_LOGS))
        {
            if (!Consts.STATE_DONE.equals(getValue(entry.getAsJsonObject().get("log_id").getAsString())))
            {
                pending.add(entry);
            }
        }
        return pending;
    }

    static void logAchievement(final String platform, final String achievementId, final String instruction, final int val, final String logId)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // The server's reply is only logged; nothing is retried here.
                logger.info("log achievement result:{}", ServerApi.logAchievement(platform, achievementId, instruction, val, logId));
            }
        });
    }

    public static void pay(Activity activity, String productId, String payload)
    {
        // A missing unid sends the player through Google login first, handing PayLoginCallback the
        // purchase to make; otherwise the purchase starts at once.
        if (getUnid() == null)
        {
            loginGoogle(new PayLoginCallback(activity, productId, payload));
        }
        else
        {
            startPay(activity, productId, payload);
        }
    }

    static void startPay(Activity activity, String productId, String payload)
    {
        googleBilling.start(activity, new DialogTexts(productId, payload));
    }

    static void notifyPayResult(Activity activity, final boolean status, final String productId, final String payload, final String orderId)
    {
        // Without a listener the result is dropped; with one, it is delivered on the activity's UI
        // thread.
        if (payListener != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    payListener.onPayResult(status, productId, payload, orderId);
                }
            });
        }
    }

    static synchronized void savePurchase(String data, String signature)
    {
        // All purchases are stored as one JSON object keyed by the order id that Purchase parses
        // from data, so saving the same order again replaces its entry.
        JsonObject purchase = new JsonObject();
        purchase.addProperty("data", data);
        purchase.addProperty("signature", signature);
        String value = getValue(PURCHASES);
        JsonObject purchases = value == null ? new JsonObject() : new Gson().fromJson(value, JsonObject.class);
        purchases.add(new Purchase(data, signature).orderId, purchase);
        saveValue(PURCHASES, purchases.toString());
    }

    static synchronized Inventory getInventory()
    {
        // Rebuilt from storage on each call, with one item per saved order id, each holding data
        // and signature; it is empty when nothing was saved.
        Inventory inventory = new Inventory();
        String value = getValue(PURCHASES);
        if (value != null)
        {
            for (Map.Entry<String, JsonElement> entry : new Gson().fromJson(value, JsonObject.class).entrySet())
            {
                inventory.put(entry.getKey(), entry.getValue().getAsJsonObject());
            }
        }
        return inventory;
    }

    static void verifyPurchase(final String orderId, final String data, final String signature)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                JsonObject ret = ServerApi.verifyPurchase(orderId, data, signature);
                logger.info("verify purchase {}:{}", orderId, ret);
                // Success only for a reply carrying code 1000. {"code":1000} passes and reports
                // the order id, while null, a reply with no code, or {"code":1001} reports failure
                // with a null order id.
                boolean status = ret != null && ret.has("code") && ret.get("code").getAsInt() == 1000;
                // Product and payload come from the last billing dialog texts, or are empty
                // strings when there are none.
                DialogTexts texts = GoogleBilling.dialogTexts;
                notifyPayResult(googleBilling.activity, status, texts == null ? "" : texts.getProductId(), texts == null ? "" : texts.getPayload(), status ? orderId : null);
            }
        });
    }

    public static void recDownload(final Activity activity, final RecDownloadCallback receiver)
    {
        // Created before the background work and handed to the runnables posted below.
        final ProgressDialog progress = ProgressDialog.show(activity, "", "");
        // DownloadActivity reads these statics when it opens.
        DownloadActivity.receiver = receiver;
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                JsonObject ret = ServerApi.appInfo();
                Inventory info = null;
                // A null reply skips the check and passes a null info on.
                if (ret != null)
                {
                    // Any reply without code 1000 ends in a toast whose text errorMessage looks up
                    // from codeValue, and ServerAppInfoRunnable is not posted.
                    if (!ret.has("code") || ret.get("code").getAsInt() != 1000)
                    {
                        activity.runOnUiThread(new ToastRunnable(activity, errorMessage(ret.has("codeValue") ? ret.get("codeValue").getAsString() : null), progress));
                        return;
                    }
                    info = new Inventory();
                    // Stored under "app", the key DownloadActivity reads, and published for it
                    // before the UI step.
                    info.put("app", ret.getAsJsonObject("data"));
                    DownloadActivity.info = info;
                }
                activity.runOnUiThread(new ServerAppInfoRunnable(info, progress, receiver, activity));
            }
        });
    }

    public static void showAdvertisingId(final Activity activity)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // The advertising id lookup blocks, so it runs on the executor; any failure is
                // only logged.
                try
                {
                    activity.runOnUiThread(new AdvertisingIdRunnable(activity, AdvertisingIdClient.getAdvertisingIdInfo(activity).getId()));
                }
                catch (Exception e)
                {
                    logger.warn("Exception", e);
                }
            }
        });
    }

    static void saveValue(String key, String value)
    {
        // commit writes synchronously on the calling thread, and its success flag is ignored.
        mainActivity.getSharedPreferences("fendedex_sdk", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    static String getValue(String key)
    {
        // Gives null for a key never saved, which readArray, savePurchase and getInventory treat
        // as empty.
        return mainActivity.getSharedPreferences("fendedex_sdk", Context.MODE_PRIVATE).getString(key, null);
    }

    private static JsonArray readArray(String key)
    {
        String value = getValue(key);
        return value == null ? new JsonArray() : new Gson().fromJson(value, JsonArray.class);
    }

    static void setUnid(String unid)
    {
        saveValue("unid", unid);
    }

    public static String getUnid()
    {
        return getValue("unid");
    }

    static void setLocation(String location)
    {
        saveValue("location", location);
    }

    /**
     * The string resource named by codeValue, else the unknown failure text.
     */
    static String errorMessage(String codeValue)
    {
        try
        {
            // Reflection finds the R.string field whose name equals codeValue and uses its value
            // as the resource id; a null or unknown name throws and falls through to unknown_fail.
            return mainActivity.getString(com.fendedex.sdk.r.R.string.class.getField(codeValue).getInt(null));
        }
        catch (Exception e)
        {
            return mainActivity.getString(com.fendedex.sdk.r.R.string.unknown_fail);
        }
    }

    static boolean isDebugable()
    {
        // A bit test on the application flags: non-zero means the app is marked debuggable.
        return (mainActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

}
