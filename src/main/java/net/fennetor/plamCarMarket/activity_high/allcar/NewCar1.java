/*
 * Shows new-car entries as a column of titled blocks, one per run of entries that share the same
 * content value, with a search popup that scrolls to a matching block or entry. onCreate shows a
 * full-screen waiting dialog whose tip thread rotates messages every two seconds through mHandler,
 * then starts HandlerListTask. The task groups the service's beans into listP off the UI thread,
 * and onPostExecute turns each group into a heading plus a ListView sized to fit all its rows,
 * dismissing the dialog at the first block. Tapping an entry opens its detail screen only when the
 * caller's origin is ALLCAR_NEWCAR.
 */
package net.fennetor.plamCarMarket.activity_high.allcar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SectionIndexer;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList6Template2;
import net.fennetor.plamCarMarket.analysis.TwoItemServiceTemplate;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.pojo.DataBean;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

/**
 * 新车数据
 *
 */
public class NewCar1 extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, SectionIndexer, View.OnTouchListener {
	private ListView listView;
	private String from = "";
	
	PopupWindow mPopupWindow = null;
	private Dialog waitingdialog = null;
	private TextView focustitle = null;
	private int tipIndex = 0;//0:first 1:second 2:third
	private String tips = "";
	private List<String> list = null;
	private  EditText keywordText = null;
	private  EditText lpriceText = null;
	private  EditText hpriceText = null;
	private HandlerListTask task = null;
	private  Button searchButton = null;
	private  TextView linkView = null;
	private  EditText et1 = null;
	private String order = "";
	private TwoItemServiceTemplate service = null;
	/**
	 * Ends up holding the last group's adapter; onClick only checks it for null to know that the
	 * list has loaded.
	 */
	private SimpleAdapter adapter = null;
	/**
	 * Groups built by HandlerListTask, each an ArrayList of row maps with keys id, title and sy;
	 * the i-th group becomes the i-th block in secondcarbga.
	 */
	ArrayList listP = new ArrayList();
	/**
	 * Keeps the tip thread running. It is cleared when the waiting dialog is dismissed after a
	 * block has been added; a dismissal of the dialog for any other reason ends the thread too.
	 */
	private boolean loading = true;
	/**
	 * Number of beans last returned by the service, set in doInBackground.
	 */
	private int size = 0;
	
	
	private String[] indexA = new String[] { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allcarnewcarsearch1);
		
		BottomNavigation bn = new BottomNavigation(this);
		bn.showNavigation();
		
		from = getIntent().getStringExtra("from");
		if(from==null){
			finish();
		}
		LayoutInflater inflater1 = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout lay = (LinearLayout) inflater1.inflate(R.layout.allcarnewcarsearch2, null);
		lay.setBackgroundResource(R.drawable.carsearch_div_bg);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// The order code comes from element 16 of MobileUtil's array and is the only argument the
		// service receives.
		order = handlerOrder();
		
		// waitingdialog is still null on a fresh create, so the dialog and its tip thread start
		// here.
		if(waitingdialog==null||!waitingdialog.isShowing()){
			 showCustomerDialog();
		 }
		
		// Starts the first load with an empty keyword and page 0.
		updateView("", "0");
		Button sb = (Button) findViewById(R.id.searchButton);
		sb.setOnClickListener(this);
		
		
	}
	
	private void showCustomerDialog() {
		final ThreeItemTask task = new ThreeItemTask();
		task.start();
		waitingdialog = new Dialog(this,android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		// The tip thread ends when this dialog is dismissed, whatever the load brought.
		waitingdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				task.interrupt();
			}
		});
		waitingdialog.setContentView(R.layout.waitingdialog);
		focustitle = (TextView) waitingdialog.findViewById(R.id.focustitle);
		WindowManager.LayoutParams lp = waitingdialog.getWindow().getAttributes();
		// An alpha of 0.8 makes the full-screen dialog slightly see-through over the screen
		// beneath.
		lp.alpha = 0.8f;
		waitingdialog.getWindow().setAttributes(lp);
		waitingdialog.show();
	}
	
	
	private void updateView(String keyword, String page) {
		String keyword1 = "";
		try {
			task = new HandlerListTask(this);
			keyword1 = new String(keyword.getBytes("UTF-8"));
			// Only params[0], the order code, is read in doInBackground; keyword1 and page travel
			// along as params[1] and params[2].
			task.execute(order,keyword1, page);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	private String handlerOrder() {
		// The array returned by getNewCarDealerOrder must have at least 17 entries, or this throws
		// ArrayIndexOutOfBoundsException.
		return new MobileUtil(this).getNewCarDealerOrder()[16];
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	 @Override 
	 public void onScroll(AbsListView view, int firstVisibleItem, 
			 				int visibleItemCount,int totalItemCount) { 
		 
		 System.out.println("来了啊 是");
		 System.out.println();
		 
	 }
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		System.out.println("来了");
		
	}

	@Override
	public void onClick(View view) {
		System.out.println("View" + view.getId());
		// The toolbar search button opens a fresh popup; the popup's own button, onesearch, is
		// handled in the next branch.
		if (view.getId() == R.id.searchButton) {
			showPopupWindow();
			
		}else if(view.getId()==R.id.onesearch){
			// An empty keyword, or a list that has not come in (no blocks, no adapter), just closes
			// the popup and leaves the scroll position unchanged.
			String keyword = et1.getText().toString().trim();
			if("".equals(keyword) || keyword == null || adapter == null){
				mPopupWindow.dismiss();
				
				return;
			}
			
			// Positions are read from live views, so the search covers only the blocks
			// onPostExecute has already added.
			ScrollView scroll  = (ScrollView)findViewById(R.id.newcallscro);
			LinearLayout bg = (LinearLayout)findViewById(R.id.secondcarbga);
			Boolean found = false;//是否搜索到
			int souY = 0;//搜索到的Y坐标
			int scrollH = scroll.getHeight();
			int bgHei = bg.getHeight();
			System.out.println("滚动条高度"+scrollH);
			System.out.println("整体高度"+bgHei);
			int adapterCount1 = adapter.getCount();
			System.out.println(adapter.getCount()+"ListView个数");
			// Walks the blocks in the order they were added, taking bg's i-th child as the block
			// for group i, with its heading at child 0 and its list at child 1. A heading matches
			// when it equals the keyword ignoring case; an entry matches when its title contains
			// the keyword, case-sensitively. The first match in this order wins.
			for (int i = 0; i < listP.size(); i++) {//子层
				int[] location = new int[]{-1,-1};
				LinearLayout linLay = (LinearLayout)bg.getChildAt(i);
				TextView linText = (TextView)linLay.getChildAt(0);
				ListView listList = (ListView)linLay.getChildAt(1);
				int size = listList.getCount();
				
				if (keyword.equalsIgnoreCase(linText.getText().toString())) {
					location = new int[] { -1, -1 };
					linText.getLocationOnScreen(location);
					souY = location[1];
					System.out.println(linText.getText());
					found = true;
					break;
				}
				
				for (int j = 0; j < size; j++) {//孙层
					String linTitle = (String)((HashMap)listList.getItemAtPosition(j)).get("title");
					if(linTitle.indexOf(keyword)!= -1){
						location = new int[]{-1,-1};
						// getChildAt(j) counts laid-out row views, so it stands for row j only
						// when all rows of the list are laid out.
						listList.getChildAt(j).getLocationOnScreen(location);
						listList.setItemChecked(j, true);
						System.out.println("真假"+listList.getChildAt(j).isSelected());
						// setItemChecked marks the row as checked; the orange background is set
						// only when the row view also reports itself selected.
						if(listList.getChildAt(j).isSelected()){
							listList.getChildAt(j).setBackgroundColor(Color.parseColor("#FFA500"));
						}
						
						souY = location[1];
						System.out.println(((HashMap)listList.getItemAtPosition(j)).get("title")+"标签提");
						System.out.println(location[1]+"Y坐标");
						found= true;
						break;
					}
				}
				if(found){
					break;
				}
				
			}
			if(found){
				// souY is a screen coordinate used here as a relative offset, and 70 pixels are
				// held back so the match lands a little below the top. For example, a match at
				// screen y 900 scrolls the view down by 830.
				scroll.scrollBy(0, souY-70);
				
			}
			et1.invalidate();
			mPopupWindow.dismiss();
		}
	}

	private void showPopupWindow() {
		// Each call inflates a new popup and repoints et1 and searchButton at its views, so
		// onClick always reads the latest popup.
		ViewGroup customDialog = (ViewGroup) getLayoutInflater().inflate(
				R.layout.oneitemrsearch, null, true); 
		et1 = (EditText)customDialog.findViewById(R.id.twoname1);
		et1.setHint("车品牌搜索");
		searchButton = (Button)customDialog.findViewById(R.id.onesearch);
		searchButton.setOnClickListener(this);
		
		mPopupWindow = new PopupWindow(customDialog,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable lets the focusable popup close on an outside touch or the back
		// key.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(R.style.searchPopupAnimation);
		// Anchored to the scroll view's window, centred at the top and pushed down by the
		// template's top height.
		mPopupWindow.showAtLocation(
				(View) findViewById(R.id.newcallscro),
				Gravity.TOP | Gravity.CENTER, 0, (int)getResources().getDimension(R.dimen.main_template_top_height));

	}

	/**
	 * The SectionIndexer methods define no sections: both position lookups return 0 and
	 * getSections returns null.
	 */
	@Override
	public int getPositionForSection(int section) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		System.out.println("event"+event.toString());
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		System.out.println("v"+v.toString());
		return false;
	}
	
	/**
	 * Loads the car list, groups it by section and adds one block per group.
	 */
	private class HandlerListTask extends
			AsyncTask<String, Integer, ArrayList<HashMap<String, String>>> {
		private Activity activity = null;

		public HandlerListTask(Activity activity) {
			this.activity = activity;
			// The service is stored in the outer field, so each new task replaces it.
			service = new TwoItemServiceTemplate(activity);
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... params) {
			
			List<DataBean> dataBeans = service.getFourItem(params[0]);
			System.out.println("数据"+dataBeans);
			ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
			if (dataBeans != null) {
				size = dataBeans.size();
				HashMap<String, String> map = null;
				// Consecutive beans with equal content form one group. A group is closed into
				// listP when the next bean's content differs. For example, contents A,A,B,B give
				// the groups [A,A] and [B,B]. A lone bean has no next one and forms a group of its
				// own.
				for (int i = 0; i < size; i++) {
					DataBean dbbean = dataBeans.get(i);
					// dbbean1 is null only for the last bean, and the loop reaches it only when
					// there is a single bean; with two or more beans the (i+2)==size branch ends
					// the loop first.
					DataBean dbbean1 = (i+1)<size ? dataBeans.get(i+1) : null;
					map = new HashMap<String, String>();
					// The last two beans end the loop; the last one starts a group of its own when
					// its content differs.
					if((i+2)==size){
						map.put("id", dbbean.getId());
						map.put("title", dbbean.getTitle());
						map.put("sy", dbbean.getContent());
						datas.add(map);
						if(!dbbean1.getContent().equals(dbbean.getContent())){
							listP.add(datas);
							datas = new ArrayList<HashMap<String, String>>();
						}
						map = new HashMap<String, String>();
						map.put("id", dbbean1.getId());
						map.put("title", dbbean1.getTitle());
						map.put("sy", dbbean1.getContent());
						datas.add(map);
						listP.add(datas);
						break;
					}
					if(dbbean1!=null && dbbean1.getContent().equals(dbbean.getContent())){
						map.put("id", dbbean.getId());
						map.put("title", dbbean.getTitle());
						map.put("sy", dbbean.getContent());
						datas.add(map);
					}else{
						map.put("id", dbbean.getId());
						map.put("title", dbbean.getTitle());
						map.put("sy", dbbean.getContent());
						datas.add(map);
						listP.add(datas);
						datas = new ArrayList<HashMap<String, String>>();
					}
				}
			}
			// With no beans the task yields null and onPostExecute adds nothing. Otherwise the
			// returned list only signals success: it is the last group, or an empty list for zero
			// or one bean, while the blocks are built from listP. Groups are appended to listP,
			// which this task never clears.
			if(dataBeans==null){
				datas=null;
			}
			return datas;
		}

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {
			if (result != null) {
				// 填充数据
				LinearLayout bg = (LinearLayout)findViewById(R.id.secondcarbga);
				int bgF = 0;
				// For each group, measure its rows, build a ListView tall enough to show them all
				// without scrolling, and add it under a heading inside a new block.
				for (int i = 0; i < listP.size(); i++) {
					adapter = new SimpleAdapter(activity, (List) listP.get(i),
							R.layout.oneitemtemplate, new String[] { "title" },
							new int[] { R.id.oneitemcontent });
					ListAdapter la = adapter;
                    // Rows are measured with unspecified size specs (0) and their heights summed;
                    // for example, three 60-pixel rows give 180.
                    int h = 0;  
                    int cnt = la.getCount();  
                    for (int n = 0; n < cnt; n ++) {  
                        View item = la.getView(n, null, listView);  
                        item.measure(0, 0);  
                        h += item.getMeasuredHeight();  
                    }  

					ArrayList<HashMap<String, String>> dataBeans = (ArrayList<HashMap<String, String>>) listP.get(i);
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
							 LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					listView = new ListView(activity);
					listView.setAdapter(adapter);
					// Adds one divider between each pair of rows: with a 1-pixel divider, the
					// three rows above need 182 pixels.
					int hh = h+ (listView.getDividerHeight()*(la.getCount() - 1));
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							HashMap<String, String> tempmap = (HashMap<String, String>) parent.getItemAtPosition(position);
							String tempid = tempmap.get("id");
							String s = tempmap.get("title");
							// from is compared as it was read in onCreate; for any other origin a
							// tap does nothing.
							if (from
									.equals("ALLCAR_NEWCAR")) {
								// 车款
								Intent intent = new Intent();
								intent.setClass(activity,
										NewsList6Template2.class);
								intent.putExtra("id", tempid);
								intent.putExtra("from", from);
								startActivity(intent);
							}
						}
					});
					listView.setAdapter(adapter);
					listView.setSelectionFromTop(2, 0);
					 
					LinearLayout block = new LinearLayout(activity);
					block.layout(0, 100, 0, 0);
					block.setOrientation(LinearLayout.VERTICAL);
					block.setBackgroundResource(R.drawable.carsearch_div_bg);
					block.setPadding(15, 5, 15, 5);
					lp2.setMargins(15,15,15,15);
					TextView heading = new TextView(activity);
					heading.setTextSize(20);
					// The heading is the sy value of the group's first row, which every row of the
					// group shares.
					heading.setText(dataBeans.get(0).get("sy"));
					heading.setGravity(Gravity.CENTER_HORIZONTAL);
					block.setGravity(Gravity.CENTER);
					block.addView(heading);
					// 50 pixels are added to the rows' height to hold the heading and the padding.
					lp2.height = hh+50;
					block.addView(listView);
					bg.addView(block,lp2);
					bgF += lp2.height;
					int[] location = new int[]{-1,-1};
					block.getLocationOnScreen(location);
					System.out.println(location[1]);
					
					listView.setVerticalScrollBarEnabled(false);
					// Every list reports scroll events to this activity, whose scroll callbacks
					// only print.
					listView.setOnScrollListener((AbsListView.OnScrollListener) activity);
					
					// Only the first block takes this branch, since the dialog is no longer
					// showing afterwards; dismissing it also interrupts the tip thread through the
					// dismiss listener.
					if(waitingdialog.isShowing()){
						waitingdialog.dismiss();
						loading = false;
					}
				
				}
			}
		}

	}
	
	
	
	private class ThreeItemTask extends Thread {
		@Override
		public void run() {
			while(loading){
				// tipIndex starts at 0 and is stepped before use, so the tips shown run strs[1],
				// strs[2], strs[0], strs[1] and so on.
				if ((tipIndex) >= 2) {
					tipIndex = 0;
				} else {
					tipIndex++;
				}
				// The tip strings are read again on every pass; the array needs at least three
				// entries.
				ReadWaitingData rwd = new ReadWaitingData(NewCar1.this);
				String[] strs = rwd.getStrs();
				System.out.println("数组"+strs[0].toString());
				if (tipIndex == 0) {
					tips = strs[0];
				} else if (tipIndex == 1) {
					tips = strs[1];
				} else if (tipIndex == 2) {
					tips = strs[2];
				}
				
				// tips is written on this thread and read by mHandler on the UI thread when
				// message 1 arrives.
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
				
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					// Interrupting the sleep, which the dialog's dismiss listener does, ends the
					// thread at once.
					return;
				}
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can update focustitle.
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
