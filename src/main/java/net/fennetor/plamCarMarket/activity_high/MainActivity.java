/*
 * Runs the splash screen. It shows a background image saved on an earlier run, or the bundled
 * logo, adds a frame-animated loading view, and waits for a connected network before going on.
 * Once connected, start() runs MyThread's download on a HandlerThread. MyHandler, on that same
 * thread, writes the downloaded bytes to /sdcard/mobileCar/logo.png for later launches, then opens
 * MainMenu and finishes this screen. Without a network, checkNetworkRun polls every two seconds
 * and calls start() once it sees a connection. Separately, checkHtml copies the indext21.html
 * asset to the same folder on every onCreate.
 */
package net.fennetor.plamCarMarket.activity_high;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.util.ImeiUtil;
import net.fennetor.plamCarMarket.util.MobileUtil;

//入口界面
public class MainActivity extends Activity{
	
	private MyHandler myHandler = null;
	private HandlerThread mHandlerThread = null;
	
	private ImageView mImageView = null;
	
	private final String TAG = "MainActivity";
	
	private AnimationDrawable frameAnimation = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);//logo
		LinearLayout mLinearLayout = (LinearLayout)findViewById(R.id.logobg);
		
		// decodeFile gives null when the file is missing or cannot be decoded, for example before
		// MyHandler has ever saved one. The bundled logo is used in that case.
		Bitmap bitmap = BitmapFactory.decodeFile("/sdcard/mobileCar/logo.png");
		
	
		if(bitmap == null)
		{
			mLinearLayout.setBackgroundResource(R.drawable.logo);
			
		}else
		{
			mLinearLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
			
		mImageView = new ImageView(this);
    	//动画
		mImageView.setBackgroundResource(R.anim.loading);
		frameAnimation = (AnimationDrawable)mImageView.getBackground();
		
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
    	int h = dm.heightPixels;//手机高度
    	LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The top margin puts the loading animation three fifths down the screen: 480 px on an 800
		// px tall display.
		layout.setMargins(0, h*3/5, 0, 0);
		mLinearLayout.addView(mImageView, layout);
		
		ConnectivityManager mag = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	        
		NetworkInfo[] networkInfos = mag.getAllNetworkInfo();
		  for(int i=0;i<networkInfos.length;i++)
		  {
		   NetworkInfo info = networkInfos[i];
		   if(info.isConnected())
		   {   
			   // The animation is started from a pre-draw listener, which is called before the
			   // view draws.
			   mImageView.getViewTreeObserver().addOnPreDrawListener(
						new ViewTreeObserver.OnPreDrawListener() {
					//在绘制前回调
					@Override
					public boolean onPreDraw() {
						frameAnimation.start();
						return true;
					}
				});
			
			isConnected = true;
		   }
		  }
		  // isConnected is true if any of the networks reported a connection.
		  if(isConnected)
		  {
			  start();
		  }else
		  {
			  Toast.makeText(this, "当前没有网络可用,请检查网络设置", Toast.LENGTH_LONG).show();
			  new checkNetworkRun().start();
		  }
		new checkHtml().start();
	}
	
	
	public void start()
	{
    	// The loop thread must be started before getLooper is called, so that the handler can bind
    	// to its looper.
    	mHandlerThread = new HandlerThread("mHandlerThread");
    	//启动HandlerThread线程
    	mHandlerThread.start();
    	//构建handler异步对象，并把此handler对象和线程绑定
    	myHandler = new MyHandler(mHandlerThread.getLooper());
    	//发送消息，让handler在子线程中处理Runnable事件
    	myHandler.post(new MyThread());
	}	
	
    private class MyHandler extends Handler
    {
    	public MyHandler(Looper looper){ 
    		super(looper); 
    	}
    	
    	@Override
        public void handleMessage(Message msg)
        {  
    		super.handleMessage(msg);  
    		// Runs on the same HandlerThread as MyThread, so the file write stays off the UI
    		// thread.
    		byte[] bytes = msg.getData().getByteArray("bytes");
    		//存入/sdcard/mobileCar/logo.png
    		try{
    			File file = new File("/sdcard/mobileCar/logo.png");
    			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
    			try{
    				bos.write(bytes, 0, bytes.length);
    				bos.flush();
    			}finally{
    				bos.close();
    			}
    			Log.i(TAG, "---------->save image to local");
    		}catch(IOException e) {
    			Log.e(TAG, "---------->error e=" + e.getMessage());
    		}
    		// A failed write is only logged, and the app still goes on to MainMenu.
    		Intent intent = new Intent();
			intent.setClass(MainActivity.this, MainMenu.class);
			MainActivity.this.finish();
			MainActivity.this.startActivity(intent);
    	}
    }
    
    public class MyThread extends Thread
    {   
    	@Override
		public void run() 
    	{ 		
    		//下载图片数据
    		new ImeiUtil(MainActivity.this);
    		ReceiveData mReceiveData = new ReceiveData(MainActivity.this);	
			String order = new MobileUtil(MainActivity.this).getFocusNewsOrder()[0];
			// The first focus-news order drives the download. getImageBytes then supplies the
			// bytes that MyHandler saves as the logo.
			mReceiveData.downloadImageXML(order);
			byte[] bytes = mReceiveData.getImageBytes();
			Log.i(TAG, "---------->download xml file and server information");
    		//向handler消息队列中发送消息，准备接收图片
    		
    		Message message = new Message();
    		Bundle bundle = new Bundle();
    		bundle.putByteArray("bytes", bytes);
    		message.setData(bundle);
    		// The message goes to MyHandler's queue on the same looper, so it is handled only
    		// after this run() returns.
    		myHandler.sendMessage(message);//发送到子线程
    	}
    }
    
    class checkHtml extends Thread{
    	public void run(){
    		AssetManager assets = getAssets();  
    		
    	    InputStream is;
			try {
				is = assets.open("indext21.html");
				
				File file = new File("/sdcard/mobileCar/indext21.html");
	    		
				ByteArrayOutputStream bytestream = new ByteArrayOutputStream();    			
				int ch;  
				int cou=0; 
				while ((ch = is.read()) != -1) {  
				    bytestream.write(ch);  
				    cou += ch;   
				}  
				byte imagedata[] = bytestream.toByteArray();
				is.close();
				
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				try{
					bos.write(imagedata, 0, imagedata.length);
					bos.flush();
				}finally{
					bos.close();
				}
				Log.i(TAG, "---------->save image to local");
			}catch(IOException e) {
				Log.e(TAG, "---------->error e=" + e.getMessage());
			}
    	}
    	
    }
    
    
    /**
     * Set by the network check in onCreate or by checkNetworkRun. The polling loop stops once it
     * is true.
     */
    boolean isConnected = false;
    class checkNetworkRun extends Thread
    {
    	@Override
		public void run()
    	{
    		// Each pass rechecks every network and sleeps two seconds. If a connection was found
    		// it then calls start(), and the loop ends.
    		while(!isConnected){
    			ConnectivityManager mag = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    		        
    			NetworkInfo[] networkInfos = mag.getAllNetworkInfo();
    			  for(int i=0;i<networkInfos.length;i++)
    			  {
    			   NetworkInfo info = networkInfos[i];
    			   if(info.isConnected())
    			   {   
    				   mImageView.getViewTreeObserver().addOnPreDrawListener(
    							new ViewTreeObserver.OnPreDrawListener() {
    						//在绘制前回调
    						@Override
    						public boolean onPreDraw() {
    							frameAnimation.start();
    							return true;
    						}
    					});
    				
    				isConnected = true;
    			   }
    			  }
    			  
    			  try {
  					sleep(2000);
  				} catch (InterruptedException e) {
  					e.printStackTrace();
  				}
    			  if(isConnected)
    			  {
    				  start();
    			  }
    		}
    	}
    }
}
