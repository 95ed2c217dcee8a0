/*
 * Calls the bridge's closeWebView from a thread other than the main one, as a page would, and
 * checks that AddPoint starts only once the main looper runs.
 */
package com.calteto.akberdarbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptInterfaceTest {

    @Test
    public void closeWebViewOpensAddPointFromThePageThread() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(host);
        host.setContentView(webView);
        JavaScriptInterface bridge = new JavaScriptInterface(webView, host);
        Thread page = new Thread(bridge::closeWebView);
        page.start();
        // join makes sure closeWebView has returned before anything is checked.
        page.join();
        // Nothing has started yet, so the start was posted to the main thread rather than run on
        // the calling one.
        assertNull(shadowOf(host).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AddPoint.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
    }
}
