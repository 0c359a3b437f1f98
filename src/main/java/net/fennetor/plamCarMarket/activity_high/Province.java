/*
 * Province screen: onCreate stacks a header text, a weighted ListView and a footer in the layout's
 * container, then starts HandlerListTask. That task's constructor shows a translucent full-screen
 * dialog and starts a tip thread before any loading begins. The worker thread fills the shared
 * datas field from TwoItemServiceTemplate.getDataProvince. onPostExecute then binds datas to the
 * list, dismisses the dialog and interrupts the tip thread. The tip thread never touches views: it
 * hands each tip to mHandler, which sets it on the UI thread.
 */
package net.fennetor.plamCarMarket.activity_high;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennetor.plamCarMarket.activity_high.secondcar.Dealer;
import net.fennetor.plamCarMarket.analysis.TwoItemServiceTemplate;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.pojo.DataBean1;
import net.fennetor.plamCarMarket.util.MobileUtil;

/**
 * Region picker: a header, the provinces from getcityinfo and a footer, loaded in the background
 * while a dialog cycles tip texts. A tap opens Dealer with "from" and the province name.
 */
public class Province extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{

	private DisplayMetrics dm;
	
	private String from = "";//其他界面的唯一标识，根据需要选择
	private String order = "";//指令，决定获取什么数据
	
	private int begin = 0;//等待信息开始的索引
	
	private LinearLayout mLinearLayout = null;//根布局，容器，存放所有的数据
	/**
	 * Each row is a map with the single key "title". doInBackground writes this list and
	 * onItemClick reads it. The adapter wraps this same list, so row n of the ListView is element
	 * n here.
	 */
	private ArrayList<HashMap<String, String>> datas = null;
	private ListView listView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ninetemplate1);
		
		// The value is passed on unchanged to Dealer. getStringExtra gives null when the extra is
		// absent.
		from = getIntent().getStringExtra("from");
		
		mLinearLayout = (LinearLayout)findViewById(R.id.ninetemplateLinearLayout);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		// This must run before HandlerListTask is built, because the tip thread started in the
		// task's constructor reads begin.
		order = handlerOrder(from);
		
		TextView topTextView = new TextView(this);
		// setWidth takes pixels, so the header's width does not scale with screen density, while
		// the 20 below is in sp.
		topTextView.setWidth(240);
		topTextView.setTextSize(20);
		topTextView.setText("请选择省份");
		topTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		topTextView.setTextColor(Color.BLUE);
		
		TextView bottomTextView = new TextView(this);
		bottomTextView.setText("放到 地方");
		
		mLinearLayout.addView(topTextView);
		listView = new ListView(this);
		// The list takes the room between header and footer; its rows come in onPostExecute.
		listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		listView.setSelector(R.drawable.list_item_selector);
		listView.setOnItemClickListener(this);
		mLinearLayout.addView(listView);
		mLinearLayout.addView(bottomTextView);
		
		order = handlerOrder(from);
		
		// The constructor shows the dialog and starts the tip thread at once, on the UI thread.
		HandlerListTask task = new HandlerListTask(this);
		// order is also the key that doInBackground compares params[0] against, so passing it here
		// is what makes the fetch happen.
		task.execute(order);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, Dealer.class);
		intent.putExtra("from", from);
		// The ListView has no header views (the header is a separate TextView in the container),
		// so position indexes datas directly.
		intent.putExtra("province", datas.get(position).get("title"));
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
	}

	/**
	 * Besides returning the key, this sets begin to 3, so the tip thread reads strs[3] to strs[5].
	 * The from argument is not used.
	 */
	private String handlerOrder(String from) {
		begin = 3;
		MobileUtil mobile = new MobileUtil(this);
		return mobile.getRentCarOrder()[6];
	}
	
	private class HandlerListTask extends AsyncTask<String, Integer, ArrayList<HashMap<String, String>>>{
		private TextView focustitle = null;
		private Activity activity = null;
		/**
		 * Position in the three-tip cycle; only the tip thread reads and writes it.
		 */
		private int i = 0;
		private Dialog waitingdialog = null;
		private String tips = "";
		private int size = 0;
		private TwoItemServiceTemplate service2 = null;
		/**
		 * One tip thread per task: the constructor starts it and onPostExecute interrupts it.
		 */
		private ThreeItemTask mThreeItemTask = new ThreeItemTask();
		
		/**
		 * The field initializers, including mThreeItemTask and mHandler, run before this body, so
		 * the handler exists before the thread can send to it.
		 */
		public HandlerListTask(Activity activity){
			super();
			this.activity = activity;
			// Full-screen dialog drawn at 60% opacity.
			waitingdialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			waitingdialog.setContentView(R.layout.waitingdialog);
			focustitle = (TextView)waitingdialog.findViewById(R.id.focustitle);
			WindowManager.LayoutParams lp = waitingdialog.getWindow().getAttributes();
			lp.alpha = 0.6f;
			waitingdialog.getWindow().setAttributes(lp);
			// The dialog is shown here, before execute is called, so it covers the screen even
			// before the worker starts.
			waitingdialog.show();
			
			service2 = new TwoItemServiceTemplate(activity);
			
			// 启动循环显示提示信息线程
			mThreeItemTask.start();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			// datas is reset on the worker thread each time the task runs.
			datas = new ArrayList<HashMap<String, String>>();
			
			// Data is fetched only when the key passed in matches the current order.
			if(params[0].equals(order)){
				// Only each DataBean1's name is kept, as the row title; its id is dropped.
				for (DataBean1 province : service2.getDataProvince(params[0])) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("title", province.getName());
					datas.add(map);
				}
			}
			// If the key does not match, the empty list is returned, and onPostExecute still binds
			// it and dismisses the dialog.
			return datas;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// Maps each row's "title" value onto linkitemcontent1 in the linkitemtemplate1 row
			// layout.
			listView.setAdapter(new SimpleAdapter(activity, result, R.layout.linkitemtemplate1, new String[]{"title"},new int[]{R.id.linkitemcontent1}));
			waitingdialog.dismiss();
			// The task is done: its tip thread ends.
			mThreeItemTask.interrupt();
		}
		
		/**
		 * Created while constructing the task on the UI thread, so handleMessage touches
		 * focustitle there.
		 */
		private Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Only what == 1 updates the tip; other messages are ignored.
				switch (msg.what) {
				case 1:
					focustitle.setText(tips);
					break;
				default:
					break;
				}
			}
		};
		private class ThreeItemTask extends Thread {
			public void run() {
				// i cycles 1, 2, 0, 1, ... With begin 3 the tips run strs[4], strs[5], strs[3],
				// changing every 2 s, until an interrupt ends the loop.
				while (true) {
					if (i >= 2) {
						i = 0;
					} else {
						++i;
					}
					// The strings are re-read on every pass; strs needs at least begin+3 entries.
					ReadWaitingData reader = new ReadWaitingData(activity);
					String[] strs = reader.getStrs();
					if (i == 0) {
						tips = strs[begin];
					} else if (i == 1) {
						tips = strs[begin+1];
					} else if (i == 2) {
						tips = strs[begin+2];
					}
					Message msg = new Message();
					msg.what = 1;
					// tips is written here and read in handleMessage; the view is updated only
					// through the handler.
					mHandler.sendMessage(msg);
					try {
						// If the interrupt lands outside this sleep, the interrupt flag stays set
						// and the next sleep throws at once, so the thread still ends after at
						// most one more tip.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	}// AsyncTask异步内部类
}
