/*
 * Shows the user's gold-bean account details. A full-screen waiting dialog with rotating tips is
 * shown while an AsyncTask fetches the personal data, which then fills twelve text views and a
 * level icon. While the dialog is up, ThreeItemTask updates tips and the shared counter i every
 * two seconds and posts message 1. mHandler then copies tips into the dialog's text view on the UI
 * thread. Dismissing the dialog after the data is shown interrupts that thread, which ends the tip
 * loop.
 */
package net.fennetor.plamCarMarket.activity_high;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.fennetor.plamCarMarket.analysis.AnalysisData;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

public class GoldInfoDetail extends Activity {
	
	/**
	 * tv1 to tv12 receive entries of the parsed list. The mapping from list index to view is not
	 * in order; see onPostExecute.
	 */
	private TextView tv1 = null;
	private TextView tv2 = null;
	private TextView tv3 = null;
	private TextView tv4 = null;
	private TextView tv5 = null;
	private TextView tv6 = null;
	private TextView tv7 = null;
	private TextView tv8 = null;
	private TextView tv9 = null;
	private TextView tv10 = null;
	private TextView tv11 = null;
	private TextView tv12 = null;
	
	private ImageView imageview = null;
	
	private Dialog waitingdialog = null;
	/**
	 * Written by the tip thread and read by mHandler on the UI thread. It is set before each
	 * message is sent.
	 */
	private String tips = "";
	private TextView focustitle = null;
	
	//提示轮换序号，由子线程更新，handler刷新界面
	private int i = 0;
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views. Message 1 is the only one handled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					focustitle.setText(tips);//更新主界面
					break;
				default:
					break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goldinfo);
		
		tv1 = (TextView)findViewById(R.id.goldtitle);
		tv2 = (TextView)findViewById(R.id.jifen);
		tv3 = (TextView)findViewById(R.id.jindou);
		tv4 = (TextView)findViewById(R.id.dengji);
		imageview = (ImageView)findViewById(R.id.dengjiicon);
		tv5 = (TextView)findViewById(R.id.shengji);
		tv6 = (TextView)findViewById(R.id.accesslimit);
		tv7 = (TextView)findViewById(R.id.lastlogin);
		tv8 = (TextView)findViewById(R.id.lastlogintime);
		tv9 = (TextView)findViewById(R.id.logindates);
		tv10 = (TextView)findViewById(R.id.getmark);
		tv11 = (TextView)findViewById(R.id.nowmonths);
		tv12 = (TextView)findViewById(R.id.extralmark);
		
		//底部返回条
		new BottomNavigation(GoldInfoDetail.this).showBackNavigation();
		
		//动态等待数据
		if(waitingdialog == null || !waitingdialog.isShowing())
		{
			// The dialog is shown before the fetch starts, so it exists when onPostExecute
			// dismisses it.
			showCustomerDialog();
		}
		
		//获取个人数据
		new AsyncTask<String, String, List<String>>()
		{

			@Override
			protected List<String> doInBackground(String... params) {
				// The third entry of the personal order array is the request passed to
				// getRealData. The fetch and the parse both run off the UI thread.
				String order = new MobileUtil(GoldInfoDetail.this).getPersonalOrder()[2];
				AnalysisData ad = new AnalysisData(GoldInfoDetail.this);
				String resultText = ad.getRealData(order);
				//获取数据
				List<String> lists = ad.getGoldBeanList(resultText);
				return lists;
			}	
			@Override
			protected void onPostExecute(List<String> lists) {
				// The list needs at least 13 entries, indexes 0 to 12. Index 3 holds the level
				// number for the icon, and the others go to text views out of order: index 6 goes
				// to tv8 and index 7 goes to tv6.
				tv1.setText(lists.get(0));
				tv2.setText(lists.get(1));
				tv3.setText(lists.get(2));
				tv4.setText(lists.get(4));
				// parseInt throws NumberFormatException if entry 3 is not an integer. A number
				// outside 1 to 20, such as 0 or 25, falls to the default and shows goldbean1.
				int goldIndex = Integer.parseInt(lists.get(3));
				//显示等级图标
				switch (goldIndex) {
				case 1:
					imageview.setImageResource(R.drawable.goldbean1);
					break;
				case 2:
					imageview.setImageResource(R.drawable.goldbean2);
					break;
				case 3:
					imageview.setImageResource(R.drawable.goldbean3);
					break;
				case 4:
					imageview.setImageResource(R.drawable.goldbean4);
					break;
				case 5:
					imageview.setImageResource(R.drawable.goldbean5);
					break;
				case 6:
					imageview.setImageResource(R.drawable.goldbean6);
					break;
				case 7:
					imageview.setImageResource(R.drawable.goldbean7);
					break;
				case 8:
					imageview.setImageResource(R.drawable.goldbean8);
					break;
				case 9:
					imageview.setImageResource(R.drawable.goldbean9);
					break;
				case 10:
					imageview.setImageResource(R.drawable.goldbean10);
					break;
				case 11:
					imageview.setImageResource(R.drawable.goldbean11);
					break;
				case 12:
					imageview.setImageResource(R.drawable.goldbean12);
					break;
				case 13:
					imageview.setImageResource(R.drawable.goldbean13);
					break;
				case 14:
					imageview.setImageResource(R.drawable.goldbean14);
					break;
				case 15:
					imageview.setImageResource(R.drawable.goldbean15);
					break;
				case 16:
					imageview.setImageResource(R.drawable.goldbean16);
					break;
				case 17:
					imageview.setImageResource(R.drawable.goldbean17);
					break;
				case 18:
					imageview.setImageResource(R.drawable.goldbean18);
					break;
				case 19:
					imageview.setImageResource(R.drawable.goldbean19);
					break;
				case 20:
					imageview.setImageResource(R.drawable.goldbean20);
					break;
				default:
					imageview.setImageResource(R.drawable.goldbean1);
					break;
				}

				tv5.setText(lists.get(5));
				tv6.setText(lists.get(7));
				tv7.setText(lists.get(8));
				tv8.setText(lists.get(6));
				tv9.setText(lists.get(9));
				tv10.setText(lists.get(10));
				tv11.setText(lists.get(11));
				tv12.setText(lists.get(12));			
				
				// Dismissing also fires the OnDismissListener, which stops the tip thread.
				if(waitingdialog.isShowing())
				{
					waitingdialog.dismiss();
				}
			}
		}.execute();	
	}
	
	//动态提示
	private void showCustomerDialog() {
		final ThreeItemTask mt = new ThreeItemTask();
		mt.start();
		/*
		 * 自定义客户等待对话框
		 */
		waitingdialog = new Dialog(GoldInfoDetail.this,android.R.style.Theme_NoTitleBar_Fullscreen);
		waitingdialog.setContentView(R.layout.waitingdialog);
		// The tip thread ends when this dialog is dismissed.
		waitingdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				mt.interrupt();
			}
		});
		
		//显示区域
		focustitle = (TextView)waitingdialog.findViewById(R.id.focustitle);
		
		//设置背景的透明度
		WindowManager.LayoutParams lp = waitingdialog.getWindow().getAttributes();
		// An alpha of 0.8 makes the dialog window 80% opaque.
		lp.alpha = 0.8f;
		waitingdialog.getWindow().setAttributes(lp);
	
		waitingdialog.show();//show waiting dialog
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	//动态提示子线程
	private class ThreeItemTask extends Thread
	{
		@Override
		public void run() 
		{
			// Cycles i through 1, 2, 0, 1, … every 2 s, so the first tip shown is strs[1], until
			// an interrupt ends the loop.
			while(true)//无限循环				
			{
				if(i >= 2)
				{
					i = 0;
				}else
				{
					i++;
				}				
				// The tip strings are read again on every pass, and strs needs at least three
				// entries.
				String[] strs = new ReadWaitingData(GoldInfoDetail.this).getStrs();
				if(i == 0)
				{
					tips = strs[0];
				}else if(i == 1)
				{
					tips = strs[1];
				}else if(i == 2)
				{
					tips = strs[2];
				}
				Message message = new Message();
				message.what = 1;	
				mHandler.sendMessage(message);
				try {
					// If the interrupt arrives while the thread is not sleeping, the interrupted
					// flag stays set. The next sleep then throws at once, so run still returns.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					return;
				}
			}	
		}	
	}
}
