/*
 * Fills two linked spinners and opens a search with the choice. On start, and when a radio button
 * is clicked, a HandlerVehicleTask loads the first list from an address in getMaintenanceOrder().
 * Picking a row in spinner1 loads spinner2 for that row's id, and picking in spinner2 stores its
 * id. The commit button then opens NewsList2Template with that id, both text fields and the from
 * extra. Each task also runs a tip thread that rotates three waiting texts into the dialog title
 * every two seconds through mHandler, while the dialog stays up until the second list arrives.
 */
package net.fennetor.plamCarMarket.activity_high.maintenance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList2Template;
import net.fennetor.plamCarMarket.analysis.OneItemServiceTemplate;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.pojo.DataBean;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

public class VehicleSale extends Activity implements AdapterView.OnItemSelectedListener,View.OnClickListener{
	
	private RadioButton r1,r2;
	/**
	 * Holds the same list that backs spinner1's adapter, so a spinner1 position indexes straight
	 * into it to find the row's id.
	 */
	private List<HashMap<String, String>> datas1 = null;
	private Spinner spinner1 = null;
	private Spinner spinner2 = null;
	/**
	 * Stays empty until a spinner2 row with an id is selected, and onClick opens the search only
	 * when it is non-empty.
	 */
	private String id = "";
	/**
	 * Taken from the launching intent and passed on unchanged to the search screen.
	 */
	private String from = "";
	private ImageButton imageButton = null;
	private TextView textView1 = null;
	private TextView textView2 = null;
	private EditText editText1 = null;
	private EditText editText2 = null;
	/**
	 * Replaced by every showWaitingDialog call, and focustitle always points into the dialog built
	 * last.
	 */
	private Dialog waitingdialog = null;
	private TextView focustitle = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehiclesale);
		this.from = getIntent().getStringExtra("from");
		if (from == null)
			finish();
		r1 = (RadioButton) findViewById(R.id.maintenexport);
		r2 = (RadioButton) findViewById(R.id.maintenimport);
		r1.setOnClickListener(this);
		r2.setOnClickListener(this);
		spinner1 = (Spinner)findViewById(R.id.s1);
		spinner2 = (Spinner)findViewById(R.id.s2);
		spinner1.setOnItemSelectedListener(this);
		spinner2.setOnItemSelectedListener(this);
		BottomNavigation bn = new BottomNavigation(this);
		bn.showNavigation();
		
		this.imageButton = (ImageButton) findViewById(R.id.vehiclecommit);
		this.imageButton.setOnClickListener(this);
		
		this.textView1 = (TextView) findViewById(R.id.vehicletips1);
		this.textView2 = (TextView) findViewById(R.id.vehicletips2);
		this.editText1 = (EditText) findViewById(R.id.twoname1);
		this.editText2 = (EditText) findViewById(R.id.twoname2);
		
		HandlerVehicleTask task = new HandlerVehicleTask(this);
		MobileUtil m = new MobileUtil(this);
		String[] config = m.getMaintenanceOrder();

		// The field is still null in onCreate, so this always builds and shows the dialog here.
		if (waitingdialog == null || !waitingdialog.isShowing()){
			showWaitingDialog();
		}

		// index=1 表示 填充第一个下拉列表
		task.execute(config[17],"","1","1");
	
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	
	public void onItemSelected(AdapterView<?> spinner, View arg1, int position,
			long arg3) {
		if(spinner == spinner1){
			// The dialog from onCreate already exists here, and it is dismissed only when
			// spinner2's list arrives.
			if (!waitingdialog.isShowing()){
				showWaitingDialog();
			}
			// The position is valid in datas1 because onPostExecute stores the adapter's own list
			// there.
			String id = datas1.get(position).get("id");
			HandlerVehicleTask task = new HandlerVehicleTask(this);
			MobileUtil m =  new MobileUtil(this);
			String[] configs = m.getMaintenanceOrder();
			// State "2" looks items up by the chosen id, and index "2" sends the result to
			// spinner2.
			task.execute(configs[8],id,"2","2");
			@SuppressWarnings("unchecked")
			HashMap<String,String> map = (HashMap<String, String>) this.spinner1.getSelectedItem();
			if(map != null){
				this.textView1.setText(map.get("title"));
				this.textView1.postInvalidate();
			}
		}else if(spinner == spinner2){
			@SuppressWarnings("unchecked")
			HashMap<String,String> map = (HashMap<String, String>) this.spinner2.getSelectedItem();
			if(map != null){
				this.textView2.setText(map.get("title"));
				// This id is what the commit button sends as the "id" extra.
				this.id = map.get("id");
				this.textView2.postInvalidate();
			}
		}
	}

	
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	
	public void onClick(View v) {
		// 点击搜索图片
		if(v == this.imageButton){
			if(!id.equals("")){
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("keyword2", editText1.getText().toString());
				intent.putExtra("keyword3", editText2.getText().toString());
				intent.putExtra("from", from);
				intent.setClass(this, NewsList2Template.class);
				startActivity(intent);
			}
		}else{
			// Only r1 and r2 share this listener with the button, so this branch reloads spinner1
			// from entry 17 for r1 and entry 18 for r2.
			HandlerVehicleTask task = new HandlerVehicleTask(this);
			String[] config = new String[4];
			//当出口点击时
			if(v == r1){
				MobileUtil m = new MobileUtil(this);
				String[] configs = m.getMaintenanceOrder();
				config[0] = configs[17];
			}else{
				MobileUtil m = new MobileUtil(this);
				String[] configs = m.getMaintenanceOrder();
				config[0] = configs[18];
			}
			// index=1 表示 填充第一个下拉列表
			config[1] = "";
			config[2] = "1";
			config[3] = "1";
			task.execute(config);
		}
	}
	
	
	/**
	 * Each instance starts its own ThreeItemTask in the constructor. That thread loops until the
	 * task is done.
	 */
	public class HandlerVehicleTask extends AsyncTask<String, Integer, ArrayList<HashMap<String, String>>>{

		private Activity activity = null;
		/**
		 * Cycles 0, 1, 2, 0 and is advanced before use, so starting from 0 the first tip shown is
		 * strs[1].
		 */
		private int i = 0;
		/**
		 * Written on the tip thread and read by mHandler on the thread that created the task.
		 */
		private String tips = "";
		private String index = "1";
		private ThreeItemTask threeItemTask = new ThreeItemTask();
		
		public HandlerVehicleTask(Activity activity){
			this.activity = activity;
			threeItemTask.start();	
		}
		
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			List<DataBean> dataBeans = null;
			ArrayList<HashMap<String, String>> datas = null;//result
			// index is written on the background thread and read in onPostExecute. It is set
			// before the request, so a failed one still goes to the spinner it was for.
			index = params[3];
			try {
				datas = new ArrayList<HashMap<String,String>>();
				if(params[2].equals("1")){
					//初始化下拉列表state = "1"
					dataBeans = new OneItemServiceTemplate(activity).getFourItem(params[0]);
				}else{
					//选中下拉列表执行 state = 2
					dataBeans = new OneItemServiceTemplate(activity).getDataBySearch(params[0],params[1]);
				}
					int size = dataBeans.size();
					if(size > 1){
						DataBean dbbean = null;
						for(int i=0; i<size; i++){
							dbbean = dataBeans.get(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("id", dbbean.getId());
							map.put("title", dbbean.getTitle());
							datas.add(map);
						}
					}else{
						// 当size=0 或size=1时
						if(size != 0){
							DataBean dbbean = dataBeans.get(0);
							String title = dbbean.getTitle();
							if(!title.equals("暂无数据") && !title.equals("无内容")){
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("id", dbbean.getId());
								map.put("title", dbbean.getTitle());
								datas.add(map);
							}
						}
					}
			} catch (Exception e) {
			}
			return datas;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// Index "1" only swaps spinner1's list and leaves the dialog up, because the following
			// selection starts the spinner2 load that dismisses it.
			if(index.equals("1")){
				SimpleAdapter adapter = new SimpleAdapter(activity, result,
						R.layout.linkitemtemplate, new String[] { "title" },
						new int[] { R.id.linkitemcontent });
				spinner1.setAdapter(adapter);
				spinner1.postInvalidate();
				// Must be set together with the adapter so that onItemSelected looks positions up
				// in the list now shown.
				datas1 = result;
			}else if(index.equals("2")){
				SimpleAdapter adapter = new SimpleAdapter(activity, result,
						R.layout.linkitemtemplate, new String[] { "title" },
						new int[] { R.id.linkitemcontent });
				spinner2.setAdapter(adapter);
				spinner2.postInvalidate();
				if(waitingdialog.isShowing())
					waitingdialog.dismiss();
			}
			// The task is done: its tip thread ends.
			threeItemTask.interrupt();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		/**
		 * A plain thread that refreshes the waiting text. It ends when it is interrupted while
		 * sleeping.
		 */
		private class ThreeItemTask extends Thread{
			@Override
			public void run() {
				 // 由于在接收数据的时候用到了异步加载，所以，有必要这里加入一个等待提示对话框，使用户能够看到提示，知道需要等待
				 while (true) {
					 if(i >= 2){
						  i = 0;
					  }else{
						  i++;
					 } 
					 // The strings are read again on every pass, and the array needs at least
					 // three entries for the indexes used.
					 ReadWaitingData r = new ReadWaitingData(activity);
					 String[] strs = r.getStrs();
					 if(i == 0){
						 tips = strs[0];
					 }else if(i == 1){
						 tips = strs[1];
					 }else if(i == 2){
						 tips = strs[2];
					 }
				  // mHandler was created with the task on the main thread, so the text is set
				  // there and not on this thread.
				  Message message = new Message();  
				  message.what=1;  
				  mHandler.sendMessage(message);
						try {
							// A two-second pause per tip. An interrupt during the sleep ends the
							// loop through the return.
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
			   // Targets the title of the most recently built waiting dialog.
			   focustitle.setText(tips);
			   break;
			  }  
			 }  
		};

	}
	
	/**
	 * Builds a full-screen, title-less dialog on each call, with a window alpha of 0.8 so the
	 * screen underneath shows through slightly.
	 */
	private void showWaitingDialog(){
		waitingdialog=new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
		waitingdialog.setContentView(R.layout.waitingdialog);
		focustitle=(TextView) waitingdialog.findViewById(R.id.focustitle);
		WindowManager.LayoutParams lp = waitingdialog.getWindow().getAttributes();
		lp.alpha = 0.8f;
		waitingdialog.getWindow().setAttributes(lp);
		waitingdialog.show();
	}
}
