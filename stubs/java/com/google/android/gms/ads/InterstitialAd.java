// Stand-in for the full-screen ad: no ad service is reached. A loaded request counts as loaded,
// and showing it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdRequest request;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		// no ad service is reached, so the unit is never named to one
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
