/*
 * Shows the merchant agreement as a web page, titled 商户协议, with the back arrow going back. The URL
 * is read from the "agreement" config property through FileUtils each time the screen is created,
 * and a plain WebViewClient keeps navigation inside the WebView.
 */
package com.quavaza.control.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalvinor.business.R;
import com.quavaza.control.activity.BaseActivity;
import com.quavaza.utils.FileUtils;

/**
 * 商户协议: the page whose URL the config file names under "agreement"
 */
public class AgreementActivity extends BaseActivity {

	public static Intent createIntent(Context context) {
		return new Intent(context, AgreementActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		((TextView) findViewById(R.id.public_title_tv)).setText("商户协议");
		findViewById(R.id.public_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		WebView webView = (WebView) findViewById(R.id.agreement_webview);
		// Links open inside this screen rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(FileUtils.getConfigProperty(this, "agreement"));
	}
}
