/*
 * Shows one new car's details fetched from a socket server, and offers sharing, dealer lookup and
 * a car-order form. onCreate reads the "id" and "from" extras, binds the text views into three
 * arrays, fills the action list for the entry point, and starts a WaitingTask. That task downloads
 * two images and a three-section text reply, then pushes each part to the UI in turn. A
 * ThreeItemTask thread rotates tip text on a waiting dialog every two seconds until that dialog is
 * dismissed. The order form pre-fills from saved personal data and, for some entry points, passes
 * the saved order on to the Dealer screen.
 */
package net.fennetor.plamCarMarket.activity_high.allcar;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.ShareMessage;
import net.fennetor.plamCarMarket.activity_high.secondcar.Dealer;
import net.fennetor.plamCarMarket.analysis.AnalysisData;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.DistanceUtil;
import net.fennetor.plamCarMarket.util.MobileUtil;
import net.fennetor.plamCarMarket.util.SocketUtil;

/**
 * Also acts as the click listener for the action grid, the two images and the two font-size
 * buttons; the value of "from" decides which actions exist and how list positions and menu ids map
 * to them.
 */
public class NewCarDetail extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	private ImageView imgview1 = null;
	private ImageView imgview2 = null;
	private GridView gridview = null;
	/**
	 * Rows for the action grid, each holding one "title" key; built by getData from the value of
	 * "from".
	 */
	private List<HashMap<String, String>> datas = null;
	private TextView[] tvs1 = null;
	private TextView[] tvs2 = null;
	private TextView[] tvs3 = null;
	
	/**
	 * Both come from the launching intent; "from" must be non-null or the activity closes in
	 * onCreate, and every later branch compares it against fixed entry-point names.
	 */
	private String id = "";
	private String from = "";
	/**
	 * Waiting dialog opened by showDialog for the order form; WaitingTask keeps its own separate
	 * dialog and title view.
	 */
	private Dialog waitingdialog = null;
	private TextView focustitle = null;
	/**
	 * Tip counter and text for the outer ThreeItemTask; the thread writes them and mHandler reads
	 * tips on the main thread.
	 */
	private int i = 0;
	private String tips = "";
	private LinearLayout mLinearLayout = null;
	private Button plusTypeface = null;
	private Button reduceTypeface = null;
	/**
	 * Shared font size for all detail text; each font button press moves it by one, e.g. 18 to 17.
	 */
	private float textsize = 18;
	/**
	 * Filled by WaitingTask from the <inf> part of the server reply and sent as the message text
	 * when sharing; stays "" if no reply arrives.
	 */
	private String phoneNumber = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.allcarnewcardetail);
		
		// A missing id is not checked; string concatenation turns it into "null" inside the
		// request order.
		id = getIntent().getStringExtra("id");
		from = getIntent().getStringExtra("from");
		if (from==null) {
			finish();
			return;
		}
		
		imgview1 = (ImageView) findViewById(R.id.newcarimg1);
		imgview2 = (ImageView) findViewById(R.id.newcarimg2);
		imgview1.setOnClickListener(this);
		imgview2.setOnClickListener(this);
		
		// Top section, in a fixed order that onProgressUpdate and the dealer intents depend on:
		// index 0 brand, 1 series, 2 model, 3 price.
		tvs1 = new TextView[9];
		tvs1[0] = (TextView) findViewById(R.id.newcarbrand);
		tvs1[1] = (TextView) findViewById(R.id.newcarseries);
		tvs1[2] = (TextView) findViewById(R.id.newcarmodel);
		tvs1[3] = (TextView) findViewById(R.id.newcarprice);
		tvs1[4] = (TextView) findViewById(R.id.newcarkind);
		tvs1[5] = (TextView) findViewById(R.id.newcartype);
		tvs1[6] = (TextView) findViewById(R.id.newcarcolor);
		tvs1[7] = (TextView) findViewById(R.id.newcarrepair);
		tvs1[8] = (TextView) findViewById(R.id.newcarmarket);
		
		// Specification section; onProgressUpdate fills index i from content2[i], except indices
		// 28 to 35, which take reordered positions.
		tvs2 = new TextView[36];
		tvs2[0] = (TextView) findViewById(R.id.newcarlength);
		tvs2[1] = (TextView) findViewById(R.id.newcarwidth);
		tvs2[2] = (TextView) findViewById(R.id.newcarheight);
		tvs2[3] = (TextView) findViewById(R.id.newcarwheel);
		tvs2[4] = (TextView) findViewById(R.id.newcarcoach);
		tvs2[5] = (TextView) findViewById(R.id.newcarinterval);
		tvs2[6] = (TextView) findViewById(R.id.newcarbootcubage);
		tvs2[7] = (TextView) findViewById(R.id.newcaroilcubage);
		tvs2[8] = (TextView) findViewById(R.id.newcarnumbert);
		tvs2[9] = (TextView) findViewById(R.id.newcarvolume);
		tvs2[10] = (TextView) findViewById(R.id.newcarpower);
		tvs2[11] = (TextView) findViewById(R.id.newcartorsion);
		tvs2[12] = (TextView) findViewById(R.id.newcarstatorrank);
		tvs2[13] = (TextView) findViewById(R.id.newcarstatornum);
		tvs2[14] = (TextView) findViewById(R.id.newcarspiraclenum);
		tvs2[15] = (TextView) findViewById(R.id.newcaroildevice);
		tvs2[16] = (TextView) findViewById(R.id.newcarstatorratio);
		tvs2[17] = (TextView) findViewById(R.id.newcarfuelclaim);
		tvs2[18] = (TextView) findViewById(R.id.newcarvariator);
		tvs2[19] = (TextView) findViewById(R.id.newcarstall);
		tvs2[20] = (TextView) findViewById(R.id.newcardashpot);
		tvs2[21] = (TextView) findViewById(R.id.newcarhangerpre);
		tvs2[22] = (TextView) findViewById(R.id.newcarhangerafter);
		tvs2[23] = (TextView) findViewById(R.id.newcartrigpre);
		tvs2[24] = (TextView) findViewById(R.id.newcartrigafter);
		tvs2[25] = (TextView) findViewById(R.id.newcarsteer);
		tvs2[26] = (TextView) findViewById(R.id.newcardrive);
		tvs2[27] = (TextView) findViewById(R.id.newcartirepre);
		tvs2[28] = (TextView) findViewById(R.id.newcartireafter);
		tvs2[29] = (TextView) findViewById(R.id.newcartireready);
		tvs2[30] = (TextView) findViewById(R.id.newcarhighspeed);
		tvs2[31] = (TextView) findViewById(R.id.newcarwasted);
		tvs2[32] = (TextView) findViewById(R.id.newcarspeedrank);
		tvs2[33] = (TextView) findViewById(R.id.newcarquality);
		tvs2[34] = (TextView) findViewById(R.id.newcarhighquality);
		tvs2[35] = (TextView) findViewById(R.id.newcarminradius);
		
		
		// Equipment section, filled one-to-one from the third reply section.
		tvs3 = new TextView[3];
		tvs3[0] = (TextView) findViewById(R.id.newcarsaveequip);
		tvs3[1] = (TextView) findViewById(R.id.newcaroutequip);
		tvs3[2] = (TextView) findViewById(R.id.newcarinequip);
		
		
		// Only direct TextView children of this layout follow font changes; nested views are not
		// reached.
		mLinearLayout = (LinearLayout) findViewById(R.id.cardetailLinearLayout);
		gridview = (GridView) findViewById(R.id.commonlink);
		// A single column turns the grid into a vertical list of action titles.
		gridview.setNumColumns(1);
		gridview.setOnItemClickListener(this);
		SimpleAdapter adapter = new SimpleAdapter(this, getData(), R.layout.linkitemtemplate, new String[]{"title"},
				new int[]{R.id.linkitemcontent});
		gridview.setAdapter(adapter);
		
		plusTypeface = (Button) findViewById(R.id.plusTypeface);
		reduceTypeface = (Button) findViewById(R.id.reduceTypeface);
		plusTypeface.setOnClickListener(this);
		reduceTypeface.setOnClickListener(this);
		
		// Shared bottom navigation bar for this activity.
		new BottomNavigation(this).showNavigation();
		
		// The WaitingTask constructor already shows its waiting dialog and starts its tip thread,
		// before execute runs.
		WaitingTask task = new WaitingTask(this);
		String order = new MobileUtil(this).getNewCarAllcarOrder()[1];
		// Request order is the command plus "|" + id + "$0|<EOF>"; for id "57" the tail is
		// "|57$0|<EOF>".
		order += ("|" + id + "$0|<EOF>");
		task.execute(order);
	}
	
	/**
	 * Back closes the screen directly; a running WaitingTask is not cancelled here.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// Both branches apply the same new size to all three arrays and to the layout's direct
		// TextView children; the image views also route here but match neither branch, so they do
		// nothing until onProgressUpdate gives them their own listeners.
		if (v==reduceTypeface) {
			//减少字体
			textsize--;
			int size1 = tvs1.length;
			for (int i = 0; i < size1; i++) {
				tvs1[i].setTextSize(textsize);
				tvs1[i].postInvalidate();
			}
			int size2 = tvs2.length;
			for (int i = 0; i < size2; i++) {
				tvs2[i].setTextSize(textsize);
				tvs2[i].postInvalidate();
			}
			int size3 = tvs3.length;
			for (int i = 0; i < size3; i++) {
				tvs3[i].setTextSize(textsize);
				tvs3[i].postInvalidate();
			}
			
			// Covers text views added straight into the layout that are not held in any array.
			int count = mLinearLayout.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = mLinearLayout.getChildAt(i);
				if (view instanceof TextView) {
					TextView temptv = (TextView) view;
					temptv.setTextSize(textsize);
					temptv.postInvalidate();
				}
			}
			
			mLinearLayout.postInvalidate();
		}else if (v==plusTypeface) {
			//增加字体
			textsize++;
			int size1 = tvs1.length;
			for (int i = 0; i < size1; i++) {
				tvs1[i].setTextSize(textsize);
				tvs1[i].postInvalidate();
			}
			int size2 = tvs2.length;
			for (int i = 0; i < size2; i++) {
				tvs2[i].setTextSize(textsize);
				tvs2[i].postInvalidate();
			}
			int size3 = tvs3.length;
			for (int i = 0; i < size3; i++) {
				tvs3[i].setTextSize(textsize);
				tvs3[i].postInvalidate();
			}
			
			int count = mLinearLayout.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = mLinearLayout.getChildAt(i);
				if (view instanceof TextView) {
					TextView temptv = (TextView) view;
					temptv.setTextSize(textsize);
					temptv.postInvalidate();
				}
			}
			
			mLinearLayout.postInvalidate();
		}
	}
	
	/**
	 * Row order here must match the position checks in onItemClick; an unknown "from" gives an
	 * empty list, so no action can be clicked.
	 */
	private List<HashMap<String, String>> getData() {
		datas = new ArrayList<HashMap<String,String>>();
		
		if (from.equals("FIRST_SHOW_BUY_CAR")) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", "我要订车");
			datas.add(map);
		}else if(from.equals("ALLCAR_NEWCAR") || from.equals("ALLCAR_DEALER_CAR_SERIES")) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", "分享给好友");
			datas.add(map);
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("title", "推荐经销商");
			datas.add(map1);
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("title", "查找汽车经销商");
			datas.add(map2);
			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("title", "我要订车");
			datas.add(map3);
		}
		
		return datas;
	}
	
	
	/**
	 * Positions are indexes into the list built by getData: one row for FIRST_SHOW_BUY_CAR, four
	 * for the two all-car entries.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (from.equals("FIRST_SHOW_BUY_CAR")) {
			if (position==0) {
				//我要订车
				showCustomWindow();
			}
		}else {
			if (position==0) {
				//分享给好友
				Intent intent = new Intent();
				// Shares the phone text taken from the reply, with the new-car command and this id
				// so ShareMessage can tell what it refers to.
				intent.putExtra("msgContent", phoneNumber);
				intent.putExtra("command", MobileUtil.ALLCAR_NEWCAR[1]);
				intent.putExtra("infoId", id);
				intent.setClass(this, ShareMessage.class);
				startActivity(intent);
			}else if (position==1) {
				//推荐经销商
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "ALLCAR_RECOMMAND_DEALER");
				// Brand, series, model and price are read back from the text views, so before the
				// reply arrives they are sent empty.
				intent.putExtra("brand", tvs1[0].getText());
				intent.putExtra("series", tvs1[1].getText());
				intent.putExtra("model", tvs1[2].getText());
				intent.putExtra("price", tvs1[3].getText());
				intent.setClass(this, NewCarDealer.class);
				startActivity(intent);
			}else if (position==2) {
				//查找汽车经销商
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "ALLCAR_FIND_DEALER");
				intent.putExtra("brand", tvs1[0].getText());
				intent.putExtra("series", tvs1[1].getText());
				intent.putExtra("model", tvs1[2].getText());
				intent.putExtra("price", tvs1[3].getText());
				intent.setClass(this, NewCarDealer.class);
				startActivity(intent);
			}else if (position==3) {
				//我要订车
				showCustomWindow();
			}
		}
	}
	
	//自定义 展示方式
	private void showCustomWindow() {
		// Opens the order form, shows a waiting dialog, and starts a background load of saved
		// personal data to pre-fill the form; the data is read in the background and written into
		// the views in onPostExecute.
		final Dialog customDialog = new Dialog(this);
		customDialog.setContentView(R.layout.order5);
		customDialog.setTitle("我要订车");
		final EditText et1 = (EditText) customDialog.findViewById(R.id.ordercarname);
		final RadioButton rb1 = (RadioButton) customDialog.findViewById(R.id.ordercarman);
		final RadioButton rb2 = (RadioButton) customDialog.findViewById(R.id.ordercarwomen);
		final EditText et2 = (EditText) customDialog.findViewById(R.id.ordercarphone);
		final EditText et3 = (EditText) customDialog.findViewById(R.id.ordercarcode);
		final EditText et4 = (EditText) customDialog.findViewById(R.id.ordercarnote);
		TextView tv = (TextView) customDialog.findViewById(R.id.fiveitem);
		tv.setText("信息备注:");
		
		// The button label follows the flow: the all-car entries continue to a dealer screen,
		// while the first-show entry submits directly.
		Button b = (Button) customDialog.findViewById(R.id.ordercarnextButton);
		if (from.equals("ALLCAR_NEWCAR") || from.equals("ALLCAR_DEALER_CAR_SERIES")) {
			b.setText("下一步");
		}else if(from.equals("FIRST_SHOW_BUY_CAR")) {
			b.setText("提交");
		}
		
		b.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str1 = et1.getText().toString();
				String str2 = et2.getText().toString();
				String str3 = et3.getText().toString();
				String str4 = et4.getText().toString();
				
				// Checks run in order and the first failure stops the chain, so only one toast
				// appears per press; a 13-character name is refused even if the other fields are
				// empty.
				if (str1.equals("")) {
					showToast(R.string.custom_personalinof_dialog_name);
				}else if (str1.length()>12) {
					showToast(R.string.custom_personalinof_dialog_maxname);
				}else if (str2.equals("")) {
					showToast(R.string.custom_personalinof_dialog_phone);
				}else if (str3.equals("")) {
					showToast(R.string.custom_personalinof_dialog_code);
				}else if (str4.equals("")) {
					showToast(R.string.custom_personalinof_dialog_mark);
				}else {
					// Record layout is name&sex&phone&note&code&id, with the note before the code;
					// e.g. name "A", male, phone "555", code "100", note "hi", id "57" gives
					// "A&male&555&hi&100&57".
					StringBuffer sb = new StringBuffer();
					sb.append(str1);
					sb.append("&");
					if(rb1.isChecked()) {
						sb.append("male");
					}else {
						sb.append("female");
					}
					sb.append("&");
					sb.append(str2);
					sb.append("&");
					sb.append(str4);
					sb.append("&");
					sb.append(str3);
					sb.append("&");
					//加入id
					sb.append(id);
					
					//写入缓存
					if (from.equals("FIRST_SHOW_BUY_CAR")) {//首车页面进入
						//拼接指令字段
						String order = new MobileUtil(NewCarDetail.this).getNewCarDealerOrder()[13];
						// Saves the record under command 13 and stays on this screen, closing the
						// form with a confirmation toast.
						new ReceiveData(NewCarDetail.this).addData(order, sb.toString());
						customDialog.dismiss();
						Toast.makeText(NewCarDetail.this, R.string.new_car_order_tips, Toast.LENGTH_LONG).show();
					}else if (from.equals("ALLCAR_NEWCAR") || from.equals("ALLCAR_DEALER_CAR_SERIES")) {
						//拼接指令字段
						String order = new MobileUtil(NewCarDetail.this).getNewCarDealerOrder()[14];
						// Saves the record under command 14, then reads back getData1 and forwards
						// it with id and from to the Dealer screen.
						ReceiveData mReceiveDatanew = new ReceiveData(NewCarDetail.this);
						mReceiveDatanew.addData(order, sb.toString());
						
						String data = mReceiveDatanew.getData1();
						customDialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(NewCarDetail.this, Dealer.class);
						intent.putExtra("id", id);
						intent.putExtra("data", data);
						intent.putExtra("from", from);
						startActivity(intent);
					}
				}         
			}
		});
		
		Button b2 = (Button) customDialog.findViewById(R.id.cancelButton);
		b2.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(customDialog!=null && customDialog.isShowing()) {
					customDialog.dismiss();
				}
			}
		});
		
		// Partial alpha lets the details show through the form dialog.
		WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
		lp.alpha = 0.8f;	
		customDialog.getWindow().setAttributes(lp);
		customDialog.show();	
		// Avoids stacking a second waiting dialog and tip thread while one is already showing.
		if (waitingdialog==null || waitingdialog.isShowing()==false) {
			showDialog();
		}
		
		//开启异步任务 获取本地信息
		new AsyncTask<String, String, List<String>>() {

			@Override
			protected List<String> doInBackground(String... params) {
				// Uses the dialog's context so the load does not reach through the activity
				// reference.
				AnalysisData analysisData = new AnalysisData(customDialog.getContext());
				List<String> list = analysisData.getInfList(new MobileUtil(customDialog.getContext()).getPersonalOrder()[0]);
				
				return list;
			}

			@Override
			protected void onPostExecute(List<String> list) {
				// Index 0 is name, 1 sex, 2 phone, 3 code; null entries leave a field empty, and
				// sex defaults to male unless it is non-null and not "male".
				if (list.get(0)!=null) {
					et1.setText(list.get(0));
				}
				if (list.get(1)==null || list.get(1).equals("male")) {
					rb1.setChecked(true);
				}else {
					rb2.setChecked(true);
				}
				if (list.get(2)!=null) {
					et2.setText(list.get(2));
				}
				if (list.get(3)!=null) {
					et3.setText(list.get(3));
				}
				// Dismissing here fires the listener from showDialog, which interrupts the tip
				// thread.
				if (waitingdialog.isShowing()) {
					waitingdialog.dismiss();
				}
			}
			
		}.execute();
	}
	
	
	
	//规定图片大小
	private void scaleImage(ImageView tempImageView,Bitmap tempBitmap) {
		// Target size comes from an exact match on screen width; any other width, e.g. 720, keeps
		// the 320x262 default.
		int width = tempBitmap.getWidth();
		int height = tempBitmap.getHeight();
		int newWidth = 320;
		int newHeight = 262;
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		if (displayMetrics.widthPixels==240) {
			newWidth = 240;
			newHeight = 197;
		}else if (displayMetrics.widthPixels==320) {
			newWidth = 320;
			newHeight = 262;
		}else if (displayMetrics.widthPixels==360) {
			newWidth = 360;
			newHeight = 295;
		}else if (displayMetrics.widthPixels==480) {
			newWidth = 480;
			newHeight = 394;
		}
		// Width and height are scaled separately, so the aspect ratio is not kept; a 640x480
		// bitmap on a 480-pixel screen scales by 0.75 and about 0.82 to 480x394.
		float scaleWidth = (float) newWidth/width;
		float scaleHeight = (float) newHeight/height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, width, height, matrix,true);
		BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
		tempImageView.setImageDrawable(bmd);
		// CENTER shows the resized bitmap unscaled in the middle of the view.
		tempImageView.setScaleType(ImageView.ScaleType.CENTER);
	}
	
	
	
	/**
	 * Full-screen waiting dialog at 0.7 alpha whose title is driven by the outer ThreeItemTask
	 * through mHandler.
	 */
	private void showDialog() {
		//设置窗口属性，等待
		waitingdialog = new Dialog(this,android.R.style.Theme_NoTitleBar_Fullscreen);
		waitingdialog.setContentView(R.layout.waitingdialog);
		focustitle = (TextView) waitingdialog.findViewById(R.id.focustitle);
		WindowManager.LayoutParams lp = waitingdialog.getWindow().getAttributes();
		lp.alpha = 0.7f;	
		waitingdialog.getWindow().setAttributes(lp);
		waitingdialog.show();
		
		// The thread starts only after focustitle is set, since mHandler writes into that view.
		final ThreeItemTask threeItemTask = new ThreeItemTask();
		threeItemTask.start();
		// The tip thread ends when this dialog is dismissed.
		waitingdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			// An interrupt breaks the thread's sleep and ends its loop, so each dialog's tip
			// thread stops with it.
			public void onDismiss(DialogInterface dialog) {
				threeItemTask.interrupt();
			}
		});
	}
	
	
	
	//异步任务类，获取数据
	private class WaitingTask extends AsyncTask<String, Integer, String> implements View.OnClickListener{
		
		/**
		 * Activity used for preferences, views and data helpers; always this NewCarDetail, so
		 * outer views are reached directly.
		 */
		private Activity activity = null;
		private String[] content1 = null;
		private String [] content2 = null;
		private String[] content3 = null;
		private Bitmap bitmap1 = null;
		private Bitmap bitmap2 = null;
		/**
		 * Each flag turns true once its part has arrived and stays true, so every later
		 * onProgressUpdate call also re-applies the earlier parts.
		 */
		private boolean flag1 = false;
		private boolean flag2 = false;
		private boolean flag3 = false;
		/**
		 * These fields hide the activity's fields of the same names, so this task's dialog and
		 * tips do not touch the order-form dialog.
		 */
		private Dialog waitingdialog = null;
		private TextView focustitle = null;
		/**
		 * Tip counter and text written by this task's own ThreeItemTask and read by its mHandler.
		 */
		private int i = 0;
		private String tips = "";
		/**
		 * Created with the task but started only by the constructor.
		 */
		private ThreeItemTask threeItemTask = new ThreeItemTask();

		/**
		 * Must run on the main thread, since it shows a dialog and creates the Handler field bound
		 * to the current looper.
		 */
		public WaitingTask (Activity activity) {
			this.activity = activity;
			waitingdialog = new Dialog(activity,android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			waitingdialog.setContentView(R.layout.waitingdialog);
			focustitle = (TextView) waitingdialog.findViewById(R.id.focustitle);
			WindowManager.LayoutParams lp = waitingdialog.getWindow().getAttributes();
			lp.alpha = 0.6f;	
			waitingdialog.getWindow().setAttributes(lp);
			waitingdialog.show();
			threeItemTask.start();
		}
		
		@Override
		protected void onPreExecute() {
		}

		/**
		 * Runs whether or not the connection worked, so the waiting dialog always closes and its
		 * tip thread is interrupted.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (waitingdialog.isShowing()) {
				waitingdialog.dismiss();
			}
			// The task is done: its tip thread ends.
			threeItemTask.interrupt();
		}

		/**
		 * Talks to the server in a fixed sequence: send the order and drop its short reply, then
		 * for the picture, the logo and the text each ask for the length, send a start command and
		 * read exactly that many bytes or characters, then send "finished" and close.
		 */
		@Override
		protected String doInBackground(String... params) {
			// Server address comes from the "serverInfo" preferences, with "" and 0 when unset.
			SharedPreferences pre = activity.getSharedPreferences("serverInfo", activity.MODE_PRIVATE);
			String ip = pre.getString("ip", "");
			int port = pre.getInt("port", 0);
			SocketUtil client = new SocketUtil();
			client.setIp(ip);
			client.setPort(port);
			
			// If the connection fails nothing is published and null is returned, so the screen
			// keeps empty fields and hidden-state images.
			boolean isConnected = client.CreateConnection();
			if (isConnected) {
				client.sendMessage(params[0]);
				client.getShortMessage();
				
				//获取图片1
				client.sendMessage("PicLenth|<EOF>");
				// The length reply is parsed as an int; anything non-numeric makes parseInt throw
				// on this background thread.
				String len = client.getShortMessage();
				client.sendMessage("startPic|<EOF>");
				// A failed decode yields a null bitmap, which onProgressUpdate turns into an
				// invisible image view.
				byte[] ss = client.getByteMessage(Integer.parseInt(len));
				bitmap1 = BitmapFactory.decodeByteArray(ss, 0, ss.length);
				flag1 = true;
				publishProgress();
				
				//获取图片2
				client.sendMessage("LogoLenth|<EOF>");
				String len1 = client.getShortMessage();
				client.sendMessage("startLogo|<EOF>");
				byte[] sss = client.getByteMessage(Integer.parseInt(len1));
				bitmap2 = BitmapFactory.decodeByteArray(sss, 0, sss.length);
				flag2 = true;
				publishProgress();
				
				//获取文字信息
				AnalysisData mAnalysisData = new AnalysisData(activity);
				// Text length request comes after both images; the server order must match this
				// sequence exactly.
				client.sendMessage("dataLenth|<EOF>");
				String len3 = client.getShortMessage();
				client.sendMessage("startData|<EOF>");
				String text = client.getLongMessage(Integer.parseInt(len3));
				// Sent after the text is read, before the connection is closed.
				client.sendMessage("finished|<EOF>");
				
				client.shutDownConnection();
				
				// For a reply with "x<inf>123</inf>y" the split gives ["x","123","y"], so
				// phoneNumber becomes "123"; if "inf" appears but only one piece results, a
				// placeholder is used instead.
				if(text.contains("inf")) {
					String[] phonestr = text.split("<inf>|</inf>");
					if (phonestr.length>1) {
						phoneNumber = phonestr[1];
					}else {
						phoneNumber = "请编辑内容";
					}
				}
				
				// The reply holds at least three "|"-separated sections: basic info,
				// specifications, and equipment, each split into fields by analysisNewCarInfo.
				String[] content = text.split("\\|");
				content1 = mAnalysisData.analysisNewCarInfo(content[0]);
				content2 = mAnalysisData.analysisNewCarInfo(content[1]);
				content3 = mAnalysisData.analysisNewCarInfo(content[2]);
				
				// Set only after all three arrays are filled, so onProgressUpdate never reads a
				// half-built section.
				flag3 = true;
				publishProgress();
			}
			
			return null;
		}

		/**
		 * Runs on the main thread after each publishProgress; the three calls show the first
		 * image, then both images, then everything.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {			
			// A usable bitmap makes the view visible and replaces its click handler with one that
			// opens an enlarged copy in a popup.
			if (flag1) {
				//显示图片1
				if (bitmap1!=null) {
					imgview1.setVisibility(View.VISIBLE);
					imgview1.setImageBitmap(bitmap1);
					// The popup is focusable and given a background so that touching outside or
					// pressing back closes it; it sits at the top of the detail layout, pushed
					// down by DistanceUtil's top distance.
					imgview1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ImageView imageView = new ImageView(NewCarDetail.this);
							scaleImage(imageView, bitmap1);
							imageView.requestFocus();
							PopupWindow pw = new PopupWindow(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
					        pw.setBackgroundDrawable(new BitmapDrawable());
					        pw.setAnimationStyle(R.style.ExitPopupAnimation);
					        pw.showAtLocation((View) findViewById(R.id.cardetailLinearLayout), Gravity.TOP, 0, new DistanceUtil(activity).getDistanceTop());
						}
					});
				}else {
					imgview1.setVisibility(View.INVISIBLE);
				}
				imgview1.postInvalidate();
			}
			if (flag2) {
				//显示图片2
				if (bitmap2!=null) {
					imgview2.setVisibility(View.VISIBLE);
					imgview2.setImageBitmap(bitmap2);
					imgview2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ImageView imageView = new ImageView(NewCarDetail.this);
							scaleImage(imageView, bitmap2);
							imageView.requestFocus();
							PopupWindow pw = new PopupWindow(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
					        pw.setBackgroundDrawable(new BitmapDrawable());
					        pw.setAnimationStyle(R.style.ExitPopupAnimation);
					        pw.showAtLocation((View) findViewById(R.id.cardetailLinearLayout), Gravity.TOP, 0, new DistanceUtil(activity).getDistanceTop());
						}
					});
				}else {
					imgview2.setVisibility(View.INVISIBLE);
				}
				imgview2.postInvalidate();
			}
			// content1 must have at least 10 fields: 0 brand, 6 series, 7 model, 2 price, 8 kind,
			// 1 type, 3 colour, 9 repair, 4 market.
			if (flag3) {
				//显示文字数据			
				tvs1[0].setText(content1[0]);
				tvs1[0].postInvalidate();
				tvs1[1].setText(content1[6]);
				tvs1[1].postInvalidate();
				tvs1[2].setText(content1[7]);
				tvs1[2].postInvalidate();
				// A price of "0" shows the unpublished label; any other value is wrapped, e.g.
				// "12.5" becomes "人民币12.5万".
				if (content1[2].equals("0")||content1[2].equals("0")) {
					tvs1[3].setText("未公布");
					tvs1[3].postInvalidate();
				}else {
					tvs1[3].setText("人民币"+content1[2]+"万");
					tvs1[3].postInvalidate();
				}
				tvs1[4].setText(content1[8]);
				tvs1[4].postInvalidate();
				tvs1[5].setText(content1[1]);
				tvs1[5].postInvalidate();
				tvs1[6].setText(content1[3]);
				tvs1[6].postInvalidate();
				tvs1[7].setText(content1[9]);
				tvs1[7].postInvalidate();
				tvs1[8].setText(content1[4]);
				tvs1[8].postInvalidate();
				
				// Looks up these spec views again by id, the same views onCreate already stored.
				tvs2[27] = (TextView) findViewById(R.id.newcartirepre);
				tvs2[28] = (TextView) findViewById(R.id.newcartireafter);
				tvs2[29] = (TextView) findViewById(R.id.newcartireready);
				tvs2[30] = (TextView) findViewById(R.id.newcarhighspeed);
				tvs2[31] = (TextView) findViewById(R.id.newcarwasted);
				tvs2[32] = (TextView) findViewById(R.id.newcarspeedrank);
				tvs2[33] = (TextView) findViewById(R.id.newcarquality);
				tvs2[34] = (TextView) findViewById(R.id.newcarhighquality);
				tvs2[35] = (TextView) findViewById(R.id.newcarminradius);
				
				// content2 needs at least 36 fields; indices 28 to 35 read positions 33, 34, 28,
				// 29, 30, 31, 35, 32 in that order, all others read the same index.
				int len2 = tvs2.length;
				for (int i = 0; i < len2; i++) {
					if (i==28) {
						tvs2[28].setText(content2[33]);
						tvs2[28].postInvalidate();
					}else if (i==29) {
						tvs2[29].setText(content2[34]);
						tvs2[29].postInvalidate();
					}else if (i==30) {
						tvs2[30].setText(content2[28]);
						tvs2[30].postInvalidate();
					}else if (i==31) {
						tvs2[31].setText(content2[29]);
						tvs2[31].postInvalidate();
					}else if (i==32) {
						tvs2[32].setText(content2[30]);
						tvs2[32].postInvalidate();
					}else if (i==33) {
						tvs2[33].setText(content2[31]);
						tvs2[33].postInvalidate();
					}else if (i==34) {
						tvs2[34].setText(content2[35]);
						tvs2[34].postInvalidate();
					}else if (i==35) {
						tvs2[35].setText(content2[32]);
						tvs2[35].postInvalidate();
					}else {
						tvs2[i].setText(content2[i]);
						tvs2[i].postInvalidate();
					}
						
				}
				
				// content3 must hold at least three fields, one per equipment view.
				int len3 = tvs3.length;
				for (int i = 0; i < len3; i++) {
					tvs3[i].setText(content3[i]);
					tvs3[i].postInvalidate();
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Never registered anywhere shown, so it has no effect.
		 */
		@Override
		public void onClick(View v) {
		}
		
		//显示数据
		private class ThreeItemTask extends Thread {

			/**
			 * Rotates the counter through 1, 2, 0, 1 and so on, so the first tip shown is strs[1],
			 * then strs[2], then strs[0]; it uses tip slots 0 to 2 and repeats every two seconds
			 * until interrupted.
			 */
			@Override
			public void run() {
				while (true) {
					if (i>=2) {
						i = 0;
					}else {
						i++;
					}
					// The tip strings are re-read on every pass rather than cached.
					ReadWaitingData mReadWaitingData = new ReadWaitingData(activity);
					String[] strs = mReadWaitingData.getStrs();
					if (i == 0) {
						tips = strs[0];
					}else if (i == 1) {
						tips = strs[1];
					}else if (i == 2) {
						tips = strs[2];
					}
					
					// Text views may only change on the main thread, so the thread only sets tips
					// and signals the handler.
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
					
					// An interrupt, from onPostExecute, ends the thread; without it the loop never
					// stops.
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			
		}
		/**
		 * Created when the task is constructed on the main thread, so messages are handled there
		 * and update this task's own title view.
		 */
		private Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
					case 1:	
						focustitle.setText(tips);
					break;
				}
			}
		};
	}
	
	//显示数据
	private class ThreeItemTask extends Thread {

		/**
		 * Same rotation as the task's tip thread but over tip slots 3 to 5, writing the activity's
		 * i and tips; the first tip shown is strs[4].
		 */
		@Override
		public void run() {
			while (true) {
				if (i>=2) {
					i = 0;
				}else {
					i++;
				}
				// Uses the activity as context because this thread belongs to the activity, not to
				// a WaitingTask.
				ReadWaitingData mReadWaitingData = new ReadWaitingData(NewCarDetail.this);
				String[] strs = mReadWaitingData.getStrs();
				if (i == 0) {
					tips = strs[3];
				}else if (i == 1) {
					tips = strs[4];
				}else if (i == 2) {
					tips = strs[5];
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
	/**
	 * Updates the title of the dialog from showDialog; a message only arrives after showDialog has
	 * set focustitle and started the thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 1:	
					focustitle.setText(tips);
				break;
			}
		}
	};
	
	
	/**
	 * Short toast for a string resource, used by the order form's checks.
	 */
	private void showToast(int string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Items mirror the grid actions without the share entry, so menu ids differ from list
	 * positions: id 0 is the recommended-dealer action, not sharing.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (from.equals("FIRST_SHOW_BUY_CAR")) {
			menu.add(0, 0, 0, "我要订车");
		}else if (from.equals("ALLCAR_NEWCAR") || from.equals("ALLCAR_DEALER_CAR_SERIES")) {
			menu.add(0, 0, 0, "推荐经销");
			menu.add(0, 1, 1, "查找汽车经销商");
			menu.add(0, 2, 2, "我要订车");
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Ids match those added in onCreateOptionsMenu; the dealer intents repeat those in onItemClick
	 * and likewise read the current text of the top views.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int selectedID = item.getItemId();
		if (from.equals("FIRST_SHOW_BUY_CAR")) {
			if(selectedID == 0) {
				//我要订车
				showCustomWindow();				
			}
		}else if (from.equals("ALLCAR_NEWCAR") || from.equals("ALLCAR_DEALER_CAR_SERIES")) {
			if (selectedID==0) {
				//推荐经销
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "ALLCAR_RECOMMAND_DEALER");
				intent.putExtra("brand", tvs1[0].getText());
				intent.putExtra("series", tvs1[1].getText());
				intent.putExtra("model", tvs1[2].getText());
				intent.putExtra("price", tvs1[3].getText());
				intent.setClass(this, NewCarDealer.class);
				startActivity(intent);
			}else if (selectedID==1) {
				//查找汽车经销商
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "ALLCAR_FIND_DEALER");
				intent.putExtra("brand", tvs1[0].getText());
				intent.putExtra("series", tvs1[1].getText());
				intent.putExtra("model", tvs1[2].getText());
				intent.putExtra("price", tvs1[3].getText());
				intent.setClass(this, NewCarDealer.class);
				startActivity(intent);
			}else if (selectedID==2) {
				//我要订车
				showCustomWindow();				
			} 
		}
		return super.onOptionsItemSelected(item);
	}
}
