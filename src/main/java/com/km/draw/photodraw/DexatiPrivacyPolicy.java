/*
 * Fills the whole activity with a WebView built in code and loads the privacy policy address from
 * the string resources.
 */
package com.km.draw.photodraw;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy page.
 */
public class DexatiPrivacyPolicy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        setContentView(page);
        page.loadUrl(getString(R.string.privacy_policy_url));
    }
}
