/*
 * Stand-in for the Domob ad SDK, which is an ad service and is not rebuilt here: only the error
 * type that the interstitial listener receives.
 */
package cn.domob.android.ads;

public class DomobAdManager {
	public enum ErrorCode {
		INTERNAL_ERROR, NETWORK_ERROR, NO_FILL
	}
}
