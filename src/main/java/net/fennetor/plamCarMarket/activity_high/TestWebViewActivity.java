/*
 * Shows one of two bundled HTML pages in a WebView, chosen by the "from" extra, and closes at once
 * if that extra is missing. The page's JavaScript reaches this activity through the name
 * "myjavascript" and can place a phone call, show an update toast and close the screen, or trigger
 * the page's own dosomething function.
 */
package net.fennetor.plamCarMarket.activity_high;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.Toast;

import net.fennetor.plamCarMarket.util.BottomNavigation;

public class TestWebViewActivity extends Activity{
	private WebView webView;
	private String from = "";
	private Handler handler = new Handler();
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_webview);
		from = getIntent().getStringExtra("from");
		if(from==null){
			finish();
			return;
		}
		webView =(WebView) findViewById(R.id.mywebview);
		//在默认情况下，webview是不支持js的，因为它有安全性。
		//(getSettings方法获取的是WebSettings对象)
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "myjavascript");
		// Any "from" value other than the two recognised ones leaves url null.
		String url = null;
		if(from.equals("ABOUT_CONTENT")){
			url = "file:///android_asset/indext2.html";
		}else if(from.equals("ABOUT_CONTENT2")){
			url = "file:///android_asset/indext21.html";
		}
		webView.loadUrl(url);
		
		//底部导航条
		new BottomNavigation(this).showBackNavigation();
	}
	public void call(final String phone){
		try {
			// JavaScript bridge calls arrive on a background thread, so the call intent is posted
			// to a handler created on the main thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// ACTION_CALL places the call directly to the given number instead of only
					// opening the dialer.
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
					startActivity(intent);
				}
			});
		}catch(Exception e){
			System.out.println("打电话出错了");
		}
	}
	public void next() {
		Toast.makeText(TestWebViewActivity.this, "您有新版本更新！",Toast.LENGTH_LONG).show();
		finish();
	}
	
	
	public void getJsData() {
		// Runs the page's dosomething function inside the WebView.
		webView.loadUrl("javascript:dosomething()");
	}
}
