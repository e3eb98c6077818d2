package com.braratra.splashScreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.obvenex.HumanBrainPower.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android's launcher does, with Robolectric standing for Android,
 * and prints what the screen then holds. Run it with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** The host's part: resolves the manifest's MAIN/LAUNCHER intent and starts its activity. */
    static WebViewActivity start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Returns null when the manifest declares no MAIN/LAUNCHER activity, and the next line
        // then throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible. The cast fails if
        // the launcher activity is not a WebViewActivity.
        return (WebViewActivity) Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The labels of the drawer's tabs, as the screen shows them. */
    static List<String> tabLabels(Activity activity) {
        ViewGroup tabs = activity.findViewById(R.id.scrollcontent);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The label is each tab's second child (index 1). A tab shaped differently throws
            // ClassCastException here.
            labels.add(((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return labels;
    }

    /** The id of the view that the ad banner in parent_rl sits below, or 0 without a banner. */
    static int adBannerBelow(Activity activity) {
        ViewGroup parent = activity.findViewById(R.id.parent_rl);
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof AdView) {
                // getRule gives the anchor view's id, or 0 when the banner has no BELOW rule.
                return ((RelativeLayout.LayoutParams) parent.getChildAt(i).getLayoutParams())
                        .getRule(RelativeLayout.BELOW);
            }
        }
        return 0;
    }

    @Test
    public void run() throws Exception {
        WebViewActivity activity = start();
        WebView webview = activity.findViewById(R.id.webview);
        System.out.println("Loaded page: " + shadowOf(webview).getLastLoadedUrl());
        for (String label : tabLabels(activity)) {
            System.out.println("Drawer tab: " + label);
        }
        System.out.println("Ad banner: in parent_rl, below "
                + activity.getResources().getResourceEntryName(adBannerBelow(activity)));
    }
}
