// Stand-in for Facebook Audience Network's banner (an ad service, not rebuilt here): a plain view of the
// size's height that shows the word "Ad" once loaded, until it is destroyed.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    /**
     * The placement id is ignored and loading requests nothing.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setGravity(Gravity.CENTER);
        setHeight((int) (adSize.heightDp * context.getResources().getDisplayMetrics().density));
    }

    public void loadAd() {
        setText("Ad");
    }

    public void destroy() {
        setText("");
    }
}
