/*
 * Sits between a WebView and the app's own WebViewClient. Each callback reads the app client from
 * the collector's clientReference. It hands the call to that client when Dispatcher.isOverridden
 * reports an override for that exact signature, and to the base WebViewClient behavior otherwise.
 * The should* callbacks return whichever of the two answered, so the app's decisions on loading,
 * key events and interception still take effect. After forwarding, page start is reported to the
 * collector at once, while page finish and scale change are posted as tasks to the core's task
 * executor.
 */
package com.comscore.android.vce;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Forwards each callback to the app's own WebViewClient when that client overrides it,
 * otherwise to the default implementation, and reports page and scale changes to the collector.
 */
class DelegatingWebViewClient extends WebViewClient {
    /**
     * The only state the class holds; callbacks read clientReference and core from it, and posted
     * tasks reach the collector back through this field.
     */
    final WebViewCollector collector;

    /**
     * The collector must be non-null, since every callback dereferences it before doing anything
     * else.
     */
    DelegatingWebViewClient(WebViewCollector collector) {
        this.collector = collector;
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // If clientReference is null or yields null, client stays null and the condition below
        // short-circuits without consulting Dispatcher, so the base implementation handles the
        // call.
        WebViewClient client = this.collector.clientReference != null ? this.collector.clientReference.get() : null;
        // Boolean.TYPE names the primitive boolean parameter; Boolean.class would describe a
        // different signature from the one declared.
        if (client != null && Dispatcher.isOverridden("doUpdateVisitedHistory", client, WebView.class, String.class, Boolean.TYPE)) {
            client.doUpdateVisitedHistory(view, url, isReload);
        } else {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        WebViewClient client = this.collector.clientReference != null ? this.collector.clientReference.get() : null;
        if (client != null && Dispatcher.isOverridden("onFormResubmission", client, WebView.class, Message.class, Message.class)) {
            client.onFormResubmission(view, dontResend, resend);
        } else {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    public void onLoadResource(WebView view, String url) {
        WebViewClient client = this.collector.clientReference != null ? this.collector.clientReference.get() : null;
        if (client != null && Dispatcher.isOverridden("onLoadResource", client, WebView.class, String.class)) {
            client.onLoadResource(view, url);
        } else {
            super.onLoadResource(view, url);
        }
    }

    public void onPageFinished(WebView view, String url) {
        WebViewClient client = this.collector.clientReference != null ? this.collector.clientReference.get() : null;
        if (client != null && Dispatcher.isOverridden("onPageFinished", client, WebView.class, String.class)) {
            client.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
        // The task is created only after the app's client or the base class has handled the
        // callback, so the app sees the finished page before the collector is notified.
        PageFinishedTask pageFinishedTask = new PageFinishedTask(this);
        // Posting defers the collector's work to the task executor instead of running it inside
        // the WebView callback.
        this.collector.core.getTaskExecutor().post(pageFinishedTask);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        WebViewClient client = this.collector.clientReference != null ? this.collector.clientReference.get() : null;
        if (client != null && Dispatcher.isOverridden("onPageStarted", client, WebView.class, String.class, Bitmap.class)) {
            client.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
        // Unlike page finish and scale change, page start is passed to the collector
        // synchronously, on the thread that delivered the callback.
        this.collector.handlePageStarted();
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebViewClient client = this.collector.clientReference != null ? this.collector.clientReference.get() : null;
        // Integer.TYPE matches the primitive int errorCode parameter.
        if (client != null && Dispatcher.isOverridden("onReceivedError", client, WebView.class, Integer.TYPE, String.class, String.class)) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        WebViewClient client = this.collector.clientReference != null ? this.collector.clientReference.get() : null;
        if (client != null && Dispatcher.isOverridden("onReceivedHttpAuthRequest", client, WebView.class, HttpAuthHandler.class, String.class, String.class)) {
            client.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        WebViewClient client = this.collector.clientReference != null ? this.collector.clientReference.get() : null;
        if (client != null && Dispatcher.isOverridden("onReceivedLoginRequest", client, WebView.class, String.class, String.class, String.class)) {
            client.onReceivedLoginRequest(view, realm, account, args);
        } else {
            super.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        WebViewClient client = this.collector.clientReference != null ? this.collector.clientReference.get() : null;
        if (client != null && Dispatcher.isOverridden("onReceivedSslError", client, WebView.class, SslErrorHandler.class, SslError.class)) {
            client.onReceivedSslError(view, handler, error);
        } else {
            // Without an overriding app client, the base implementation cancels the load that hit
            // the certificate error.
            super.onReceivedSslError(view, handler, error);
        }
    }

    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        WebViewClient client = this.collector.clientReference != null ? this.collector.clientReference.get() : null;
        // Float.TYPE is given twice, once for each primitive float scale parameter.
        if (client != null && Dispatcher.isOverridden("onScaleChanged", client, WebView.class, Float.TYPE, Float.TYPE)) {
            client.onScaleChanged(view, oldScale, newScale);
        } else {
            super.onScaleChanged(view, oldScale, newScale);
        }
        // Only newScale is carried into the task. For example, a zoom from 1.0 to 1.5 posts a task
        // holding 1.5.
        ScaleChangedTask scaleChangedTask = new ScaleChangedTask(this, newScale);
        this.collector.core.getTaskExecutor().post(scaleChangedTask);
    }

    /**
     * Key events the page does not handle are forwarded to the app's client when it overrides this
     * callback, otherwise passed to the default implementation.
     */
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        WebViewClient client = this.collector.clientReference != null ? this.collector.clientReference.get() : null;
        if (client != null && Dispatcher.isOverridden("onUnhandledKeyEvent", client, WebView.class, KeyEvent.class)) {
            client.onUnhandledKeyEvent(view, event);
        } else {
            super.onUnhandledKeyEvent(view, event);
        }
    }

    @Override // android.webkit.WebViewClient
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebViewClient client = this.collector.clientReference != null ? this.collector.clientReference.get() : null;
        // Requests are forwarded to the app's client when it overrides this callback, so any
        // interception it defines here is applied.
        if (client != null && Dispatcher.isOverridden("shouldInterceptRequest", client, WebView.class, String.class)) {
            // The client's result is returned as is, including null, which lets the WebView load
            // the resource itself.
            return client.shouldInterceptRequest(view, url);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        WebViewClient client = this.collector.clientReference != null ? this.collector.clientReference.get() : null;
        if (client != null && Dispatcher.isOverridden("shouldOverrideKeyEvent", client, WebView.class, KeyEvent.class)) {
            // A true answer from the client means the WebView does not handle the key itself.
            return client.shouldOverrideKeyEvent(view, event);
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebViewClient client = this.collector.clientReference != null ? this.collector.clientReference.get() : null;
        if (client != null && Dispatcher.isOverridden("shouldOverrideUrlLoading", client, WebView.class, String.class)) {
            // Without an overriding client, the base result is false and the WebView loads the URL
            // itself.
            return client.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
