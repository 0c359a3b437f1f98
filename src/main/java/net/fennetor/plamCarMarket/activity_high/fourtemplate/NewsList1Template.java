/*
 * Shows a paged list of titled rows for one content column, chosen by the "from" extra. onCreate
 * builds a keyword from the intent extras, and handlerOrder turns "from" into a request order, a
 * title prefix and a tip offset. updateView then runs a HandlerListTask, which fetches pages in
 * the background and converts each DataBean into a map with "id" and "title" keys. onPostExecute
 * appends those maps to the adapter. The activity and its task share the paging fields
 * currentPage, totalPage, firstLoadPage and isFirstLoad, along with datas and isData. handlerOrder
 * has to run before the first updateView, because the task reads order and title.
 */
package net.fennetor.plamCarMarket.activity_high.fourtemplate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import net.fennetor.plamCarMarket.activity_high.download.DownloadTask;
import net.fennetor.plamCarMarket.analysis.OneItemServiceTemplate;
import net.fennetor.plamCarMarket.analysis.TwoItemServiceTemplate;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.pojo.DataBean;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

/**
 * 新闻列表模板，根据传递过来的参数from来确定加载哪一个栏目
 * 如from=SECONDCAR_NEWS,表示二手车新闻
 *
 */
public class NewsList1Template extends Activity implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener ,View.OnClickListener{
	private ListView listView = null;
	/**
	 * Query prefix that ends with "$"; each request appends the page number to it, so keyword "k",
	 * id "7" and page 2 become "k&7$2".
	 */
	private StringBuffer keyword = null;
	private HandlerListTask task = null;
	/**
	 * Column key from the intent; a null extra closes the activity in onCreate before any view
	 * setup.
	 */
	private String from = "";
	/**
	 * Request command chosen by handlerOrder; it stays "" when "from" matches none of its
	 * branches.
	 */
	private String order = "";
	/**
	 * Prefix put in front of every row title; handlerOrder replaces this default for each known
	 * column.
	 */
	private String title = "标题";  //标题
	/**
	 * Last page requested. The task sets it from its page parameter, and both the prefetch loop
	 * and "load more" advance it.
	 */
	private int currentPage = 0;
	/**
	 * Page count reported by the service after each fetch; onClick compares it with currentPage.
	 */
	private int totalPage = 0;
	private ArrayList<HashMap<String, String>> datas = null;
	/**
	 * False when the last fetch produced nothing to show, which makes onPostExecute show a toast
	 * instead of updating the list.
	 */
	private boolean isData = true;
	/**
	 * Offset into the waiting-tip strings. Each column group sets it to a multiple of 3, so that
	 * group shows strs[begin] to strs[begin+2].
	 */
	private int begin = 0;
	private SimpleAdapter adapter = null;
	/**
	 * Number of extra pages fetched after the first page on the first load. It is lowered, and
	 * stays lowered, when the service reports fewer pages.
	 */
	private int firstLoadPage = 3;
	private boolean isFirstLoad = true;
	/**
	 * Screen y of the list when "load more" was tapped. It is -1 until then, which tells
	 * onPostExecute there is no scroll position to restore.
	 */
	private float OldListY = -1;
	/**
	 * First visible position plus one, as recorded by onScroll; onPostExecute scrolls back to it
	 * after swapping adapters.
	 */
	private int lastItem = 0;
	private ViewGroup mViewGroup = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newlisttemplate);
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		// Without a column key, nothing can be loaded, so the activity finishes at once.
		if(from == null) {
			this.finish();
			return;
		}
		
		/*
		 * 根据传递过来的参数from来确定加载哪一个栏目
		 * 下列有些栏目需要传递两个参数，一个是keyword，一个是id
		 */
		if(from.equals("EASYLOAD_CARLOAD_ACTIVITY") ||
				from.equals("EASYLOAD_FACTORY_ACTIVITY") ||
				from.equals("CAR_INSURANCE_COMPANY_ACTIVITY") ||
				from.equals("MAINTENCE_CAR_CLUB_ACTIVITY") ||
				from.equals("MAINTENCE_OIL_BRAND") ||
				from.equals("MAINTENCE_OIL_ACTIVITY") ||
				from.equals("MAINTENCE_TIRE_BRAND") ||
				from.equals("MAINTENCE_TIRE_ACTIVITY") ||
				from.equals("RENT_CAR_ACTIVITY") ||
				from.equals("RESCUE_FACTORY_CASE") ||
				from.equals("ALL_BRAND_FACTORY_NEWS") ||
				from.equals("ALL_BRAND_BRAND_NEWS") ||
				from.equals("ALLCAR_DEALER_NEWS") ||
				from.equals("ALLCAR_DEALER_SALE_ACTIVITY") ||
				from.equals("ALLCAR_DEALER_AFTER_ACTIVITY") ||
				from.equals("HELP_CONTENT")){
			// These columns need both a keyword and an id, joined as keyword&id$; keyword "x" with
			// id "5" gives "x&5$". A missing extra is appended as the text "null".
			String str1 = intent.getStringExtra("keyword");
			String str2 = intent.getStringExtra("id");
			keyword = new StringBuffer();
			keyword.append(str1);
			keyword.append("&");
			keyword.append(str2);
			keyword.append("$");
		}else{
			// All other columns send only the keyword, as keyword$.
			String str1 = intent.getStringExtra("keyword");
			keyword = new StringBuffer();
			keyword.append(str1);
			keyword.append("$");
		}
		
		listView = (ListView)this.findViewById(R.id.newcontenttemplate);
		// Must come before updateView: besides returning the order, handlerOrder sets title and
		// begin, which the task reads.
		order = handlerOrder(from);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// The "load more" button sits in a list footer. Its clicks go to onClick, not onItemClick,
		// and the footer row itself is not selectable, so a tap beside the button does nothing.
		mViewGroup = (ViewGroup)getLayoutInflater().inflate(R.layout.newlisttemplate_button, null);
		TextView loadMore = (TextView)mViewGroup.findViewById(R.id.loadbutton);
		loadMore.setOnClickListener(this);
		listView.addFooterView(mViewGroup, null, false);
		
		BottomNavigation bn = new BottomNavigation(this);
		bn.showNavigation();
		// The first request always asks for page "0"; the first task may then prefetch more pages.
		updateView(keyword.toString(),"0");
	}

	/**
	 * Creates a fresh task for every request, because an AsyncTask instance can run only once. The
	 * task's constructor shows the waiting dialog and starts the tip thread before execute. Its
	 * parameters are order, keyword and page.
	 */
	private void updateView(String str1,String str2) {
		try {
			task = new HandlerListTask(this);
			String keyword = new String(str1.getBytes("UTF-8")); 
			task.execute(order,keyword,str2);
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
		// 加载更多
		if (v.getId() == R.id.loadbutton) {
			// When pages remain, saves the list's screen y so onPostExecute can restore the view,
			// then requests the next page. With currentPage 3 and totalPage 10, it asks for page
			// "4". Otherwise, it drops the footer.
			if (currentPage < totalPage) {
				if(mViewGroup == null)
					listView.addFooterView(mViewGroup);
				int[] Pos = new int[]{-1,-1};
				listView.getLocationOnScreen(Pos);
				OldListY = Pos[1];
				Log.d("sys",String.valueOf(lastItem));
				// The pre-increment updates currentPage before the page string is built.
				updateView(keyword.toString(),String.valueOf(++currentPage));
				adapter.notifyDataSetChanged();
			} else {
				if(mViewGroup != null)
					listView.removeFooterView(mViewGroup);
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// When position 5 is first on screen, lastItem becomes 6.
		lastItem = firstVisibleItem + 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	@Override
	public void onItemClick(AdapterView<?> mAdapterView, View view, int position,
			long l) {
		if(adapter != null){
			// Each row is a HashMap from the adapter; its "id" is the bean's content or id,
			// depending on the task's index flag.
			final String tempid = (String) ((HashMap<?,?>)listView.getAdapter().getItem(position)).get("id");
			// Rows in these columns stand for groups, so the click opens a second-level list that
			// receives the same "from" key.
			if(from.equals("ALLCAR_CONCEPT_CAR") || 
					from.equals("EASYLOAD_FACTORY") || 
					from.equals("MAINTENCE_OIL_BRAND") ||
					from.equals("MAINTENCE_TIRE_BRAND") || 
					from.equals("PUBLIC_SERVICE_BRAND")){
				Intent intent = new Intent();
				intent.setClass(this, NewsList1Template_2.class);
				intent.putExtra("id", tempid);
				intent.putExtra("from", from);
				startActivity(intent);
			}else if(from.equals("FIRST_SHOW_VIDEO_DOWNLOAD") || from.equals("DOWNLOAD_VIDEO_DOWNLOAD")){ //点击视频，下载
				int number = R.string.custom_carvedio_download_title;
				int title = R.string.custom_dialog_title;
				int message = R.string.custom_dialog_tips;
				// Each download kind uses its own element of the download order array. It also has
				// its own title and message string ids and a type tag, which are handed to
				// DownloadTask.
				String order = new MobileUtil(this).getDownloadOrder()[2];
				downloadFile(order,number,title,message,tempid,"SeeRedio");
			}else if(from.equals("FIRST_SHOW_DESKTOP_DOWNLOAD") || from.equals("DOWNLOAD_DESKTOP_DOWNLOAD")){ //点击壁纸，下载
				int number = R.string.custom_desktop_download_title;
				int title = R.string.custom_dialog_title;
				int message = R.string.custom_desktop_download_tips;
				String order = new MobileUtil(this).getDownloadOrder()[5];
				downloadFile(order,number,title,message,tempid,"Wallpaper");
			}else if(from.equals("FIRST_SHOW_THEME_DOWNLOAD") || from.equals("DOWNLOAD_THEME_DOWNLOAD")){ //点击主题，下载
				int number = R.string.custom_theme_download_title;
				int title = R.string.theme_download_title; //主题下载
				int message = R.string.theme_download_tips;
				String order = new MobileUtil(this).getDownloadOrder()[8];
				downloadFile(order,number,title,message,tempid,"theme");
			}
			else{
				// Every remaining column opens the detail screen with the row id.
				Intent intent = new Intent();
				intent.setClass(this, NewsDetailTemplate.class);
				intent.putExtra("id", tempid);
				intent.putExtra("from", from);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Shows a yes/no confirmation. Only the positive button creates and runs a DownloadTask,
	 * passing the order and the item id. The three resource ids and the type tag pass through
	 * unchanged.
	 */
	private void downloadFile(final String order,final int id1,final int id2,final int id3,final String did,final String type){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要下载吗?");
        builder.setTitle("下载");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	DownloadTask task = new DownloadTask(NewsList1Template.this,id1,id2,id3,type);
        			task.execute(order,did);
                }
            });
        builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    return;
                }
            });
        builder.create().show();
	}
	
	/**************************************************************内部类HandlerListTask*****************************************************************************/
	@SuppressWarnings("unchecked")
	private class HandlerListTask extends AsyncTask<String, Integer, ArrayList<HashMap<String, String>>>{
		private TextView focustitle = null;
		private Activity activity = null;
		/**
		 * Tip cycle counter read and changed only by ThreeItemTask; its values stay in 0 to 2.
		 */
		private int i = 0;
		private Dialog waitingdialog = null;
		/**
		 * Tip text written by the tip thread and shown by mHandler on the UI thread.
		 */
		private String tips = "";
		private int size = 0;
		private OneItemServiceTemplate service = null;
		private TwoItemServiceTemplate service2 = null;
		/**
		 * Selects which bean field becomes the row id: "1" uses the content and "2" uses the id.
		 */
		private String index = "1";
		private ThreeItemTask threeItemTask = new ThreeItemTask();
		
		public HandlerListTask(Activity activity){
			this.activity = activity;
			waitingdialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			waitingdialog.setContentView(R.layout.waitingdialog);
			focustitle = (TextView) waitingdialog.findViewById(R.id.focustitle);
			WindowManager.LayoutParams lp = waitingdialog.getWindow().getAttributes();
			// Alpha 0.6 makes the full-screen waiting dialog semi-transparent.
			lp.alpha = 0.6f;
			waitingdialog.getWindow().setAttributes(lp);
			waitingdialog.show();
			service = new OneItemServiceTemplate(activity);
			threeItemTask.start();
		}
		@Override
		protected void onPreExecute() {
			
		}
		@SuppressWarnings({ "hiding", "null" })
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			// A new list on every run, so the result holds only this task's rows; onPostExecute
			// adds the rows already on screen.
			datas = new ArrayList<HashMap<String,String>>();
			java.util.List<DataBean> dataBeans = null;
			
			// params[2] is the page as text: "0" from onCreate, or the next page number from
			// onClick.
			currentPage = Integer.parseInt(params[2]);
			
			// Only the ALL_BRAND column's order matches, since handlerOrder gives that column the
			// same array element. So only that column loads through TwoItemServiceTemplate and
			// takes its row ids from the content.
			String order = new MobileUtil(activity).getAllBrandOrder()[1];
			if(params[0].equals(order)){ //品牌汇栏目用TwoItemServiceTemplate来加载
				service2 = new TwoItemServiceTemplate(activity);
				dataBeans = service2.getDataBySearch2(params[0],params[1] + currentPage);
				totalPage = service2.getTotalPage();
				// In this branch the cap is totalPage minus one. With totalPage 2, firstLoadPage
				// becomes 1, so pages 0 and 1 are fetched.
				if(totalPage < firstLoadPage)
					firstLoadPage = totalPage - 1;
				// Only the first task of this activity prefetches. With firstLoadPage at 3 it
				// requests pages 0, 1, 2 and 3 in one pass and leaves currentPage at 3, so the
				// next "load more" continues from page 4. A page that comes back null is skipped.
				if(isFirstLoad){
					for(int i = 0;i < firstLoadPage;i++){
						currentPage++;
						TwoItemServiceTemplate service2 = new TwoItemServiceTemplate(activity);
						List<DataBean> datatemp = service2.getDataBySearch2(params[0],params[1] + currentPage);
						if(datatemp != null)
							dataBeans.addAll(datatemp);
					}
					isFirstLoad = false;
				}
				index = "1"; //“1”表示用content作为id
			}else{
				// The instance made in the constructor serves the first page; each prefetched page
				// uses a new instance.
				dataBeans = service.getDataBySearch(params[0],params[1] + currentPage);
				totalPage = service.getTotalPage();
				// In this branch the cap is totalPage itself. With totalPage 2, the prefetch runs
				// twice, requesting pages 1 and 2 after page 0.
				if(totalPage < firstLoadPage)
					firstLoadPage = totalPage;
				if(isFirstLoad){
					for(int i = 0;i < firstLoadPage;i++){
						currentPage++;
						OneItemServiceTemplate service3 = new OneItemServiceTemplate(activity);
						List<DataBean> datatemp = service3.getDataBySearch(params[0],params[1] + currentPage);
						if(datatemp != null)
							dataBeans.addAll(datatemp);
					}
					isFirstLoad = false;
				}
				index = "2"; //“2”表示用id作为id
			}
			// A null first page means nothing to show. Otherwise, each bean becomes a row whose
			// title is the prefix plus the bean title.
			if(dataBeans != null){
			    size = dataBeans.size();
				datas.removeAll(datas);
				if(size <= 1){ //size为1或0时，栏目可能为空，只有一条“无内容”的数据
					// With size 0, no row is added and isData keeps its value from an earlier run.
					if(size != 0){
	    				DataBean dbbean = dataBeans.get(0);
	    				if(title.equals("暂无数据") || title.equals("无内容")){
	    					isData = false;
	    				}else{
	    					HashMap<String,String> map = new HashMap<String,String>();
	    					if(index.equals("1"))
	    						map.put("id", dbbean.getContent());
	    					else if(index.equals("2"))
	    						map.put("id", dbbean.getId());
	    					String t = title + dbbean.getTitle();
	    					map.put("title",t);
	    					// A single bean whose title is one of the two placeholder texts is
	    					// treated as an empty column rather than shown.
	    					if(dbbean.getTitle().equals("暂无数据") || dbbean.getTitle().equals("无内容")){
	    		    			isData = false;
	    		    		}else{
	    		    			datas.add(map);
	    		    			isData = true;
	    		    		}
	    				}
	    			}
				}else{
					isData = true; //数据不为空
					for(int i = 0;i < size;i ++){
						DataBean dbbean = dataBeans.get(i);
						HashMap<String,String> map = new HashMap<String,String>();
						if(index.equals("1"))
							map.put("id", dbbean.getContent());
						else if(index.equals("2"))
							map.put("id", dbbean.getId());
						String t = title + dbbean.getTitle();
						map.put("title",t);
						// With several beans, only the last one is dropped, and only when its
						// title is a placeholder. Five beans ending in "无内容" give four rows.
						if(!((i == size - 1) && (dbbean.getTitle().equals("暂无数据") || dbbean.getTitle().equals("无内容")))){
			    			datas.add(map);
			    		}
					}
				}
	    	}else{
	    		isData = false;
	    	}
			return datas;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// Runs on the UI thread. Copies the current adapter's rows, appends the new ones and
			// installs a new SimpleAdapter. With 20 rows on screen and 10 fetched, the list shows
			// 30. Only "title" is bound to the row view.
			if(result != null){
				if(isData){
					ArrayList<HashMap<String, String>> list = null;
					if(adapter == null){
						list = result;
					}else{
						list = new ArrayList<HashMap<String, String>>();
						final int s = adapter.getCount();
						for(int i = 0;i < s;i++){
							list.add((HashMap<String, String>) adapter.getItem(i));
						}
						list.addAll(result);
					}
					adapter = new SimpleAdapter(activity, list, R.layout.oneitemtemplate, new String[] { "title" }, new int[] { R.id.oneitemcontent }); 
					listView.setAdapter(adapter);
					// Skipped on the first load, when OldListY is still -1. After a "load more"
					// tap, the row at lastItem is placed at the saved offset.
					if((int)OldListY != -1){
						listView.setSelectionFromTop(lastItem, (int)OldListY);
						listView.postInvalidate();
					}
					// The footer is kept only when pages remain after the first load, page 0 and
					// firstLoadPage more.
					if(totalPage <= firstLoadPage + 1)
						if(mViewGroup != null)
							listView.removeFooterView(mViewGroup);
				}else{
					Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
			// The dialog is closed whether or not rows arrived, so it never stays on screen after
			// the task ends.
			if(waitingdialog.isShowing())
				waitingdialog.dismiss();
			// The task is done: its tip thread ends.
			threeItemTask.interrupt();
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		/**
		 * Created along with the task on the UI thread, so handleMessage runs there and may set
		 * the dialog's text. Message 1 means a new tip is ready.
		 */
		private Handler mHandler = new Handler(){
	        public void handleMessage(Message msg) {
	            switch (msg.what) {// 对应Message的what属性： 区分来自不同地方的消息。
	            case 1:
	            	focustitle.setText(tips);
	                break;
	            }
	        }
		};
		//内部类：循环显示不同的等待提示文字
		private class ThreeItemTask extends Thread{
			public void run(){
				// i starts at 0, so tips cycle as begin+1, begin+2, begin, and so on. With begin
				// 3, that is strs[4], strs[5], strs[3]. The strings are read again on every pass,
				// and the loop repeats every 2000 ms.
				while (true) {
					if(i >= 2){
						i = 0;
					}else{
						i++;
					}
					ReadWaitingData reader = new ReadWaitingData(activity);
					String[] strs = reader.getStrs();
					if(i == 0){
	    				tips = strs[begin];
	    			}else if(i == 1){
	    				tips = strs[begin + 1];
	    			}else if(i == 2){
	    				tips = strs[begin + 2];
	    			}
					Message message = new Message();
	                message.what = 1;
	                mHandler.sendMessage(message);
					try {
						// An interrupt from onPostExecute ends the thread, either here during the
						// sleep or at the next sleep.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	}
	/**
	 * Maps the column key to one element of a MobileUtil command array and sets begin and title as
	 * side effects. begin runs from 0 to 33 in steps of 3, one step per column group. An unknown
	 * key returns "" and leaves title and begin unchanged.
	 */
	private String handlerOrder(String str){
		String order = "";
		/***********************************二手车****************************************/
		if(str.equals("SECONDCAR_NEWS")){ 
			begin = 0;
			order = new MobileUtil(this).getSecondCarNewsOrder()[1];
			title = "【新闻】";
		}else if(str.equals("SECONDCAR_LAWS")){ 
			begin = 0;
			order = new MobileUtil(this).getSecondCarLawsOrder()[1];
			title = "【法律法规】";
		}
		/***********************************整车****************************************/
		else if(str.equals("ALLCAR_NEWS")){
			begin = 3;
			order = new MobileUtil(this).getNewCarNewsOrder()[1];
			title = "【新闻】";
		}else if(str.equals("ALLCAR_DEALER_NEWS")){
			begin = 3;
			order = new MobileUtil(this).getNewCarDealerOrder()[2];
			title = "【经销商新闻】";
		}else if(str.equals("ALLCAR_DEALER_SALE_ACTIVITY")){
			begin = 3;
			order = new MobileUtil(this).getNewCarDealerOrder()[5];
			title = "【销售动态】";
		}else if(str.equals("ALLCAR_DEALER_AFTER_ACTIVITY")){
			begin = 3;
			order = new MobileUtil(this).getNewCarDealerOrder()[8];
			title = "【售后动态】";
		}
		else if(str.equals("ALLCAR_MATCH")){
			begin = 3;
			order = new MobileUtil(this).getNewCarMatchOrder()[1];
			title = "【赛事】";
		}
		else if(str.equals("ALLCAR_CONCEPT_CAR")){
			begin = 3;
			order = new MobileUtil(this).getNewCarConceptOrder()[1];
			title = "【概念车】";
		}else if(str.equals("ALLCAR_CAR_EXHIBITION")){
			begin = 3;
			order = new MobileUtil(this).getNewCarExhibitionOrder()[1];
			title = "【汽车展览】";
		}
		/***********************************易贷中心****************************************/
		else if(str.equals("EASYLOAD_CARLOAD")){
			begin = 6;
			order = new MobileUtil(this).getEasyLoadBankOrder()[1];
			title = "【车贷银行】";
		}else if(str.equals("EASYLOAD_EASYLOAD")){
			begin = 6;
			order = new MobileUtil(this).getEasyLoadLoadOrder()[0];
			title = "【易贷通】";
		}else if(str.equals("EASYLOAD_FACTORY")){
			begin = 6;
			order = new MobileUtil(this).getEasyLoadFacOrder()[1];
			title = "【厂家金融】";
		}else if(str.equals("EASYLOAD_CARLOAD_ACTIVITY")){
			begin = 6;
			order = new MobileUtil(this).getEasyLoadLoadOrder()[3];
			title = "【银行动态】";
		}
		else if(str.equals("EASYLOAD_FACTORY_ACTIVITY")){
			begin = 6;
			order = new MobileUtil(this).getEasyLoadFacOrder()[5];
			title = "【厂家金融】";
		}
		/***********************************车险中心****************************************/
		else if(str.equals("CAR_INSURANCE_COMPANY")){
			begin = 9;
			order = new MobileUtil(this).getCarInsuranceOrder()[1];
			title = "【保险公司】";
		}else if(str.equals("CAR_INSURANCE_CATEGORY")){
			begin = 9;
			order = new MobileUtil(this).getCarInsuranceOrder()[4];
			title = "【车险种类】";
		}else if(str.equals("CAR_INSURANCE_CLAIM")){
			begin = 9;
			order = new MobileUtil(this).getCarInsuranceOrder()[7];
			title = "【理赔通】";
		}else if(str.equals("CAR_INSURANCE_COMPANY_ACTIVITY")){
			begin = 9;
			order = new MobileUtil(this).getCarInsuranceOrder()[10];
			title = "【公司动态】";
		}
		/***********************************首秀场****************************************/
		else if(str.equals("FIRST_SHOW_NEWS")){
			begin = 12;
			order = new MobileUtil(this).getFirstShowOrder()[1];
			title = "【首秀场新闻】";
		}
		else if(str.equals("FIRST_SHOW_TEST_DRIVER")){
			begin = 12;
			order = new MobileUtil(this).getFirstShowOrder()[4];
			title = "【试乘试驾】";
		}
		else if(str.equals("FIRST_SHOW_VIDEO_DOWNLOAD")){
			begin = 12;
			order = new MobileUtil(this).getDownloadOrder()[10];
			title = "【视频】";
		}else if(str.equals("FIRST_SHOW_DESKTOP_DOWNLOAD")){
			begin = 12;
			order = new MobileUtil(this).getDownloadOrder()[12];
			title = "【壁纸】";
		}else if(str.equals("FIRST_SHOW_THEME_DOWNLOAD")){
			begin = 12;
			order = new MobileUtil(this).getDownloadOrder()[14];
			title = "【主题】";
		}
		else if(str.equals("FIRST_SHOW_SAFETY")){
			begin = 12;
			order = new MobileUtil(this).getFirstShowOrder()[7];
			title = "【安全】";
		}
		
		else if(str.equals("FIRST_SHOW_POWER")){
			begin = 12;
			order = new MobileUtil(this).getFirstShowOrder()[10];
			title = "【动力】";
		}
		else if(str.equals("FIRST_SHOW_EQUIPMENT")){
			begin = 12;
			order = new MobileUtil(this).getFirstShowOrder()[13];
			title = "【配备】";
		}
		/***********************************车养护****************************************/
		else if(str.equals("MAINTENCE_CAR_MAINTENCE")){
			begin = 15;
			order = new MobileUtil(this).getMaintenanceOrder()[1];
			title = "【车养护】";
		}else if(str.equals("MAINTENCE_CAR_CLUB_ACTIVITY")){
			begin = 15;
			order = new MobileUtil(this).getMaintenanceSecondOrder()[2];
			title = "【车友会动态】";
		}else if(str.equals("MAINTENCE_OIL")){
			begin = 15;
			order = new MobileUtil(this).getMaintenanceOrder()[6];
			title = "【油品】";
		}
		else if(str.equals("MAINTENCE_OIL_BRAND")){
			begin = 15;
			order = new MobileUtil(this).getMaintenanceSecondOrder()[5];
			title = "【油品牌】";
		}
		else if(str.equals("MAINTENCE_OIL_ACTIVITY")){
			begin = 15;
			order = new MobileUtil(this).getMaintenanceSecondOrder()[9];
			title = "【油品动态】";
		}
		
		else if(str.equals("MAINTENCE_TIRE")){
			begin = 15;
			order = new MobileUtil(this).getMaintenanceOrder()[12];
			title = "【轮胎】";
		}
		else if(str.equals("MAINTENCE_TIRE_BRAND")){
			begin = 15;
			order = new MobileUtil(this).getMaintenanceSecondOrder()[12];
			title = "【轮胎品牌】";
		}
		else if(str.equals("MAINTENCE_TIRE_ACTIVITY")){
			begin = 15;
			order = new MobileUtil(this).getMaintenanceSecondOrder()[16];
			title = "【轮胎动态】";
		}
		/***********************************租车服务****************************************/
		else if(str.equals("RENT_CAR_ACTIVITY")){
			begin = 18;
			order = new MobileUtil(this).getRentCarOrder()[4];
			title = "【廉租车动态】";
		}
		/***********************************救援服务****************************************/
		else if(str.equals("RESCUE_FACTORY")){
			begin = 21;
			order = new MobileUtil(this).getRescueOrder()[1];
			title = "【厂家救援】";
		}
		else if(str.equals("RESCUE_ORGANIZATION")){
			begin = 21;
			order = new MobileUtil(this).getRescueOrder()[6];
			title = "【机构救援】";
		}
		else if(str.equals("RESCUE_FACTORY_CASE")){
			begin = 21;
			order = new MobileUtil(this).getRescueOrder()[9];
			title = "【案例】";
		}
		/***********************************品牌汇****************************************/
		else if(str.equals("ALL_BRAND")){
			// This order is the one doInBackground checks, so this column pages through
			// TwoItemServiceTemplate.
			begin = 24;
			order = new MobileUtil(this).getAllBrandOrder()[1];
			title = "【品牌汇】";
		}else if(str.equals("ALL_BRAND_BRAND_NEWS")){
			begin = 24;
			order = new MobileUtil(this).getAllBrandOrder()[4];
			title = "【品牌动态】";
		}
		else if(str.equals("ALL_BRAND_FACTORY_NEWS")){
			begin = 24;
			order = new MobileUtil(this).getAllBrandOrder()[7];
			title = "【厂家活动】";
		}
		/***********************************公益服务****************************************/
		else if(str.equals("PUBLIC_SERVICE_CHARITE")){
			begin = 27;
			order = new MobileUtil(this).getPubServiceOrder()[1];
			title = "【慈善活动】";
		}else if(str.equals("PUBLIC_SERVICE_BRAND")){
			begin = 27;
			order = new MobileUtil(this).getPubServiceOrder()[4];
			title = "【品牌公益】";
		}
		else if(str.equals("PUBLIC_SERVICE_PROTECTION")){
			begin = 27;
			order = new MobileUtil(this).getPubServiceOrder()[8];
			title = "【环保】";
		}
		/***********************************车医生****************************************/
		else if(str.equals("CAR_DOCTOR_NEW_TECHNOLOGY")){
			begin = 30;
			order = new MobileUtil(this).getCarDoctorOrder()[1];
			title = "【新技术】";
		}
		else if(str.equals("CAR_DOCTOR_CAR_NAME")){
			begin = 30;
			order = new MobileUtil(this).getCarDoctorOrder()[4];
			title = "【车名词】";
		}
		else if(str.equals("CAR_DOCTOR_SAFETY")){
			begin = 30;
			order = new MobileUtil(this).getCarDoctorOrder()[7];
			title = "【安全】";
		}
		/***********************************下载服务****************************************/
		else if(str.equals("DOWNLOAD_VIDEO_DOWNLOAD")){
			begin = 33;
			order = new MobileUtil(this).getDownloadOrder()[1];
			title = "【视频】";
		}else if(str.equals("DOWNLOAD_DESKTOP_DOWNLOAD")){
			begin = 33;
			order = new MobileUtil(this).getDownloadOrder()[4];
			title = "【壁纸】";
		}else if(str.equals("DOWNLOAD_THEME_DOWNLOAD")){
			begin = 33;
			order = new MobileUtil(this).getDownloadOrder()[7];
			title = "【主题】";
		}
		//个人动态
		else if(str.equals("SELF_INFO_ACTIVITY")){
			// Personal activity and help content use begin 0, so they share the second-hand car
			// group's waiting tips.
			begin = 0;
			order = new MobileUtil(this).getFocusNewsOrder()[7];
			title = "【个人动态】";
		}else if(str.equals("HELP_CONTENT")){
			begin = 0;
			order = new MobileUtil(this).getPersonalOrder()[8];
			title = "【帮助信息】";
		}
		return order;
	}
}
