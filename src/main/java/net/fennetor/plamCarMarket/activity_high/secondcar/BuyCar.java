/*
 * Form for posting a car someone wants to buy. onCreate shows the waiting dialog and prefills
 * contact, phone and area code in the background from the personal info list. On commit, handler()
 * requires all seven fields, joins them with "&" and uploads the string through
 * ReceiveData.addData. The success toast also closes the screen. Every waiting dialog starts its
 * own ThreeItemTask, and all of them share i, tips and mHandler with the activity.
 */
package net.fennetor.plamCarMarket.activity_high.secondcar;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.analysis.AnalysisData;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

public class BuyCar extends Activity implements View.OnClickListener {

	private static final String TAG = "SellCar";

	private EditText et1 = null;
	private EditText et2 = null;
	private EditText et3 = null;
	private EditText et4 = null;
	private EditText et5 = null;
	private EditText et6 = null;
	private EditText et7=null;
	private Button buyCommitButton = null;


	
	private Dialog waitingdialog=null;		//进度条
	private TextView focustitle=null;

	/**
	 * Shared by every ThreeItemTask thread and read by mHandler, which sets focustitle to the
	 * latest tips.
	 */
	private int i = 0;
	private String tips = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seccarbuy);

		et1 = (EditText) findViewById(R.id.secarbuytype);
		et2 = (EditText) findViewById(R.id.secarcontact);
		et3 = (EditText) findViewById(R.id.secarphone);
		et4 = (EditText) findViewById(R.id.secarmili);
		et5 = (EditText) findViewById(R.id.buyprice);
		et6 = (EditText) findViewById(R.id.secarcode);
		et7=(EditText) findViewById(R.id.secarcolor);
		buyCommitButton = (Button) findViewById(R.id.buyCommitButton);
		buyCommitButton.setOnClickListener(this);

		BottomNavigation bn = new BottomNavigation(this);
		bn.showNavigation();

		
		// The field is null at this point, so the dialog is always shown while the prefill runs.
		if (waitingdialog == null || !waitingdialog.isShowing()){
			showCustomerDialog();
		}
		
		
		//进行自动填写
		new AsyncTask<String,String,List<String>>(){
			@Override
			protected List<String> doInBackground(String... params) {
				AnalysisData analysisData = new AnalysisData(BuyCar.this);
				MobileUtil mu = new MobileUtil(BuyCar.this);
				// The first entry of getPersonalOrder() is the key passed to getInfList.
				String perOrder=mu.getPersonalOrder()[0];
				List<String> list=analysisData.getInfList(perOrder);
				return list;
			}
			protected void onPostExecute(List<String> result) {
				// Entries 0, 2 and 3 fill contact, phone and area code, entry 1 is not used, and
				// the list needs at least four elements.
				if(result.get(0)!=null){
					et2.setText(result.get(0));
				}
				if(result.get(2)!=null){
					et3.setText(result.get(2));
				}
				if(result.get(3)!=null){
					et6.setText(result.get(3));
				}
				// Dismissing also interrupts this dialog's tip thread through its dismiss
				// listener.
				if(waitingdialog.isShowing())
					waitingdialog.dismiss();	
			};
		}.execute();
	}

	@Override
	public void onClick(View v) {
		if (v == buyCommitButton) {
			// handler() starts the upload task; its onPostExecute tells the result and finishes
			// only once the upload has succeeded.
			handler();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Checks the fields in form order and shows a toast only for the first empty one. For example,
	 * if the car type and the phone are both empty, only the car-type message appears. It returns
	 * true only when the upload task was started, not when the upload succeeded.
	 */
	private boolean handler() {
		boolean b = false;
		String ed1 = et1.getText().toString().trim();
		String ed2 = et2.getText().toString().trim();
		String ed3 = et3.getText().toString().trim();
		String ed4 = et4.getText().toString().trim();
		String ed5 = et5.getText().toString().trim();
		String ed6=et6.getText().toString().trim();
		String ed7=et7.getText().toString().trim();
		if (ed1.equals("")) {
			showTip("请填写预购车型");
		}  else if (ed2.equals("")) {
			showTip("请填写联系人");
		} else if (ed3.equals("")) {
			showTip("请填写联系电话");
		} else if (ed4.equals("")) {
			showTip("请填写表显里程");
		}  else if (ed5.equals("")) {
			showTip("请填写意向价格");
		} 
		else if (ed6.equals("")) {
			showTip("请填写区号");
		} else if(ed7.equals("")){
			showTip("请填写颜色");
		}
		else {
			try {
				// The seven trimmed values are appended in form order with "&" between them, so
				// values a to g give "a&b&c&d&e&f&g".
				StringBuffer bf = new StringBuffer();
				bf.append(ed1);
				bf.append("&");
				bf.append(ed2);
				bf.append("&");
				bf.append(ed3);
				bf.append("&");
				bf.append(ed4);
				bf.append("&");
				bf.append(ed5);
				bf.append("&");
				bf.append(ed6);
				bf.append("&");
				bf.append(ed7);
				
				// A new dialog and tip thread are started for the upload, and onPostExecute
				// dismisses them.
				showCustomerDialog();
				
				HandlerBuyCarTask task = new HandlerBuyCarTask();
				task.execute(bf.toString());
				b = true;
			} catch (Exception e) {
				Toast.makeText(this, "我要买车提交失败", Toast.LENGTH_LONG).show();
			}
		}
		return b;
	}
	
	/**
	 * Every call starts another ThreeItemTask, which ends when its dialog is dismissed, and
	 * creates a new dialog. mHandler updates whichever focustitle was set last.
	 */
	private void showCustomerDialog(){
		final ThreeItemTask threeItemTask = new ThreeItemTask();
		threeItemTask.start();
		waitingdialog=new Dialog(BuyCar.this, android.R.style.Theme_NoTitleBar_Fullscreen);
		waitingdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				threeItemTask.interrupt();
			}
		});
		waitingdialog.setContentView(R.layout.waitingdialog);
		focustitle=(TextView) waitingdialog.findViewById(R.id.focustitle);
		WindowManager.LayoutParams lp = waitingdialog.getWindow().getAttributes();
		lp.alpha = 0.8f;
		waitingdialog.getWindow().setAttributes(lp);
		waitingdialog.show();
	}

	private void showTip(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}
	
	
	private class HandlerBuyCarTask extends AsyncTask<String, Integer, List<String>>{
		
		
		public HandlerBuyCarTask(){
			
		}
		
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<String> doInBackground(String... params) {
			MobileUtil mu=new MobileUtil(BuyCar.this);
			String[] configs = mu.getSecondCarInfoOrder();
			// The reply of addData goes to onPostExecute: it is empty when the connection broke
			// off, and null is returned when the upload threw (no connection at all).
			try {
				// Entry 4 of getSecondCarInfoOrder() is the upload address, and the returned array
				// is wrapped so that onPostExecute can read its first element.
				return Arrays.asList(new ReceiveData(BuyCar.this).addData(configs[4], params[0]));
			} catch (Exception e) {
				return null;
			}
		}
		

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(List<String> result) {
			if(waitingdialog.isShowing())
				waitingdialog.dismiss();
			// A null result or an empty first reply counts as failure, the screen stays open, and
			// the user can submit again.
			if (result == null || result.get(0).equals("")) {
				showTip("我要买车提交失败");
			} else {
				showTip("我要买车提交成功");
				Log.i(TAG, "----------success!---------");
				finish();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Loops until interrupted, rotating the shared tips through the three waiting strings every
	 * two seconds.
	 */
	private class ThreeItemTask extends Thread{
		@Override
		public void run() {
			 // 由于在接收数据的时候用到了异步加载，所以，有必要这里加入一个等待提示对话框，使用户能够看到提示，知道需要等待
			 while (true) {
				 // i is advanced before use, so the first tip is strs[1], then strs[2], then
				 // strs[0].
				 if(i >= 2){
					  i = 0;
				  }else{
					  i++;
				 } 
				 ReadWaitingData r = new ReadWaitingData(BuyCar.this);
				 String[] strs = r.getStrs();
				 if(i == 0){
					 tips = strs[0];
				 }else if(i == 1){
					 tips = strs[1];
				 }else if(i == 2){
					 tips = strs[2];
				 }
			  Message message = new Message();  
			  message.what=1;  
			  mHandler.sendMessage(message);
					try {
						// The interrupt from the dialog's dismiss listener lands here and ends the
						// thread.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						return;
					}
				 }
		}
	}
	
	private Handler mHandler = new Handler() {
		 @Override  
		 public void handleMessage(Message msg) {  
		  switch(msg.what)  
		  {  
		  case 1:  
		   focustitle.setText(tips);
		   break;
		  }  
		 }  
	};
}
