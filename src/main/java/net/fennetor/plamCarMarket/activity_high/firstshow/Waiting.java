/*
 * Shows a splash screen whose background is an image cached on the SD card, or the bundled logo
 * when no cache exists, with a looping frame animation placed three fifths of the way down the
 * screen. start() registers the animation trigger, creates the main-thread handler and then
 * launches a worker thread. The worker downloads a fresh first-show image and posts its bytes to
 * MyHandler. MyHandler overwrites the cache file so the next launch shows the new image, then
 * replaces this screen with MainMenuFirstShow, whether or not the download or save worked.
 */
package net.fennetor.plamCarMarket.activity_high.firstshow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuFirstShow;
import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.util.MobileUtil;

public class Waiting extends Activity {
	private MyHandler myHandler = null;
	private static final String TAG = "Waiting";
	private ImageView mImageView = null;
	private AnimationDrawable frameAnimation = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		LinearLayout mLinearLayout = (LinearLayout) this.findViewById(R.id.logobg);
		// decodeFile returns null when the file is missing or cannot be decoded, and that case
		// falls back to the bundled logo resource.
		Bitmap bitmap = BitmapFactory.decodeFile("/sdcard/mobileCar/firstshowloading.png");
		if (bitmap == null) {
			mLinearLayout.setBackgroundResource(R.drawable.logo);
		} else {
			mLinearLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}

		mImageView = new ImageView(Waiting.this);
		mImageView.setBackgroundResource(R.anim.loading);
		frameAnimation = (AnimationDrawable) mImageView.getBackground();

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int h = displayMetrics.heightPixels;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// The top margin is three fifths of the screen height, so on an 800 px tall screen it is
		// 480 px.
		lp.setMargins(0, 3 * h / 5, 0, 0);
		mLinearLayout.addView(mImageView, lp);
		this.start();
	}

	public void start() {
		ViewTreeObserver vto2 = mImageView.getViewTreeObserver();
		// The listener returns true so drawing continues, and it is never removed, so start() is
		// called again on every pre-draw pass.
		vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				frameAnimation.start();
				return true;
			}
		});
		// The handler must exist before the thread runs because MyThread sends to myHandler.
		// Creating it here, on the main thread, makes handleMessage run on the UI thread.
		myHandler = new MyHandler();
		MyThread m = new MyThread();
		new Thread(m).start();
	}

	public class MyThread extends Thread {
		public void run() {
			ReceiveData mReceiveData = new ReceiveData(Waiting.this);
			MobileUtil mMobileUtil = new MobileUtil(Waiting.this);
			// Element 15 of the first-show order array is the command passed to the download call.
			String order = mMobileUtil.getFirstShowOrder()[15];
			byte[] bytes = mReceiveData.downloadFirstShowImage(order);
			Message message = new Message();
			Bundle bundle = new Bundle();
			// The byte array may be null, and the handler treats null as a failed download.
			bundle.putByteArray("bytes", bytes);
			message.setData(bundle);
			myHandler.sendMessage(message);
		}
	}

	// ------------------------------------------处理类--------------------------------------------------------------
	private class MyHandler extends Handler {
		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			byte[] bytes = bundle.getByteArray("bytes");
			if (bytes == null) {
				Log.e(TAG, "----------> bitmap is null, not success");
			} else {
				try {
					// This is the same path onCreate reads, so a saved image becomes the
					// background on the next launch.
					File file = new File("/sdcard/mobileCar/firstshowloading.png");
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
					try {
						bos.write(bytes, 0, bytes.length);
						bos.flush();
					} finally {
						// Closing in finally releases the stream even when the write fails, and
						// any IOException from opening, writing or closing is only logged.
						bos.close();
					}
				} catch (IOException e) {
					Log.e(TAG, "---------->handleMessage: save image error e=" + e);
				}
			}
			Intent intent = new Intent();
			intent.setClass(Waiting.this, MainMenuFirstShow.class);
			// finish() runs first so the splash is dropped from the back stack, and navigation
			// happens on both the success and failure paths.
			finish();
			Waiting.this.startActivity(intent);
		}
	}

}
