/*
 * Robolectric tests of WebViewActivity, launched fresh before each test through Launcher.start.
 * Each test takes the WebViewClient, WebChromeClient and DownloadListener the activity set on its
 * WebView from the Robolectric shadow and calls them directly, or presses keys and clicks views.
 * It then checks the last loaded URL, the next started intent, the latest dialog or toast, or view
 * states. Work posted to the main looper runs only when a test idles it.
 */
package com.braratra.splashScreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;

import com.obvenex.HumanBrainPower.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private WebViewActivity activity;
    private WebView webview;

    /**
     * Launcher.start resolves the manifest's launcher intent and casts the result, so a launcher
     * entry for any other activity fails here with a ClassCastException.
     */
    @Before
    public void start() throws Exception {
        activity = Launcher.start();
        webview = activity.findViewById(R.id.webview);
    }

    /**
     * Nothing loads real pages here, so tests call this client's page callbacks themselves.
     */
    private WebViewClient client() {
        return shadowOf(webview).getWebViewClient();
    }

    private WebChromeClient chrome() {
        return shadowOf(webview).getWebChromeClient();
    }

    /**
     * With no active network info, ConnectivityManager reports no network for the rest of this
     * test.
     */
    private static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void startsOnTheStartPageWithSixTabsAndTheAdBanner() {
        assertEquals("file:///android_asset/index.htm", shadowOf(webview).getLastLoadedUrl());
        assertEquals(List.of("Home", "About Us", "Download", "Portfolio", "Contact Us", "YouTube"),
                Launcher.tabLabels(activity));
        // adBannerBelow reads the AdView's RelativeLayout BELOW rule, so the banner must sit
        // directly under the page progress bar.
        assertEquals(R.id.webview_progress, Launcher.adBannerBelow(activity));
    }

    @Test
    public void pageLoadShowsTheSpinnerUntilThePageIsFinished() {
        client().onPageStarted(webview, "http://tabsite.example/webview", null);
        // The spinner is found as Robolectric's most recently shown dialog: a MyProgressDialog
        // shown on page start and dismissed on page finish.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof MyProgressDialog && spinner.isShowing());
        client().onPageFinished(webview, "http://tabsite.example/webview");
        assertFalse(spinner.isShowing());
    }

    @Test
    public void offlineShowsTheErrorPage() throws Exception {
        goOffline();
        // While offline, a page start is sent to the bundled error page and no spinner is shown.
        client().onPageStarted(webview, "http://tabsite.example/webview", null);
        assertEquals("file:///android_asset/error_page.html", shadowOf(webview).getLastLoadedUrl());
        assertNull(ShadowDialog.getLatestDialog());

        // Then the error page's own start and finish callbacks run, and a site page is loaded. The
        // main looper must go idle within ten tasks with the error page still the last URL, so the
        // diversion cannot keep posting work.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        shadowOf(webview).performSuccessfulPageLoadClientCallbacks();
        webview.loadUrl("http://tabsite.example/webview/info.html");
        for (int i = 0; i < 10 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
        assertEquals("file:///android_asset/error_page.html", shadowOf(webview).getLastLoadedUrl());

        WebView started = Launcher.start().findViewById(R.id.webview);
        assertEquals("file:///android_asset/error_page.html", shadowOf(started).getLastLoadedUrl());
    }

    /**
     * True means the client takes over the URL. Returns the intent it started, or null if it
     * started none.
     */
    private Intent follow(String url) {
        assertTrue(client().shouldOverrideUrlLoading(webview, url));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksOpenInTheAppThatFitsThem() {
        Intent video = follow("http://tabsite.example/clip.mp4");
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/*", video.getType());
        assertEquals(Uri.parse("http://tabsite.example/clip.mp4"), video.getData());
        assertEquals("audio/*", follow("http://tabsite.example/song.mp3").getType());
        Intent dial = follow("tel:5551234");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:5551234"), dial.getData());
        // A mailto link opens a chooser that wraps ACTION_SEND of type message/rfc822, with the
        // address after mailto: as the only recipient.
        Intent chooser = follow("mailto:team@tabsite.example");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[]{"team@tabsite.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // A site page is claimed too, but it starts no activity: the client loads it into the same
        // WebView.
        assertNull(follow("http://tabsite.example/webview/info.html"));
        assertEquals("http://tabsite.example/webview/info.html", shadowOf(webview).getLastLoadedUrl());
    }

    /**
     * Calls the listener as the WebView would for a PDF of unknown length (-1) and returns the
     * ProgressDialog the activity shows.
     */
    private ProgressDialog startDownload(String url) {
        DownloadListener listener = shadowOf(webview).getDownloadListener();
        listener.onDownloadStart(url, "test", null, "application/pdf", -1);
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Runs at most 500 rounds of 20 ms, about ten seconds, idling the main looper each round so
     * results posted by the download's background work reach the UI. On timeout it just returns,
     * and the next assertion fails.
     */
    private static void idleWhile(BooleanSupplier busy) throws InterruptedException {
        for (int i = 0; i < 500 && busy.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Dialog download(String url) throws InterruptedException {
        Dialog progress = startDownload(url);
        idleWhile(progress::isShowing);
        return progress;
    }

    @Test
    public void downloadSavesTheFileUnderExternalStorage() throws Exception {
        // The body is 12 characters times 200, which is 2400 bytes. The first half is 1200 bytes,
        // so the dialog should read 1200 / 2400 = 50 percent.
        byte[] body = "brain power ".repeat(200).getBytes("UTF-8");
        Semaphore secondHalf = new Semaphore(0);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/brain.pdf", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, 0, body.length / 2);
                out.flush();
                // Blocks until the test releases a permit, holding the download at exactly half so
                // the 50 can be seen.
                secondHalf.acquireUninterruptibly();
                out.write(body, body.length / 2, body.length - body.length / 2);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
            File root = Environment.getExternalStorageDirectory();
            // No context serves missing.pdf, so the server answers 404. The download must close
            // its dialog with no toast and leave the existing file untouched.
            Files.write(new File(root, "missing.pdf").toPath(), body);
            assertFalse(download(base + "missing.pdf").isShowing());
            assertNull(ShadowToast.getLatestToast());
            assertArrayEquals(body, Files.readAllBytes(new File(root, "missing.pdf").toPath()));

            ProgressDialog progress = startDownload(base + "brain.pdf");
            idleWhile(() -> progress.getProgress() < 50);
            assertEquals(50, progress.getProgress());
            secondHalf.release();
            idleWhile(progress::isShowing);
            assertFalse(progress.isShowing());
            assertArrayEquals(body, Files.readAllBytes(new File(root, "brain.pdf").toPath()));
            assertEquals("File downloaded in " + root.getName() + "/brain.pdf", ShadowToast.getTextOfLatestToast());
        } finally {
            // Released again in case an assertion threw first, so the handler thread is not left
            // blocked when the server stops; an extra permit is harmless.
            secondHalf.release();
            server.stop(0);
        }
    }

    @Test
    public void videoPlaysFullScreenUntilBack() {
        List<String> hidden = new ArrayList<>();
        View video = new View(activity);
        // The custom view is shown inside a container that becomes the first child of
        // android.R.id.content, so the test compares the video's parent.
        chrome().onShowCustomView(video, () -> hidden.add("video"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(video.getParent(), content.getChildAt(0));
        // A second request while a video is up is refused at once through its own hide callback,
        // and the first video stays.
        chrome().onShowCustomView(new View(activity), () -> hidden.add("second"));
        assertEquals(List.of("second"), hidden);

        // Back hides the video through its callback and restores parent_rl as visible, without
        // finishing the activity.
        pressBack();
        assertEquals(List.of("second", "video"), hidden);
        assertSame(activity.findViewById(R.id.parent_rl), content.getChildAt(0));
        assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void progressBarFollowsThePageUntilLoaded() {
        ProgressBar bar = activity.findViewById(R.id.webview_progress);
        chrome().onProgressChanged(webview, 100);
        assertEquals(View.GONE, bar.getVisibility());
        chrome().onProgressChanged(webview, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void uploadHandsThePickedFileToThePage() throws Exception {
        List<Uri> received = new ArrayList<>();
        ValueCallback<Uri> page = received::add;
        Uri picked = Uri.parse("content://media/picked.png");
        ShadowActivity shadow = shadowOf(activity);

        // Both openFileChooser forms are looked up on the client's runtime class by reflection, so
        // the test names no client class at compile time.
        chrome().getClass().getMethod("openFileChooser", ValueCallback.class, String.class)
                .invoke(chrome(), page, "");
        Intent chooser = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        chrome().getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class)
                .invoke(chrome(), page, "", "");
        // A cancelled pick still answers the page's callback, with null, so received ends as
        // picked and then null.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(picked, null), received);
    }

    /**
     * Sends the down and up pair that a hardware back press produces.
     */
    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backGoesBackInThePageThenLeaves() {
        // Two history entries allow one goBack. The second press finds no earlier page, so it must
        // finish the activity without another goBack.
        shadowOf(webview).pushEntryToHistory("file:///android_asset/index.htm");
        shadowOf(webview).pushEntryToHistory("http://tabsite.example/webview/info.html");
        pressBack();
        assertEquals(1, shadowOf(webview).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        pressBack();
        assertEquals(1, shadowOf(webview).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerShowsItsStateAndTabsLoadTheirPage() {
        FrameLayout frame = activity.findViewById(R.id.framelayout);
        // The drawer is taken as the last child of framelayout.
        SlidingDrawer drawer = (SlidingDrawer) frame.getChildAt(frame.getChildCount() - 1);
        Button handle = activity.findViewById(R.id.sliderbutton);
        View scroller = activity.findViewById(R.id.scroller);

        // When open, the handle shows closearrow and the tab list is white. Closing restores
        // openarrow and a transparent background.
        drawer.open();
        assertEquals(R.drawable.closearrow, shadowOf(handle.getBackground()).getCreatedFromResId());
        assertEquals(Color.WHITE, ((ColorDrawable) scroller.getBackground()).getColor());

        ViewGroup tabs = activity.findViewById(R.id.scrollcontent);
        // Tab index 2 is Download. Clicking it closes the drawer and loads download.html under the
        // site's webview path.
        tabs.getChildAt(2).performClick();
        assertFalse(drawer.isOpened());
        assertEquals(R.drawable.openarrow, shadowOf(handle.getBackground()).getCreatedFromResId());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) scroller.getBackground()).getColor());
        assertEquals("http://tabsite.example/webview/download.html", shadowOf(webview).getLastLoadedUrl());
    }
}
