// Stand-in for AppLovin MAX's ad error (an ad service, not rebuilt here): the blank ads never fail.
package com.applovin.mediation;

/**
 * Unlike AppLovin's MaxError, which gives a code and a message, this stub declares nothing.
 */
public interface MaxError {
}
