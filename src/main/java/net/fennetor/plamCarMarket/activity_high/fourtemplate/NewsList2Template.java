/*
 * Shows a paged list of records for one source screen, chosen by the "from" extra. onCreate joins
 * the Intent extras into a keyword string ending in "$", and handlerOrder picks the query field
 * and the two label prefixes. updateView then starts a HandlerListTask with order, keyword and
 * page index. The task shows a translucent waiting dialog whose text a ThreeItemTask thread
 * changes every 2 seconds, fetches the page (plus extra pages on the first load) and turns each
 * DataBean into a "title"/"price" map. onPostExecute appends these rows to the list. currentPage,
 * totalPage, datas and isData are written on the background thread and read on the UI thread; the
 * footer button asks for the next page, and an item click opens NewsDetailTemplate.
 */
package net.fennetor.plamCarMarket.activity_high.fourtemplate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import net.fennetor.plamCarMarket.analysis.AnalysisData;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.pojo.DataBean;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

public class NewsList2Template extends Activity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener{

	/**
	 * Joined extras such as "a&b&c$"; StringBuffer.append writes a null extra as the text "null".
	 */
	private StringBuffer keyword = null;
	private ListView listView = null;
	private String from ="";
	private String order = "";
	private String title1 = "标题";
	private String title2 = "标题";
	/**
	 * Overwritten by each task from its page parameter; compared with totalPage to decide whether
	 * the footer loads more.
	 */
	private int currentPage = 0;
	private int totalPage = 0;
	private ArrayList<HashMap<String, String>> datas =null;	
	private boolean isData = true;
	/**
	 * Start index into the order arrays and into the waiting tips, of which the tip thread reads
	 * begin to begin+2.
	 */
	private int begin = 0;
	private SimpleAdapter adapter =null;
	private HandlerListTask task = null;
	/**
	 * Number of extra pages fetched on the first load; lowered to totalPage-1 when fewer pages
	 * exist.
	 */
	private int firstLoadPage = 3 ;	
	private boolean isFirstLoad= true;
	/**
	 * Screen Y of the list saved before a page load; -1 means no scroll position is restored.
	 */
	private float OldListY = -1;
	private int lastItem = 0;
	private ViewGroup mViewGroup = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newlisttemplate);

		//1.取得从其他界面传入的数据.
		Intent intent = this.getIntent();
		from = intent.getStringExtra("from");		
		// The return stops onCreate here, so no later step runs with a null source.
		if(from==null){
			finish();//没有来源则关闭界面.
			return;
		}else if(from.equals("MAINTENCE_AFTER_SALE")){//售后服务
			String keyword1 = intent.getStringExtra("id");
			String keyword2 = intent.getStringExtra("keyword2");
			String keyword3 = intent.getStringExtra("keyword3");
			keyword = new StringBuffer();
			keyword.append(keyword1);
			keyword.append("&");
			keyword.append(keyword2);
			keyword.append("&");
			keyword.append(keyword3);
			keyword.append("$");	
		}else{
			String keyword1 = intent.getStringExtra("keyword1");
			String keyword2 = intent.getStringExtra("keyword2");
			String keyword3 = intent.getStringExtra("keyword3");
			String keyword4 = intent.getStringExtra("keyword4");
			keyword = new StringBuffer();
			keyword.append(keyword1);
			keyword.append("&");
			keyword.append(keyword2);
			keyword.append("&");
			keyword.append(keyword3);
			keyword.append("&");	
			keyword.append(keyword4);
			keyword.append("$");	
		}

		//2.布局一个ListView，要来装载数据.
		listView = (ListView)this.findViewById(R.id.newcontenttemplate);
		
		//3.根据来源取得查询字段和标题前缀.
		order = handlerOrder(from);
		
		//4.布局ListView事件监听.
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		//5.显示初始化
		mViewGroup = (ViewGroup)getLayoutInflater().inflate(R.layout.newlisttemplate_button,null);
		TextView btn = (TextView) mViewGroup.findViewById(R.id.loadbutton);
		btn.setOnClickListener(this);
		// The footer holds the load button and is not selectable, so taps on it reach only
		// onClick.
		listView.addFooterView(mViewGroup, null, false);
		
		new BottomNavigation(this).showNavigation();
		
		// The first request is page "0"; the task appends the page number to the keyword.
		updateView(keyword.toString(), "0");
	}

	
	/**
	 * 根据传进来的Keyword和Order请求数据
	 * @param stringBuffer
	 * @param index
	 */
	private void updateView( String stringBuffer,String index) {	
		try {
			task = new  HandlerListTask(this);
			// Encodes to UTF-8 bytes and decodes them again with the platform default charset.
			String keyword = new String(stringBuffer.getBytes("UTF-8"));
			// Parameter order is [order, keyword, page]; doInBackground reads them by these
			// indexes.
			task.execute(new String[]{order,keyword,index});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}



	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.loadbutton){
			if(currentPage<totalPage){
				if(mViewGroup == null){
					listView.addFooterView(mViewGroup);
				}

				//保存ListView在屏幕上的纵坐标.
				int[] Pos = new int[]{-1,-1};
				listView.getLocationOnScreen(Pos);
				// Saved so that onPostExecute can put the list back at this offset after the
				// adapter is replaced.
				OldListY = Pos[1];
				
				// Pre-increment: after a first load that ended on page 3, this requests page "4".
				updateView(keyword.toString(),(++currentPage) + "");
				adapter.notifyDataSetChanged();
			}else{
				// No pages are left, so the load button is removed.
				if(mViewGroup != null){
					listView.removeFooterView(mViewGroup);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// One past the first visible row; onPostExecute uses it as the restore position.
		lastItem = firstVisibleItem + 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	//这是对ListView中的每一项的监听,要求跳转.
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,long id) {
		if(datas!=null){	
			// The footer comes after the data rows, so a clicked position maps to a row map.
			HashMap<String, String> tempmap = (HashMap<String, String>) listView.getAdapter().getItem(position);
			String tempid = tempmap.get("id");
			System.out.println("1111111tempid"+tempid+"@"+from);
			String temppubtime = null;
			
			// Only the buy-car source passes a publish time; other sources send a null "pubtime"
			// extra.
			if(from.equals("SECONDCAR_BUY_CAR")){
				temppubtime = tempmap.get("pubtime");
				System.out.println("--------------时间显示"+temppubtime);
			}
			Intent intent = new Intent();
			intent.setClass(this, NewsDetailTemplate.class);
				
			intent.putExtra("id", tempid);
			intent.putExtra("pubtime", temppubtime);
			intent.putExtra("from", from);
			startActivity(intent);
		}
	}
	
	
	//=====================================================================
	/**
	 * 取得表所需要的字段
	 * @param fromType 在方法内会给: begin,title1,title2赋值.
	 * @return
	 */
	private String handlerOrder(String fromType){
	
		String order = "";
		// Each branch sets begin and the title prefixes as side effects; an unknown source returns
		// "" and keeps the default titles.
		if(fromType.equals("SECONDCAR_BUY_CAR")){
			begin = 0;
			order = new MobileUtil(this).getSecondCarInfoOrder()[begin];
			title1  = "【品牌系列】";
			title2 =  "【价格(￥)】";
		}else if(fromType.equals("SECONDCAR_SELL_CAR")){
			begin = 0;
			order = new MobileUtil(this).getSecondCarInfoOrder()[begin+2];
			title1  = "【品牌系列】";
			title2 =  "【价格(￥)】";
		}else if(from.equals("MAINTENCE_AFTER_SALE")){
			// The after-sale source uses index 15, both for its order field and for its tips 15 to
			// 17.
			begin = 15;
			order = new MobileUtil(this).getMaintenanceOrder()[begin];
			title1  = "【售后服务商】";
			title2 =  "【所在城市】";
		}
		
		return order;
	}

	
	
	
	//============================================================================
	
	private class HandlerListTask extends AsyncTask <String, Integer, ArrayList<HashMap<String, String>>>{
		private TextView focustitle = null;
		private Activity activity= null;
		private int i = 0;
		private Dialog waitingdialog = null;
		private String tips = "";
		private int size = 0;
		private AnalysisData analysisData = null;
		private ThreeItemTask threeItemTask = new ThreeItemTask();
		
		public HandlerListTask(Activity activity) {
			super();
			this.activity = activity;
			//显示等待对话框
			this.waitingdialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			this.waitingdialog.setContentView(R.layout.waitingdialog);
			this.focustitle = (TextView) this.waitingdialog.findViewById(R.id.focustitle);
			WindowManager.LayoutParams lp = this.waitingdialog.getWindow().getAttributes(); 
			lp.alpha = 0.6f;
			this.waitingdialog.getWindow().setAttributes(lp);
			this.waitingdialog.show();
			analysisData = new AnalysisData(activity);
			threeItemTask.start();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			
			// datas is replaced on each run; onItemClick only acts once it is non-null.
			datas =new ArrayList<HashMap<String,String>>();
			currentPage = Integer.parseInt(params[2]);
			List<DataBean> dataBeans;
			// The buy-car source uses the MC variant of the query, here and in the extra-page
			// loop.
			if(from.equals("SECONDCAR_BUY_CAR"))
				dataBeans = analysisData.getSecCarSellInforMC(params[0], params[1]+(currentPage));
			else
			    dataBeans = analysisData.getSecCarSellInfor(params[0], params[1]+(currentPage));
			totalPage = analysisData.getTotalPage();
			
			// Example: totalPage 2 gives firstLoadPage 1, so pages 0 and 1 load; with totalPage 0
			// it becomes -1 and the loop is skipped.
			if(totalPage<firstLoadPage){
				firstLoadPage = totalPage-1;
			}
			
			// With the default of 3 and page 0, pages 1, 2 and 3 are added and currentPage ends at
			// 3; null page results are skipped.
			if(isFirstLoad){ //是第一次加载，再多加载几页
				for(int i=0;i<firstLoadPage;i++){ //Default 三页
					currentPage+=1;
					AnalysisData pageData = new AnalysisData(NewsList2Template.this);
					List<DataBean> datatemp = from.equals("SECONDCAR_BUY_CAR") ? pageData.getSecCarSellInforMC(params[0], params[1]+(currentPage))
							: pageData.getSecCarSellInfor(params[0], params[1]+(currentPage));
					if(datatemp != null)
						dataBeans.addAll(datatemp);
				}
				isFirstLoad = false;
			}
			size = dataBeans.size();
			
			// A single "暂无数据" or "无内容" record, like an empty list, leaves no rows; it sets isData
			// false only when the one record is a placeholder.
			if(size<=1){ //如果就一条,或直接没有数据记录
				if(size!=0){
					DataBean dbbean = dataBeans.get(0);
					String title = dbbean.getTitle();
					if(title.equals("暂无数据")||title.equals("无内容")){ //有可能第一条是没内容的记录.
						isData =false;
					}else{
						isData = true;
						HashMap<String,String> map = new HashMap<String,String>();
						map.put("id",dbbean.getId());
						map.put("title",title1+dbbean.getTitle());
						map.put("pubtime", dbbean.getPubtime());
				
						String price = dbbean.getContent();
						try{
							// A numeric content such as "12" becomes title2 + "12.0万"; any content
							// that fails to parse is appended as it is.
							float p = Float.parseFloat(price);
							map.put("price", title2+p+"万");
						}catch(Exception e){
							map.put("price", title2+price);
						}
						datas.add(map);
					}
				}
			}else{
				isData = true;
				for(int i=0;i<size;i++){
					DataBean dbbean = dataBeans.get(i);
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("id", dbbean.getId());
					map.put("title",title1+dbbean.getTitle());
					map.put("pubtime", dbbean.getPubtime());
					String price = dbbean.getContent();
					try{
						float p = Float.parseFloat(price);
						map.put("price", title2+p+"万");
					}catch(Exception e){
						map.put("price", title2+price);
					}
					//最后一条若是无内容的记录则不加入
					if(i!=size-1||(!dbbean.getTitle().equals("暂无数据")&&!dbbean.getTitle().equals("无内容")))
					   datas.add(map);
				}
			}
			return datas;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {
			if(result!=null){//避免得到一些其他状况.
				if(isData){

					ArrayList<HashMap<String, String>> list = null;
					// A new adapter is built from the old rows plus the new ones, so earlier pages
					// stay visible.
					if(adapter!=null){
						list = new ArrayList<HashMap<String,String>>();
						int s = adapter.getCount();
						for(int i=0;i<s;i++) list.add((HashMap<String, String>) adapter.getItem(i));
						list.addAll(result);
					}else{
						list = result;
					}
					adapter = new SimpleAdapter(activity, list, R.layout.twoitemtemplate, 
							new String[]{"title","price"}, 
							new int[]{R.id.twoitemcontent1,R.id.twoitemcontent2});
					
					listView.setAdapter(adapter);
					
					// Restores the row and offset saved by onClick, so appending does not jump the
					// list back to the top.
					if((int)OldListY != -1){
						listView.setSelectionFromTop(lastItem,(int)OldListY);
						listView.postInvalidate();
					}
					
					// When the first load (page 0 and firstLoadPage more) has fetched every page, the
					// load footer is removed.
					if(totalPage<=firstLoadPage+1){
						if(mViewGroup!=null){
							listView.removeFooterView(mViewGroup);
						}
					}
					
				}else{
					Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();			
				}
			}
			// The dialog and the tip thread end whether or not rows were returned.
			if(waitingdialog.isShowing())waitingdialog.dismiss();
			// The task is done: its tip thread ends.
			threeItemTask.interrupt();
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {} 
		
		
		/**
		 * 三个状态的切换动画
		 */
		private class ThreeItemTask extends Thread{
			@Override
			public void run() {
				while(true){
					/**
					 * 每2秒切换一次提示文字
					 */
					if(i>=2){
						i=0;
					}else{
						i++;
					}
					String[] strs = new ReadWaitingData(activity).getStrs();
					if(i == 0){//第一个状态
						tips = strs[begin];
					}else if(i==1){//第二个状态
						tips= strs[begin+1];
					}else if(i==2){
						tips = strs[begin+2];
					}
					// Only the Handler may touch the TextView, so the tip is passed through a
					// message with what 1.
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						// The interrupt from onPostExecute ends the loop; an interrupt that
						// arrives between sleeps makes the next sleep throw at once.
						return;
					}
				}
			}
		}
		
		/**
		 * 在主线程中更新提示文字
		 */
		private Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:   
					// Runs on the thread that built the task, since the Handler was made there
					// without a Looper argument.
					focustitle.setText(tips);
					break;
				default:
					break;
				}
			}
		};
		
		
	}
	
	
}
