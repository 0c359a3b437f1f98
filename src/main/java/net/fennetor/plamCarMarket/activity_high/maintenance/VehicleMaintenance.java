/*
 * Lets the user drill down a three-level maintenance catalogue with cascading spinners and then
 * open the chosen entry's detail screen. Each level is fetched off the UI thread by a
 * HandlerVehicleTask, whose four string parameters name the request and the level to fill.
 * onPostExecute binds the result to that level's spinner, and the spinner's selection callback
 * starts the next fetch. The radio buttons restart the cascade at level 1, and the commit button
 * opens NewsDetailTemplate with the level-3 id and the incoming from.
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
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsDetailTemplate;
import net.fennetor.plamCarMarket.analysis.OneItemServiceTemplate;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.pojo.DataBean;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

public class VehicleMaintenance extends Activity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {
	// 单选按钮
	private RadioButton r1, r2;
	// 数据
	private List<HashMap<String, String>> datas1 = null;
	/**
	 * These lists are the rows shown by spinner1 and spinner2, each map holding an id and a title.
	 * A spinner position indexes the same list to find the parent id for the next level.
	 */
	private List<HashMap<String, String>> datas2 = null;

	// 列表框
	private Spinner spinner1 = null;
	/**
	 * A choice in spinner1 loads spinner2, and a choice in spinner2 loads spinner3; a choice in
	 * spinner3 only records the id.
	 */
	private Spinner spinner2 = null;
	private Spinner spinner3 = null;

	// 从哪里传过来的
	private String id = "";
	/**
	 * from comes with the Intent and is passed on to the detail screen. id holds the level-3
	 * choice and stays empty until one is made.
	 */
	private String from = "";

	// 按钮
	private ImageButton imageButton = null;

	// 文本框
	private TextView textView1 = null;
	private TextView textView2 = null;
	private TextView textView3 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehiclemaintenance);

		from = getIntent().getStringExtra("from");
		// A from extra is required; without one the activity finishes.
		if (from == null) {
			finish();
		}

		// 单选
		r1 = (RadioButton) findViewById(R.id.maintenexport);
		r2 = (RadioButton) findViewById(R.id.maintenimport);
		r1.setOnClickListener(this);
		r2.setOnClickListener(this);

		// 列表
		spinner1 = (Spinner) findViewById(R.id.s1);
		spinner2 = (Spinner) findViewById(R.id.s2);
		spinner3 = (Spinner) findViewById(R.id.s3);

		spinner1.setOnItemSelectedListener(this);
		spinner2.setOnItemSelectedListener(this);
		spinner3.setOnItemSelectedListener(this);

		// 带首页的底部菜单
		BottomNavigation bn = new BottomNavigation(
				VehicleMaintenance.this);
		bn.showNavigation();

		// 按钮
		imageButton = (ImageButton) findViewById(R.id.vehiclecommit);
		imageButton.setOnClickListener(this);

		textView1 = (TextView) findViewById(R.id.vehicletips1);
		textView2 = (TextView) findViewById(R.id.vehicletips2);
		textView3 = (TextView) findViewById(R.id.vehicletips3);

		HandlerVehicleTask handlertask = new HandlerVehicleTask(
				VehicleMaintenance.this);

		// The parameters are request key, parent id, mode and level. Mode 1 loads by key alone,
		// and level 1 fills spinner1; the key here is entry 17 of the maintenance order list.
		String[] condition = {
				new MobileUtil(VehicleMaintenance.this).getMaintenanceOrder()[17],
				"", "1", "1" };
		// The waiting dialog is closed once a level-3 result, or an empty level-2 one, arrives in
		// onPostExecute.
		if ((waitingdialog == null) || (!waitingdialog.isShowing())) {
			showWaitingDialog();
		}

		handlertask.execute(condition);

	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int position,
			long rowId) {
		if (spinner == spinner1) {
			// onCreate always shows the dialog first, so it is non-null here. A new dialog is made
			// only when the last one has been dismissed.
			if (!waitingdialog.isShowing()) {
				showWaitingDialog();
			}
			// This local id shadows the field, so choices at levels 1 and 2 never set the id that
			// the commit button uses.
			String id = datas1.get(position).get("id");
			HandlerVehicleTask handlertask = new HandlerVehicleTask(
					VehicleMaintenance.this);
			// Mode 2 searches under the chosen parent id with key entry 8, and the result fills
			// level 2.
			String[] condition = {
					new MobileUtil(VehicleMaintenance.this)
							.getMaintenanceOrder()[8], id, "2", "2" };
			handlertask.execute(condition);
			@SuppressWarnings("unchecked")
			HashMap<String, String> hashMap = (HashMap<String, String>) spinner1
					.getSelectedItem();
			if (hashMap != null) {
				textView1.setText(hashMap.get("title"));
				textView1.postInvalidate();
			}
		} else if (spinner == spinner2) {
			if (!waitingdialog.isShowing()) {
				showWaitingDialog();
			}
			String id = datas2.get(position).get("id");
			HandlerVehicleTask handlertask = new HandlerVehicleTask(
					VehicleMaintenance.this);
			// The same search with key entry 9, whose result fills level 3.
			String[] condition = {
					new MobileUtil(VehicleMaintenance.this)
							.getMaintenanceOrder()[9], id, "2", "3" };
			handlertask.execute(condition);
			@SuppressWarnings("unchecked")
			HashMap<String, String> hashMap = (HashMap<String, String>) spinner2
					.getSelectedItem();
			if (hashMap != null) {
				textView2.setText(hashMap.get("title"));
				textView2.postInvalidate();
			}
		} else if (spinner == spinner3) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> hashMap = (HashMap<String, String>) spinner3
					.getSelectedItem();
			if (hashMap != null) {
				textView3.setText(hashMap.get("title"));
				// Only this branch writes the id field, so the commit button acts on a level-3
				// choice.
				id = hashMap.get("id");
				textView3.postInvalidate();
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onClick(View v) {
		if (v == imageButton) {
			// Nothing happens until a level-3 item has been selected.
			if (!id.equals("")) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", from);
				intent.setClass(VehicleMaintenance.this,
						NewsDetailTemplate.class);
				startActivity(intent);
			}
		} else {
			HandlerVehicleTask handlertask = new HandlerVehicleTask(
					VehicleMaintenance.this);
			// Only the radio buttons and the commit button use this listener, so a radio button
			// reaches this branch. r1 repeats the initial key 17, r2 switches to key 18, and both
			// restart at level 1.
			String[] condition = new String[4];
			if (v == r1) {
				condition[0] = new MobileUtil(VehicleMaintenance.this)
						.getMaintenanceOrder()[17];
			} else {
				condition[0] = new MobileUtil(VehicleMaintenance.this)
						.getMaintenanceOrder()[18];
			}
			condition[1] = "";
			condition[2] = "1";
			condition[3] = "1";
			handlertask.execute(condition);
		}
	}

	/**
	 * Runs one catalogue request per instance. doInBackground turns the DataBean results into
	 * id/title maps, and onPostExecute binds them to the spinner for the requested level. Each
	 * instance also owns a thread that rotates the waiting tip until its result arrives.
	 */
	public class HandlerVehicleTask extends
			AsyncTask<String, Integer, ArrayList<HashMap<String, String>>> {

		private Activity activity = null;
		private ThreeItemTask threeItemTask = new ThreeItemTask();

		public HandlerVehicleTask(Activity activity) {
			this.activity = activity;
			// The tip thread starts when the task is constructed, before execute, and runs until
			// onPostExecute interrupts it.
			threeItemTask.start();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... params) {
			List<DataBean> dataBeans = null;
			ArrayList<HashMap<String, String>> datas = null;
			// Kept in a field so onPostExecute, which runs after this on the UI thread, knows
			// which spinner to fill; it is set before the request, so a failed one still goes to
			// the level it was for.
			index = params[3];
			try {
				datas = new ArrayList<HashMap<String, String>>();
				// Mode 1 calls getFourItem with the key only; any other mode calls getDataBySearch
				// with the key and the parent id.
				if (params[2].equals("1")) {
					dataBeans = new OneItemServiceTemplate(activity)
							.getFourItem(params[0]);
				} else {
					dataBeans = new OneItemServiceTemplate(activity)
							.getDataBySearch(params[0], params[1]);
				}
				int len = dataBeans.size();
				// With two or more results every row is copied. A single row is kept only if its
				// title is not a placeholder, and no results give an empty list.
				if (len > 1) {
					DataBean dbbean = null;
					for (int i = 0; i < len; i++) {
						dbbean = dataBeans.get(i);
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("id", dbbean.getId());
						hashMap.put("title", dbbean.getTitle());
						datas.add(hashMap);
					}
				} else if (len != 0) {
					// 单条结果若为占位提示则不显示
					DataBean dataBean = dataBeans.get(0);
					String title = dataBean.getTitle();
					if ((!title.equals("暂无数据")) && (!title.equals("无内容"))) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("id", dataBean.getId());
						hashMap.put("title", dataBean.getTitle());
						datas.add(hashMap);
					}
				}
			} catch (Exception e) {

			}
			// A failed request is swallowed and returns whatever had been collected, often an
			// empty list, so onPostExecute still runs for that level.
			return datas;
		}

		private String index = "1";

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// 一级分类
			if (index.equals("1")) {
				SimpleAdapter showdata = new SimpleAdapter(activity, result,
						R.layout.linkitemtemplate,
						new String[] { "title" },
						new int[] { R.id.linkitemcontent });
				spinner1.setAdapter(showdata);
				spinner1.postInvalidate();
				datas1 = result;
			} else if (index.equals("2")) {
				SimpleAdapter showdata = new SimpleAdapter(activity, result,
						R.layout.linkitemtemplate,
						new String[] { "title" },
						new int[] { R.id.linkitemcontent });
				spinner2.setAdapter(showdata);
				spinner2.postInvalidate();
				datas2 = result;
				// An empty list selects nothing, so no third level loads to close the dialog.
				if (result.isEmpty() && waitingdialog.isShowing())
					waitingdialog.dismiss();
			} else if (index.equals("3")) {
				SimpleAdapter showdata = new SimpleAdapter(activity, result,
						R.layout.linkitemtemplate,
						new String[] { "title" },
						new int[] { R.id.linkitemcontent });
				spinner3.setAdapter(showdata);
				spinner3.postInvalidate();
				if (waitingdialog.isShowing())
					waitingdialog.dismiss();
			}
			// The task is done: its tip thread ends.
			threeItemTask.interrupt();
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		/**
		 * The tip thread writes these, and mHandler reads tips on the UI thread.
		 */
		private int i = 0;
		private String tips = "";

		// 每两秒轮换一次等待提示文字
		private class ThreeItemTask extends Thread {
			@Override
			public void run() {
				while (true) {
					// i starts at 0 and is stepped before use, so the tips cycle strs[1], strs[2],
					// strs[0] and then repeat.
					if (i >= 2) {
						i = 0;
					} else {
						i++;
					}
					// The strings are read again on every pass, and there must be at least three
					// of them.
					String[] strs = new ReadWaitingData(VehicleMaintenance.this)
							.getStrs();
					if (i == 0) {
						tips = strs[0];
					} else if (i == 1) {
						tips = strs[1];
					} else if (i == 2) {
						tips = strs[2];
					}
					// Text may only be set on the UI thread, so this thread just posts message 1
					// and the handler applies tips.
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
					try {
						// Tips change every two seconds; an interrupt during the sleep ends the
						// thread.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}

		/**
		 * The handler is created in a field initializer on the thread that builds the task. Every
		 * caller here builds tasks on the UI thread, so handleMessage runs there.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					focustitle.setText(tips);
					break;
				}
			}
		};

	}

	// =========================提示============================
	private Dialog waitingdialog = null;
	private TextView focustitle = null;

	/**
	 * Each call builds a new full-screen dialog and points waitingdialog and focustitle at it, so
	 * the tip thread writes to the newest dialog.
	 */
	private void showWaitingDialog() {
		waitingdialog = new Dialog(VehicleMaintenance.this,
				android.R.style.Theme_NoTitleBar_Fullscreen);
		waitingdialog.setContentView(R.layout.waitingdialog);
		focustitle = (TextView) waitingdialog.findViewById(R.id.focustitle);
		WindowManager.LayoutParams lp = waitingdialog.getWindow().getAttributes();
		// An alpha of 0.8 makes the whole dialog window 80% opaque, so the screen behind stays
		// faintly visible.
		lp.alpha = 0.8f;
		waitingdialog.getWindow().setAttributes(lp);
		waitingdialog.show();
	}

}
