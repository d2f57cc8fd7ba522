package com.fendedex.model;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps IabHelper for in-app purchases. Purchase results come back through GoogleBilling$1, and
 * failures are reported through AppUtils.notifyPayResult.
 */
class GoogleBilling {
	
	static final Logger logger = LoggerFactory.getLogger(GoogleBilling.class);
    private IabHelper.OnPurchaseFinishedListener purchaseListener;
    /**
     * Static, so it holds the texts of the most recent start() across instances. The failure
     * notifiers read it and handle null.
     */
    static DialogTexts dialogTexts;
    
    Activity activity;
    
    IabHelper helper;
    IabHelper.ServiceConnectionListener connectionListener;
    IabHelper.IabOptions helperOptions;
    
    public GoogleBilling(Activity ctx) throws IabException {
    	this.purchaseListener = new GoogleBilling$1(this);
        this.connectionListener = new IabHelper.ServiceConnectionListener(this);
		
		this.helperOptions = new IabHelper.IabOptions();
        
        this.activity = ctx;
    	
    	this.helper = new IabHelper(ctx, this.purchaseListener);
    	
    	this.helper.enableDebugLogging(AppUtils.isDebugable());
    	
    	// Querying existing purchases runs off the calling thread, on the shared executor.
    	AppUtils.getExecutor().execute(new GoogleBilling$2(this, ctx));
    }
    
    protected final void handleActivityResult(Activity context, int requestCode, int responseCode, Intent intent) {
		logger.warn("google onActivityResult");
		logger.warn("google onActivityResult(" + requestCode + "," + responseCode + "," + intent);
		// 10001 is the only request code the purchase flow is assumed to use. Other codes are left
		// to other handlers.
		if (requestCode != 10001) {
			logger.warn("google code fail");
			return;
		}
		if (this.helper == null) {
			return;
		}
		try {
			if (this.helper.handleActivityResult(requestCode, responseCode, intent)) {
				logger.warn("google onActivityResult handled by IABUtil.");
			} else {
				logger.warn("google fail onActivityResult");
			}
		} catch (IabException ex) {
			logger.warn("google fail onActivityResult 2");
			try {
				Toast.makeText(context,
						ex.result.message + "(" + ex.result.response + ")", 1).show();
			} catch (Exception e) {
				logger.error("Exception", e);
			}
		}
	}
    
    
    public final void start(final Activity ctx, final DialogTexts texts) {
        dialogTexts = texts;
        this.activity = ctx;
        AppUtils.getExecutor().execute(new GoogleBilling$3(this, texts, ctx));
    }
    
    /**
     * Releases the service binding and marks the helper unusable. It needs helper to be non-null.
     */
    public final void dispose() {
        IabHelper iabHelper = helper;
        iabHelper.logDebug("Disposing.");
        iabHelper.setupDone = false;
        if (iabHelper.serviceConnection != null) {
            iabHelper.logDebug("Unbinding from service.");
            if (iabHelper.context != null) {
                iabHelper.context.unbindService(iabHelper.serviceConnection);
            }
        }
        iabHelper.disposed = true;
    }

    // Logs the order from the server response and launches the in-app purchase for it.
    static void purchaseOrder(GoogleBilling billing, JsonObject response) {
        try {
            OrderData orderData = OrderData.fromJson(response.get("data").getAsJsonObject());
            // The order content is stored under its orderId before the purchase launches, so it
            // can be looked up after the flow returns.
            AppUtils.saveValue("GP_ORDER_LOG_" + orderData.orderId, orderData.content);
            logger.info("orderData:{}", orderData);
            // The orderId is passed as the developer payload, which ties the Play purchase to the
            // server order.
            billing.helper.launchPurchaseFlow(billing.activity, dialogTexts.getProductId(), "inapp", orderData.orderId);
        } catch (Exception e) {
            // Any parse or launch failure is reported as a failed payment on the UI thread.
            billing.activity.runOnUiThread(new GoogleBilling$4(billing));
            logger.warn("Exception", e);
        }
    }
}
