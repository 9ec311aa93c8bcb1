/*
 * Picks a url and a title from the extras and loads the url in a WebView with JavaScript and DOM
 * storage on. For articles it also adds a share button and sets RESULT_OK; when the caller gives
 * no title, the page's own title is used.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowSharePopWindow;
import com.lordenia.zy.thirteen.utils.StringUtils;

/**
 * Shows a web page. Extras: "tag" picks the kind of page: "adver" (an ad or a link from a message,
 * titled by "ename" or else by the page), "notice" (a notice or an article, titled by "title"),
 * "xieyi" (the user agreement) and "upadvice" (feedback); the last two are pages of the app
 * itself (assets). "web" is the url; "fromSay" 1 marks an article of 十三说, which can be shared
 * (with "miaoshu" as its description) and answers RESULT_OK so the list reloads.
 */
public class WebViewActivity extends BaseFragmentActivity {

    /**
     * Local pages that replace the "web" extra for the agreement and feedback tags.
     */
    private static final String XIEYI_URL = "file:///android_asset/xieyi.html";
    private static final String ADVICE_URL = "file:///android_asset/advice.html";

    private WebView webView;

    @Override
    public void setRes() {
        res = R.layout.activity_webview;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String tag = getIntent().getStringExtra("tag");
        final String web = getIntent().getStringExtra("web");
        // Starts as the caller's url; only the two local-page tags replace it.
        String url = web;
        String pageTitle = null;
        if ("xieyi".equals(tag)) {
            pageTitle = "用户协议";
            url = XIEYI_URL;
        } else if ("upadvice".equals(tag)) {
            pageTitle = "意见反馈";
            url = ADVICE_URL;
        } else if ("adver".equals(tag)) {
            pageTitle = getIntent().getStringExtra("ename");
        } else {
            pageTitle = getIntent().getStringExtra("title");
        }
        // Example: "adver" with no "ename" extra lands here, so the page's own title is shown.
        if (StringUtils.isEmpty(pageTitle)) {
            // No title from the caller: the page's own title is shown once it is known.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String received) {
                    title.setText(received);
                }
            });
        } else {
            title.setText(pageTitle);
        }

        if (getIntent().getIntExtra("fromSay", 0) == 1) {
            // Set when the screen opens, not when sharing, so the caller gets RESULT_OK however
            // the screen is left.
            setResult(RESULT_OK);
            // A null title or description becomes an empty string for the share window; the shared
            // link is the caller's url, unchanged.
            final String shareTitle = pageTitle == null ? "" : pageTitle;
            final String miaoshu = getIntent().getStringExtra("miaoshu");
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("分享");
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ShowSharePopWindow(activity, web, shareTitle, miaoshu == null ? "" : miaoshu, "null")
                            .showPopupWindow(view);
                }
            });
        }

        // An empty url, e.g. a "notice" start with no "web" extra, shows a toast and loads
        // nothing.
        if (StringUtils.isEmpty(url)) {
            showToastMsg("链接地址有误");
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity's own teardown; it is null if initView never ran.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
