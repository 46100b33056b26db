/*
 * Exposes methods to page JavaScript for an X5WebController. One sets MainApplication.enabled from
 * a flag the page supplies, one ignores image URLs, and one starts a download on the UI thread.
 */
package app.web;

import android.webkit.JavascriptInterface;

import app.browser2.BrowserActivity;
import app.browser2.MainApplication;

public final class X5JsBridge {
	public final X5WebController controller;
	public X5JsBridge(X5WebController controller) {
		this.controller = controller;
	}
	
	@JavascriptInterface
	public void getSource(String value) {
		// Any value other than exactly "true" or "false" leaves the flag unchanged.
		if ("true".equals(value) || "false".equals(value)) {
			MainApplication.enabled = "true".equals(value);
		}
	}
	
	@JavascriptInterface
	public void openImage(String url) {
		// Intentionally does nothing.
	}
	
	/**
	 * Bridge calls arrive off the main thread, so the DownloadTask is posted to the UI thread.
	 */
	@JavascriptInterface
	public void down(String url, String mime) {
		((BrowserActivity)controller.context).runOnUiThread(new DownloadTask(controller.context, mime, url, 1));
	}
}
