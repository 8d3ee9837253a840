/*
 * Hosts one web page in a WebView. initView configures the view, the title and the script bridges,
 * and only then does initEventAndData load the URL from the intent, so the bridges exist before
 * the page's script runs. The title bar's back button steps back through the page history and
 * closes the screen only when no history is left. onDestroy destroys the WebView before the
 * activity's own teardown.
 */
package com.garteren.ysy.module.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.listener.CloseCall;
import com.garteren.ysy.listener.JoinActivityCall;
import com.garteren.ysy.listener.UpdateCall;
import com.garteren.ysy.listener.YuyueCall;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * Shows the web page given as the "H5flag" extra, titled with the page's title. The page's script
 * reaches the app through the bridges JoinActivityCall and YuyueCall (a sign-up or booking
 * succeeded: the page closes), UpdateCall (the page reloads) and CloseCall (the page closes).
 */
public class WebviewH5Activity extends BaseActivity {
    private WebView webView;
    private NavigationLayout navigationLayout;

    @Override
    protected int getLayoutID() {
        return R.layout.act_webview;
    }

    @Override
    protected void initView() {
        navigationLayout = findViewById(R.id.navigation);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView = findViewById(R.id.webview);
        // Without script enabled, the page could never call the bridges added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title follows the page, so it changes as the user navigates within the
                // WebView.
                navigationLayout.setTitle(title);
            }
        });
        // the bridges are called on the page's thread; the screen is changed on the main thread
        JoinActivityCall joinActivityCall = new JoinActivityCall();
        joinActivityCall.setCallback(() -> runOnUiThread(this::finish));
        // The second argument is the name the page's script uses to reach the object, so it must
        // match the name the page calls.
        webView.addJavascriptInterface(joinActivityCall, "JoinActivityCall");
        YuyueCall yuyueCall = new YuyueCall();
        yuyueCall.setCallback(() -> runOnUiThread(this::finish));
        webView.addJavascriptInterface(yuyueCall, "YuyueCall");
        UpdateCall updateCall = new UpdateCall();
        // A reload keeps this screen open and fetches the current page again, unlike the other
        // three bridges, which all close the screen.
        updateCall.setCallback(() -> runOnUiThread(webView::reload));
        webView.addJavascriptInterface(updateCall, "UpdateCall");
        CloseCall closeCall = new CloseCall();
        closeCall.setCallback(() -> runOnUiThread(this::finish));
        webView.addJavascriptInterface(closeCall, "CloseCall");
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        webView.loadUrl(getIntent().getStringExtra("H5flag"));
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity it belongs to still
        // exists.
        webView.destroy();
        super.onDestroy();
    }
}
