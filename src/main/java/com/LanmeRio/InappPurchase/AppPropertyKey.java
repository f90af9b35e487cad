/*
 * Holds the public key string that InappPurchaseHandler hands to IabHelper.
 */
package com.LanmeRio.InappPurchase;

public class AppPropertyKey {
	public static final String BASE_64_KEY="YOUR_BASE64_ENCODED_PUBLIC_KEY";
}
