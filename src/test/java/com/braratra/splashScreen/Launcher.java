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

/**
 * Starts the app as Android's launcher does, with Robolectric standing for Android,
 * and prints what the screen then holds. Run it with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** The host's part: resolves the manifest's MAIN/LAUNCHER intent and starts its activity. */
    static WebViewActivity start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (WebViewActivity) Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        WebViewActivity activity = start();
        WebView webview = activity.findViewById(R.id.webview);
        System.out.println("Loaded page: " + shadowOf(webview).getLastLoadedUrl());
        ViewGroup tabs = activity.findViewById(R.id.scrollcontent);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView label = (TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1);
            System.out.println("Drawer tab: " + label.getText());
        }
        ViewGroup parent = activity.findViewById(R.id.parent_rl);
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof AdView) {
                int below = ((RelativeLayout.LayoutParams) parent.getChildAt(i).getLayoutParams())
                        .getRule(RelativeLayout.BELOW);
                System.out.println("Ad banner: in parent_rl, below "
                        + activity.getResources().getResourceEntryName(below));
            }
        }
    }
}
