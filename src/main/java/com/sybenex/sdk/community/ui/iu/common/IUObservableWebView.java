/*
 * WebView that forwards every scroll change to an optional listener. Through a Handler it
 * debounces those changes, calling the listener's onIdle once scrolling has paused for the delay.
 */
package com.sybenex.sdk.community.ui.iu.common;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.sybenex.sdk.community.ui.CommunityUI;

public class IUObservableWebView extends WebView {

    private OnScrollChangeListener onScrollChangeListener;
    /**
     * Built with the default constructor, so it posts to the looper of the thread that creates the
     * view.
     */
    private Handler handler = new Handler();
    /**
     * The listener is checked when the callback runs, so clearing it before the delay ends
     * suppresses onIdle.
     */
    Runnable checkIdle = new Runnable() {
        @Override
        public void run() {
            if (onScrollChangeListener != null) {
                onScrollChangeListener.onIdle();
            }
        }
    };

    public OnScrollChangeListener getOnScrollChangeListener(){
        return onScrollChangeListener;
    }

    /**
     * Loads the string from the resources CommunityUI returns for the context, not from this
     * view's own resources.
     */
    public String localizingString(Context context, int resourceId) {
        return CommunityUI.getLocalResources(context).getString(resourceId);
    }

    public IUObservableWebView(Context context) {
        super(context);
    }

    public IUObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IUObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);

        if (onScrollChangeListener != null)
            onScrollChangeListener.onScrollChange(this, l,t,oldl,oldt);

        // report idle once scrolling has stopped for 300 ms
        handler.removeCallbacks(checkIdle);
        // Each change cancels the pending callback and reposts it. Changes at 0, 100 and 250 ms
        // therefore produce a single onIdle at 550 ms.
        handler.postDelayed(checkIdle, 300);
    }

    /**
     * Passing null stops both scroll and idle notifications.
     */
    public void setWebViewOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public interface OnScrollChangeListener {
       public void onScrollChange(WebView webView, int l, int t, int oldl, int oldt);
       public void onIdle();
    }
}
