// Stand-in for the full-screen ad: no ad service is reached. A loaded request counts as loaded,
// and showing it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private String adUnitId;
	private AdRequest request;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		request = adRequest;
	}

	public boolean isLoaded() {
		return request != null;
	}

	public void show() {
	}
}
