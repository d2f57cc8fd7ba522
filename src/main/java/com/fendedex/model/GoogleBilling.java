/*
 * Runs a server-backed in-app purchase on top of IabHelper. The constructor builds the helper with
 * a PurchaseFinishedListener and queues a query of owned purchases on the AppUtils executor. start
 * keeps the dialog texts, and CreateOrderRunnable asks ServerApi for an order off the UI thread.
 * Code 1000 hops back to the UI thread, where purchaseOrder launches the purchase flow. The
 * activity must forward onActivityResult to handleActivityResult so the helper can finish the flow
 * and call the listener, which saves and verifies the purchase.
 */
package com.fendedex.model;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps IabHelper for in-app purchases. Purchase results come back through
 * PurchaseFinishedListener, and failures are reported through AppUtils.notifyPayResult.
 */
class GoogleBilling {
	
	static final Logger logger = LoggerFactory.getLogger(GoogleBilling.class);
    private IabHelper.OnPurchaseFinishedListener purchaseListener;
    /**
     * Static, so every instance shares it; start sets it, and purchaseOrder and the failure paths
     * read it. It is null until start first runs, which is why the failure reports check it.
     */
    static DialogTexts dialogTexts;
    
    /**
     * Each start call replaces this, so the purchase flow and failure reports use the activity of
     * the latest purchase.
     */
    Activity activity;
    
    IabHelper helper;
    IabHelper.ServiceConnectionListener connectionListener;
    IabHelper.IabOptions helperOptions;
    
    public GoogleBilling(Activity ctx) throws IabException {
    	this.purchaseListener = new PurchaseFinishedListener(this);
        this.connectionListener = new IabHelper.ServiceConnectionListener(this);
		
		this.helperOptions = new IabHelper.IabOptions();
        
        this.activity = ctx;
    	
    	this.helper = new IabHelper(ctx, this.purchaseListener);
    	
    	this.helper.enableDebugLogging(AppUtils.isDebugable());
    	
    	// The query runs on the executor, not the UI thread, and hands the shared AppUtils
    	// inventory to the query listener.
    	AppUtils.getExecutor().execute(new QueryPurchasesRunnable(this, ctx));
    }
    
    protected final void handleActivityResult(Activity context, int requestCode, int responseCode, Intent intent) {
		logger.warn("google onActivityResult");
		logger.warn("google onActivityResult(" + requestCode + "," + responseCode + "," + intent);
		// The purchase flow uses IabHelper.REQUEST_CODE only. Other codes are left
		// to other handlers.
		if (requestCode != IabHelper.REQUEST_CODE) {
			logger.warn("google code fail");
			return;
		}
		if (this.helper == null) {
			return;
		}
		try {
			// The helper was built with purchaseListener, so a handled result ends in
			// PurchaseFinishedListener; an IabException instead shows its message and response
			// code in a toast.
			if (this.helper.handleActivityResult(requestCode, responseCode, intent)) {
				logger.warn("google onActivityResult handled by IABUtil.");
			} else {
				logger.warn("google fail onActivityResult");
			}
		} catch (IabException ex) {
			logger.warn("google fail onActivityResult 2");
			try {
				Toast.makeText(context,
						ex.result.message + "(" + ex.result.response + ")", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				logger.error("Exception", e);
			}
		}
	}
    
    
    public final void start(final Activity ctx, final DialogTexts texts) {
        dialogTexts = texts;
        this.activity = ctx;
        // The order request goes to the executor; the purchase itself is launched back on the UI
        // thread by PurchaseOrderRunnable.
        AppUtils.getExecutor().execute(new CreateOrderRunnable(this, texts, ctx));
    }
    
    /**
     * Tears the helper down by setting its fields directly: setup is marked undone, the service is
     * unbound only when both the connection and its context exist, then the helper is marked
     * disposed.
     */
    public final void dispose() {
        helper.logDebug("Disposing.");
        helper.setupDone = false;
        if (helper.serviceConnection != null) {
            helper.logDebug("Unbinding from service.");
            if (helper.context != null) {
                helper.context.unbindService(helper.serviceConnection);
            }
        }
        helper.disposed = true;
    }

    // Logs the order from the server response and launches the in-app purchase for it.
    static void purchaseOrder(GoogleBilling billing, JsonObject response) {
        try {
            // A missing "data" object or field throws here and lands in the catch, which reports a
            // failed payment on the UI thread.
            OrderData orderData = OrderData.fromJson(response.get("data").getAsJsonObject());
            // The order content is kept under a key built from the order id, so order "A1" is
            // stored as "GP_ORDER_LOG_A1".
            AppUtils.saveValue("GP_ORDER_LOG_" + orderData.orderId, orderData.content);
            logger.info("orderData:{}", orderData);
            // The product comes from the static dialog texts; the server order id goes as the last
            // argument.
            billing.helper.launchPurchaseFlow(billing.activity, dialogTexts.getProductId(), "inapp", orderData.orderId);
        } catch (Exception e) {
            billing.activity.runOnUiThread(new PurchaseFailRunnable(billing));
            logger.warn("Exception", e);
        }
    }

	static final class PurchaseFinishedListener implements IabHelper.OnPurchaseFinishedListener {
		final GoogleBilling billing;
		PurchaseFinishedListener(GoogleBilling billing) {
			this.billing = billing;
		}
		@Override
	    public final void onPurchaseFinished(BillingResult billingResult, Purchase purchase) {
	    	GoogleBilling.logger.warn("google Purchase finished: " + billingResult + ", purchase: " + purchase);
	        // A failed result is reported on the UI thread and returns before anything is saved or
	        // verified.
	        if (billingResult.isFailure()) {
	        	GoogleBilling.logger.warn("google Error purchasing: " + billingResult);
	        	this.billing.activity.runOnUiThread(new PurchaseFailRunnable(billing));
	            return;
	        }
	        // A failure to save is only logged, so verification below still runs.
	        try {
	        	GoogleBilling.logger.info("data:{} sign:{}", purchase.data, purchase.signature);
	        	AppUtils.savePurchase(purchase.data, purchase.signature);
			} catch (Exception e) {
				GoogleBilling.logger.warn("Exception", e);
			}
	        GoogleBilling.logger.info("dogoogle onIabPurchaseFinished 2");
	        AppUtils.verifyPurchase(purchase.orderId, purchase.data, purchase.signature);
	        GoogleBilling.logger.debug("Purchase successful.");
	    }
	}

	static final class PurchaseFailRunnable implements Runnable {
		private final GoogleBilling billing;

		PurchaseFailRunnable(GoogleBilling billing) {
			this.billing = billing;
		}

		@Override
		public final void run() {
			if (GoogleBilling.dialogTexts == null) {
				AppUtils.notifyPayResult(billing.activity, false, "", "", null);
			} else {
				AppUtils.notifyPayResult(billing.activity, false, GoogleBilling.dialogTexts.getProductId(), GoogleBilling.dialogTexts.getPayload(), null);
			}
		}
	}

	static final class QueryPurchasesRunnable implements Runnable {
		GoogleBilling billing;
		private final Activity activity;

		QueryPurchasesRunnable(GoogleBilling billing, Activity activity) {
			this.billing = billing;
			this.activity = activity;
		}

		@Override
		public final void run() {
			Inventory inventory = AppUtils.getInventory();
			try {
				// If the query cannot start, the failure is reported from the executor thread, and
				// only once start has set dialogTexts.
				billing.helper.queryPurchases(new IabHelper.QueryListener(this, inventory));
			} catch (IabException e) {
				GoogleBilling.logger.warn("Exception", e);
				if (GoogleBilling.dialogTexts != null) {
					AppUtils.notifyPayResult(activity, false, GoogleBilling.dialogTexts.getProductId(), GoogleBilling.dialogTexts.getPayload(), null);
				}
			}
		}
	}

	static final class CreateOrderRunnable implements Runnable {
		final GoogleBilling billing;
		private final DialogTexts texts;
		private final Activity activity;

		CreateOrderRunnable(GoogleBilling billing, DialogTexts texts, Activity activity) {
			this.billing = billing;
			this.texts = texts;
			this.activity = activity;
		}

		@Override
		public final void run() {
			// The server creates the order first; only code 1000 goes on to the purchase flow.
			JsonObject response = ServerApi.createOrder(texts.getProductId(), texts.getPayload());
			GoogleBilling.logger.info("google order:{}", response);
			// A null response, a missing code or any other code counts as failure:
			// {"code":1000,...} goes on, while {"code":1001} is reported as failed.
			if (response != null && response.has("code") && response.get("code").getAsInt() == 1000) {
				activity.runOnUiThread(new PurchaseOrderRunnable(this, response));
			} else {
				activity.runOnUiThread(new PurchaseFailRunnable(billing));
			}
		}
	}

	static final class PurchaseOrderRunnable implements Runnable {
		private CreateOrderRunnable task;
		private final JsonObject response;

		PurchaseOrderRunnable(CreateOrderRunnable task, JsonObject response) {
			this.task = task;
			this.response = response;
		}

		@Override
		public final void run() {
			try {
				// Catches Throwable so anything escaping purchaseOrder, including from its own
				// catch block, is logged instead of propagating on the UI thread.
				GoogleBilling.purchaseOrder(task.billing, response);
			} catch (Throwable e) {
				GoogleBilling.logger.warn("Exception", e);
			}
		}
	}
}
