/*
 * Shows a web page whose address, title and floating-button choice come from query parameters of
 * the view's Uri. onStart reads them, loads the page with or without SSO, and forwards scroll
 * positions to the parent; onForeground sets the title again, either from the parameter or from
 * the page once it finishes loading.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.common.IUObservableWebView;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * WebView View
 * BContentsView 상속
 *
 * member variable : 3
 */
public class BWebView extends BContentsView {

    BCoreWebView webView;
    private String title;
    private boolean hideFloatingButton;

    public BWebView(@NonNull BCommunityView activity, @NonNull Uri uri) {
        super(activity, uri);
    }

    @Override
    public int layout() {
        return R.layout.board_webview;
    }

    /**
     * hideFloatingButton only drops WriteArticle; Back and ToTheTop stay in both cases.
     */
    @Override
    protected Set<BCommunityView.FloatingButton> floatingButtons() {
        if(hideFloatingButton) {
            return new HashSet<>(Arrays.asList(BCommunityView.FloatingButton.Back, BCommunityView.FloatingButton.ToTheTop));
        } else {
            return new HashSet<>(Arrays.asList(BCommunityView.FloatingButton.Back, BCommunityView.FloatingButton.ToTheTop, BCommunityView.FloatingButton.WriteArticle));
        }
    }

    @Override
    protected void onStart(Uri uri) {
        super.onStart(uri);

        webView = (BCoreWebView) findViewById(R.id.boardWebView);
        String url = IUri.getParam(uri, IUri.Param.url);
        title = IUri.getParam(uri, IUri.Param.title);
        hideFloatingButton = IUri.getParamBoolean(uri, IUri.Param.hideFloatingButton);
        // URL에 Scheme 체크
        if (TextUtils.isEmpty(Uri.parse(url).getScheme())) {
            url = "http://" + url;
        }

        // Without a title parameter this uses the web view's title before the new page has loaded;
        // title() replaces it when the view comes to the foreground.
        parents().setTitle(TextUtils.isEmpty(title) ? webView.getTitle() : title);

        if (BCoreWebView.isRequiredLoginSso(url)) {
            // The theme name is appended only if the text "theme" appears nowhere in the URL,
            // joined with & when a query already exists and ? otherwise.
            if (!url.contains("theme")) {
                url += (url.contains("?") ? "&theme=" : "?theme=") + IUTheme.getName();
            }
            webView.loadUrlWithSso(url);
        } else {
            webView.loadUrlWithoutSso(url);
        }

        webView.setWebViewOnScrollChangeListener(new IUObservableWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(WebView webView, int left, int top, int oldLeft, int oldTop) {
                // Passes the absolute top offset and the change since the last callback, e.g. 300
                // and 120 when scrolling from 180 to 300.
                parents().onScrollContents(top, top - oldTop);
            }
            @Override
            public void onIdle() {
            }
        });
    }

    @Override
    protected void onForeground() {
        // 포그라운드 전환 시 타이틀 갱신
        title();
    }

    /**
     * 웹페이지 로딩 종료시 타이틀 갱신
     */
    private void title(){
        if(TextUtils.isEmpty(title)){
            webView.setOnPageFinished(new BCoreWebView.OnPageFinished() {
                @Override
                public void onPageFinished() {
                    parents().setTitle(webView.getTitle());
                }
            });
        } else {
            parents().setTitle(title);
        }
    }

    @Override
    protected void toTheTop() {
        super.toTheTop();
        webView.setScrollY(0);
    }

}
