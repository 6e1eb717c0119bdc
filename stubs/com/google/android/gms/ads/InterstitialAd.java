// Stand-in for Google Mobile Ads' interstitial (ad service): only its type is used.
package com.google.android.gms.ads;

public final class InterstitialAd {
}
