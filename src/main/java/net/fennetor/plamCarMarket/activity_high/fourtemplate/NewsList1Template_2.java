/*
 * Shows a paged list of titled items selected by the "from" extra, and opens NewsDetailTemplate
 * for a tapped item. handlerOrder maps "from" to a server command, a title prefix and an offset
 * into the waiting-tip strings. Each load creates a HandlerListTask, which shows a translucent
 * waiting dialog with rotating tips. The task fetches pages in the background and builds id/title
 * maps, then appends them to the list adapter on the UI thread. The task's background thread
 * writes the activity's paging fields currentPage, totalPage, firstLoadPage, isData and datas,
 * which the footer click handler and item click handler read later.
 */
package net.fennetor.plamCarMarket.activity_high.fourtemplate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.analysis.OneItemServiceTemplate;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.pojo.DataBean;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

public class NewsList1Template_2 extends Activity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {
	private ListView listView;
	/**
	 * Holds the "id" extra followed by "$". The task appends the page number to it, so "42$" with
	 * page 3 becomes "42$3".
	 */
	private StringBuffer keyword = null;
	private HandlerListTask task = null;
	private String from = "";// 跳转
	private String order = ""; // 指令
	private String title = "标题";
	private int currentPage = 0;
	private int totalPage = 0;
	/**
	 * Recreated by every background run. Elsewhere it is only checked for null before an item
	 * click is handled.
	 */
	private ArrayList<HashMap<String, String>> datas = null;
	private boolean isData = true;
	/**
	 * The offset of the first of three consecutive tip strings, set by handlerOrder to 3, 6, 15 or
	 * 24.
	 */
	private int begin = 0;
	private SimpleAdapter adapter = null;
	/**
	 * The number of extra pages fetched on the first load. It is lowered to totalPage - 1 when the
	 * server has fewer pages.
	 */
	private int firstLoadPage = 3;
	private boolean isFirstLoad = true;
	/**
	 * The list's on-screen y position, captured before a load-more request and used as the top
	 * offset when the selection is restored.
	 */
	private float OldListY = -1.0f;

	private int lastItem = 0;
	private ViewGroup mViewGroup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newlisttemplate);
		Intent intent = this.getIntent();
		from = intent.getStringExtra("from");
		String keyword1 = intent.getStringExtra("id");
		// Without "from" the activity closes before any view is set up. A missing "id" still
		// proceeds, and append adds the text "null".
		if (from == null) {
			finish();
			return;
		}
		keyword = new StringBuffer();
		keyword.append(keyword1);
		keyword.append("$");
		listView = (ListView) this.findViewById(R.id.newcontenttemplate);
		order = handlerOrder(from);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		mViewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.newlisttemplate_button, null);
		TextView loadMore = (TextView) mViewGroup.findViewById(R.id.loadbutton);
		loadMore.setOnClickListener(this);
		// The footer is added as not selectable, so tapping it does not reach onItemClick. Only
		// its load button reacts.
		listView.addFooterView(mViewGroup, null, false);
		new BottomNavigation(this).showNavigation();
		updateView(keyword.toString(), "0");
	}

	private void updateView(String keyword, String page) {
		try {
			task = new HandlerListTask(this);
			// The String(byte[]) constructor decodes with the platform default charset, so the
			// result equals the input only when that default is UTF-8.
			String keyword1 = new String(keyword.getBytes("UTF-8"));
			task.execute(order, keyword1, page);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.loadbutton) {
			// A page is requested only while pages remain. With currentPage 3 and totalPage 5,
			// page 4 is requested and currentPage becomes 4.
			if (currentPage < totalPage) {
				if (mViewGroup == null) {
					listView.addFooterView(mViewGroup);
				}
				int[] Pos = {-1, -1};
				listView.getLocationOnScreen(Pos);
				OldListY = Pos[1];
				Log.d("sys", String.valueOf(lastItem));
				updateView(keyword.toString(), String.valueOf(++currentPage));
				// This runs before the asynchronous load finishes. The new rows appear when
				// onPostExecute installs a new adapter.
				adapter.notifyDataSetChanged();
			} else {
				if (mViewGroup != null) {
					listView.removeFooterView(mViewGroup);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The row after the first visible one, later used to restore the scroll position after a
		// load.
		lastItem = firstVisibleItem + 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	// 监听
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long t) {
		if (datas != null) {
			// The row comes from the list view's own adapter and is cast to the maps built in
			// doInBackground, whose "id" key is passed on to the detail screen.
			String tempid = (String) ((HashMap) listView.getAdapter().getItem(position)).get("id");
			Intent intent = new Intent();
			intent.setClass(this, NewsDetailTemplate.class);
			intent.putExtra("id", tempid);
			intent.putExtra("from", from);
			this.startActivity(intent);
		}
	}

	/**
	 * Sets begin and title as side effects. For any other "from" value, begin and title keep their
	 * earlier values and an empty order is returned.
	 */
	private String handlerOrder(String str) {
		String order = "";
		if (str.equals("ALLCAR_CONCEPT_CAR")) {
			begin = 3;
			order = new MobileUtil(this).getNewCarConceptOrder()[2];
			title = "【概念车】";
		} else if (str.equals("EASYLOAD_FACTORY")) {
			begin = 6;
			order = new MobileUtil(this).getEasyLoadFacOrder()[2];
			title = "【厂家金融】";
		} else if (str.equals("MAINTENCE_OIL_BRAND")) {
			begin = 15;
			order = new MobileUtil(this).getMaintenanceSecondOrder()[6];
			title = "【油品型号】";
		} else if (str.equals("MAINTENCE_TIRE_BRAND")) {
			begin = 15;
			order = new MobileUtil(this).getMaintenanceSecondOrder()[13];
			title = "【轮胎型号】";
		} else if (str.equals("PUBLIC_SERVICE_BRAND")) {
			begin = 24;
			order = new MobileUtil(this).getPubServiceOrder()[5];
			title = "【品牌汇型号】";
		}
		return order;
	}

	// -----------------------------------------------AsyncTask---------------------------------------------------------------
	private class HandlerListTask extends AsyncTask<String, Integer, ArrayList<HashMap<String, String>>> {
		private TextView focustitle = null;
		private Activity activity = null;
		private int i = 0;
		private Dialog waitingdialog = null;
		private String tips = "";
		private int size = 0;
		private OneItemServiceTemplate service = null;
		private ThreeItemTask threeTask = new ThreeItemTask();
		/**
		 * Built when the task is constructed on the UI thread, so the tip text is set on the UI
		 * thread even though the tip thread posts the messages.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						focustitle.setText(tips);
						break;
				}
			}
		};

		public HandlerListTask(Activity activity) {
			this.activity = activity;
			// The full-screen dialog is shown as soon as the task is constructed, and its window
			// alpha of 0.6 leaves the list partly visible behind it.
			waitingdialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			waitingdialog.setContentView(R.layout.waitingdialog);
			focustitle = (TextView) waitingdialog.findViewById(R.id.focustitle);
			WindowManager.LayoutParams lp = waitingdialog.getWindow().getAttributes();
			lp.alpha = 0.6f;
			waitingdialog.getWindow().setAttributes(lp);
			waitingdialog.show();
			service = new OneItemServiceTemplate(activity);
			// The tip thread cycles i through 1, 2, 0, ... every 2 seconds, starting at 1, so the
			// first tip shown is strs[begin + 1]. It ends when the task is done.
			threeTask.start();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			datas = new ArrayList<HashMap<String, String>>();
			// The requested page becomes currentPage. totalPage is known only after this first
			// fetch, which is why the clamp on firstLoadPage comes after it.
			currentPage = Integer.parseInt(params[2]);
			List<DataBean> dataBeans = service.getDataBySearch(params[0], params[1] + currentPage);
			totalPage = service.getTotalPage();
			// For example, totalPage 2 gives firstLoadPage 1, so pages 0 and 1 load. totalPage 5
			// keeps 3, loading pages 0 to 3 and leaving currentPage at 3.
			if (totalPage < firstLoadPage) {
				firstLoadPage = totalPage - 1;
			}
			// Only the first task fetches the extra pages. Each extra page uses a new service
			// instance, and a null result is skipped.
			if (isFirstLoad) {
				for (int i = 0; i < firstLoadPage; i++) {
					currentPage++;
					List<DataBean> datatemp = new OneItemServiceTemplate(activity).getDataBySearch(params[0],
							params[1] + currentPage);
					if(datatemp != null)
						dataBeans.addAll(datatemp);
				}
				isFirstLoad = false;
			}
			if (dataBeans != null) {
				size = dataBeans.size();
				// Two or more beans are all listed. Zero adds nothing and leaves isData as it was.
				// A single bean is listed only if its title is not one of the two placeholder
				// strings; otherwise isData turns false and the toast is shown instead.
				if (size > 1) {
					isData = true;
					for (int i = 0; i < size; i++) {
						DataBean dbbean = dataBeans.get(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", dbbean.getId());
						map.put("title", title + dbbean.getTitle());
						datas.add(map);
					}
				} else if (size == 0) {
				} else {
					DataBean dbbean = dataBeans.get(0);
					if (title.equals("暂无数据") || title.equals("无内容")) {
						isData = false;
					} else {
						HashMap<String, String> map = new HashMap<String, String>();
						String t = title + dbbean.getTitle();
						map.put("title", t);
						map.put("id", dbbean.getId());
						if (dbbean.getTitle().equals("暂无数据") || dbbean.getTitle().equals("无内容")) {
							isData = false;
						} else {
							datas.add(map);
							isData = true;
						}
					}
				}
			} else {
				isData = false;
			}
			return datas;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			if (result != null) {
				if (isData) {
					// Later loads copy the current rows into a new list, append the new rows and
					// build a fresh adapter, so rows accumulate across pages.
					if (adapter == null) {
						adapter = new SimpleAdapter(activity, result, R.layout.oneitemtemplate, new String[]{"title"},
								new int[]{R.id.oneitemcontent});
					} else {
						ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
						int s = adapter.getCount();
						for (int i = 0; i < s; i++) {
							list.add((HashMap<String, String>) adapter.getItem(i));
						}
						list.addAll(result);
						adapter = new SimpleAdapter(activity, list, R.layout.oneitemtemplate, new String[]{"title"},
								new int[]{R.id.oneitemcontent});
					}
					listView.setAdapter(adapter);
					// Restores the row saved in onScroll at the screen offset captured in onClick.
					listView.setSelectionFromTop(lastItem, (int) OldListY);
					listView.postInvalidate();
					// The load-more footer is dropped when the first load, page 0 and firstLoadPage
					// more, has fetched every page.
					if (totalPage <= firstLoadPage + 1) {
						if (mViewGroup != null) {
							listView.removeFooterView(mViewGroup);
						}
					}
				} else {
					Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
			if (waitingdialog.isShowing()) {
				waitingdialog.dismiss();
			}
			// The task is done: its tip thread ends.
			threeTask.interrupt();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		private class ThreeItemTask extends Thread {
			@Override
			public void run() {
				while (true) {
					// Each cycle rereads the tip strings and posts message 1. An interrupt during
					// the two-second sleep makes run() return.
					if (i >= 2) {
						i = 0;
					} else {
						i++;
					}
					ReadWaitingData mReadWaitingData = new ReadWaitingData(activity);
					String[] strs = mReadWaitingData.getStrs();
					if (i == 0) {
						tips = strs[begin];
					} else if (i == 1) {
						tips = strs[begin + 1];
					} else if (i == 2) {
						tips = strs[begin + 2];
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
}
