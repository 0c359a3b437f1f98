/*
 * A reusable full-screen waiting dialog that cycles through three tip strings from
 * ReadWaitingData, starting at the offset given to the constructor and changing every two seconds.
 * showCustomerDialog starts a HandlerThread that runs the tip loop, plus a main-looper WaitHandler
 * that writes each tip into the dialog. closeCustomerDialog dismisses the dialog and stops that
 * thread, so each show call needs a matching close.
 */
package net.fennetor.plamCarMarket.activity_high;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.widget.TextView;

import net.fennetor.plamCarMarket.dao.ReadWaitingData;

public class WaitingDialog {
	private Activity activity = null;
	private Dialog waitingdialog = null;
	private String tips = "";
	private TextView focustitle = null;
	
	private int i = 0;
	
	private WaitHandler waitHandler = null;
	private HandlerThread waitHandlerThread = null;
	//提示文字的起始下标
	private int begin = 0;
	public WaitingDialog(Activity activity,int index) {
		this.activity = activity;
		// Offset of the first tip. For example, with begin 3 a fresh dialog shows strs[4],
		// strs[5], strs[3] and then repeats.
		begin = index;
	}
	
	//显示等待界面
	public void showCustomerDialog(){
		waitHandlerThread = new HandlerThread("waitHandlerThread");
		waitHandlerThread.start();
		// The tips are set on the main thread, which owns the dialog's views.
		waitHandler = new WaitHandler(activity.getMainLooper());
		// ThreeItemTask is never started as its own thread; it runs as a Runnable on the handler
		// thread's looper, and its endless loop occupies that looper.
		new Handler(waitHandlerThread.getLooper()).post(new ThreeItemTask());
		waitingdialog = new Dialog(activity,android.R.style.Theme_NoTitleBar_Fullscreen);
		waitingdialog.setContentView(R.layout.waitingdialog);
		focustitle = (TextView)waitingdialog.findViewById(R.id.focustitle);
		
		WindowManager.LayoutParams lp = waitingdialog.getWindow().getAttributes();
		lp.alpha = 0.8f;
		waitingdialog.getWindow().setAttributes(lp);
		waitingdialog.show();
	}
	
	/**
	 * Does nothing if the dialog was never created. Otherwise the tip loop and its thread end.
	 */
	public void closeCustomerDialog(){
		if(waitingdialog!=null){
			if(waitingdialog.isShowing()){
				waitingdialog.dismiss();
			}
			// quit alone cannot end the loop because it runs inside a single message. The
			// interrupt breaks the sleep so run returns, and only then does the looper exit.
			waitHandlerThread.quit();
			waitHandlerThread.interrupt();
		}
	}
	
	//每隔两秒更新一次数据
	private class ThreeItemTask extends Thread{
		@Override
		public void run() {
			while(true){
				if(i>=2){
					i =0;
				}else{
					i++;
				}
				String[] strs = new ReadWaitingData(activity).getStrs();
				if(i==0){
					tips = strs[0+begin];
				}else if(i==1){
					tips = strs[1+begin];
				}else if(i==2){
					tips = strs[2+begin];
				}
				Message message = new Message();  
                message.what = 1;  
                waitHandler.sendMessage(message);
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
	
	private class WaitHandler extends Handler{
		public WaitHandler(Looper looper) {
			super(looper);
		}
		@Override
        public void handleMessage(android.os.Message msg) {  
            switch (msg.what) {  
            case 1:
            	// Shows whichever tip the loop wrote most recently, since tips is read at handling
            	// time rather than carried in the message.
            	focustitle.setText(tips);
            	break;
            }  
        }
	}
}
