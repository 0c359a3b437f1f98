/*
 * Runs the app's home screen: a grid of feature tiles, a headline strip that rotates every two
 * seconds, a slide-up drawer menu, and an exit confirmation popup. onCreate starts a background
 * FocuesTask thread that advances the shared focusIndex and posts to mHandler, which updates the
 * strip on the UI thread; onDestroy interrupts that thread. On start, checkNewRelease may walk the
 * user through three chained contact dialogs (phone, name, area code) whose answers are stored
 * through ReceiveData, and it compares versions through AnalysisData. One onItemClick serves both
 * the main grid and the server-list grid, telling them apart by the AdapterView passed in.
 */
package net.fennetor.plamCarMarket.activity_high;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennetor.plamCarMarket.activity_high.download.DownloadSoftWareTask;
import net.fennetor.plamCarMarket.activity_high.download.MainMenuDownload;
import net.fennetor.plamCarMarket.activity_high.firstshow.Waiting;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuAllCar;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuCarDoctor;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuCarInsurance;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuEasyLoan;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuMaintenance;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuPrivilege;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuRescue;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuSecondCar;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuService;
import net.fennetor.plamCarMarket.analysis.AnalysisData;
import net.fennetor.plamCarMarket.dao.ReadNewsLocalXML;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.pojo.Item;
import net.fennetor.plamCarMarket.task.HandlerServerTask;
import net.fennetor.plamCarMarket.util.MobileUtil;

/**
 * Acts as its own listener: the clickable views in the layout and the server-list grid are all
 * routed to onClick and onItemClick below.
 */
public class MainMenu extends Activity implements OnItemClickListener,OnClickListener{
	private static final String TAG = "MainMenu";
	
	/**自定义抽屉菜单大对象*/
	private GridView mGridView = null;
	/**滚动广告条*/
	private TextView focusButton = null;
	/**
	 * Background thread that cycles the headline index; it is started in onCreate and interrupted
	 * in onDestroy.
	 */
	private FocuesTask focuesTask = null;
	/**主功能菜单*/
	private GridView gridview = null;
	/**对话框*/
	private Dialog serverDialog = null;
	/**对话框内的GridView*/
	private GridView serverGridView = null;
	/**抽屉菜单及退出确认菜单对象*/
	private PopupWindow mPopupWindow,exitAppPopup;
	/**对话框按钮*/
	private Button okButton, cancelButton;
	
	/**
	 * Headlines loaded by FocuesTask on its own thread and read by mHandler on the UI thread; it
	 * stays null until the thread has loaded it.
	 */
	private ArrayList<Item> listItem = null;
	/**
	 * Index of the headline now on screen. FocuesTask writes it and both mHandler and the headline
	 * click read it, so the detail screen opens the same item that is being shown.
	 */
	private int focusIndex = 0;
	
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);			
		
		setContentView(R.layout.mainmenu);
		
		//初始化焦点图
		focusButton = (TextView) findViewById(R.id.focustext);
        focusButton.setOnClickListener(this);
        focuesTask = new FocuesTask();
        focuesTask.start();
        
		gridview = (GridView) findViewById(R.id.mainmenugridview);
		CustomerAdapter adapter = new CustomerAdapter(this,0);
		gridview.setAdapter(adapter);			
		// Position 4 is the Waiting tile in the switch in onItemClick, so the cursor starts there.
		gridview.setSelection(4);//设置默认光标在主界面第五个菜单
		gridview.setOnItemClickListener(this);
        
        Button leftButton = (Button)findViewById(R.id.menuButton);
    	leftButton.setOnClickListener(this);
		Button rightButton = (Button)findViewById(R.id.exitButton);
		rightButton.setOnClickListener(this);
		
		// Runs after the grid and the headline thread are set up, so the contact dialogs and the
		// version toast appear over a finished screen.
		checkNewRelease();		
	}
	
	//版本更新
	private void checkNewRelease(){
		/*----------判断有没有表格内容---------**/
		ReadWaitingData rwt = new ReadWaitingData(this);
		String[] str = rwt.getStrs();
		// The contact dialogs start only when the last string returned by ReadWaitingData is
		// empty. Otherwise this step is skipped and the version check still runs.
		if(str[str.length-1].equals(""))
			phoneWindow1();		
		PackageManager manager = getPackageManager();
		try {
			// The PackageInfo result is not used. The call only decides whether the check below
			// runs, because a NameNotFoundException jumps past it.
			manager.getPackageInfo(getPackageName(),0);
			// The version compared here is this fixed literal, unlike checkUpdate, which reads
			// versionName. A newer version only produces a toast here, not the update dialog.
			String oldVersion = "2012_Android_v2_beta23.6";
        	// Element 1 of getFocusNewsOrder is passed to checkNewVersion next to the local
        	// version. checkUpdate uses the same element.
        	String order = new MobileUtil(this).getFocusNewsOrder()[1];
	        AnalysisData analysisData = new AnalysisData(this);
	        if(analysisData.checkNewVersion(order, oldVersion))
	        	Toast.makeText(this,"您有新版本更新！",Toast.LENGTH_LONG).show();
		} catch (NameNotFoundException e) {
			
		}
	}
	
	/**
	 * 填写电话号码信息
	 */
	private void phoneWindow1(){
		// First of three chained dialogs that all reuse layout order2 and relabel its single
		// field. A valid number is handed to phoneWindow2. Cancelling here stores nothing.
		final Dialog infoDialog = new Dialog(this,android.R.style.Theme_Dialog);
		infoDialog.setContentView(R.layout.order2);
		infoDialog.setTitle("填写电话号码信息");
		final EditText et1 = (EditText)infoDialog.findViewById(R.id.personname);
		TextView tv1 = (TextView)infoDialog.findViewById(R.id.namelabel);
		tv1.setText("电话号码:");
		Button b1 = (Button)infoDialog.findViewById(R.id.okButton);
		b1.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				String text = et1.getText().toString();
				// The number must be exactly 11 digits: 13 followed by any digit, 15 followed by
				// any digit except 4, or 18 followed by 0 or 5 to 9, then eight more digits. For
				// example, 13812345678 matches, while 15412345678 and 1381234567 (10 digits) do
				// not.
				Pattern p = Pattern.compile("^((13[0-9])|(15[^4\\D])|(18[05-9]))\\d{8}$");
				Matcher m = p.matcher(text);
				// Empty input is checked first so it gets its own message rather than the
				// "incorrect number" one.
				if(text.equals("")){
					Toast.makeText(MainMenu.this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}else if(m.matches()){
					infoDialog.dismiss();
					// The dialog closes before the next one opens, so only one step of the chain
					// is ever on screen.
					phoneWindow2(text);
				}else{
					Toast.makeText(MainMenu.this, "您输入的电话号码不正确", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});
		Button b2 = (Button)infoDialog.findViewById(R.id.cancelButton);
		b2.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				infoDialog.dismiss();
			}
		});	
		
		// Makes the dialog window 80% opaque. The same alpha is applied to every dialog in this
		// class.
		WindowManager.LayoutParams lp = infoDialog.getWindow().getAttributes();
		   lp.alpha = 0.8f;
		infoDialog.getWindow().setAttributes(lp);
		infoDialog.show();
		
	}
	
	/**
	 * 填写个人信息
	 */
	private void phoneWindow2(final String phone){
		// Second step of the chain: it asks for a name and carries the already checked phone
		// number forward. The name is not validated.
		final Dialog infoDialog = new Dialog(this,android.R.style.Theme_Dialog);
		infoDialog.setContentView(R.layout.order2);
		infoDialog.setTitle("填写个人信息");
		final EditText et1 = (EditText)infoDialog.findViewById(R.id.personname);
		TextView tv1 = (TextView)infoDialog.findViewById(R.id.namelabel);
		tv1.setText("姓名:");
		Button b1 = (Button)infoDialog.findViewById(R.id.okButton);
		b1.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				infoDialog.dismiss();
				String name = et1.getText().toString();
				phoneWindow3(phone,name);
			}
		});
		Button b2 = (Button)infoDialog.findViewById(R.id.cancelButton);
		b2.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				infoDialog.dismiss();
				MobileUtil mobileUtil = new MobileUtil(MainMenu.this);
				String[] order = mobileUtil.getFocusNewsOrder();
				ReceiveData rd = new ReceiveData(MainMenu.this);
				// Cancelling still records the phone number. Element 11 of getFocusNewsOrder is
				// the key, and the value is "phone&&", so the empty name and area code keep the
				// same three-field shape as a full submission.
				rd.addData(order[11],phone+"&&");
			}
		});
		
		WindowManager.LayoutParams lp = infoDialog.getWindow().getAttributes();
		   lp.alpha = 0.8f;
		infoDialog.getWindow().setAttributes(lp);
		infoDialog.show();
	}
	
	/**
	 * 填写区号
	 */
	private void phoneWindow3(final String phone, final String name){
		// Last step of the chain: it asks for the area code and stores all three answers as one
		// ampersand-separated string.
		final Dialog infoDialog = new Dialog(this,android.R.style.Theme_Dialog);
		infoDialog.setContentView(R.layout.order2);
		infoDialog.setTitle("填写个人信息");
		final EditText et1 = (EditText)infoDialog.findViewById(R.id.personname);
		TextView tv1 = (TextView)infoDialog.findViewById(R.id.namelabel);
		tv1.setText("区号:");
		Button b1 = (Button)infoDialog.findViewById(R.id.okButton);
		b1.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				infoDialog.dismiss();
				String code = et1.getText().toString();
				MobileUtil mobileUtil = new MobileUtil(MainMenu.this);
				String[] order = mobileUtil.getFocusNewsOrder();
				ReceiveData rd = new ReceiveData(MainMenu.this);
				// A full answer is stored as phone&name&code. For example, 13812345678, Li and 010
				// give "13812345678&Li&010".
				rd.addData(order[11],phone+"&"+name+"&"+code);
				Toast.makeText(MainMenu.this, "您的信息已提交", Toast.LENGTH_LONG).show();
			}
		});
		Button b2 = (Button)infoDialog.findViewById(R.id.cancelButton);
		b2.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				infoDialog.dismiss();
				MobileUtil mobileUtil = new MobileUtil(MainMenu.this);
				String[] order = mobileUtil.getFocusNewsOrder();
				ReceiveData rd = new ReceiveData(MainMenu.this);
				// On cancel the area code is left empty, giving "phone&name&". The same
				// confirmation toast is shown as on OK.
				rd.addData(order[11],phone+"&"+name+"&");
				Toast.makeText(MainMenu.this, "您的信息已提交", Toast.LENGTH_LONG).show();
			}
		});
		
		WindowManager.LayoutParams lp = infoDialog.getWindow().getAttributes();
		   lp.alpha = 0.8f;
		infoDialog.getWindow().setAttributes(lp);
		infoDialog.show();
	}
	
	
	
	/**产生抽屉菜单
	 * */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		super.onPrepareOptionsMenu(menu);	
		
		// Pressing the menu key shows the custom drawer popup. The method returns true without
		// adding any items to the system menu.
		showPopupWindow();
		
		return true;
	}	
	
	/**显示抽屉菜单
	 * */
	public void showPopupWindow(){
		// A new drawer is built whenever none exists or the existing one is hidden. If the drawer
		// is already showing, this call does nothing, so a repeated tap cannot stack a second
		// popup.
		if(mGridView == null || mPopupWindow.isShowing() != true){		       
		 	//得到自定义菜单的联接GirdView
	
			ViewGroup newView = (ViewGroup) getLayoutInflater()
					.inflate(R.layout.plamcarbottom_menu, null, true);
			
			mGridView = (GridView) newView.findViewById(R.id.menu_gridview);
			mGridView.setFocusable(false);			
			
			//设置抽屉菜单的Adapter
			CustomerAdapter adapter = new CustomerAdapter(this,14);		
			// Uses a different CustomerAdapter argument from the main grid's 0, so the drawer gets
			// its own set of tiles.
			mGridView.setAdapter(adapter);
			
			mGridView.requestFocus();
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View v, int position,
						long arg3) {
					
					// Every case dismisses the drawer first, so the popup is gone before the next
					// screen or dialog opens. Any position above 11 only closes the drawer.
					switch (position) {
					case 0:
						mPopupWindow.dismiss();
						showServerWindow();
						break;
					case 1:
						mPopupWindow.dismiss();
						Intent intent2 = new Intent();
						intent2.setClass(MainMenu.this, SuggestFriend.class);
						startActivity(intent2);
						break;
					case 2: //开车特权
						mPopupWindow.dismiss();
						Intent intent = new Intent();
						intent.setClass(MainMenu.this, MainMenuPrivilege.class);
						startActivity(intent);
						break;
					case 3: //车市风云
						mPopupWindow.dismiss();
						Intent intent3 = new Intent();
						intent3.setClass(MainMenu.this, NewsTemplate.class);
						intent3.putExtra("from", "ALLCAR_NEWCAR_MARKET");
						startActivity(intent3);
						break;
					case 4: //我的空间
						mPopupWindow.dismiss();
						showPersonalInfoWindow();
						break;
					case 5: //版本更新
						mPopupWindow.dismiss();
						checkUpdate();
						break;
					case 6: // 意见反馈
						mPopupWindow.dismiss();
						Intent intent5 = new Intent();
						intent5.setClass(MainMenu.this, Feedback.class);
						startActivity(intent5);
						break;
					case 7: // 拨打热线
						mPopupWindow.dismiss();						
						dialPhone("4001112222");
						break;
					case 8: // 帮助
						mPopupWindow.dismiss();
						Intent intent6 = new Intent();
						intent6.setClass(MainMenu.this, HelpActivity.class);
						startActivity(intent6);
						break;
					case 9:
						mPopupWindow.dismiss();
						Intent intent7 = new Intent();
						intent7.setClass(MainMenu.this, Province.class);
						intent7.putExtra("from", "PLAM_FRIEND");
						startActivity(intent7);
						break;
					case 10: // 关于
						mPopupWindow.dismiss();
						Intent i = new Intent();
						i.setClass(MainMenu.this, TestWebViewActivity.class);
						i.putExtra("from", "ABOUT_CONTENT");
						startActivity(i);
						break;
					case 11: // 退出
						mPopupWindow.dismiss();
						clickRightMenu();
						break;
					default:
						mPopupWindow.dismiss();
						break;
					}
				}			
			});
							
			// The final true makes the popup focusable, so it receives key presses while it is
			// shown.
			mPopupWindow = new PopupWindow(newView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			// A PopupWindow closes on an outside touch or the back key only if it has a background
			// drawable, so an empty BitmapDrawable is set for that purpose.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	
			mPopupWindow.setAnimationStyle(R.style.PopupAnimation);			
			
			// Anchored to the bottom centre and lifted by the height of the bottom bar, so the
			// drawer opens just above that bar.
			mPopupWindow.showAtLocation((View) findViewById(R.id.body),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int)(getResources().getDimension(R.dimen.main_template_bottom_height)));
		}
	}
	
	/** 显示服务器列表
	 * */
	private void showServerWindow(){
		// The dialog is kept in a field so that onItemClick can dismiss it once a server has been
		// chosen.
		serverDialog = new Dialog(this,android.R.style.Theme_Dialog);
		serverDialog.setContentView(R.layout.tidymenu);
		serverDialog.setTitle(R.string.custom_serverlist_dialog_title);	
		
		serverGridView = (GridView)serverDialog.findViewById(R.id.menu_gridview);
		ProgressBar pb = (ProgressBar)serverDialog.findViewById(R.id.tidypb);
		// Clicks on this grid go to the activity's own onItemClick, which recognises it by
		// comparing the view with serverGridView.
		serverGridView.setOnItemClickListener(this);
		
		   WindowManager.LayoutParams lp = serverDialog.getWindow().getAttributes();
		   lp.alpha = 0.8f;    
		   serverDialog.getWindow().setAttributes(lp);
		   serverDialog.show();	
		   
		   //启动服务器线程
		   HandlerServerTask serverTask = new HandlerServerTask(this,serverGridView,pb);		  
		   // The task receives the grid and the progress bar and fills them without blocking. The
		   // dialog is shown first, so the user sees the progress bar while the list loads.
		   serverTask.execute();	  
	}
	
	/**显示个人信息列表
	 * */
	private void showPersonalInfoWindow(){
		final Dialog personalDialog = new Dialog(this,android.R.style.Theme_Dialog);
		personalDialog.setContentView(R.layout.tidymenu);
		personalDialog.setTitle(R.string.custom_personal_dialog_title);
		GridView personGridview  = (GridView)personalDialog.findViewById(R.id.menu_gridview);			
		
		/*----------设置是否显示进度条-----------*/
		ProgressBar pb = (ProgressBar)personalDialog.findViewById(R.id.tidypb);
		// The list below is built locally and is available at once, so the loading bar is hidden.
		int processBarIndex = View.GONE;
		pb.setVisibility(processBarIndex);
		
		ArrayList<HashMap<String,String>> data=new ArrayList<HashMap<String, String>>(); 
		String[] title = {"个人信息","金豆查询","最新动态"};
		for(int i=0; i<title.length; i++){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name",title[i]);
			data.add(map);
		}
		// Each map has only the key "name", which is bound to the one text view in the item
		// layout. The order of the title array is the order that the click handler's positions
		// rely on.
		SimpleAdapter adapter = new SimpleAdapter(this, data,
								  R.layout.dialog_linkitemtemplate, 
								  new String[] { "name" },
				                  new int[] { R.id.dialog_linkitemcontent });
		
		personGridview.setAdapter(adapter);
		personGridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				//关闭对话框
				personalDialog.dismiss();
				
				if(position == 0){					
					Intent intent = new Intent();
					intent.setClass(MainMenu.this, PersonnalInfo.class);
					startActivity(intent);
				}
				else if(position == 1){
					Intent intent = new Intent();
					intent.setClass(MainMenu.this, GoldInfoDetail.class);
					startActivity(intent);
				}else if(position == 2){
					Intent intent = new Intent();	
					intent.putExtra("from", "SELF_INFO_ACTIVITY");
					intent.setClass(MainMenu.this, NewsTemplate.class);	
					startActivity(intent);
				}
			}
			
		});	
		   
		WindowManager.LayoutParams lp = personalDialog.getWindow().getAttributes();
		   lp.alpha = 0.8f;	
		personalDialog.getWindow().setAttributes(lp);
		personalDialog.show();
	}

	/**版本是否更新
	 * */
	public void checkUpdate(){
		PackageManager manager = getPackageManager();
		try {
			PackageInfo info  = manager.getPackageInfo(getPackageName(),0);
			// Unlike checkNewRelease, this compares the installed versionName. It either offers
			// the download or shows a tip saying the app is up to date.
			String oldVersion =  info.versionName;			
			
        	String order = new MobileUtil(this).getFocusNewsOrder()[1];
	        AnalysisData analysisData = new AnalysisData(this);
	        if(analysisData.checkNewVersion(order, oldVersion))
	        	showUpdateTipsWindow();
	        else
	        	showTipsWindow(R.string.custom_checkupdate_dialog_tips1);
		} catch (NameNotFoundException e) {			
			Log.e(TAG,"------------>checkUpdate  NameNotFoundException  e="+e);
		}
	}
	
	/**如果有新版本，则提示用户进行版本更新
	 * **/
	private void showUpdateTipsWindow(){
		final Dialog checkUpdateDialog = new Dialog(this,android.R.style.Theme_Dialog);
		checkUpdateDialog.setContentView(R.layout.checkupdate_popup);
		checkUpdateDialog.setTitle(R.string.custom_checkupdate_dialog_title);
		
		TextView updateTips = (TextView)checkUpdateDialog.findViewById(R.id.updateTips);
		updateTips.setText(R.string.custom_checkupdate_dialog_tips);
		
		OnClickListener listener = new View.OnClickListener(){
		  public void onClick(View view){
			  // The button views are read from fields when the user clicks, not when the listener
			  // is created. The fields are assigned just below, and each call points them at the
			  // newest dialog's buttons.
			  if(view == okButton){
				  checkUpdateDialog.dismiss();
				  // The dialog is closed before the download task starts. The task runs off the UI
				  // thread.
				  connectNewRelease(); 
			  }else if(view == cancelButton){
				  checkUpdateDialog.dismiss();
			  }
		  }
		};	
		
		//初始化确认及取消按钮
		okButton = (Button)checkUpdateDialog.findViewById(R.id.updateSoftware);
		okButton.setText(R.string.custom_dialog_yes);
		cancelButton = (Button)checkUpdateDialog.findViewById(R.id.cancelSoftware);
		cancelButton.setText(R.string.custom_dialog_no);
		okButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
		
		   WindowManager.LayoutParams lp = checkUpdateDialog.getWindow().getAttributes();
			lp.alpha = 0.8f;	
	    checkUpdateDialog.getWindow().setAttributes(lp);
	    checkUpdateDialog.show();
	}
	
	/**显示提示
	 * */
	private void showTipsWindow(int resId){
		
		final Dialog tipsDialog = new Dialog(this,android.R.style.Theme_Dialog);	
		tipsDialog.setTitle("温馨提醒您");
		tipsDialog.setContentView(R.layout.tips);
		
		TextView tipsTextView = (TextView) tipsDialog.findViewById(R.id.tips);
		tipsTextView.setText(resId);
	
		WindowManager.LayoutParams lp = tipsDialog.getWindow().getAttributes();
			lp.alpha = 0.8f;	
		tipsDialog.getWindow().setAttributes(lp);
		tipsDialog.show();		
	}
	
	/**连接服务器获取最新版本（无阻塞）
	 * */
	private void connectNewRelease(){
		DownloadSoftWareTask task = new DownloadSoftWareTask(this);
		task.execute();	
	}
	
	/**点击右键菜单*/			
	private void clickRightMenu(){
		// The exit popup is built once and kept. Every later call just toggles it, so Back or the
		// exit button shows it, and pressing either again hides it.
		if(exitAppPopup == null){
			ViewGroup mViewGroup = (ViewGroup) getLayoutInflater()
								   .inflate(R.layout.exitapplication, null, true);
			   
	        Button b1 = (Button)mViewGroup.findViewById(R.id.exit);
	        Button b2 = (Button)mViewGroup.findViewById(R.id.noexit);
	        
	        b1.setOnClickListener(new View.OnClickListener(){
		        public void onClick(View arg0) {
		        	exitAppPopup.dismiss();
		        	// finish() ends the activity, which leads to onDestroy and so stops the
		        	// headline thread.
		        	finish();
		        }
		    });

	        b2.setOnClickListener(new View.OnClickListener(){
			    public void onClick(View arg0) {
		        	 exitAppPopup.dismiss();
			   }
		    });   
						
			exitAppPopup = new PopupWindow(mViewGroup, LayoutParams.WRAP_CONTENT,
										   LayoutParams.WRAP_CONTENT, true);	
			
			exitAppPopup.setAnimationStyle(R.style.ExitPopupAnimation);
			exitAppPopup.showAtLocation((View) findViewById(R.id.body),
					  	                Gravity.CENTER, 0, 0);			
		}else{
			if(exitAppPopup.isShowing()){
				exitAppPopup.dismiss();
			}else{ 
				exitAppPopup.showAtLocation((View) findViewById(R.id.body),
		                Gravity.CENTER, 0, 0);
		    }
		}	
	}
	
	
	/**捕捉按键事件
	 * */
	  
	  public boolean onKeyDown (int keyCode, KeyEvent event){
		  boolean ret = true;
		  // Back is consumed here and opens the exit confirmation instead of closing the screen.
		  // Returning true stops the default back handling.
		  if(keyCode == KeyEvent.KEYCODE_BACK){		  
				clickRightMenu();							
		  }
		  else if(keyCode == KeyEvent.KEYCODE_MENU){
			  // The menu key toggles the drawer: it opens the drawer if it has not been built or
			  // is hidden, and closes it otherwise.
			  if(mPopupWindow == null || mPopupWindow.isShowing() == false){
			     showPopupWindow();
			  }else{
				 mPopupWindow.dismiss();
			  }
		  }else{
			  // Any other key is reported as unhandled.
			  ret = false;
		  }
		  
		  return ret;
	  }		

	@Override
	protected void onDestroy() {
		super.onDestroy();			
		// The headline thread ends with the screen.
		focuesTask.interrupt();
	}
	
	/** 拨打热线
	 * @param phoneNumber
	 */
	private void dialPhone(String phoneNumber){
		// ACTION_DIAL only opens the dialer with the number filled in. The user still has to place
		// the call.
		Uri uri = Uri.parse("tel:"+phoneNumber);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(it);
	}

	@Override
	public void onItemClick(AdapterView<?> av, View arg1, int position, long arg3) {
		// The same handler serves the main grid and the server-list grid. The AdapterView argument
		// is compared by identity to decide which branch runs.
		if(av == gridview){
			Intent intent = new Intent();		
			
			// Each position picks a target screen. Positions 6 and 8 also add a "from" extra that
			// tells the shared target screen which mode to use.
			switch (position) {
				case 0: //二手车
					intent.setClass(MainMenu.this, MainMenuSecondCar.class);	
					break;
				case 1:
					intent.setClass(MainMenu.this, MainMenuAllCar.class);							
					break;
				case 2: //轻松贷车
					intent.setClass(MainMenu.this, MainMenuEasyLoan.class);	
					break;
				case 3: //汽车保险
					intent.setClass(MainMenu.this, MainMenuCarInsurance.class);	
					break;
				case 4: //等等看
					intent.setClass(MainMenu.this, Waiting.class);	
					break;
				case 5: //车辆保养
					intent.setClass(MainMenu.this, MainMenuMaintenance.class);	
					break;
				case 6: //车辆租赁
					intent.putExtra("from", "RENT_CAR");
					intent.setClass(MainMenu.this, Province.class);	
					break;
				case 7: //车辆救援
					intent.setClass(MainMenu.this, MainMenuRescue.class);	
					break;
				case 8:
					intent.putExtra("from", "ALL_BRAND");
					intent.setClass(MainMenu.this, NewsTemplate.class);	
					break;
				case 9:
					intent.setClass(MainMenu.this, MainMenuService.class);	
					break;
				case 10:
					intent.setClass(MainMenu.this, MainMenuCarDoctor.class);	
					break;
				case 11: //应用下载
					intent.setClass(MainMenu.this, MainMenuDownload.class);	
					break;
			}
			
			startActivity(intent);
			
		}else if(av == serverGridView){
			// Each entry of the server adapter is a map holding "ip" and "name". Only the ip is
			// saved, and the name is used for the toast.
			SimpleAdapter serverAdapter = (SimpleAdapter)serverGridView.getAdapter();
			HashMap<String,String> servermap = (HashMap<String,String>)serverAdapter.getItem(position);		
			String ip = servermap.get("ip");
			String name = servermap.get("name");
			//获取SharedPreferences对象
			SharedPreferences settings = getSharedPreferences("serverInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();			
			editor.putString("ip", ip);
			// commit() writes the preference synchronously, so the new server ip is stored before
			// the dialog closes.
			editor.commit();
			serverDialog.dismiss();
			Toast.makeText(this, "您已选择"+name+"服务器", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
			case R.id.focustext: //焦点图
				intent = new Intent();
				intent.setClass(this, FocusNewsDetail.class);
				Bundle bundle = new Bundle();
				// Sends the index of the headline currently shown, under the key "i".
				bundle.putInt("i", focusIndex);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.menuButton: //抽屉菜单
				showPopupWindow();
				break;
			case R.id.exitButton: //退出按钮
				clickRightMenu();
				break;
		}
	}

	private class FocuesTask extends Thread{
		@Override
		public void run() {
			
			// The headlines are loaded on this worker thread rather than on the UI thread, before
			// the rotation starts.
			ReadNewsLocalXML localxml = new ReadNewsLocalXML();
			localxml.handler();
			
			listItem = localxml.getListItem(0);
			
			// The loop runs until an interrupt (onDestroy) ends it.
			while(true){
			// The index cycles through 0 to 4. Because it is incremented before the first message,
			// the sequence is 1, 2, 3, 4, 0, 1 and so on, and the headline at index 0 first
			// appears on the fifth tick.
			if (focusIndex<4)
				++focusIndex;
			else
				focusIndex=0;
				
			// The text view can only be changed on the UI thread, so the thread posts a message
			// with what = 1 to mHandler instead of touching the view itself.
			Message message=new Message();		
				   message.what=1;
				   mHandler.sendMessage(message);
				   
				   try {
					// Sets the two-second pace. An interrupt from onDestroy raises
					// InterruptedException here and the method returns. If the interrupt arrives
					// between sleeps, the flag is still set, so the next sleep throws immediately.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					return;
				}
			}
			  	
		}		
	}
	
   /**
    * Created as a field while the activity is constructed on the main thread, so its messages are
    * handled on the UI thread.
    */
   private     Handler mHandler=new Handler(){
		  public void handleMessage(Message message){
			  
			  switch(message.what){		  
			  case 1:	
				  
				  	  // Reads the shared index and the list filled by FocuesTask, then shows that
				  	  // headline's ad text.
				  	  focusButton.setText(listItem.get(focusIndex).getADInfo());
					  focusButton.postInvalidate();
					  
				      break;
			  }
		  }
	  };
}
