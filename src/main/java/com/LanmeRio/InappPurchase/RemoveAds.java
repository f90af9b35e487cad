package com.LanmeRio.InappPurchase;

public class RemoveAds {
	// SKU of the remove-ads item in the store.
	public static final String SKU="remove_ads";
}
