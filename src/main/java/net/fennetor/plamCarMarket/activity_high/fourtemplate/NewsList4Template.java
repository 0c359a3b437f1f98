/*
 * Shows a paged list of search results in three-field rows, and opens a detail screen for a tapped
 * row. onCreate builds a keyword from intent extras, picks a query order and tip offset in
 * handlerOrder, then starts a HandlerListTask. Each task shows a waiting dialog whose text a
 * helper thread cycles, fetches one page in the background (several on the first run), and appends
 * the rows to the list's adapter. The load-more footer asks for the next page while currentPage is
 * below totalPage, and the saved scroll row and Y position let the list return to where the user
 * was.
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
import net.fennetor.plamCarMarket.analysis.ThreeItemServiceTemplate;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.pojo.DataBean;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

public class NewsList4Template extends Activity implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener,View.OnClickListener{

	private ListView listView = null;
	
	/**
	 * Search key of the form drivername&nationality&sex$; each request appends a page number to
	 * it, so "a&b&c$" becomes "a&b&c$0" for page 0.
	 */
	private StringBuffer keyword = null;
	
	private HandlerListTask task = null;
	
	private String from = "";
	
	private String order = "";
	private String title1 = "标题";
	private String title2 = "标题";
	private String title3 = "标题";
	/**
	 * currentPage is overwritten by each task from its page argument and advanced during the first
	 * multi-page read; totalPage is taken from the service after every query.
	 */
	private int currentPage = 0;
	private int totalPage = 0;	

	private ArrayList<HashMap<String,String>> datas = null;
	
	//标志是否有数据
	private boolean isData = false;
	
	//等待提示文字的起始索引
	private int begin = 0;
	
	//列表适配器
	private SimpleAdapter adapter = null;
	
	//设置首读页数
	private int firstLoadPage = 3;
	
	//设置标志，判断是否为首读，是否要进行多页读取
	private boolean isFirstLoad = true;
	
	//第一个可见项的下一项索引,单位为Item
	private int lastItem = 0;
	
	//上一次加载更多时列表在屏幕上的Y坐标,单位为像素
	private float OldListY = -1;
	
	//加载更多布局
	private ViewGroup mViewGroup = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.newlisttemplate);
		
		Intent intent = getIntent();    			
		from = intent.getStringExtra("from");    			
		// handlerOrder calls equals on this value, so a missing extra must stop here.
		if(from == null){
			finish();
			return;
		}			
		String drivername = intent.getStringExtra("drivername");
		String nationality = intent.getStringExtra("nationality");
		String sex = intent.getStringExtra("sex");	
		keyword = new StringBuffer();
		// StringBuffer appends the text null for a missing extra, so absent fields still keep
		// their & positions.
		keyword.append(drivername);
		keyword.append("&");
		keyword.append(nationality);
		keyword.append("&");
		keyword.append(sex);		
		keyword.append("$");
		
		listView = (ListView)findViewById(R.id.newcontenttemplate);		

        order = handlerOrder(from); 
        
        //添加数据项点击监听事件
        listView.setOnItemClickListener(this);
        //添加滚动事件
        listView.setOnScrollListener(this);
        //添加加载更多布局
        mViewGroup = (ViewGroup) this.getLayoutInflater().inflate(R.layout.newlisttemplate_button, null);
        TextView loadMore = (TextView) mViewGroup.findViewById(R.id.loadbutton);
        loadMore.setOnClickListener(this);
        // The footer is not selectable and is added before any adapter is set on the list.
        listView.addFooterView(mViewGroup, null, false);
        
        new BottomNavigation(this).showNavigation();
        
        // Page 0 starts the first load; isFirstLoad makes that task read further pages as well.
        updateView(keyword.toString(),"0");
	}
		

	/*
	 * 更新操作
	 */
	private void updateView(String keyword,String page) {
		try {
			// A fresh task is made on each call, since an AsyncTask can execute only once; its
			// constructor shows the waiting dialog at once.
			task  = new HandlerListTask(this);			
			String keyword1 = new String(keyword.getBytes("UTF-8"));			
			task.execute(order,keyword1,page);
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}		
	}		
	    	
    @Override
	public void onBackPressed() {
		this.finish();
	}


	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.loadbutton){
			if(currentPage < totalPage){
		        if(mViewGroup == null){
		        	listView.addFooterView(mViewGroup);
		        }
				int[] Pos = {-1,-1};
				// The list's screen Y is kept so onPostExecute can put lastItem back at this
				// offset after rebuilding the adapter.
				listView.getLocationOnScreen(Pos);
				//记住列表在屏幕上的Y坐标
				OldListY = Pos[1];	
				Log.d("sys", String.valueOf(lastItem));
				// Pre-increment asks for the page after the last one read; after a first read
				// ending at page 3 of 5, this requests page 4.
				updateView(keyword.toString(),String.valueOf(++currentPage));
				adapter.notifyDataSetChanged();
			}else{
				if(mViewGroup != null){
					listView.removeFooterView(mViewGroup);
				}
			}
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the first visible row; this is the row that setSelectionFromTop restores after
		// more rows load.
		this.lastItem = firstVisibleItem + 1;				
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}


	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(datas != null){
			// The row map comes from the list's own adapter, so the id matches the displayed row,
			// and from is passed on to the detail screen.
			String tempid = ((HashMap<String,String>)listView.getAdapter().getItem(position)).get("id");
			Intent intent = new Intent();
			intent.setClass(this, NewsDetailTemplate.class);
			intent.putExtra("id",tempid);	
			intent.putExtra("from",from);
			startActivity(intent);
		}
	}
	
	
	
	

/************************************************************Inner Class**********************************************/		
	private class HandlerListTask extends AsyncTask<String,Integer,ArrayList<HashMap<String, String>>>{
		private TextView focustitle = null;
		private Activity activity = null;
		private int i = 0;
		private Dialog waitingdialog = null;
		private String tips = "";
		private int size = 0;
		private ThreeItemServiceTemplate service = null;
		/**
		 * The tip thread is created per task, started once the dialog is showing, and interrupted
		 * in onPostExecute.
		 */
		private ThreeItemTask threeItemTask = new ThreeItemTask();
	
		public HandlerListTask(Activity activity){
			this.activity = activity;				
			waitingdialog = new Dialog(activity,android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			waitingdialog.setContentView(R.layout.waitingdialog);	
			focustitle = (TextView)waitingdialog.findViewById(R.id.focustitle);
			WindowManager.LayoutParams lp = waitingdialog.getWindow().getAttributes();
			// Alpha 0.6 makes the full-screen waiting window partly see-through.
			lp.alpha = 0.6f;
			waitingdialog.getWindow().setAttributes(lp);
			waitingdialog.show();			
			service = new ThreeItemServiceTemplate(activity);
			threeItemTask.start();
		}
		
		@Override
		protected void onPreExecute() {}

		@Override
		protected ArrayList<HashMap<String,String>> doInBackground(String... params) {
			//初始化文章列表
			datas = new ArrayList<HashMap<String,String>>();
			// Params are order, keyword, page; the page argument replaces currentPage.
			currentPage = Integer.parseInt(params[2]);
			//读取本页数据
			List<DataBean> dataBeans = service.getDataBySearch(params[0], params[1] + currentPage);
			totalPage = service.getTotalPage();
			// Caps the extra first-load pages: with totalPage 2, firstLoadPage becomes 1, so the
			// first load reads pages 0 and 1. The changed field also feeds the footer check in
			// onPostExecute.
			if(totalPage < firstLoadPage){
				firstLoadPage = totalPage - 1;
			}		
			//如果是首读，进行多读，但如果首读超过了最大页数，则按最大页数读取
			if(isFirstLoad){
				for(int i = 0;i < firstLoadPage;i++){
					currentPage++;
					// Each extra page uses a new service object, and a null page is skipped.
					List<DataBean> datatemp = new ThreeItemServiceTemplate(activity).getDataBySearch(params[0], params[1] + currentPage);
					if(datatemp != null)
						dataBeans.addAll(datatemp);
				}
				//如果首读完成，则设置为非首读
				isFirstLoad = false;
			}
			size = dataBeans.size();
			//List<DataBean>集合中为空或只有一个元素时 判断是否为sever端返回的错误消息或为访问不到网络的提示信息            
            if(size <= 1){
            	// An empty result leaves isData at its previous value and datas empty.
            	if(size == 0){
            	}else{
            		DataBean dbbean = dataBeans.get(0);
	            	String title = dbbean.getTitle();
	            	// A single item with one of these two titles is treated as the server's
	            	// no-data reply, not a row.
	            	if(title.equals("暂无数据") || title.equals("无内容")){	            	
	                	isData = false;
	                }else{
	                	isData = true;
		                HashMap<String,String> map = new HashMap<String,String>();
		                map.put("id",dbbean.getId());				
						// Each field gets its label prefix; handlerOrder sets the labels for the
						// racer type, otherwise they keep their initial text.
						map.put("name",title1 + dbbean.getTitle());						
		                map.put("sex",title2 + dbbean.getContent());
		                map.put("national",title3 + dbbean.getNote());
		                datas.add(map);
	                }
            	}
            }else{
				isData = true;
				for(int i = 0;i < size;i++){
					DataBean dbbean = dataBeans.get(i);
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("id",dbbean.getId());
	                map.put("sex",title2 + dbbean.getContent());
	                map.put("national",title3 + dbbean.getNote());
					String name = title1 + dbbean.getTitle();								
					map.put("name",name);
					// Only the last item is checked for the no-data titles and dropped if it
					// matches; earlier items are always kept.
					if(i == size - 1){
		            	if(!(dbbean.getTitle().equals("暂无数据") || dbbean.getTitle().equals("无内容"))){
		            		datas.add(map);
		            	}
					}else{	            		
		            	datas.add(map);
					}
				}					
            }	             
			return datas;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}	

		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			if(result != null){
				if(isData){
					ArrayList<HashMap<String, String>> list = result;
					if(adapter != null){
						//添加原有数据到新数组
						list = new ArrayList<HashMap<String,String>>();
						// Old rows are copied first so new pages land after them, then the adapter
						// is rebuilt over the combined list.
						int s = adapter.getCount();
						for(int i = 0;i < s;i++){
							list.add((HashMap<String,String>)adapter.getItem(i));
						}
						list.addAll(result);
					}
					adapter = new SimpleAdapter(activity,list,R.layout.threeitemtemplate,new String[]{"name","sex","national"},new int[]{R.id.threeitemcontent1,R.id.threeitemcontent2,R.id.threeitemcontent3});
					listView.setAdapter(adapter);				
					//加载更多后将ListView定位回之前的位置
					if((int)OldListY != -1){
						listView.setSelectionFromTop(lastItem, (int)OldListY);
						listView.postInvalidate();
					}			
					//首读已读完所有页时隐藏加载更多按扭
					if(totalPage <= firstLoadPage + 1 && mViewGroup != null){
						listView.removeFooterView(mViewGroup);
					}					
				}else{
		        	Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
			// The dialog closes whether or not the result had rows.
			if(waitingdialog.isShowing()){
				waitingdialog.dismiss();
			}
			// The task is done: its tip thread ends.
			threeItemTask.interrupt();
		}		
		
		/**
		 * Built in the task constructor, which runs from onCreate or onClick, so the tip text is
		 * set on the main thread rather than the worker.
		 */
		private Handler mHandler = new Handler(){
	    	@Override
	    	public void handleMessage(Message msg) {
	    		switch(msg.what){
	    		case 1:
	    			 focustitle.setText(tips);
	    			break;
	    		}
	    	}
	    };
		
		//循环切换等待对话框中的提示文字
		private class ThreeItemTask extends Thread{
			@Override
			public void run() {
				while(true){  
					// i runs 1, 2, 0, 1 and so on from its start at 0, picking strs[begin + i];
					// with begin 3 the tips shown are entries 3, 4, 5 in turn.
					if(i >= 2){
						i = 0;
					}else{
						i++;
					}
					String strs[] = new ReadWaitingData(activity).getStrs();
					if(i == 0){
						tips = strs[begin];
					}else if(i == 1){
						tips = strs[begin + 1];
					}else if(i == 2){
						tips = strs[begin + 2];
					}		
					android.os.Message message = new android.os.Message();
					message.what = 1;
					mHandler.sendMessage(message);
					try {
						// The tip changes every 2 seconds, and an interrupt while sleeping ends
						// the thread.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						return;
					}    				
				} 
			}
		}
		
	}
	
	
	/**
	 * Only ALLCAR_RACER sets an order, labels and begin; any other type returns an empty order and
	 * leaves begin at 0.
	 */
	private String handlerOrder(String type){
		String order = "";
		//赛车手模板
		//begin 控制等待提示文字的起始位置
		if(type.equals("ALLCAR_RACER")){			
			begin = 3;
			// The first element of the racer order array is used as the query order.
			order = new MobileUtil(this).getNewCarRacerOrder()[0];
			title1 = "【赛车手】";
			title2 = "【性别】";
			title3 = "【所在国家】";
		}
		return order;
	}
}
