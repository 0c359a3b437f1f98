/*
 * Shows the second-level list for the id passed by NewsList6Template1 and opens NewsList6Template3
 * for a tapped row. onCreate reads the "id" and "from" extras, handlerOrder fixes the query and
 * the title prefix, and updateView starts HandlerListTask. The task shows a dimmed waiting dialog
 * whose tips a helper thread rotates, and fetches rows for the order value and id off the UI
 * thread. It then binds them to a SimpleAdapter and stops the dialog and the thread. No price text
 * or header rows are built at this level.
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
import net.fennetor.plamCarMarket.analysis.TwoItemServiceTemplate;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.pojo.DataBean;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

public class NewsList6Template2 extends Activity implements
					AdapterView.OnItemClickListener,AbsListView.OnScrollListener,View.OnClickListener{

	private ListView listView = null;
	private StringBuffer keyword = null;
	private HandlerListTask task = null;
	private String from = "";
	private String order = "";
	/**
	 * Parent row id from the intent, sent to the service together with the order value.
	 */
	private String id="";
	private String title1 = "标题";
	private String title2 = "标题";
	private int currentPage = 0;
	private int totalPage = 0;
	/**
	 * Rows from the latest background run; onItemClick acts only once this is non-null.
	 */
	private ArrayList<HashMap<String, String>> datas = null;
	/**
	 * False when the service returned null or only a no-data marker row, which makes onPostExecute
	 * show a toast.
	 */
	private boolean isData = false;
	/**
	 * Base index into the waiting-tip strings read by the tip thread.
	 */
	private int begin = 0;
	private SimpleAdapter adapter = null;
	private int firstLoadPage = 3;
	private boolean isFirstLoad = true;
	/**
	 * One-based position of the top visible row, read only by onClick's log line.
	 */
	private int lastItem = 0;
	private float OldListY = -1;
	private ViewGroup mViewGroup = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newlisttemplate);
		Intent intent = getIntent();
		id = getIntent().getStringExtra("id");
		from = intent.getStringExtra("from");
		// finish() here does not return, so the rest of onCreate still runs.
		if(from==null){
			finish();
		}
	    listView = (ListView)findViewById(R.id.newcontenttemplate);
	    order = handlerOrder(from);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		new BottomNavigation(this).showNavigation();
		updateView("","0");
	}
	
	
	private void updateView(String keyword, String page) {
		try{
			task = new HandlerListTask(this);
			keyword = new String(keyword.getBytes("UTF-8"));
			// doInBackground reads the order value at [0] and the page at [2]; the keyword at [1]
			// is not read.
			task.execute(new String[]{order,keyword,page});
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
    }
	
    @Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.loadbutton ){
			if(currentPage<totalPage){
				if(mViewGroup==null){
					this.listView.addFooterView(mViewGroup);
				}
				int[] Pos = {-1, -1};
	        	listView.getLocationOnScreen(Pos);
	        	OldListY = Pos[1];
	        	Log.d("sys", String.valueOf(lastItem));
				adapter.notifyDataSetChanged();
			}else{
				if(mViewGroup!=null){
					listView.removeFooterView(mViewGroup);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem +1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view,
			int position, long id) {
		if(datas!=null){
			HashMap<String, String> tempmap = (HashMap<String, String>) listView.getAdapter().getItem(position);
	 		String tempid = tempmap.get("id");
	 		// Both branches open NewsList6Template3 with the tapped row's id and the same from.
	 		if(from.equals("ALLCAR_NEWCAR")){
				Intent intent = new Intent();
				intent.setClass(this, NewsList6Template3.class);
				intent.putExtra("id", tempid);
				intent.putExtra("from", from);
				startActivity(intent);
			}else{
				Intent intent = new Intent();
				intent.setClass(this, NewsList6Template3.class);
				intent.putExtra("id", tempid);
				intent.putExtra("from", from);
				startActivity(intent);
			}
		}
	}
	
	
	//处理顺序
	private String handlerOrder(String from) {
		String order = "";
		// from is not consulted: begin is always 3, the query is entry 17 of the dealer order
		// array, and every title gets a fixed prefix.
		begin = 3;
		order = new MobileUtil(this).getNewCarDealerOrder()[17];
		title1 = "【车系列】";
		return order;
	}




	private class HandlerListTask extends AsyncTask<String, Integer, ArrayList<HashMap<String, String>>>{

		/**
		 * 等待异步加载时
		 */
		private TextView focustitle = null;
		private Activity activity = null;
		private int i=0;
		private Dialog waitingdialog = null;
		private String tips = "";
		private int size = 0;
		private TwoItemServiceTemplate service2 = null;
		private OneItemServiceTemplate service = null;
		private ThreeItemTask threeItemTask = new ThreeItemTask();
		/**
		 * Building the task shows the waiting dialog and starts the tip thread at once, so each
		 * updateView call opens its own dialog.
		 */
		public HandlerListTask(Activity activity) {
			this.activity = activity;
			this.waitingdialog = new Dialog(this.activity,
					android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			this.waitingdialog.setContentView(R.layout.waitingdialog);
			focustitle = (TextView)waitingdialog.findViewById(R.id.focustitle);
			WindowManager.LayoutParams lp = this.waitingdialog.getWindow().getAttributes();
	        // The dialog window is drawn at 60% opacity.
	        lp.alpha = 0.6f;
	        this.waitingdialog.getWindow().setAttributes(lp);
			this.waitingdialog.show();
			service2 = new TwoItemServiceTemplate(activity);
			// The tip thread starts with the task and posts a tip every 2 seconds until the task
			// is done.
			threeItemTask.start();
		}


		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			// A fresh list for each run; earlier rows remain only in the adapter.
			datas = new ArrayList<HashMap<String,String>>();
			currentPage = Integer.parseInt(params[2]);
			// The result depends on both the order value and the parent id read in onCreate.
			List<DataBean> dataBeans = service2.getFourItem1(params[0],id);
			if(dataBeans!=null){
				size = dataBeans.size();
				// Size 0 leaves datas empty and isData unchanged; a single row is kept unless its
				// title is a no-data marker.
				if(size<=1){
					if(size==0){
						
					}else{
						DataBean dbbean = dataBeans.get(0);
						String title = dbbean.getTitle();
						if(title.equals("暂无数据")||title.equals("无内容")){
							isData = false;
						}else{
							isData = true;
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("id", dbbean.getId());
							map.put("title", title1+dbbean.getTitle());
							datas.add(map);
						}
					}
				}else{//大于1的时候
					// Every row except the last is kept; the last is dropped when its title is a
					// no-data marker.
					isData = true;
					for(int i=0;i<size;i++){
						DataBean dbbean = dataBeans.get(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", dbbean.getId());
						String t = title1+dbbean.getTitle();
						map.put("title", t);
						if(i==(size-1)){
							if(!(dbbean.getTitle().equals("暂无数据")||dbbean.getTitle().equals("无内容"))){
								datas.add(map);
							}
						}else{
							datas.add(map);
						}
					}
				}
			}else{
				isData = false;
			}
			// Null tells onPostExecute the fetch failed, so it only closes the dialog and the tip
			// thread.
			return dataBeans==null?null:datas;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			if(result!=null){
				if(isData){
					// Later loads keep the adapter's current rows and append the new ones, then
					// swap in a new adapter over the combined list.
					if(adapter!=null){
						ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
						int s = adapter.getCount();
						for(int i=0;i<s;i++){
							list.add((HashMap<String, String>)adapter.getItem(i));
						}
						list.addAll(result);
						result = list;
					}
					// Only the title key is shown in each row.
					adapter = new SimpleAdapter(activity, result, 
						R.layout.oneitemtemplate, new String[]{ "title" },
						new int[]{R.id.oneitemcontent});
					listView.setAdapter(adapter);
				}else{
					Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
			// Reached for every outcome, including a null result.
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
		 * Created on the UI thread during task construction, so handleMessage updates the dialog
		 * text there.
		 */
		private Handler mHandler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					focustitle.setText(tips);
					break;

				default:
					break;
				}
			}
		};
		private class ThreeItemTask extends Thread{
			public void run() {
				while(true){
					// i starts at 0 and cycles 1, 2, 0, so with begin 3 the tips shown are strings
					// 4, 5, 3 and then repeat.
					if(i>=2){
						i=0;
					}else{
						i++;
					}
					String[] strs = new ReadWaitingData(activity).getStrs();
					if(i==0){
						tips = strs[begin];
					}else if(i==1){
						tips = strs[begin+1];
					}else if(i==2){
						tips = strs[begin+2];
					}
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
					try {
						// Interrupting the thread makes this sleep throw, which ends the loop.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	}

}
