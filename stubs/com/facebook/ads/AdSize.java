// Stand-in for Facebook Audience Network's banner sizes (an ad service, not rebuilt here).
package com.facebook.ads;

public class AdSize {
    /**
     * Only this banner height exists; Audience Network also defines others.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
