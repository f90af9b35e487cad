/*
 * Shows a dialog offering to remove ads and starts the purchase through a shared
 * InappPurchaseHandler. The Later button only closes the dialog. The remove button launches the
 * purchase flow, and the outcome arrives in mPurchaseListener. On success that listener stores the
 * removal in DataAppManager and closes the dialog; on failure it writes the error into the message
 * view.
 */
package com.LanmeRio.InappPurchase;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.LanmeRio.HajidanUmrahMp.R;
import com.LanmeRio.dataobjects.DataAppManager;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

public class RemoveAdsDialog extends Dialog{

	private Button later_Button;
	private Button Remove_ads_btn;
	private DataAppManager dataManager;
	Context mContext;
	TextView Msg_text;
	TextView title_text;
	private InappPurchaseHandler purchaseHandler;
	public RemoveAdsDialog(Context context,InappPurchaseHandler billinghelper) {
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The no-title feature has to be requested before setContentView adds content, or the
		// window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remove_ads_dialog);
		dataManager = new DataAppManager(context);
		purchaseHandler = billinghelper;
		AcessViews();
	}
	private void AcessViews() {
		
		later_Button =(Button)findViewById(R.id.RemoveDialog_Later_btn);
		Remove_ads_btn =(Button)findViewById(R.id.RemoveDialog_Remove_ads_btn);
		later_Button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				RemoveAdsDialog.this.cancel();
				RemoveAdsDialog.this.dismiss();
				
			}
		});
		Remove_ads_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
						// mPurchaseListener runs only after the host activity forwards its
						// activity result through the handler.
						purchaseHandler.PurchaseItem(RemoveAds.SKU ,mPurchaseListener);
			}
		});
	}
	IabHelper.OnIabPurchaseFinishedListener mPurchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {

		   

		   @Override

		   public void onIabPurchaseFinished(IabResult result, Purchase info) {

		           
		           if (result.isSuccess()) {

		   			// Only the RemoveAds SKU sets the stored flag; a success for any other SKU
		   			// leaves the dialog open and unchanged.
		   			if(info.getSku().equalsIgnoreCase(RemoveAds.SKU)){
		   			dataManager.setRemoveAds(true);
		   			RemoveAdsDialog.this.cancel();
		   			RemoveAdsDialog.this.dismiss();

		   				}

		           }

		           else {

		        	    // The message view is looked up again on each failure and shows the
		        	    // IabResult's text after the prefix.
		        	    Msg_text = (TextView) findViewById(R.id.msg_text);
						Msg_text.setText("Error purchasing: " + result);

		           }

		   }

		   };
}
