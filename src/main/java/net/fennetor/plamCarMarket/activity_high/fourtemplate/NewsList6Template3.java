/*
 * Shows a scrollable list of entries, each a title row and a price row, fetched from a service in
 * the background. onCreate reads the "id" and "from" extras, builds the query value through
 * handlerOrder, registers the list listeners and starts the first HandlerListTask through
 * updateView. The task shows a translucent full-screen waiting dialog; a helper thread rotates its
 * tip text every two seconds through a Handler. doInBackground turns DataBean results into maps in
 * the shared datas field, and onPostExecute appends them to any rows already shown and rebinds the
 * list. Tapping a row opens NewCarDetail with that row's id and the same "from" value.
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
import net.fennetor.plamCarMarket.activity_high.allcar.NewCarDetail;
import net.fennetor.plamCarMarket.analysis.TwoItemServiceTemplate;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.pojo.DataBean;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

public class NewsList6Template3 extends Activity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {
	private ListView listView = null;
	private StringBuffer keyword = null;// 查询关键字
	private HandlerListTask task = null;
	private String from = "";// 置顶类型
	private String order = "";
	private String title1 = "标题";
	private String title2 = "标题";
	private String id = "";
	private int currentPage = 0;
	private int totalPage = 0;
	private ArrayList<HashMap<String, String>> datas = null;
	private boolean isData = false;// 是否有数据
	/**
	 * Offset into the tip strings from ReadWaitingData; handlerOrder sets it to 3, so the tip
	 * thread shows indexes 4, 5, 3, 4 and so on.
	 */
	private int begin = 0;// 数组建开始查询值
	private SimpleAdapter adapter = null;// 适配器
	private int firstLoadPage = 3;
	private boolean isFirstLoad = true;// 是否是第一次加载
	private int lastItem = 0;// 最后一个可见的item，判读滚动到底部
	private float OldListY = -1;
	private ViewGroup mViewGroup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newlisttemplate);
		Intent intent = this.getIntent();
		this.id = this.getIntent().getStringExtra("id");
		from = intent.getStringExtra("from");
		// finish() only schedules closing, so the rest of onCreate still runs when the extra is
		// missing.
		if (from == null) {
			this.finish();
		}
		listView = (ListView) this.findViewById(R.id.newcontenttemplate);

		// handlerOrder also sets begin and the title1/title2 prefixes that doInBackground reads,
		// so it must run before the first task starts.
		this.order = handlerOrder(from);

		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		BottomNavigation navigation = new BottomNavigation(this);
		navigation.showNavigation();

		// First load uses an empty keyword and page "0".
		updateView("", "0");
	}

	// 更新列表信息
	private void updateView(String keyword, String page) {
		try {
			this.task = new HandlerListTask(this);
			// The task takes its parameters as order, keyword, page, in that position order.
			String keyword1 = new String(keyword.getBytes("UTF-8"));
			this.task.execute(order, keyword1, page);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.loadbutton) {
			if (this.currentPage < this.totalPage) {
				// 显示正在加载的布局
				if (this.mViewGroup == null) {
					this.listView.addFooterView(mViewGroup);
				}

				// getLocationOnScreen fills Pos with x then y; only y is kept.
				int Pos[] = { -1, -1 };
				this.listView.getLocationOnScreen(Pos);
				this.OldListY = Pos[1];
			
				Log.d("sys", String.valueOf(this.lastItem));
				adapter.notifyDataSetChanged();
			} else {// 表示已经加载到了最后一页
				// 移除正在加载的布局
				if (this.mViewGroup != null) {
					this.listView.removeFooterView(mViewGroup);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stores the one-based position of the first visible row, e.g. firstVisibleItem 4 gives 5.
		this.lastItem = firstVisibleItem + 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// datas stays null until a task has reached doInBackground.
		if (datas == null) {
			return;
		}

		// Adapter items are the maps built in doInBackground, keyed by "id", "title" and "price".
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) listView
				.getAdapter().getItem(position);
		String tempid = map.get("id");

		Intent intent = new Intent();
		intent.setClass(this, NewCarDetail.class);
		intent.putExtra("id", tempid);
		intent.putExtra("from", this.from);
		this.startActivity(intent);
	}

	// 根据栏目类型处理标题和查询条件
	private String handlerOrder(String from) {
		String order = "";
		// 置顶参数
		begin = 3;
		MobileUtil mobileUtil = new MobileUtil(this);
		String[] fours = mobileUtil.getNewCarDealerOrder();
		order = fours[18];// 新车

		// 副标题
		title1 = "【车型号】";
		title2 = "【价格(￥)】";

		return order;
	}

	private class HandlerListTask extends
			AsyncTask<String, Integer, ArrayList<HashMap<String, String>>> {

		private Activity activity = null;
		private Dialog waitingdialog = null;
		private TextView focustitle = null;
		private int i = 0;// 定时器里的变量
		private String tips = "";// 上网提示语
		private int size = 0;// 数据长度
		private TwoItemServiceTemplate service = null;
		private ThreeItemTask threeitemtask = new ThreeItemTask();
		/**
		 * Built when the task is built, on the thread that calls updateView, so handleMessage
		 * touches the TextView there; message 1 carries no data and reads the current tips field.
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
		

		/**
		 * Shows the dialog and starts the tip thread at construction, before execute is called, so
		 * the task must be constructed on the UI thread.
		 */
		public HandlerListTask(Activity activity) {
			// 加载网络等待提示框
			this.activity = activity;
			waitingdialog = new Dialog(activity,
					android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			waitingdialog.setContentView(R.layout.waitingdialog);
			focustitle = (TextView) waitingdialog.findViewById(R.id.focustitle);
			WindowManager.LayoutParams lp = waitingdialog.getWindow()
					.getAttributes();
			lp.alpha = 0.6f;
			waitingdialog.getWindow().setAttributes(lp);
			waitingdialog.show();

			// 初始化服务类
			service = new TwoItemServiceTemplate(this.activity);

			// 开启网络等待提示信息定时器
			threeitemtask.start();
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... params) {

			// datas is replaced on every run, so it holds only the latest fetch; earlier rows live
			// in the adapter.
			datas = new ArrayList<HashMap<String, String>>();
			// params[2] must be a decimal integer or parseInt throws NumberFormatException.
			currentPage = Integer.parseInt(params[2]);

			List<DataBean> dataBeans = service.getFourItem11(params[0], id);

			if (dataBeans == null) {
				isData = false;
			} else {
				size = dataBeans.size();
				// A single entry whose title is one of the two placeholder texts counts as no
				// data.
				if (size <= 1) {
					if (size == 0) {
					} else {
						DataBean dbbean = dataBeans.get(0);
						String title = dbbean.getTitle();
						if (title.equals("暂无数据") || title.equals("无内容")) {
							isData = false;
						} else {
							isData = true;
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("id", dbbean.getId());
							map.put("title", title1 + dbbean.getTitle());
							String price = dbbean.getContent();
							// Price "0" or empty shows as unpublished; otherwise it is parsed as a
							// float, so "12.50" becomes 12.5 followed by 万, and unparsable text is
							// kept as-is with 万.
							if (price.equals("0") || dbbean.getContent().equals("")) {
								map.put("price", title2 + "未公布");
							} else {
								try{
									float p = Float.parseFloat(price);
									map.put("price", title2  + p
											+ "万");
								}catch(Exception e){
									map.put("price", title2 + price
											+ "万");
								}
							}

							datas.add(map);
						}
					}
				} else {
					isData = true;
					for (int i = 0; i < dataBeans.size(); i++) {
						DataBean dbbean = dataBeans.get(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", dbbean.getId());
						String price = dbbean.getContent();
						if (price.equals("0") || dbbean.getContent().equals("")) {
							map.put("price", title2 + "未公布");
						} else {
							try{
								float p = Float.parseFloat(price);
								map.put("price", title2 + p + "万");
							}catch(Exception e){
								// In the multi-row branch, unparsable price text is kept without
								// the 万 suffix.
								map.put("price", title2 + price);
							}
						}

						String titleText = title1 + dbbean.getTitle();
						map.put("title", titleText);
						// Every row is kept except a last row with a placeholder title; e.g. three
						// beans whose last title is "暂无数据" give two rows.
						if (i != dataBeans.size() - 1) {
							datas.add(map);
						} else if (!dbbean.getTitle().equals("暂无数据")
								&& !dbbean.getTitle().equals("无内容")) {
							datas.add(map);
						}
					}

				}

			}
			// Null tells onPostExecute the service returned nothing, so neither the list nor the
			// toast changes.
			return dataBeans == null ? null : datas;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

			if (result != null) {
				if (isData) {
					// Existing rows go first and the new ones after, so a later page extends the
					// list, e.g. 10 shown plus 10 fetched gives an adapter of 20.
					if (adapter != null) {// 将list集合中加入当前items的内容
						ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
						int count = adapter.getCount();
						for (int i = 0; i < count; i++) {
							@SuppressWarnings("unchecked")
							HashMap<String, String> item = (HashMap<String, String>) adapter
									.getItem(i);
							list.add(item);
						}
						list.addAll(result);

						result = list;// 赋值为集合对象
					}
					

					// "title" fills twoitemcontent1 and "price" fills twoitemcontent2 in each row.
					adapter = new SimpleAdapter(activity, result,
							R.layout.twoitemtemplate, new String[] { "title",
									"price" }, new int[] {
									R.id.twoitemcontent1, R.id.twoitemcontent2 });

					listView.setAdapter(adapter);

				} else {// 显示暂时无数据
					Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}

			// Runs for every outcome, including a null result.
			if (waitingdialog.isShowing()) {
				waitingdialog.dismiss();
			}
			// The task is done: its tip thread ends.
			threeitemtask.interrupt();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		/**
		 * Loops until interrupted; an interrupt during the two-second sleep ends run, and the
		 * strings are read anew from ReadWaitingData on each pass.
		 */
		private class ThreeItemTask extends Thread {
			@Override
			public void run() {
				while (true) {
					// i steps 1, 2, 0, so the first tip shown is strs[begin + 1].
					if (i >= 2) {
						i = 0;
					} else {
						i++;
					}
					ReadWaitingData readdata = new ReadWaitingData(activity);
					String[] strs = readdata.getStrs();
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
