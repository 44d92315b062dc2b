/*
 * Shows one page in an in-app WebView, taking its title and address from the KEY_BUNDLE_TITLE and
 * KEY_BUNDLE_URL extras; the app bar's back arrow finishes it.
 */
package com.prilano.ui.reuse.activity;

import android.os.Bundle;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.prilano.utils.Constant;

import kwp.vlcloud.netcom.ilovelibrary.v3.patch1.kwp.databinding.ActivityWebViewBinding;

public class WebViewActivity extends AppCompatActivity implements Constant {

    private ActivityWebViewBinding binding;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // getExtras is null when the starting Intent carries no extras, and the lines below would
        // then throw.
        bundle = getIntent().getExtras();
        binding.appbarBack.backBtn.setOnClickListener(view -> finish());
        binding.appbarBack.titleAppbar.setText(bundle.getString("KEY_BUNDLE_TITLE"));
        binding.appbarBack.titleAppbar.setSelected(true);
        // With a WebViewClient set, links the page follows load inside this WebView instead of an
        // outside browser.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.loadUrl(bundle.getString("KEY_BUNDLE_URL"));
    }
}
