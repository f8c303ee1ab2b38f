/*
 * Shows the about page: a window with a custom title bar whose header text comes from
 * ApplicationConstant, and a WebView that loads about.html from the app's assets.
 */
package in.syritix.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * About screen opened from the result screen. It shows the about page from the assets.
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android refuses to request a window
		// feature once content has been added.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.about_xml);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title_about);

		TextView headerText = (TextView) findViewById(R.id.textheadersubject);
		headerText.setText(ApplicationConstant.DROP_MSG_TEXT_ABOUT);

		WebView webView = (WebView) findViewById(R.id.webViewabout);
		webView.loadUrl("file:///android_asset/about.html");
	}
}
