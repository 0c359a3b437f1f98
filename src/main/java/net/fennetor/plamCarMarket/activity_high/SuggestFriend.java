/*
 * A form screen for recommending something to a friend by SMS. It collects the friend's name and
 * phone, either typed or returned by a contact picker activity, and optionally a brand and model
 * from a two-spinner dialog. It then sends text made of the name, a stored message and a link. The
 * preview in sharecontent is rebuilt from the shared fields name, messageContent and messageUrl
 * whenever the name, a radio choice, the contact or the model changes. Brands and models load
 * through HandlerKnowSeriesTask: opening the dialog loads brands in mode "1", and picking a brand
 * loads its models in mode "2". A full-screen waiting dialog with rotating tips stays up until the
 * model list arrives or no brands come back. Sending first records the friend on a background
 * thread, then hands an SMS compose intent to the system and closes the screen.
 */
package net.fennetor.plamCarMarket.activity_high;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennetor.plamCarMarket.analysis.AnalysisData;
import net.fennetor.plamCarMarket.analysis.OneItemServiceTemplate;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.pojo.DataBean;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

public class SuggestFriend extends Activity implements OnClickListener,OnItemClickListener,OnItemSelectedListener,TextWatcher{
	private static final int REQUEST_CONTACT_CODE = 2;
	private RadioButton rb1 = null;
	private RadioButton rb2 = null;
	private TextView findseries = null;
	private TextView tv1 = null;
	
	private RadioButton rb3 = null;
	private RadioButton rb4 = null;
	private TextView opencontact = null;
	
	private EditText et1 = null;
	private EditText et2 = null;
	private TextView sharecontent = null;
	private Button nexthandler = null;
	private Dialog waitDialog = null;
	private Spinner spinner1 = null;//品牌型号
	private Spinner spinner2 = null;//系列
	/**
	 * Tip counter shared by every tip thread of every load task. It cycles through 0, 1 and 2 and
	 * picks which tip string is shown.
	 */
	private int i = 0;
	
	private Dialog contactDialog = null;
	private GridView contactGridView = null;
	
	private Dialog waitingdialog = null;
	/**
	 * Written by the tip thread and read on the main thread by mHandler when it sets the waiting
	 * dialog's text.
	 */
	private String tips = "";
	private TextView focustitle = null;
	
	/**
	 * Placeholder name shown in the preview until a name is typed or picked. Choosing "unknown
	 * phone" restores it.
	 */
	private String name = "XXX";
	private String phone = "";
	private String messageContent = "";	
	/**
	 * Replaced by the selected model's "price" value. The preview uses it only while the "know
	 * model" button is checked; otherwise the fixed link is used.
	 */
	private String messageUrl = "http://wap.shop.example";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestfriend);
		rb1 = (RadioButton)findViewById(R.id.knowSeriesButton);
		rb2 = (RadioButton)findViewById(R.id.unknowSeriesButton);
		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);
		
		//查找型号
		SpannableStringBuilder ss = new SpannableStringBuilder("查找型号");
		findseries = (TextView)findViewById(R.id.findseries);
		findseries.setOnClickListener(this);
		// The underline covers all four characters of "查找型号", so the whole link text looks
		// clickable.
		ss.setSpan(new UnderlineSpan(), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		findseries.setMovementMethod(LinkMovementMethod.getInstance());
		findseries.append(ss);
		
		
		//提示信息
		tv1 = (TextView)findViewById(R.id.seriestips);
		tv1.setVisibility(View.GONE);
		
		rb3 = (RadioButton)findViewById(R.id.knowphone);
		rb4 = (RadioButton)findViewById(R.id.unknowphone);
		rb3.setOnClickListener(this);
		rb4.setOnClickListener(this);
		
		TextView qtv1 = (TextView)findViewById(R.id.question1);
		SpannableStringBuilder qss1 = new SpannableStringBuilder("1、请问您知道好友手机型号吗?");
		// Indices 9 to 13 cover the four characters "手机型号" (phone model), which are enlarged and
		// coloured blue.
		qss1.setSpan(new RelativeSizeSpan(1.5f), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		qss1.setSpan(new ForegroundColorSpan(Color.BLUE), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		qtv1.setMovementMethod(LinkMovementMethod.getInstance());
		qtv1.append(qss1);
		
		TextView qtv2 = (TextView)findViewById(R.id.question2);
		SpannableStringBuilder qss2 = new SpannableStringBuilder("2、请问您电话本里有好友手机号码吗?");
		// Indices 12 to 16 cover "手机号码" (phone number) in the second question.
		qss2.setSpan(new RelativeSizeSpan(1.5f), 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		qss2.setSpan(new ForegroundColorSpan(Color.BLUE), 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		qtv2.setMovementMethod(LinkMovementMethod.getInstance());
		qtv2.append(qss2);
		
		SpannableStringBuilder ss1 = new SpannableStringBuilder("打开电话本");
		opencontact = (TextView)findViewById(R.id.opencontact);
		opencontact.setOnClickListener(this);
		ss1.setSpan(new UnderlineSpan(), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		opencontact.setMovementMethod(LinkMovementMethod.getInstance());
		opencontact.append(ss1);
		
		et1 = (EditText)findViewById(R.id.friendname);
		et1.addTextChangedListener(this);
		et2 = (EditText)findViewById(R.id.friendphone);
		nexthandler = (Button)findViewById(R.id.nexthandler);
		nexthandler.setOnClickListener(this);
		
		sharecontent = (TextView)findViewById(R.id.sharecontent);
		// The message body is entry 36 of the strings returned by ReadWaitingData; the preview
		// starts with the placeholder name and the fixed link.
		messageContent = new ReadWaitingData(this).getStrs()[36];
		sharecontent.setText(name+messageContent+"http://wap.shop.example");
		
		//底部导航条
		new BottomNavigation(this).showBackNavigation();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Radio buttons show or hide the helper links, and the "unknown" choices also reset the
		// state that the preview and the checks below depend on.
		switch(id){
			case R.id.knowSeriesButton:
				findseries.setVisibility(View.VISIBLE);
				tv1.setVisibility(View.VISIBLE);
			break;
			case R.id.unknowSeriesButton:
				findseries.setVisibility(View.GONE);
				tv1.setVisibility(View.GONE);
				// Clearing tv1 matters because, while "know model" is checked, the contact and
				// next-step branches treat empty tv1 text as "no model chosen".
				tv1.setText("");
				sharecontent.setText(name+messageContent+"http://wap.shop.example");
				sharecontent.postInvalidate();
			break;
			case R.id.findseries://查找型号
				showKnowSeriesWindow();
			break;
			case R.id.knowphone:
				opencontact.setVisibility(View.VISIBLE);
			break;
			case R.id.unknowphone:
				opencontact.setVisibility(View.GONE);
				et1.setText("");
				et2.setText("");
				name = "XXX";
				sharecontent.setText(name+messageContent+"http://wap.shop.example");
				sharecontent.postInvalidate();
			break;
			case R.id.opencontact://打开电话本
				// With "know model" checked, the contact picker opens only after a model has been
				// chosen, which is what fills tv1.
				if(rb1.isChecked()){
					//如果型号没有选择
					if(tv1.getText().toString().trim().equals("")){
						Toast.makeText(this, "请选择型号或选择不知道型号", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent();
						// Below API level 5 (ECLAIR) the older picker activity is used; either way
						// the result returns to onActivityResult under REQUEST_CONTACT_CODE.
						if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.ECLAIR){
							intent.setClass(this, ContactActivity.class);
						}else{
							intent.setClass(this, Contact21Activity.class);
						}
						startActivityForResult(intent,REQUEST_CONTACT_CODE);
					}
				}else{
					Intent intent = new Intent();
					if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.ECLAIR){
						intent.setClass(this, ContactActivity.class);
					}else{
						intent.setClass(this, Contact21Activity.class);
					}
					startActivityForResult(intent,REQUEST_CONTACT_CODE);
				}
			break;
			case R.id.nexthandler://下一步
				String friendname = et1.getText().toString().trim();
				String friendphone = et2.getText().toString().trim();
				
				// Checks run in order (name, then phone, then the chosen model if "know model" is
				// checked), and only the first failing one shows a toast.
				if(friendname.equals("")){//名字为空
					Toast.makeText(this, "用户姓名不能为空", Toast.LENGTH_SHORT).show();
				}else if(friendphone.equals("")){//没有电话号码
					Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					//如果型号没有选择
					if(rb1.isChecked()){
						if(tv1.getText().toString().trim().equals("")){
							Toast.makeText(this, "请选择型号或选择不知道型号", Toast.LENGTH_SHORT).show();
						}else{
							// The text sent is the preview exactly as currently displayed, so any
							// later change to the preview rules changes the SMS too.
							String content = sharecontent.getText().toString().trim();
							sendMessageFunc(friendname,friendphone,content);
						}
					}else{
						String content = sharecontent.getText().toString().trim();
						sendMessageFunc(friendname,friendphone,content);
					}
				}
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires on every edit of the name field, including setText from a picked contact, so name
		// and the preview always follow the field. For example, typing "Li" with "know model"
		// checked gives "Li" + messageContent + messageUrl.
		name = et1.getText().toString().trim();
		if(rb1.isChecked()){
			sharecontent.setText(name+messageContent+messageUrl);
			sharecontent.postInvalidate();
		}else{
			sharecontent.setText(name+messageContent+"http://wap.shop.example");
			sharecontent.postInvalidate();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful contact pick is used; its "name" and "phone" extras go into the
		// fields, and setting et1 rebuilds the preview through onTextChanged.
		if(requestCode == REQUEST_CONTACT_CODE && resultCode == RESULT_OK){
			Bundle bundle = data.getExtras();
			 name = (String) bundle.get("name");
			 phone = (String) bundle.get("phone");
			et1.setText(name);
			et2.setText(phone);
			// Moves the cursor to the end of the filled-in name so further typing appends to it.
			Editable mEditable1 = et1.getText();
			Selection.setSelection(mEditable1, mEditable1.length());
		}
	}

	/*顾问推荐车友  我知道车型按钮的弹出对话窗口*/
	private void showKnowSeriesWindow(){
		// The dialog's spinners report to this activity's onItemSelected, so the brand/model chain
		// and messageUrl updates run through shared fields rather than local state.
		final Dialog knowDialog = new Dialog(this,android.R.style.Theme_Dialog);
		knowDialog.setContentView(R.layout.knowfriend_series); 
		knowDialog.setTitle("请选择品牌型号");
		spinner1 = (Spinner)knowDialog.findViewById(R.id.sugg_brand);
		spinner2 = (Spinner)knowDialog.findViewById(R.id.sugg_series);
		spinner1.setOnItemSelectedListener(this);
		spinner2.setOnItemSelectedListener(this);
		
		//确定按钮
		Button b1 = (Button)knowDialog.findViewById(R.id.sugg_button);
		b1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// spinner2 stays empty until a brand's models have loaded, so OK is refused until
				// then.
				if(spinner2.getSelectedItem()==null){
					Toast.makeText(SuggestFriend.this, "您还没有选择手机型号", Toast.LENGTH_SHORT).show();
				}else{
					knowDialog.dismiss();
					tv1.setVisibility(View.VISIBLE);
					// Rows from HandlerKnowSeriesTask carry "id" and "title"; model rows also
					// carry "price", which holds the model's link.
					String m = ((HashMap<String,String>)spinner1.getSelectedItem()).get("title");
					//指定车型
					HashMap<String,String> map = (HashMap<String,String>)spinner2.getSelectedItem();
					//选择的手机型号
					String s = map.get("title");
					tv1.setText("您选择的品牌是:"+m+",型号是:"+s);
					tv1.postInvalidate();
					
					messageUrl = map.get("price");
					// Unlike the other preview builders, this one puts a comma after the name.
					sharecontent.setText(name+","+messageContent+messageUrl);
					sharecontent.postInvalidate();
				}
			}
		});
		
		//取消按钮
		Button b2 = (Button)knowDialog.findViewById(R.id.sugg_button_cancel);
		b2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				knowDialog.dismiss();
			}
		});
		
		WindowManager.LayoutParams lp = knowDialog.getWindow().getAttributes();
		lp.alpha = 0.8f;
		knowDialog.getWindow().setAttributes(lp);
		knowDialog.show();
		
		//显示等待界面
		if(waitingdialog==null || !waitingdialog.isShowing()){
			showCustomerDialog();
		}
		
		//加载品牌型号
		HandlerKnowSeriesTask seriesTask = new HandlerKnowSeriesTask(this);
		// Brand list request: the order code is element 4 of getFocusNewsOrder, there is no parent
		// id, and mode "1" selects brands.
		String order = new MobileUtil(this).getFocusNewsOrder()[4];
		seriesTask.execute(new String[]{order,"","1"});
	}
	
	//发送信息
	private void sendMessageFunc(final String friendname,final String friendphone,final String messageText){
		// The background step stores "name&phone" (for example "Li&123") under element 1 of
		// getPersonalOrder. onPostExecute runs afterwards on the main thread to open the SMS
		// intent and finish the screen.
		new AsyncTask<String,String,String>(){
			@Override
			protected String doInBackground(String... params) {
				String orderId = new MobileUtil(SuggestFriend.this).getPersonalOrder()[1];
				String content = params[0]+"&"+params[1];
				new ReceiveData(SuggestFriend.this).addData(orderId, content);
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				 Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"+ friendphone));
				 intent.putExtra("sms_body", messageText);
				 startActivity(intent);
				 finish();
			}
		}.execute(new String[]{friendname,friendphone});
	}	
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// Picking from the contact grid fills name and phone, rebuilds the preview with the same
		// rule as onTextChanged, and then closes the contact dialog.
		if(parent==contactGridView){
			SimpleAdapter contactAdapter = (SimpleAdapter)contactGridView.getAdapter();
			HashMap<String,String> contactmap = (HashMap<String,String>)contactAdapter.getItem(position);
			name = contactmap.get("name");
			phone = contactmap.get("phone");
			et1.setText(name);
			et2.setText(phone);
			
			if(rb1.isChecked()){
				sharecontent.setText(name+messageContent+messageUrl);
			}else{
				sharecontent.setText(name+messageContent+"http://wap.shop.example");
			}
			sharecontent.postInvalidate();
			contactDialog.dismiss();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View arg1, int position, long arg3) {
		// Selecting a brand starts a model load for that brand's id (element 5 of
		// getFocusNewsOrder, mode "2"), whose result replaces spinner2's adapter.
		if(spinner==spinner1){
			HashMap<String,String> map = (HashMap<String,String>)spinner1.getSelectedItem();
			if(map!=null){
				HandlerKnowSeriesTask seriesTask = new HandlerKnowSeriesTask(this);
				String order = new MobileUtil(this).getFocusNewsOrder()[5];
				seriesTask.execute(new String[]{order,map.get("id"),"2"});
			}
		}else if(spinner==spinner2){
			HashMap<String,String> map = (HashMap<String,String>)spinner2.getSelectedItem();
			// A selected model supplies the link; with no selection the link becomes empty.
			if(map!=null){
				messageUrl = map.get("price");
			}else{
				messageUrl = "";
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	/**
	 * 加载品牌和系列型号
	 */
	@SuppressWarnings("rawtypes")
	public class HandlerKnowSeriesTask extends AsyncTask<String, Integer, ArrayList<HashMap<String, String>>>{
		private Activity activity = null;
		/**
		 * Load mode, set from params[2] in doInBackground and read again in onPostExecute to
		 * decide which spinner receives the rows.
		 */
		private String index = "1";
		/**
		 * One tip thread per task, so a brand load and a following model load each run their own
		 * thread, and both advance the shared counter i.
		 */
		private ThreeItemTask threeItemTask = new ThreeItemTask();
		public HandlerKnowSeriesTask(Activity activity) {
			this.activity = activity;
			// Every task starts its own tip-rotating thread, which ends when the task is done.
			threeItemTask.start();
		}
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			ArrayList<HashMap<String,String>> datas = null;
			try {
				datas = new ArrayList<HashMap<String,String>>();
				List<DataBean> dataBeans = null;
				// Params are: [0] order code, [1] brand id (used only in mode "2"), [2] mode ("1"
				// for brands, "2" for models).
				index = params[2];
				if(index.equals("1")){//品牌
					dataBeans = new OneItemServiceTemplate(activity).getFourItem(params[0]);
				}else if(index.equals("2")){//系列
					dataBeans = new AnalysisData(SuggestFriend.this).getFriendList(params[0], params[1]);
				}
				int size = dataBeans.size();
				// With two or more beans, every bean becomes a row. With exactly one, it is kept
				// unless its title is one of the placeholder titles "暂无数据" or "无内容". With none,
				// the list stays empty. Any exception, including one from an unknown mode leaving
				// dataBeans null, is swallowed and yields the rows built so far.
				if(size>1){
					for (int i = 0; i < size; i++) {
						DataBean dbbean = dataBeans.get(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", dbbean.getId());
						map.put("title", dbbean.getTitle());
						if(index.equals("2")){//指定车型
							// Only model rows get "price", taken from the bean's content.
							map.put("price", dbbean.getContent());
						}
						datas.add(map);
					}
					return datas;
				}else{
					if(size!=0){
						DataBean dbbean = dataBeans.get(0);
						String title = dbbean.getTitle();
						if(!title.equals("暂无数据") && !title.equals("无内容")){
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("id", dbbean.getId());
							map.put("title", dbbean.getTitle());
							if(index.equals("2")){//指定车型
								map.put("price", dbbean.getContent());
							}
							datas.add(map);
						}
					}
				}
			} catch (Exception e) {
			}
			return datas;
		}
		
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			if(index.equals("1")){
				SimpleAdapter adapter = new SimpleAdapter(activity, result, 
            		R.layout.linkitemtemplate, new String[] { "title"}, new int[] { R.id.linkitemcontent });
				// A non-empty brand list makes the spinner select its first item, which starts the
				// model load through onItemSelected, so the waiting dialog stays up until that
				// load ends.
				spinner1.setAdapter(adapter);
				spinner1.postInvalidate();
				// With no brand no series load follows, so the waiting dialog is closed here.
				if(result.isEmpty() && waitingdialog.isShowing()){
					waitingdialog.dismiss();
				}
			}else if(index.equals("2")){
				SimpleAdapter adapter = new SimpleAdapter(activity, result, 
	            		R.layout.linkitemtemplate, new String[] { "title"}, new int[] { R.id.linkitemcontent });
				spinner2.setAdapter(adapter);
				spinner2.postInvalidate();
				// The model load is the last step of the chain, so it always closes the waiting
				// dialog if it is showing.
				if(waitingdialog.isShowing()){
					waitingdialog.dismiss();
				}
			}
			// The task is done: its tip thread ends.
			threeItemTask.interrupt();
		}
		
		/**
		 * Created on the thread that constructs the task, which is the main thread from the click
		 * and selection callbacks, so handleMessage updates focustitle on the UI thread.
		 */
		private Handler mHandler = new Handler() {  
	        public void handleMessage(android.os.Message msg) {  
	            switch (msg.what) {  
	            case 1:
	            	focustitle.setText(tips);
	            	break;  
	            }  
	        }  
	    };  
		
		//每隔两秒更新一次数据
		private class ThreeItemTask extends Thread{
			@Override
			public void run() {
				// Because i is incremented before the first read, a fresh counter shows strs[1],
				// strs[2], strs[0] and then repeats, one tip every two seconds. An interrupt
				// during sleep ends the loop; an interrupt at any other point makes the next sleep
				// throw at once.
				while(true){
					if(i>=2){
						i =0;
					}else{
						i++;
					}
					String[] strs = new ReadWaitingData(SuggestFriend.this).getStrs();
					if(i==0){
						tips = strs[0];
					}else if(i==1){
						tips = strs[1];
					}else if(i==2){
						tips = strs[2];
					}
					Message message = new Message();  
	                message.what = 1;  
	                mHandler.sendMessage(message);
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	}
	
	//显示等待界面
	private void showCustomerDialog(){
		// Full-screen dialog at 0.8 alpha. focustitle, which mHandler writes tips into, is
		// assigned here; showKnowSeriesWindow calls this before creating its task so the first tip
		// has a target.
		waitingdialog = new Dialog(this,android.R.style.Theme_NoTitleBar_Fullscreen);
		waitingdialog.setContentView(R.layout.waitingdialog);
		focustitle = (TextView)waitingdialog.findViewById(R.id.focustitle);
		
		WindowManager.LayoutParams lp = waitingdialog.getWindow().getAttributes();
		lp.alpha = 0.8f;
		waitingdialog.getWindow().setAttributes(lp);
		waitingdialog.show();
	}
}
