/*
 * Stand-in for the Domob ad SDK, which is an ad service and is not rebuilt here. Nothing is
 * fetched or drawn: a load makes one ad ready, and showing it presents it and uses it up.
 */
package cn.domob.android.ads;

import android.content.Context;

public class DomobInterstitialAd {
	private DomobInterstitialAdListener mListener;
	private boolean mReady;

	public DomobInterstitialAd(Context context, String publisherId, String size) {
	}

	public void setInterstitialAdListener(DomobInterstitialAdListener listener) {
		mListener = listener;
	}

	/**
	 * Ready at once and never calls onInterstitialAdFailed, unlike the Domob SDK, which fetches
	 * over the network.
	 */
	public void loadInterstitialAd() {
		mReady = true;
		if (mListener != null)
			mListener.onInterstitialAdReady();
	}

	public boolean isInterstitialAdReady() {
		return mReady;
	}

	public void showInterstitialAd(Context context) {
		if (!mReady)
			return;
		mReady = false;
		if (mListener != null)
			mListener.onInterstitialAdPresent();
	}
}
