/*
 * Shows a paged list of entries fetched by a command string and a keyword query, and lets the user
 * search again or open an entry. onCreate builds the query from the launching intent's "from"
 * extra, then updateView starts a HandlerListTask that fetches pages in the background while a
 * waiting dialog cycles tip text from its own thread. onPostExecute appends the new rows after the
 * adapter's existing rows and restores the scroll position. handlerOrder must run before the first
 * fetch, because the task reads order, title1 and title2. A new search restarts this activity with
 * fresh extras instead of changing the query in place.
 */
package net.fennetor.plamCarMarket.activity_high.fourtemplate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.analysis.AnalysisData;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.pojo.DataBean;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

public class NewsList3Template extends Activity implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, View.OnClickListener {

	private ListView listView = null;
	/**
	 * Query sent to the server: fields joined by "&" and ended by "$", with the page number
	 * appended at fetch time, e.g. "7&abc$" becomes "7&abc$2".
	 */
	private StringBuffer keyword = null;
	private HandlerListTask task = null;
	private String from = "";
	private String order = "";
	private String title1 = "标题";
	private String title2 = "标题";
	private String data = "";
	private int currentPage = 0;
	private int totalPage = 0;
	/**
	 * Rebuilt by every fetch, so it holds only the latest fetched rows; earlier rows live in the
	 * adapter.
	 */
	private ArrayList<HashMap<String, String>> datas = null;
	/**
	 * Set by doInBackground and read in onPostExecute to choose between showing rows and the "no
	 * data" toast.
	 */
	private boolean isData = false;
	private int begin = 0;
	private SimpleAdapter adapter = null;
	/**
	 * Pages fetched beyond the requested one on the first load; lowered to totalPage - 1 when the
	 * server reports fewer pages.
	 */
	private int firstLoadPage = 3;
	private boolean isFirstLoad = true;
	private int lastItem = 0;
	/**
	 * Stays -1 until the load button is pressed, so the first load does not reposition the list.
	 */
	private float OldListY = -1;
	private ViewGroup mViewGroup = null;

	private Button searchButton = null;
	private EditText et1 = null;
	private EditText et2 = null;
	/**
	 * Kept so a new search from the last onCreate branch can pass the same keyword1 back.
	 */
	private String provinceStr = "";
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newlisttemplate_search);

		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		// Without "from" neither the query nor the command can be built, so the screen closes.
		if (from == null) {
			finish();
			return;
		}
		if (from.equals("ALLCAR_FIND_DEALER")
				|| from.equals("ALLCAR_RECOMMAND_DEALER")) {
			id = intent.getStringExtra("id");
			String keyword = intent.getStringExtra("keyword");
			// Dealer lookups use the form "id&keyword$".
			this.keyword = new StringBuffer();
			this.keyword.append(id);
			this.keyword.append("&");
			this.keyword.append(keyword);
			this.keyword.append("$");

		} else if (from.equals("ALLCAR_NEWCAR")
				|| from.equals("ALLCAR_DEALER_CAR_SERIES")) {
			id = intent.getStringExtra("id");
			data = intent.getStringExtra("data");

			String s = intent.getStringExtra("keyword1");
			String s1 = intent.getStringExtra("keyword2");
			// New-car dealer lists use "keyword1&keyword2&id$", and keep "data" for the dealer
			// selection in onItemClick.
			this.keyword = new StringBuffer();
			this.keyword.append(s);
			this.keyword.append("&");
			this.keyword.append(s1);
			this.keyword.append("&");
			this.keyword.append(id);
			this.keyword.append("$");

		} else {
			String s = intent.getStringExtra("keyword1");
			String s1 = intent.getStringExtra("keyword2");
			String s2 = intent.getStringExtra("keyword3");
			provinceStr = s;
			// Any other source uses "keyword2&keyword3&keyword1$", where keyword1 is also kept as
			// provinceStr.
			this.keyword = new StringBuffer();
			this.keyword.append(s1);
			this.keyword.append("&");
			this.keyword.append(s2);
			this.keyword.append("&");
			this.keyword.append(s);
			this.keyword.append("$");
		}
		listView = (ListView) findViewById(R.id.newcontenttemplate);

		order = handlerOrder(from);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		mViewGroup = (ViewGroup) getLayoutInflater().inflate(
				R.layout.newlisttemplate_button, null);
		TextView lb = (TextView) mViewGroup.findViewById(R.id.loadbutton);
		lb.setOnClickListener(this);
		// Added with isSelectable false, so tapping the footer row does not reach onItemClick;
		// only its load button reacts.
		listView.addFooterView(mViewGroup, null, false);
		new BottomNavigation(this).showNavigation();
		// The first request asks for page "0"; doInBackground also fetches the following pages on
		// this first load.
		updateView(keyword.toString(), "0");
		
		Button sb = (Button) findViewById(R.id.searchButton);
		sb.setOnClickListener(this);

	}

	private void updateView(String kw, String pg) {
		try {
			// Each call makes a new task, and its constructor shows the waiting dialog right away;
			// params are {command, query, page}.
			task = new HandlerListTask(this);
			String s = new String(kw.getBytes("UTF-8"));
			task.execute(new String[] { order, s, pg });
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View source) {
		if (source.getId() == R.id.loadbutton) {
			// Example: after a first load with totalPage 5, currentPage is 3, so this click asks
			// for page 4.
			if (currentPage < totalPage) {

				if (mViewGroup == null) {
					listView.addFooterView(mViewGroup);
				}
				int[] Pos = { -1, -1 };
				listView.getLocationOnScreen(Pos);
				// The list's top on screen, used with lastItem in onPostExecute to keep the view
				// near where the user was reading.
				OldListY = Pos[1];
				Log.d("sys", String.valueOf(lastItem));
				updateView(this.keyword.toString(), String
						.valueOf(++currentPage));

				adapter.notifyDataSetChanged();

			} else {
				if (mViewGroup != null) {
					listView.removeFooterView(mViewGroup);
				}
			}

		}else if(source.getId() == R.id.searchButton){
			showPopupWindow();
		}else if(source.getId() == R.id.twosearch){
			Intent intent = new Intent();
			if (from.equals("ALLCAR_NEWCAR")
					|| from.equals("ALLCAR_DEALER_CAR_SERIES")) {
				
				// et1 and et2 are set only by showPopupWindow, which is also the only place the
				// twosearch listener is set.
				String s = this.et1.getText().toString();
				String s1 = this.et2.getText().toString();
				intent.putExtra("id", id);
				intent.putExtra("data", data);
				intent.putExtra("keyword1", s);
				intent.putExtra("keyword2", s1);
				intent.putExtra("from", from);
			} else if (from.equals("ALLCAR_FIND_DEALER")
					|| from.equals("ALLCAR_RECOMMAND_DEALER")) {
				// this branch reads id and keyword (the area name or code) in onCreate
				intent.putExtra("id", id);
				intent.putExtra("keyword", this.et2.getText().toString().trim());
				intent.putExtra("from", from);
			}else{
			intent.putExtra("keyword1", provinceStr);
			intent.putExtra("keyword2", this.et1.getText().toString().trim());
			intent.putExtra("keyword3", this.et2.getText().toString().trim());
			intent.putExtra("from", from);
			}
			// The current screen closes and a new instance reads these extras in onCreate,
			// rebuilding the query from scratch.
			this.finish();
			intent.setClass(this, NewsList3Template.class);
			startActivity(intent);
		}

	}
	private void showPopupWindow() {

		ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(
				R.layout.twoitemrsearch, null, true);
		this.et1 = (EditText) viewGroup.findViewById(R.id.twoname1);
		this.et2 = (EditText) viewGroup.findViewById(R.id.twoname2);
        // The hint strings ask for a keyword and for an area name or area code.
        et1.setHint("关键词");
        et2.setHint("地区名或区号");
		this.searchButton = (Button) viewGroup.findViewById(R.id.twosearch);
		searchButton.setOnClickListener(this);
		PopupWindow mPopupWindow = new PopupWindow(viewGroup,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so the focusable popup can be dismissed by touching outside
		// it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(R.style.searchPopupAnimation);
		 mPopupWindow.showAtLocation((View) findViewById(R.id.listviewbody),
		 Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) getResources().getDimension(R.dimen.main_template_top_height));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the first visible row, passed to setSelectionFromTop after the next page
		// arrives.
		lastItem = firstVisibleItem + 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (datas != null) {
			// The adapter item is the same row map built in doInBackground, so "id" is the entry
			// id from the server.
			HashMap<String, String> map = (HashMap<String, String>) listView
					.getAdapter().getItem(pos);
			String tempid = map.get("id");

			if (from.equals("ALLCAR_NEWCAR")
					|| from.equals("ALLCAR_DEALER_CAR_SERIES")) {
				try {

					// Dealer selection: the chosen dealer id is appended to the stored "data" and
					// sent with command index 13; the toast says the dealer was selected, and any
					// failure is dropped silently.
					String order = new MobileUtil(this).getNewCarDealerOrder()[13];
					new ReceiveData(this).addData(order, data + "&" + tempid);
					Toast.makeText(this, "选择经销商成功", Toast.LENGTH_LONG).show();
				} catch (Exception e) {
				}

			} else {
				// All other sources open the detail screen with the row id and the same source
				// tag.
				Intent intent = new Intent();
				intent.setClass(this, NewsDetailTemplate.class);
				intent.putExtra("id", tempid);
				intent.putExtra("from", from);
				startActivity(intent);
			}

		}
	}

	/**
	 * Maps the source tag to a command from MobileUtil and sets the prefixes put before each row's
	 * title and content; an unknown tag returns "" and leaves the prefixes as "标题".
	 */
	private String handlerOrder(String from) {
		String order = "";
		if (from.equals("SECONDCAR_DEALER")) {
			order = new MobileUtil(this).getSecondCarDealerOrder()[0];
			title1 = "【经销商】";
			title2 = "【所在城市】";

		} else if (from.equals("SECONDCAR_MARKET")) {
			order = new MobileUtil(this).getSecondCarMarketOrder()[0];
			title1 = "【市场交易】";
			title2 = "【所在城市】";

		} else if (from.equals("ALLCAR_AFTER_PRIVILEGE")) {
			order = new MobileUtil(this).getNewCarPrivilegeOrder()[0];
			title1 = "【售后优惠】";
			title2 = "【所在城市】";

		} else if (from.equals("ALLCAR_BUYCAR_PRIVILEGE")) {

			order = new MobileUtil(this).getNewCarPrivilegeOrder()[2];
			title1 = "【新车优惠】";
			title2 = "【所在城市】";

		} else if (from.equals("ALLCAR_OTHER_PRIVILEGE")) {

			order = new MobileUtil(this).getNewCarPrivilegeOrder()[4];
			title1 = "【其它优惠】";
			title2 = "【所在城市】";
		} else if (from.equals("EASYLOAD_EASYLOAD")) {
			order = new MobileUtil(this).getEasyLoadLoadOrder()[0];
			title1 = "【贷款公司】";
			title2 = "【所在城市】";
		} else if (from.equals("FIRST_SHOW_AFTER_SALE")) {

			order = new MobileUtil(this).getFirstShowSecondOrder()[0];
			title1 = "【售后服务商】";
			title2 = "【所在城市】";
		} else if (from.equals("MAINTENCE_CAR_CLUB")) {

			order = new MobileUtil(this).getMaintenanceOrder()[3];
			title1 = "【车友会】";
			title2 = "【所在城市】";
		} else if (from.equals("RENT_CAR")) {
			order = new MobileUtil(this).getRentCarOrder()[0];
			title1 = "【租赁公司】";
			title2 = "【所在城市】";
		} else if (from.equals("RESCUE_PROVINCE")) {

			order = new MobileUtil(this).getRescueOrder()[3];
			title1 = "【救援公司】";
			title2 = "【所在城市】";
		} else if (from.equals("ALLCAR_RECOMMAND_DEALER")) {

			order = new MobileUtil(this).getNewCarDealerOrder()[15];
			title1 = "【经销商】";
			title2 = "【所在城市】";
		} else if (from.equals("ALLCAR_FIND_DEALER")) {

			order = new MobileUtil(this).getNewCarDealerOrder()[10];
			title1 = "【经销商】";
			title2 = "【所在城市】";
		} else if (from.equals("ALLCAR_NEWCAR")
				|| from.equals("ALLCAR_DEALER_CAR_SERIES")) {

			order = new MobileUtil(this).getNewCarDealerOrder()[12];
			title1 = "【经销商】";
			title2 = "【所在城市】";
		} else if (from.equals("PLAM_FRIEND")) {
			order = new MobileUtil(this).getPersonalOrder()[4];
			title1 = "【掌友活动】";
			title2 = "【所在城市】";
		}
		return order;
	}

	private class HandlerListTask extends
			AsyncTask<String, Integer, ArrayList<HashMap<String, String>>> {

		private TextView focustitle = null;
		private  Activity activity = null;
		private int i = 0;
		private Dialog waitingdialog = null;
		private String tips = "";
		private int size = 0;
		private AnalysisData analysisData = null;
		/**
		 * Background thread that updates the dialog tips; it is started in the constructor and
		 * interrupted in onPostExecute.
		 */
		private ThreeItemTask threeItemTask = new ThreeItemTask();

		public HandlerListTask(Activity activity) {

			this.activity = activity;

			// Full-screen dialog at 0.6 alpha that covers the list until the fetch finishes.
			waitingdialog = new Dialog(activity,
					android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			waitingdialog.setContentView(R.layout.waitingdialog);
			focustitle = (TextView) waitingdialog
					.findViewById(R.id.focustitle);
			WindowManager.LayoutParams lp = waitingdialog.getWindow()
					.getAttributes();
			lp.alpha = 0.6f; 
			waitingdialog.getWindow().setAttributes(lp);
			waitingdialog.show();
			analysisData = new AnalysisData(activity);
			threeItemTask.start();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... params) {

			datas = new ArrayList<HashMap<String, String>>();
			// currentPage is taken from the request, so a load-more click and this value agree on
			// the page asked for.
			currentPage = Integer.parseInt(params[2]);
			List<DataBean> dbs = analysisData.getSecCarSellInfor(
					params[0], params[1] + currentPage);
			if (dbs == null) {
				isData = false;
			} else {
				totalPage = analysisData.getTotalPage();
				// Example: totalPage 2 gives firstLoadPage 1, so pages 0 and 1 are fetched and
				// currentPage ends at 1; totalPage 0 gives -1 and the loop is skipped.
				if (totalPage < firstLoadPage) {
					firstLoadPage = totalPage - 1;
				}
				if (isFirstLoad) {
					// Runs once per activity: each extra page advances currentPage, so after the
					// loop it points at the last page fetched; null pages are skipped.
					for (int i = 0; i < firstLoadPage; i++) {
						List<DataBean> tempdbs = null;
						currentPage++;
						tempdbs = new AnalysisData(activity)
								.getSecCarSellInfor(params[0],
										params[1]
												+ currentPage);
						if (tempdbs != null)
							dbs.addAll(tempdbs);
					}
					isFirstLoad = false;
				}
				size = dbs.size();
				// A single entry may be the server's "no data" or "no content" marker rather than
				// a real row; an empty list also leaves isData false.
				if (size <= 1) {
					if (size != 0) {
						DataBean dbbean = dbs.get(0);
						String title = dbbean.getTitle();
						if (title.equals("暂无数据") || title.equals("无内容")) {
							isData = false;
						} else {
							isData = true;
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("id", dbbean.getId());
							map.put("title", title1 + dbbean.getTitle());
							map.put("price", title2 + dbbean.getContent());
							datas.add(map);
						}
					}

				} else {
					isData = true;
					String t = "暂无数据";
					for (int i = 0; i < size; i++) {
						DataBean dbbean = dbs.get(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", dbbean.getId());
						map.put("price", title2 + dbbean.getContent());
						String titleText = title1 + dbbean.getTitle();
						map.put("title", titleText);
						// In a longer list only the last entry is checked for the marker and left
						// out, so e.g. 11 entries with a marker last give 10 rows.
						if (i == (size - 1)) {
							if (dbbean.getTitle().equals(t)
									|| dbbean.getTitle().equals("无内容")) {
								continue;
							}
						}
						datas.add(map);
					}
				}
			}
			return datas;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			if (result != null) {

				if (isData) {
					ArrayList<HashMap<String, String>> list = null;
					// SimpleAdapter has no append, so a new adapter is built from the old rows
					// followed by the new ones.
					if (adapter != null) {
						list = new ArrayList<HashMap<String, String>>();
						int count = adapter.getCount();
						for (int i = 0; i < count; i++) {
							HashMap<String, String> map = (HashMap<String, String>) adapter
									.getItem(i);
							list.add(map);
						}
						list.addAll(result);
					} else {
						list = result;
					}
					adapter = new SimpleAdapter(activity, list,
							R.layout.twoitemtemplate, new String[] { "title",
									"price" }, new int[] {
									R.id.twoitemcontent1, R.id.twoitemcontent2 });
					listView.setAdapter(adapter);

					// Only after a load-more click: scrolls so row lastItem sits at the saved
					// offset instead of jumping back to the top.
					if ((int) OldListY != -1) {
						listView.setSelectionFromTop(lastItem, (int) OldListY);
						listView.postInvalidate();

					}
					// With fewer than 3 pages the first load has already fetched them all, so the
					// load footer is removed.
					if (totalPage < 3 && mViewGroup != null) {
						listView.removeFooterView(mViewGroup);
					}
				} else {
					Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
			if (waitingdialog.isShowing()) {
				waitingdialog.dismiss();
			}
			// The task is done: its tip thread ends.
			threeItemTask.interrupt();
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		/**
		 * Created while the task is built, so messages run on that thread's looper and the tip
		 * TextView is updated from there.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0x01:
					focustitle.setText(tips);
					break;
				}
			};
		};

		// Cycles the waiting-dialog tip text every two seconds.
		private class ThreeItemTask extends Thread {

			/**
			 * i cycles 1, 2, 0, 1, …, so with begin at 0 the tips show strs[1], strs[2], strs[0]
			 * in turn, one every two seconds.
			 */
			@Override
			public void run() {
				while (true) {
					if (i >= 2) {
						i = 0;
					} else {
						i++;
					}
					String[] strs = new ReadWaitingData(activity)
							.getStrs();
					if (i == 0) {
						tips = strs[begin + 0];
					} else if (i == 1) {
						tips = strs[begin + 1];
					} else if (i == 2) {
						tips = strs[begin + 2];
					}
					Message message = new Message();
					message.what = 0x01;
					mHandler.sendMessage(message);
					try {
						// An interrupt from onPostExecute ends the sleep with InterruptedException
						// and the return ends the thread; an interrupt that comes between sleeps
						// makes the next sleep throw at once.
						Thread.sleep(2000);
					} catch (InterruptedException e) {

						return;
					}
				}
			}

		}

	}
}
