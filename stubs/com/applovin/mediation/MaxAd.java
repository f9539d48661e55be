// Stand-in for AppLovin MAX's loaded ad (an ad service, not rebuilt here): handed to the listeners.
package com.applovin.mediation;

/**
 * Unlike AppLovin's MaxAd, which reports the ad's unit, format and network, this stub declares
 * nothing.
 */
public interface MaxAd {
}
