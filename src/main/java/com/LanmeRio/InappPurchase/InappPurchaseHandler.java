/*
 * Wraps one IabHelper built from the key constant, and forwards setup, inventory queries,
 * subscription purchases and activity results to it. Setup is started through
 * setonsetupCompleteListener. The hosting activity's results must be passed to
 * OnBillingActivityResult so that the purchase listener is called. disposeBillingHelper ends the
 * helper's use.
 */
package com.LanmeRio.InappPurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.util.IabHelper;

public class InappPurchaseHandler {
	private Context mContext;
	private IabHelper billinHelper;
	public InappPurchaseHandler(Context context){
		mContext = context;
		billinHelper = new IabHelper(context, AppPropertyKey.BASE_64_KEY) ;
				
	}
	public void setonsetupCompleteListener(IabHelper.OnIabSetupFinishedListener mlistner){
		billinHelper.startSetup(mlistner);
	}
	public void OnItemInventoryAsyn(IabHelper.QueryInventoryFinishedListener mlistner){
		billinHelper.queryInventoryAsync(mlistner);
	}
	public void PurchaseItem(String itemSKU,IabHelper.OnIabPurchaseFinishedListener mListener){
		
		// The context is cast to Activity, so purchases only work when the handler was built from
		// an activity. The item is bought as a subscription with request code 123, which returns
		// through OnBillingActivityResult.
		billinHelper.launchPurchaseFlow((Activity)mContext, itemSKU,"subs", 123, mListener,"");
		
	}
	public void OnBillingActivityResult(int requestCode, int resultCode, Intent data){
		
		billinHelper.handleActivityResult(requestCode, resultCode, data);
		
	}
	
	public void disposeBillingHelper(){
			if(billinHelper != null)
			billinHelper.dispose();
			// The field is cleared even when it was already null, so the handler cannot be used
			// again after disposal.
			billinHelper = null;
			
		}

}
