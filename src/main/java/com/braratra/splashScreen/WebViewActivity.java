/*
 * Hosts a WebView that opens a bundled asset page and keeps browsing inside the app, passing
 * video, audio, phone and mail links to other apps. onCreate checks connectivity first. Offline,
 * it loads only the bundled error page. Online, it wires up the nested page and chrome clients, a
 * download listener, a sliding tab drawer and an ad banner. The nested classes read and change
 * shared activity fields: the loading flag, the full-screen view pair and the pending upload
 * callback, which onActivityResult later completes. Back presses leave full-screen mode first,
 * then step back through WebView history, then close the activity.
 */
package com.braratra.splashScreen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.MailTo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.obvenex.HumanBrainPower.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends Activity {

    private WebView webview;
    private static final String URL = "file:///android_asset/index.htm";
    /**
     * Compared by exact string in onPageStarted, so loading this page while offline does not start
     * another redirect to itself.
     */
    private static final String ERROR_PAGE_URL = "file:///android_asset/error_page.html";

    private SlidingDrawer slidingDrawer;
    private View scroller;
    private Button slideButton;
    private LinearLayout scrollContent;
    /**
     * A new dialog is built for each download in the download listener; DownloadFile's callbacks
     * use whichever instance is current when they run.
     */
    private ProgressDialog mProgressDialog;
    private FrameLayout mCustomViewContainer;
    /**
     * A non-null mCustomView means full-screen mode is active; onShowCustomView, onHideCustomView
     * and onBackPressed all branch on it.
     */
    private View mCustomView;
    private MyWebChromeClient mWebChromeClient;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private ProgressBar webviewProgress;
    private RelativeLayout parentView;
    /**
     * Gates both banner creation and the drawer padding; when false, adView is never created.
     */
    private static boolean isAdmobEnable = true;
    private AdView adView;
    private String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    /**
     * Static, so all instances of this activity share it. It pairs each MyProgressDialog.show with
     * one dismissIt, so a second onPageStarted before onPageFinished does not show the dialog
     * again.
     */
    private static boolean isLoading = false;
    /**
     * Chooses between the vertical and horizontal drawer layouts and their arrow drawables; it is
     * read through isSliderBottom.
     */
    private static boolean sliderBottom = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.main);
        webview = findViewById(R.id.webview);
        // Connectivity is checked only here. When offline, no clients, drawer or banner are set
        // up, parentView and webviewProgress stay null, and only the error page loads.
        if(isOnline())
        {
            parentView = findViewById(R.id.parent_rl);
            webviewProgress = findViewById(R.id.webview_progress);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setAllowFileAccess(true);
            webview.setWebViewClient(new MyWebViewClient());
            webview.getSettings().setPluginState(WebSettings.PluginState.ON);

            webview.loadUrl(URL);

            webviewProgress.setProgress(0);
            mWebChromeClient = new MyWebChromeClient();
            webview.setWebChromeClient(mWebChromeClient);

            webview.setDownloadListener(new DownloadListener() {
                // The dialog is only configured here; DownloadFile.onPreExecute shows it. A max of
                // 100 matches the percentages that doInBackground publishes.
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    mProgressDialog = new ProgressDialog(WebViewActivity.this);
                    mProgressDialog.setMessage("Downloading...");
                    mProgressDialog.setIndeterminate(false);
                    mProgressDialog.setMax(100);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    new DownloadFile().execute(url);
                }
            });

            initSlider();
            initAdmob();
        } else {
            displayErrorPage();
        }

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // While offline, any page start redirects to the error page; the equals check stops
            // the error page's own start from redirecting again.
            if(isOnline())
            {
                if (!isLoading) {
                    MyProgressDialog.show(WebViewActivity.this, null, null);
                    isLoading = true;
                }
            } else if (!url.equals(ERROR_PAGE_URL)) {
                displayErrorPage();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if(isOnline())
            {
                // The flag is cleared only when online and a dialog was shown, so the next page
                // start can show it again.
                if (isLoading) {
                    MyProgressDialog.dismissIt();
                    isLoading = false;
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Tests run in order: .mp4, .mp3, tel:, mailto:. Suffix tests look at the whole URL,
            // so a link with a query string after .mp4 falls through to the WebView. Returning
            // true stops the WebView's own load, which is why the last branch calls loadUrl
            // itself.
            if (url.endsWith(".mp4"))//video url
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                startActivity(intent);
            } else if (url.endsWith(".mp3")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "audio/*");
                startActivity(intent);
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                // The parsed "to" part becomes the single recipient; the chooser lets the user
                // pick a mail app for the message/rfc822 intent.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{MailTo.parse(url).getTo()});
                startActivity(Intent.createChooser(intent, "Select email application."));
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    private class DownloadFile extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... sUrl) {
            try {
                String urlString = sUrl[0];
                // Takes the text after the last slash. A URL ending in /dir/a.zip gives "a.zip"; a
                // URL ending in "/" gives "", which the next check replaces with file.bin.
                int lastSlashPos = urlString.lastIndexOf('/');
                String fileName = "file.bin";
                if (lastSlashPos >= 0) {
                    fileName = urlString.substring(lastSlashPos + 1);
                }
                if (fileName.equals("")) {
                    fileName = "file.bin";
                }
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(true);
                urlConnection.connect();

                // The file is written directly under the external storage root, overwriting any
                // file of the same name.
                File sdCardRoot = Environment.getExternalStorageDirectory();
                File file = new File(sdCardRoot, fileName);
                // This is the value shown to the user, made of the root directory's name plus the
                // file name, not an absolute path.
                String filePath = sdCardRoot.getName() + "/" + fileName;

                InputStream inputStream = urlConnection.getInputStream();
                FileOutputStream fileOutput = new FileOutputStream(file);

                // Content-Length, as reported by the server, is the denominator for every progress
                // percentage.
                int totalSize = urlConnection.getContentLength();
                int downloadedSize = 0;
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                // read returns -1 at end of stream, and only the bytes actually read are written
                // each pass.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                    // The 100L makes the multiplication long, so the product does not overflow int
                    // once more than about 21 MB has arrived. Example: with totalSize 2048, the
                    // first 1024-byte chunk publishes 1024*100/2048 = 50.
                    publishProgress((int) (downloadedSize * 100L / totalSize));
                }
                fileOutput.close();
                return filePath;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground starts, so the dialog is
            // visible before any bytes arrive.
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Only the first published value is used; doInBackground publishes one percentage per
            // call.
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            if (result != null) {
                Toast.makeText(WebViewActivity.this, "File downloaded in " + result, Toast.LENGTH_LONG).show();
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        /**
         * One shared set of match-parent params sizes both the black container and the view placed
         * in it.
         */
        FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mCustomView != null) { // if a view already exists then immediately terminate the new one
                callback.onCustomViewHidden();
                return;
            }
            // Hides the normal layout and makes a new black container the whole content view. The
            // callback is kept so onHideCustomView can tell the WebView the view is gone.
            parentView.setVisibility(View.GONE);
            mCustomViewContainer = new FrameLayout(WebViewActivity.this);
            mCustomViewContainer.setLayoutParams(layoutParameters);
            mCustomViewContainer.setBackgroundResource(android.R.color.black);
            view.setLayoutParams(layoutParameters);
            mCustomViewContainer.addView(view);
            mCustomView = view;
            mCustomViewCallback = callback;
            mCustomViewContainer.setVisibility(View.VISIBLE);
            setContentView(mCustomViewContainer);
        }

        @Override
        public void onHideCustomView() {
            // The null guard makes repeated hide calls harmless. Clearing mCustomView before the
            // callback returns the activity to normal mode for onBackPressed and onShowCustomView.
            if (mCustomView != null) {
                mCustomView.setVisibility(View.GONE);
                mCustomViewContainer.removeView(mCustomView);
                mCustomView = null;
                mCustomViewContainer.setVisibility(View.GONE);
                mCustomViewCallback.onCustomViewHidden();
                parentView.setVisibility(View.VISIBLE);
                setContentView(parentView);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            webviewProgress.setProgress(progress);
            // The bar is hidden once loading reaches 100 or the device is offline; any other value
            // shows it again.
            if (progress == 100 || !isOnline())
            {
                webviewProgress.setVisibility(View.GONE);
            }
            else
            {
                webviewProgress.setVisibility(View.VISIBLE);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult( Intent.createChooser( i, "File Browser" ), FILECHOOSER_RESULTCODE );
        }
    }

    private ValueCallback<Uri> mUploadMessage;
    private final static int FILECHOOSER_RESULTCODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A result with no pending callback is ignored.
            if (null == mUploadMessage) return;
            Uri result = null;
            // if intent is null we treat this as total failure so we keep result == null
            if (intent != null) {
                if (resultCode == RESULT_OK) {
                    result = intent.getData();
                }
            }
            // The callback always receives exactly one value, null on cancel or failure, and is
            // then cleared so the next chooser starts fresh.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Checked in this order: leave full screen, then go back in history, then let the activity
        // finish.
        if (mCustomView != null) {
            mWebChromeClient.onHideCustomView();
        } else if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Detaches the drawer from the frame layout and drops every reference into it, so no
     * listener-held view outlives the drawer.
     */
    private void removeSlider() {
        FrameLayout mainLayout = findViewById(R.id.framelayout);
        mainLayout.removeView(slidingDrawer);
        slidingDrawer = null;
        scroller = null;
        slideButton = null;
        scrollContent = null;
    }

    private void initSlider() {
        FrameLayout mainLayout = findViewById(R.id.framelayout);
        // The drawer must be inflated and added first, because scroller, sliderbutton and
        // scrollcontent are found inside it.
        slidingDrawer = getSlidingDrawer(mainLayout);
        scroller = findViewById(R.id.scroller);
        slideButton = findViewById(R.id.sliderbutton);

        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                if (isSliderBottom()) {
                    slideButton.setBackgroundResource(R.drawable.closearrow);
                } else {
                    slideButton.setBackgroundResource(R.drawable.horclosearrow);
                    // For the side drawer with ads on, pads the top of the tab list by the
                    // banner's height as measured when the drawer opens.
                    if (isAdmobEnable) scrollContent.setPadding(0, adView.getHeight(), 0, 0);
                }
                scroller.setBackgroundColor(Color.WHITE);
            }
        });

        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                if (isSliderBottom()) {
                    slideButton.setBackgroundResource(R.drawable.openarrow);
                } else {
                    slideButton.setBackgroundResource(R.drawable.horopenarrow);
                }
                scroller.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        // This is assigned after the listeners are registered; they run only when the drawer
        // opens, by which time this field is set.
        scrollContent = findViewById(R.id.scrollcontent);

        for (LinearLayout tab : getTabs()) {
            scrollContent.addView(tab);
        }
    }

    private SlidingDrawer getSlidingDrawer(FrameLayout mainLayout) {
        SlidingDrawer drawer;
        if (isSliderBottom()) {
            // Inflating with the frame as parent but attachToRoot false gives the drawer the
            // frame's layout params; the next step adds it explicitly.
            drawer = (SlidingDrawer) getLayoutInflater().inflate(R.layout.verslidingdrawer, mainLayout, false);
        } else {
            drawer = (SlidingDrawer) getLayoutInflater().inflate(R.layout.horslidingdrawer, mainLayout, false);
        }
        mainLayout.addView(drawer);
        return drawer;
    }

    /**
     * An immutable holder for one drawer tab: icon resource, label and the page it opens.
     */
    private class TabContent {
        private Integer image;
        private String text;
        private String url;

        public TabContent(Integer image, String text, String url) {
            this.image = image;
            this.text = text;
            this.url = url;
        }

        public Integer getImage() {
            return image;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }

    private List<TabContent> getTabsContent() {
        // The list order sets the order of tabs in the drawer.
        List<TabContent> tabsContent = new ArrayList<TabContent>();
        tabsContent.add(new TabContent(R.drawable.tab_home, "Home", "http://www.tabsite.example/webview"));
        tabsContent.add(new TabContent(R.drawable.tab_about, "About Us", "http://tabsite.example/webview/info.html"));
        tabsContent.add(new TabContent(R.drawable.tab_download, "Download", "http://tabsite.example/webview/download.html"));
        tabsContent.add(new TabContent(R.drawable.tab_portfolio, "Portfolio", "http://tabsite.example/webview/portfolio.html"));
        tabsContent.add(new TabContent(R.drawable.tab_contact, "Contact Us", "http://tabsite.example/webview/contact.html"));
        tabsContent.add(new TabContent(R.drawable.tab_youtube, "YouTube", "http://tabsite.example/webview/youtube.html"));
        return tabsContent;
    }

    private List<LinearLayout> getTabs() {
        List<LinearLayout> tabs = new ArrayList<LinearLayout>();
        for (TabContent tabContent : getTabsContent()) {
            tabs.add(getTab(tabContent));
        }
        return tabs;
    }

    private LinearLayout getTab(final TabContent tabContent) {
        // Each part is inflated with no parent, then the image and text are added to the tab in
        // that order.
        LinearLayout tab = (LinearLayout) getLayoutInflater().inflate(R.layout.tabcontent, null, false);
        ImageView image = (ImageView) getLayoutInflater().inflate(R.layout.tabimage, null, false);
        image.setImageResource(tabContent.getImage());

        TextView text = (TextView) getLayoutInflater().inflate(R.layout.tabtext, null, false);
        text.setText(tabContent.getText());

        tab.addView(image);
        tab.addView(text);

        final String url = tabContent.getUrl();
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the drawer, then loads the tab's page in the same WebView, so the load
                // passes through MyWebViewClient.
                slidingDrawer.close();
                webview.loadUrl(url);
            }
        });
        return tab;
    }

    private void initAdmob() {
        if (isAdmobEnable) {
            // Requires parentView and webviewProgress, which onCreate sets before calling this.
            // The banner is placed below the progress bar by a RelativeLayout rule.
            adView = new AdView(this, AdSize.SMART_BANNER, MY_AD_UNIT_ID);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.BELOW, webviewProgress.getId());
            parentView.addView(adView, p);
            adView.loadAd(new AdRequest());
        }
    }

    public boolean isSliderBottom() {
        return sliderBottom;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When online with history, back is consumed here as goBack. Otherwise the key goes to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.isOnline()
                && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public LayoutInflater getInflater() {
        return (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True only when there is an active network and it reports itself as connected.
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    private void displayErrorPage() {
        // Guards against a call made before onCreate has found the WebView.
        if (webview != null) {
            webview.loadUrl(ERROR_PAGE_URL);
        }
    }
}
