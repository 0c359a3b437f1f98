/*
 * Shows a paged list of title and price rows, fetched by a background task, with a load-more
 * footer below it. onCreate builds a "$"-terminated keyword from the intent extras that fit the
 * "from" source. handlerOrder picks the query order, tip offset and row prefixes, and updateView
 * then starts a HandlerListTask for page 0. The task fills the shared datas list and updates
 * currentPage, totalPage and isData, and onPostExecute appends its rows to the adapter. Tapping a
 * row opens a detail screen chosen by the same source.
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

public class NewsList5Template extends Activity implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener,View.OnClickListener{
	
	private ListView listView = null;
	/**
	 * The page number is appended after the "$" on each fetch, e.g. "abc&5&10$" becomes
	 * "abc&5&10$0" for page 0.
	 */
	private StringBuffer keyword = null;
	private HandlerListTask task = null;
	private String from = "";
	private String order = "";
	private String title1 = "标题";
	private String title2 = "标题";
	private int currentPage = 0;//当前页号
	private int totalPage = 0;//总页数
	/**
	 * Rebuilt on each doInBackground, so it holds only the newest batch; earlier rows live in the
	 * adapter.
	 */
	private ArrayList<HashMap<String,String>> datas = null;
	/**
	 * False when no list came back or the only row is a no-data marker, which makes onPostExecute
	 * show a toast instead of rows.
	 */
	private boolean isData = false;
	/**
	 * Offset into the waiting-tip strings, set by handlerOrder; tips are read from begin to begin
	 * + 2.
	 */
	private int begin = 0;
	private SimpleAdapter adapter = null;
	/**
	 * Extra pages fetched after page 0 on the first run; lowered to totalPage - 1 when fewer pages
	 * exist.
	 */
	private int firstLoadPage = 3;//首次载入三页
	private boolean isFirstLoad = true;//是否首次载入三页
	private int lastItem = 0;
	/**
	 * Screen Y of the list saved on a load-more click; -1 means no click yet, so no position is
	 * restored.
	 */
	private float OldListY = -1;
	private ViewGroup mViewGroup = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newlisttemplate);
		Intent intent = this.getIntent();
		from = intent.getStringExtra("from");
		// Without a source no query can be built, so the screen closes at once.
		if(from == null){
			finish();
			return;
		}
		if(from.equals("ALLCAR_NEWCAR")){
			// Example: keyword "abc", lowprice "5", highprice "10" give "abc&5&10$"; a missing
			// extra is appended by StringBuffer as the text "null".
			String keyword1 = intent.getStringExtra("keyword");
			String lowprice = intent.getStringExtra("lowprice");
			String highprice = intent.getStringExtra("highprice");
			keyword = new StringBuffer();
			keyword.append(keyword1);
			keyword.append("&");
			keyword.append(lowprice);
			keyword.append("&");
			keyword.append(highprice);
			keyword.append("$");
		}else if(from.equals("FIRST_SHOW_BUY_CAR") ||
				from.equals("FIRST_SHOW_MAINTENCE")){
			// These two sources get an empty first part, e.g. "&abc$".
			String keyword1 = intent.getStringExtra("keyword");
			keyword = new StringBuffer();
			keyword.append("&");
			keyword.append(keyword1);
			keyword.append("$");
		}else if(from.equals("ALLCAR_NEWCAR_MARKET")){
			String keyword1 = intent.getStringExtra("keyword");
			keyword = new StringBuffer();
			keyword.append(keyword1);
			keyword.append("$");
		}else{
			// Any other source uses the "id" extra, e.g. "42$".
			String id = intent.getStringExtra("id");
			keyword = new StringBuffer();
			keyword.append(id);
			keyword.append("$");
		}
		listView = (ListView) this.findViewById(R.id.newcontenttemplate);
		// handlerOrder must run before the first fetch because it also sets title1, title2 and
		// begin, which the task reads.
		order = handlerOrder(from);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		mViewGroup =(ViewGroup) getLayoutInflater().inflate(R.layout.newlisttemplate_button, null);
		TextView loadMore = (TextView) mViewGroup.findViewById(R.id.loadbutton);
		loadMore.setOnClickListener(this);
		// Added as not selectable, so taps go to the load-more button's listener rather than
		// onItemClick.
		listView.addFooterView(mViewGroup, null, false);
		new BottomNavigation(this).showNavigation();
		updateView(keyword.toString(),"0");
	}

	private void updateView(String keyword,String page){
		try {
			task = new HandlerListTask(this);
			//编码转换
			String keyword1 = new String(keyword.getBytes("UTF-8"));
			// Params are the order, the keyword and the page, read as params[0], params[1] and
			// params[2] in doInBackground.
			task.execute(new String[]{order,keyword1,page});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		  this.finish();
	}
	

	//加载更多按钮监听事件
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.loadbutton){
			//根据加载的多少更新数据
			if(currentPage < totalPage){
				if(mViewGroup == null){//加载这个view
					listView.addFooterView(mViewGroup);
				}
				//记录当前列表的位置
				int[] Pos = new int[] { -1, -1 };
				listView.getLocationOnScreen(Pos);
				// Saved so onPostExecute can put the list back near where the user was after the
				// adapter is replaced.
				OldListY = Pos[1];
				Log.d("sys", String.valueOf(lastItem));
				updateView(keyword.toString(),String.valueOf(++currentPage));
			adapter.notifyDataSetChanged();
			}else{
				if(mViewGroup != null){//没有数据可加载，不再显示加载按钮
					listView.removeFooterView(mViewGroup);
				}
			}
		}
	}

	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the first visible row, e.g. rows 10 to 15 on screen give 11.
		lastItem = firstVisibleItem + 1;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		if(datas != null){
		String tempid = (String) ((HashMap)listView.getAdapter().getItem(position)).get("id");
		// These four sources open the news detail screen; all others open the new-car detail
		// screen, both with the row's id and the source.
		if(
		 from.equals("FIRST_SHOW_MAINTENCE") ||
		 from.equals("ALLCAR_NEWCAR_MARKET") ||
		 from.equals("SECONDCAR_DEALER_CAR_SOURCE") ||
		 from.equals("MAINTENCE_AFTER_SALE_LIST")
   ){
			Intent intent = new Intent();
			intent.setClass(this, NewsDetailTemplate.class);
			intent.putExtra("id", tempid);
			intent.putExtra("from", from);
			startActivity(intent);
		}else{
			Intent intent = new Intent();
			intent.setClass(this, NewCarDetail.class);
			intent.putExtra("id",tempid);
			intent.putExtra("from",from);
			startActivity(intent);
		}
	}
	}
	
	/**
	 * Each updateView makes a new task, so each fetch gets its own translucent full-screen dialog
	 * and tip thread.
	 */
	private class HandlerListTask extends AsyncTask<String, Integer, ArrayList<HashMap<String,String>>>{

		private TextView focustitle = null;
		private Activity activity = null;
		private int i = 0;
		private Dialog waitingdialog = null;
		private String tips = "";
		private int size = 0;
		private TwoItemServiceTemplate service = null;
		private ThreeItemTask threeItemTask = new ThreeItemTask();
		
		
		public HandlerListTask(Activity activity){
			this.activity = activity;
			waitingdialog = new Dialog(activity,android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			waitingdialog.setContentView(R.layout.waitingdialog);
			focustitle = (TextView) waitingdialog.findViewById(R.id.focustitle);
			WindowManager.LayoutParams lp = waitingdialog.getWindow().getAttributes();
			lp.alpha = 0.6f;//透明对话框
			waitingdialog.getWindow().setAttributes(lp);
			waitingdialog.show();
			service = new TwoItemServiceTemplate(activity);
			threeItemTask.start();
		}
		
		//每两秒轮换一次等待提示
		private class ThreeItemTask extends Thread{
			@Override
			public void run() {
				// i cycles 1, 2, 0, 1..., so with begin 3 the tips shown are strs[4], strs[5],
				// strs[3] in turn.
				while(true){
					if(i >= 2){
						i = 0;
					}else{
						i++;
					}
					String[] strs = new ReadWaitingData(activity).getStrs();
					if(i == 0){
						tips = strs[begin];
					}else if(i == 1){
						tips = strs[begin + 1];
					}else if(i == 2){
						tips = strs[begin + 2];
					}
					Message message = new Message();
					message.what = 1;
					// The label is set through the handler so the view is only changed on the UI
					// thread.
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
		 * Created while the task is built on the UI thread, so handleMessage runs there.
		 */
		private Handler mHandler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				switch(msg.what){
				case 1:
					focustitle.setText(tips);
					break;
				default:
					break;
				}
			}
		};
		
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			datas = new ArrayList<HashMap<String,String>>();
			// Advanced below for each extra first-load page, so it ends at the last page fetched.
			currentPage = Integer.parseInt(params[2]);//当前页数
			
			List<DataBean> dataBeans = service.getDataBySearch(params[0],params[1] + currentPage);
			totalPage = service.getTotalPage();
			// Example: totalPage 2 gives firstLoadPage 1, so pages 0 and 1 load; totalPage 0 gives
			// -1 and no extra page.
			if(totalPage < firstLoadPage){
				firstLoadPage = totalPage - 1;
			}
			// Only the first run fetches extra pages; load-more runs fetch one page.
			if(isFirstLoad){//首次载入3页
				for(int i = 0; i < firstLoadPage ; i ++){
					currentPage += 1;
					TwoItemServiceTemplate newservice = new TwoItemServiceTemplate(NewsList5Template.this);
					List<DataBean> datatemp = newservice.getDataBySearch(params[0],params[1] + currentPage);
					if(datatemp != null)
						dataBeans.addAll(datatemp);
				}
				isFirstLoad = false;
			}
			if(dataBeans != null){
				size = dataBeans.size();
				// A single row may be only the no-data marker, which sets isData false and adds
				// nothing; zero rows leave isData unchanged.
				if(size <= 1){
					if(size == 0){
						
					}else{
					DataBean dbbean = dataBeans.get(0);
					String title = dbbean.getTitle();
					if(title.equals("暂无数据") || title.equals("无内容")){//没数据
					 isData = false;
					}else{
					isData = true;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id",dbbean.getId());
					map.put("title", title1 +dbbean.getTitle() );
					String price = dbbean.getContent();
					// "0" or empty shows the not-published text, "12.50" becomes "12.5万" through
					// Float, and text that won't parse is shown as is.
					if(price.equals("0") || dbbean.getContent().equals("")){
						map.put("price",title2 +"未公布");
					}else{
						try {//处理计算价格
							float p = Float.parseFloat(price);
							map.put("price",title2 +p+"万");
			    		} catch (Exception e) {
			    			map.put("price", title2 + price);
			    		}
					}
					datas.add(map);
					}
					}
				}else{
					// With two or more rows isData is true even if every row ends up excluded.
					isData = true;
					for(int i = 0 ; i < size ; i++){
						DataBean dbbean = dataBeans.get(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id",dbbean.getId());
						String price = dbbean.getContent();
						if(price.equals("0") || dbbean.getContent().equals("")){
							map.put("price",title2 +"未公布");
						}else{
							try {
								float p = Float.parseFloat(price);
								map.put("price",title2 + p + "万");
				    		} catch (Exception e) {
				    			map.put("price", title2 + price);
				    		}
						}
						String t = title1+dbbean.getTitle();
						map.put("title", t);
						//最后一条是无数据提示时不加入列表
						if(i == size - 1 && 
								(dbbean.getTitle().equals("暂无数据") || dbbean.getTitle().equals("无内容"))){
							//不要这个数据
						}else{
							datas.add(map);
						}
					}
				}
			}else{
				isData = false;
			}
			// Null only when the service returned no list; otherwise datas, which may be empty.
			return dataBeans == null ? null : datas;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}


		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			if(result!=null){
				if(isData){
					ArrayList<HashMap<String, String>> list = result;
					// After the first batch, old adapter rows are copied first, so the new adapter
					// holds old rows followed by the new batch.
					if(adapter!=null){
						list = new ArrayList<HashMap<String,String>>();
						int s = adapter.getCount();
						for(int i = 0 ; i < s ; i++){
							list.add((HashMap<String, String>) adapter.getItem(i));
						}
					   list.addAll(result);
					}
					adapter = new SimpleAdapter(activity, 
							list,
							R.layout.twoitemtemplate,
							new String[] { "title","price" }, 
							new int[] { R.id.twoitemcontent1, R.id.twoitemcontent2 });
					listView.setAdapter(adapter);
					// Setting a new adapter resets scrolling, so the saved row and offset are
					// restored once a load-more has recorded them.
					if(((int) OldListY) != -1){
						listView.setSelectionFromTop(lastItem,(int) OldListY);//显示x条数据后面位置
						listView.postInvalidate();
					}
					// When the first load (page 0 and firstLoadPage more) has fetched every page, the
					// load-more footer is removed.
					if(totalPage <= firstLoadPage + 1 && mViewGroup != null){
						listView.removeFooterView(mViewGroup);
					}
				}else{
					Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
			// Dismissed whether or not rows came back.
			if(waitingdialog.isShowing()){
				waitingdialog.dismiss();
			}
			// The task is done: its tip thread ends.
			threeItemTask.interrupt();
		}
	}

	/**
	 * Sets begin, title1 and title2 as side effects and returns the order at a fixed index of the
	 * MobileUtil array for the source; an unknown source returns "" and keeps begin 0 and the "标题"
	 * prefixes.
	 */
	private String handlerOrder(String fromKey){
		String order = "";
		if(fromKey.equals("ALLCAR_DEALER_CAR_SERIES")){
			begin = 3;
			order = new MobileUtil(this).getNewCarDealerOrder()[0];
			title1 = "【所售车型】";
			title2 = "【价格(￥)】";
		}else if(fromKey.equals("ALLCAR_NEWCAR_MARKET")){
			begin = 3;
			order = new MobileUtil(this).getNewCarMarketOrder()[2];
			title1 = "【新车上市】";
			title2 = "【上市日期】";
		}else if(fromKey.equals("ALLCAR_NEWCAR")){
			begin = 3;
			order = new MobileUtil(this).getNewCarAllcarOrder()[0];
			title1 = "【品牌系列】";
			title2 = "【价格(￥)】";
		}else if(fromKey.equals("FIRST_SHOW_BUY_CAR") 
				|| fromKey.equals("FIRST_SHOW_MAINTENCE")){
			begin = 12;
			order = new MobileUtil(this).getFirstShowOrder()[17];
			title1 = "【品牌系列】";
			title2 = "【价格(￥)】";
		}else if(fromKey.equals("SECONDCAR_DEALER_CAR_SOURCE")){
			begin = 3;
			order = new MobileUtil(this).getSecondCarDealerOrder()[2];
			title1 = "【车源信息】";
			title2 = "【价格(￥)】";
		}else if(fromKey.equals("MAINTENCE_AFTER_SALE_LIST")){
			begin = 15;
			order = new MobileUtil(this).getMaintenanceSecondOrder()[18];
			title1 = "【售后优惠】";
			title2 = "【所在城市】";
		}
		return order;
	}



}
