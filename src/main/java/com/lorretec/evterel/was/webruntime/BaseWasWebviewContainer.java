/*
 * Provides a do-nothing implementation of every WasWebviewContainer callback, so a subclass can
 * override only the ones it needs. Each method here ignores its arguments and returns at once.
 */
package com.lorretec.evterel.was.webruntime;

import android.app.PendingIntent;
import android.webkit.WebView;

public class BaseWasWebviewContainer implements WasWebviewContainer {

    @Override
    public void putWebview(WebView webview) {
        
    }

    @Override
    public void removeWebview(WebView webview) {
        
    }

    @Override
    public void showError(String msg) {
        
    }

    @Override
    public void onHome() {
        
    }
    
    @Override
    public void onClose(){
        
    }
    
    @Override
    public void onLoading() {
        
    }

    @Override
    public void onLoadfinish() {
        
    }

    @Override
    public void setScreenOrientation(int orientation) {
        
    }

    /**
     * WasEngine passes its container to WasWebview.setPageObserver, so these page-load callbacks
     * reach a subclass only if the subclass overrides them.
     */
    @Override
    public void onPageLoadStarted(WebView webView, String url) {
        
    }

    @Override
    public void onPageLoadFinished(WebView webView, String url) {
        
    }

    @Override
    public void onPageLoadFailed(WebView webView, String url, int errorCode, String description) {

    }

    @Override
    public void confirm(String title, String msg, String confirmBtnText, String cancelBtnText, PendingIntent confirmIntent, PendingIntent cancelIntent) {

    }
}
