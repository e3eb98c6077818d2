// Stand-in for the AdMob SDK's AdView: a plain, empty banner view that loads no ad and reaches no network.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

    /**
     * The size and unit id are ignored here, whereas the SDK's view uses them for the banner it
     * requests.
     */
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest request) {
    }
}
