/*
 * Runs the screen for offering a used car for sale. onCreate shows a full-screen waiting dialog. A
 * background ThreeItemTask thread changes the dialog's text through mHandler every two seconds.
 * Meanwhile an AsyncTask loads the user's profile to prefill the contact, phone and area code
 * fields, then dismisses the dialog, and the dismissal interrupts the thread. On the commit
 * button, handler() checks the six text fields, joins them with the chosen radio label into an
 * '&'-separated string and hands it to HandlerSellCarTask, whose onPostExecute reports the result
 * and finishes the screen on success. These steps share the dialog, its title view and the tip
 * fields.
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
import android.widget.RadioButton;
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

/**
 * 类描述：我要卖车
 */
public class SellCar extends Activity implements View.OnClickListener {
	private static final String TAG = "SellCar";

	/**
	 * In order: car model, contact person, phone, displayed mileage, intended price and area code,
	 * matching the prompts in handler().
	 */
	private EditText et1 = null;
	private EditText et2 = null;
	private EditText et3 = null;
	private EditText et4 = null;
	private EditText et5 = null;
	private EditText et6 = null;
	private Button sellCommitButton = null;
	/**
	 * Whichever of these is checked supplies the second field of the submission; if neither is
	 * checked, that field is left empty.
	 */
	private RadioButton rb1 = null;
	private RadioButton rb2 = null;
	
	private Dialog waitingdialog = null;
	private TextView focustitle = null;
	/**
	 * i and tips are written by the ThreeItemTask thread, and tips is read on the main thread when
	 * message 1 arrives.
	 */
	private int i = 0;
	private String tips = "";
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch focustitle; any message other than 1 is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				focustitle.setText(tips);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seccarsell);
		
		et1 = (EditText) findViewById(R.id.secarselltype);
		rb1 = (RadioButton)findViewById(R.id.secsellexport);
		rb2 = (RadioButton)findViewById(R.id.secsellimport);
		et2 = (EditText) findViewById(R.id.secarsellcontact);
		et3 = (EditText) findViewById(R.id.secarsellphone);
		et4 = (EditText) findViewById(R.id.secarsellmili);
		et5 = (EditText) findViewById(R.id.sellprice);
		et6 = (EditText) findViewById(R.id.secarsellcode);
		sellCommitButton = (Button) findViewById(R.id.sellCommitButton);
		sellCommitButton.setOnClickListener(this);		
			//底部导航
			BottomNavigation bn = new BottomNavigation(this);
			bn.showNavigation();
			// On a first create waitingdialog is still null, so the dialog is shown here.
			if(waitingdialog==null||!waitingdialog.isShowing()){
				showCustomerDialog();
			}
				//查询个人资料
				new AsyncTask<String , String, List<String>>(){				
				@Override
				protected List<String> doInBackground(String... params) {
					
					AnalysisData analysisData= new AnalysisData(SellCar.this);
					MobileUtil mu = new MobileUtil(SellCar.this);
					// getInfList splits this order on '&' and uses the part before it as the
					// device id for the profile query.
					String order = mu.getPersonalOrder()[0];
					List<String>list = analysisData.getInfList(order);
					return list;
				}	
				@Override
				protected void onPostExecute(List<String> result) {
					// 资料为空时不填充
					if(result!=null&&result.size()>=4){
					if(result.get(0)!=null){
						et2.setText(result.get(0));	
						}
					if(result.get(2)!=null){
						et3.setText(result.get(2));
					}
					if(result.get(3)!=null){
						et6.setText(result.get(3));
					}
					}
					 if(waitingdialog.isShowing()){
						waitingdialog.dismiss();
						}
				}
				}.execute();
	}

	@Override
	public void onClick(View view) {
		if (view == sellCommitButton) {
			// handler() starts the upload task; its onPostExecute tells the result and finishes
			// only once the upload has succeeded.
			handler();
		}
	}
	//返回按钮
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Stops at the first empty field with one prompt; otherwise builds seven '&'-separated fields,
	 * e.g. model X1, neither radio checked, contact A, phone 123, mileage 5, price 8 and area 020
	 * give "X1&&A&123&5&8&020". Returns true only when the task was started; onClick ignores the
	 * value.
	 */
	private boolean handler() {
		boolean flag = false;
		String secsellinfo1 = et1.getText().toString().trim();
		String secsellinfo2 = et2.getText().toString().trim();
		String secsellinfo3 = et3.getText().toString().trim();
		String secsellinfo4 = et4.getText().toString().trim();
		String secsellinfo5 = et5.getText().toString().trim();
		String secsellinfo6 = et6.getText().toString().trim();
		// Values are trimmed first, so a field holding only spaces counts as empty.
		if (secsellinfo1.equals(""))
			showTip("请填写车型");
		else if (secsellinfo2.equals(""))
			showTip("请填写联系人");
		else if (secsellinfo3.equals(""))
			showTip("请填写联系电话");
		else if(secsellinfo4.equals(""))
			showTip("请填写表显里程");
		else if(secsellinfo5.equals(""))
			showTip("请填写意向价格");
		else if(secsellinfo6.equals(""))
			showTip("请填写区号");
		else{
				try{
			// 以&拼接要提交的数据
			StringBuffer sb = new StringBuffer();
			sb.append(secsellinfo1).append("&");	
			if(rb1.isChecked()){
				sb.append(rb1.getText());}
			else if(rb2.isChecked()){
				sb.append(rb2.getText());
			}
			sb.append("&").append(secsellinfo2).append("&").append(secsellinfo3)
					.append("&").append(secsellinfo4).append("&")
					.append(secsellinfo5).append("&")
					.append(secsellinfo6);
			// Only exceptions thrown while building the string or starting the task reach the
			// catch. Upload failures happen later, on the task's thread, and onPostExecute tells
			// them.
			new HandlerSellCarTask().execute(sb.toString());

			flag = true;
				}
				catch (Exception e)
				{
					Toast.makeText(SellCar.this, "我要卖车提交失败，请反馈意见",
							Toast.LENGTH_LONG).show();
				}
		}
		return flag;
	}

	// 自定义弹出框
	private void showCustomerDialog() {
		// The thread starts before focustitle is set, but its messages are handled on the main
		// thread only after this method returns, so the view exists by then.
		final ThreeItemTask threeItemTask = new ThreeItemTask();
		threeItemTask.start();
		WindowManager.LayoutParams lp;
		waitingdialog = new Dialog(this,
				android.R.style.Theme_NoTitleBar_Fullscreen);
		// The tip thread ends when this dialog is dismissed.
		waitingdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				threeItemTask.interrupt();
			}
		});
		waitingdialog.setContentView(R.layout.waitingdialog);
		focustitle = (TextView) waitingdialog.findViewById(R.id.focustitle);
		lp = waitingdialog.getWindow().getAttributes();
		// An alpha of 0.8 makes the dialog window slightly see-through.
		lp.alpha = 0.8f;
		waitingdialog.getWindow().setAttributes(lp);
		waitingdialog.show();
	}

	private void showTip(String tip) {
		Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
	}

	private class HandlerSellCarTask extends AsyncTask<String, Integer, List<String>> {		
			public HandlerSellCarTask(){

			}

			@Override
			protected List<String> doInBackground(String... params) {
				MobileUtil mu = new MobileUtil(SellCar.this);
				String[] CarInfoOrder = mu.getSecondCarInfoOrder();
				// Element 5 of this order array is the one used for the sell-car upload.
				String sellCar = CarInfoOrder[5];
				ReceiveData receiveData = new ReceiveData(SellCar.this);
				// The reply goes to onPostExecute: it is empty when the connection broke off, and
				// null is returned when the upload threw (no connection at all).
				try {
					return Arrays.asList(receiveData.addData(sellCar, params[0]));
				} catch (Exception e) {
					return null;
				}
			}

			protected void onPostExecute(List<String> result) {
					if(waitingdialog.isShowing()){
					waitingdialog.dismiss();
					}	   			
					// On failure the screen stays open with its fields filled, so the user can
					// press commit again.
					if(result==null||result.get(0).equals("")){
						Toast.makeText(SellCar.this, "我要卖车提交失败，请反馈意见",
								Toast.LENGTH_LONG).show();
					}else{
						showTip("我要卖车提交成功");
						Log.i(TAG, "----------success!---------");
						finish();
					}
			}
	   }
	//三行显示
	private class ThreeItemTask extends Thread {

		@Override
		public void run() {
			// The loop ends only through an interrupt; one that arrives while the thread is not
			// asleep leaves the interrupt flag set, so the next sleep throws at once and the
			// thread returns.
			while (true) {
				// i goes 1, 2, 0, 1 and so on, because it starts at 0 and is raised before use, so
				// the first tip shown is txts[1].
				if (i >= 2)
					i = 0;
				else
					i++;
				// The tip strings are read again on every pass.
				ReadWaitingData readWaitingData = new ReadWaitingData(SellCar.this);
				String txts[] = readWaitingData.getStrs();
				if (i == 0)
					tips = txts[0];
				else if (i == 1)
					tips = txts[1];
				else if (i == 2)
					tips = txts[2];
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);

				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}	}
	}
