/*
 * Shows one list screen whose content is chosen by the "from" intent extra, and lets the user
 * search it or open an item. onCreate rejects a missing source, then calls handlerOrder, which
 * picks the request action, sets the paging fields begin and itemsNumber, and sets the grid's
 * column count. Only after that does it build one of three loader tasks with those values. The
 * task fills the grid's adapter, and onItemClick later reads each row's "id" from it. Depending on
 * the source, a click opens a sub-list, opens a detail page, or asks to confirm a download.
 */
package net.fennetor.plamCarMarket.activity_high.fourtemplate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.download.DownloadTask;
import net.fennetor.plamCarMarket.task.HandlerFour2Task;
import net.fennetor.plamCarMarket.task.HandlerFour3Task;
import net.fennetor.plamCarMarket.task.HandlerFourTask;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

/**
 * 新闻列表模板
 * 
 * 根据来源加载对应的列表，并提供关键词搜索
 * 
 */
@SuppressWarnings("unchecked")
public class NewsTemplate extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Search box, search button and result grid are looked up in onCreate; onClick tells the
	 * button apart from other views by comparing references with searchButton.
	 */
	private EditText keywordText = null;
	private ImageButton searchButton = null;
	private GridView gridview = null;

	/**
	 * Source key that every branch in this class compares against; after the null check in
	 * onCreate it is never null.
	 */
	private String from = "";
	/**
	 * Read from the "id" extra only for the sixteen sources listed in onCreate; for every other
	 * source it stays the empty string.
	 */
	private String subID = "";// 用于记录任务，使用2任务的时候使用

	/**
	 * Start value handed to the loader task; handlerOrder overwrites it per source group, for
	 * example 0, 3, 6 up to 33.
	 */
	private int begin = 0;// 起始的值
	/**
	 * Page size handed to the loader task: 5 by default, raised to 12 by handlerOrder for each
	 * three-column grid source, giving four rows of three.
	 */
	private int itemsNumber = 5;// 新闻列表每次加载新闻的数目

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.allcarconceptsearch);

		// Every later branch calls from.equals, so a null here would throw NullPointerException
		// without the check below.
		from = this.getIntent().getStringExtra("from");

		// Without a source there is nothing to load, so the screen closes at once and skips the
		// rest of setup.
		if (from == null) {
			this.finish();
			return;
		}

		// 找到文本
		TextView textkeyword = (TextView) this.findViewById(R.id.textkeyword);
		textkeyword.setText("关键词：");

		// 找到搜索框
		keywordText = (EditText) this.findViewById(R.id.allcarconckeyword);
		searchButton = (ImageButton) this.findViewById(R.id.concsearch);
		searchButton.setOnClickListener(this);

		// 找到数据的展示框
		gridview = (GridView) this.findViewById(R.id.concgridview);
		// Row clicks go to onItemClick, which depends on the adapter the loader task installs on
		// this grid.
		gridview.setOnItemClickListener(this);

		BottomNavigation navigation = new BottomNavigation(this);
		navigation.showNavigation();

		// These sixteen sources are scoped by an extra id and use the two-argument task; the same
		// list is repeated in onClick and must stay in sync with it.
		if (from.equals("EASYLOAD_CARLOAD_ACTIVITY")
				|| from.equals("EASYLOAD_FACTORY_ACTIVITY")
				|| from.equals("CAR_INSURANCE_COMPANY_ACTIVITY")
				|| from.equals("MAINTENCE_CAR_CLUB_ACTIVITY")
				|| from.equals("MAINTENCE_OIL_BRAND")
				|| from.equals("MAINTENCE_OIL_ACTIVITY")
				|| from.equals("MAINTENCE_TIRE_BRAND")
				|| from.equals("MAINTENCE_TIRE_ACTIVITY")
				|| from.equals("RENT_CAR_ACTIVITY")
				|| from.equals("RESCUE_FACTORY_CASE")
				|| from.equals("ALL_BRAND_FACTORY_NEWS")
				|| from.equals("ALL_BRAND_BRAND_NEWS")
				|| from.equals("ALLCAR_DEALER_NEWS")
				|| from.equals("ALLCAR_DEALER_SALE_ACTIVITY")
				|| from.equals("ALLCAR_DEALER_AFTER_ACTIVITY")
				|| from.equals("HELP_CONTENT")) {
			subID = this.getIntent().getStringExtra("id");
			// handlerOrder must run before the task is built, because it rewrites begin and
			// itemsNumber and the constructor receives their values at that moment. For example,
			// ALL_BRAND_BRAND_NEWS gives begin 24, itemsNumber 5 and one column.
			String action = this.handlerOrder(from);

			HandlerFour2Task task2 = new HandlerFour2Task(this, gridview,
					begin, itemsNumber);
			// The task gets the action and the scoping id; subID may be null if the intent carried
			// no "id".
			task2.execute(action, subID);
		} else {

			// ALL_BRAND is the only source sent to the third task type; handlerOrder sets begin
			// 24, itemsNumber 12 and three columns for it.
			if (from.equals("ALL_BRAND")) {
				String action = this.handlerOrder(from);
				HandlerFour3Task task3 = new HandlerFour3Task(this, gridview,
						begin, itemsNumber);
				task3.execute(action);// 设置参数
			} else {
				// Any other source uses the single-argument task. A source unknown to handlerOrder
				// yields action "", begin 0 and itemsNumber 5.
				String action = this.handlerOrder(from);
				HandlerFourTask task = new HandlerFourTask(this, gridview,
						begin, itemsNumber);
				task.execute(action);// 设置参数
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Back only closes this screen; nothing else is saved or cleaned up.
		this.finish();
	}

	/**
	 * 进行事件的响应，这里只有搜索一个按钮
	 */
	public void onClick(View view) {
		if (view == searchButton) {
			// Trimmed text is forwarded even when empty, so searching with a blank box still opens
			// the result list.
			String keyword = keywordText.getText().toString().trim();
			Intent intent = new Intent();
			intent.putExtra("keyword", keyword);
			intent.putExtra("from", from);

			if (from.equals("EASYLOAD_CARLOAD_ACTIVITY")
					|| from.equals("EASYLOAD_FACTORY_ACTIVITY")
					|| from.equals("CAR_INSURANCE_COMPANY_ACTIVITY")
					|| from.equals("MAINTENCE_CAR_CLUB_ACTIVITY")
					|| from.equals("MAINTENCE_OIL_BRAND")
					|| from.equals("MAINTENCE_OIL_ACTIVITY")
					|| from.equals("MAINTENCE_TIRE_BRAND")
					|| from.equals("MAINTENCE_TIRE_ACTIVITY")
					|| from.equals("RENT_CAR_ACTIVITY")
					|| from.equals("RESCUE_FACTORY_CASE")
					|| from.equals("ALL_BRAND_FACTORY_NEWS")
					|| from.equals("ALL_BRAND_BRAND_NEWS")
					|| from.equals("ALLCAR_DEALER_NEWS")
					|| from.equals("ALLCAR_DEALER_SALE_ACTIVITY")
					|| from.equals("ALLCAR_DEALER_AFTER_ACTIVITY")
					|| from.equals("HELP_CONTENT")) {
				// Passing subID keeps the search limited to the same parent record that produced
				// this list.
				intent.putExtra("id", subID);
				intent.setClass(this, NewsList1Template.class);
			} else if (from.equals("ALLCAR_NEWCAR_MARKET")) {
				// Only the new-car market source uses NewsList5Template; all other sources open
				// NewsList1Template.
				intent.setClass(this, NewsList5Template.class);
			} else {
				intent.setClass(this, NewsList1Template.class);
			}

			startActivity(intent);
		}
	}

	/**
	 * 进行事件的响应，加载进行列表的显示
	 * 
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// 捕获item点击事件
		SimpleAdapter adapter = (SimpleAdapter) gridview.getAdapter();
		// Assumes the loader task set a SimpleAdapter whose rows are HashMap<String, String>
		// holding an "id" key; another adapter type would throw ClassCastException here.
		HashMap<String, String> item = (HashMap<String, String>) adapter
				.getItem(position);

		// These sources open a further list level rather than a detail page. MAINTENCE_OIL_BRAND
		// is also one of the sixteen id-scoped sources.
		if (from.equals("ALLCAR_CONCEPT_CAR")
				|| from.equals("EASYLOAD_FACTORY")
				|| from.equals("MAINTENCE_OIL_BRAND")
				|| from.equals("MAINTENCE_TIRE_BRAND")
				|| from.equals("PUBLIC_SERVICE_BRAND")) {
			// 增加两级了
			Intent intent = new Intent();
			intent.putExtra("id", item.get("id"));
			intent.putExtra("from", from);

			// 额外定义一个模板
			intent.setClass(this, NewsList1Template_2.class);
			startActivity(intent);
		} else if (from.equals("FIRST_SHOW_VIDEO_DOWNLOAD")
				|| from.equals("DOWNLOAD_VIDEO_DOWNLOAD")) {
			// 针对的是首页秀车视频的下载
			// 这里进行一下文件地址的生成调用
			MobileUtil mobileutil = new MobileUtil(this);
			// Index 2 of the download order gives the download request, while the list for this
			// source came from index 9 or 0 in handlerOrder.
			String API_PATH = mobileutil.getDownloadOrder()[2];

			int title = R.string.custom_carvedio_download_title;
			int completeTitle = R.string.custom_dialog_title;
			int completeTips = R.string.custom_dialog_tips;
			// Folder-type name passed to DownloadTask for saving the file.
			String type = "SeeRedio";// 保存的路径

			downloadFile(API_PATH, title, completeTitle, completeTips, item.get("id"),
					type);// 开始调用下载
		} else if (from.equals("FIRST_SHOW_DESKTOP_DOWNLOAD")
				|| from.equals("DOWNLOAD_DESKTOP_DOWNLOAD")) {

			// 这里进行一下文件地址的生成调用
			MobileUtil mobileutil = new MobileUtil(this);
			// Desktop downloads use index 5, pairing with list indices 11 and 3.
			String API_PATH = mobileutil.getDownloadOrder()[5];

			int title = R.string.custom_desktop_download_title;
			int completeTitle = R.string.custom_dialog_title;
			int completeTips = R.string.custom_desktop_download_tips;
			String type = "Wallpaper";// 保存的路径

			downloadFile(API_PATH, title, completeTitle, completeTips, item.get("id"),
					type);// 开始调用下载
		} else if (from.equals("FIRST_SHOW_THEME_DOWNLOAD")
				|| from.equals("DOWNLOAD_THEME_DOWNLOAD")) {
			// 针对的是首页主题的下载
			MobileUtil mobileutil = new MobileUtil(this);
			// Theme downloads use index 8, pairing with list indices 13 and 6.
			String API_PATH = mobileutil.getDownloadOrder()[8];

			int title = R.string.custom_theme_download_title;
			int completeTitle = R.string.theme_download_title;
			int completeTips = R.string.theme_download_tips;

			// Unlike the two branches above, the save type here is passed as a literal.
			downloadFile(API_PATH, title, completeTitle, completeTips, item.get("id"),
					 "theme");// 开始调用下载

		} else {
			// Default for every other source, including unknown ones: open the detail page for the
			// clicked id.
			Intent intent = new Intent();
			intent.putExtra("id", item.get("id"));
			intent.putExtra("from", from);

			// 第二个参数指当前的Activity类，第三个参数指定具体要启动的类
			intent.setClass(this, NewsDetailTemplate.class);

			startActivity(intent);
		}
	}

	/**
	 * 进行下载的类
	 */
	private void downloadFile(String API_PATH, final int title,
			final int completeTitle, final int completeTips, final String id,
			final String type) {
		/**
		 * 弹出确认框，是否进行下载
		 */
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要下载吗?");
		builder.setTitle("下载");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 跟进下载的信息，进行下载
				DownloadTask downloadtask = new DownloadTask(
						NewsTemplate.this, title, completeTitle, completeTips, type);
				// A new DownloadTask is made on each confirmation; it receives the request path
				// and the clicked item id, in that order.
				downloadtask.execute(API_PATH, id);
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Declining only closes the dialog; no task is created.
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * 判断接口和开头值的
	 * 
	 */
	private String handlerOrder(String from) {
		// 进行页面来源定义
		// 判断新闻的来源
		String action = "";

		if (from.equals("SECONDCAR_NEWS")) {
			// 二手车新闻
			begin = 0;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getSecondCarNewsOrder()[0];
			gridview.setNumColumns(1);
		} else if (from.equals("SECONDCAR_LAWS")) {
			// 二手车法规
			begin = 0;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getSecondCarLawsOrder()[0];
			gridview.setNumColumns(1);
		} else if (from.equals("ALLCAR_NEWS")) {
			// 车闻
			begin = 3;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getNewCarNewsOrder()[0];
			gridview.setNumColumns(1);
		} else if (from.equals("ALLCAR_DEALER_NEWS")) {
			begin = 3;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getNewCarDealerOrder()[1];

			gridview.setNumColumns(1);
		} else if (from.equals("ALLCAR_DEALER_SALE_ACTIVITY")) {
			begin = 3;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getNewCarDealerOrder()[4];
			gridview.setNumColumns(1);
		} else if (from.equals("ALLCAR_DEALER_AFTER_ACTIVITY")) {
			begin = 3;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getNewCarDealerOrder()[7];
			gridview.setNumColumns(1);
		}else if (from.equals("ALLCAR_MATCH")) {
			begin = 3;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getNewCarMatchOrder()[0];
			gridview.setNumColumns(1);   
		} else if (from.equals("ALLCAR_CONCEPT_CAR")) {
			// 概念车
			itemsNumber = 12;
			begin = 3;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getNewCarConceptOrder()[0];

			gridview.setNumColumns(3);
		} else if (from.equals("ALLCAR_CAR_EXHIBITION")) {
			// 车展
			begin = 3;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getNewCarExhibitionOrder()[0];
			gridview.setNumColumns(1);
		} else if (from.equals("ALLCAR_NEWCAR_MARKET")) {
			// 车市
			begin = 3;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getNewCarMarketOrder()[0];
			gridview.setNumColumns(1);
		} else if (from.equals("EASYLOAD_CARLOAD")) {
			// 车贷银行
			itemsNumber = 12;
			begin = 6;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getEasyLoadBankOrder()[0];

			gridview.setNumColumns(3);
		} else if (from.equals("EASYLOAD_FACTORY")) {
			// 车贷厂家
			itemsNumber = 12;
			begin = 6;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getEasyLoadFacOrder()[0];

			gridview.setNumColumns(3);
		} else if (from.equals("EASYLOAD_CARLOAD_ACTIVITY")) {
			// 车贷银行筛选活动
			begin = 6;
			MobileUtil mobileutil = new MobileUtil(this);
			// The bank-activity source reads getEasyLoadLoadOrder, not getEasyLoadBankOrder, which
			// the bank list above uses.
			action = mobileutil.getEasyLoadLoadOrder()[2];
			gridview.setNumColumns(1);
		} else if (from.equals("EASYLOAD_FACTORY_ACTIVITY")) {
			// 车贷厂家筛选活动
			begin = 6;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getEasyLoadFacOrder()[4];
			gridview.setNumColumns(1);
		} else if (from.equals("CAR_INSURANCE_COMPANY")) {
			// 车险品牌
			itemsNumber = 12;
			begin = 9;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getCarInsuranceOrder()[0];
			gridview.setNumColumns(3);
		} else if (from.equals("CAR_INSURANCE_CATEGORY")) {
			// 车险种类
			begin = 9;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getCarInsuranceOrder()[3];
			gridview.setNumColumns(1);
		} else if (from.equals("CAR_INSURANCE_CLAIM")) {
			// 车险理赔
			begin = 9;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getCarInsuranceOrder()[6];
			gridview.setNumColumns(1);
		} else if (from.equals("CAR_INSURANCE_COMPANY_ACTIVITY")) {
			// 车险公司活动
			begin = 9;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getCarInsuranceOrder()[9];
			gridview.setNumColumns(1);
		} else if (from.equals("FIRST_SHOW_NEWS")) {
			// 车讯
			begin = 12;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getFirstShowOrder()[0];
			gridview.setNumColumns(1);
		} else if (from.equals("FIRST_SHOW_TEST_DRIVER")) {
			begin = 12;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getFirstShowOrder()[3];
			gridview.setNumColumns(1);
		} else if (from.equals("FIRST_SHOW_VIDEO_DOWNLOAD")) {
			begin = 12;
			MobileUtil mobileutil = new MobileUtil(this);
			// The home-page download lists use indices 9, 11 and 13, while the download-section
			// lists further down use 0, 3 and 6 of the same array.
			action = mobileutil.getDownloadOrder()[9];

			gridview.setNumColumns(1);
		} else if (from.equals("FIRST_SHOW_DESKTOP_DOWNLOAD")) {
			begin = 12;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getDownloadOrder()[11];

			gridview.setNumColumns(1);
		} else if (from.equals("FIRST_SHOW_THEME_DOWNLOAD")) {
			begin = 12;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getDownloadOrder()[13];

			gridview.setNumColumns(1);
		} else if (from.equals("FIRST_SHOW_SAFETY")) {
			begin = 12;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getFirstShowOrder()[6];
			gridview.setNumColumns(1);
		} else if (from.equals("FIRST_SHOW_POWER")) {
			begin = 12;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getFirstShowOrder()[9];
			gridview.setNumColumns(1);
		} else if (from.equals("FIRST_SHOW_EQUIPMENT")) {
			begin = 12;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getFirstShowOrder()[12];
			gridview.setNumColumns(1);
		} else if (from.equals("MAINTENCE_CAR_MAINTENCE")) {
			// 汽车保养
			begin = 15;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getMaintenanceOrder()[0];
			gridview.setNumColumns(1);
		} else if (from.equals("MAINTENCE_CAR_CLUB_ACTIVITY")) {
			// 汽车会所
			begin = 15;
			MobileUtil mobileutil = new MobileUtil(this);
			// Club, oil-brand and tire-brand sub-lists read the second maintenance array; the
			// top-level maintenance lists read getMaintenanceOrder.
			action = mobileutil.getMaintenanceSecondOrder()[1];
			gridview.setNumColumns(1);
		} else if (from.equals("MAINTENCE_OIL")) {
			// 机油品牌
			itemsNumber = 12;
			begin = 15;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getMaintenanceOrder()[5];
			gridview.setNumColumns(3);
		} else if (from.equals("MAINTENCE_OIL_BRAND")) {
			itemsNumber = 12;
			begin = 15;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getMaintenanceSecondOrder()[4];
			gridview.setNumColumns(3);
		} else if (from.equals("MAINTENCE_OIL_ACTIVITY")) {
			// 机油品牌活动
			begin = 15;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getMaintenanceSecondOrder()[8];
			gridview.setNumColumns(1);
		} else if (from.equals("MAINTENCE_TIRE")) {
			// 轮胎品牌
			itemsNumber = 12;
			begin = 15;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getMaintenanceOrder()[11];
			gridview.setNumColumns(3);
		} else if (from.equals("MAINTENCE_TIRE_BRAND")) {
			itemsNumber = 12;
			begin = 15;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getMaintenanceSecondOrder()[11];
			gridview.setNumColumns(3);
		} else if (from.equals("MAINTENCE_TIRE_ACTIVITY")) {
			// 轮胎品牌活动
			begin = 15;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getMaintenanceSecondOrder()[15];
			gridview.setNumColumns(1);
		} else if (from.equals("RENT_CAR_ACTIVITY")) {
			// 租车公司筛选活动
			begin = 18;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getRentCarOrder()[3];
			gridview.setNumColumns(1);
		} else if (from.equals("RESCUE_FACTORY")) {
			// 救援品牌
			itemsNumber = 12;
			begin = 21;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getRescueOrder()[0];
			gridview.setNumColumns(3);
		} else if (from.equals("RESCUE_ORGANIZATION")) {
			// 救援组织
			begin = 21;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getRescueOrder()[5];
			gridview.setNumColumns(1);
		} else if (from.equals("RESCUE_FACTORY_CASE")) {
			// 救援品牌案例
			begin = 21;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getRescueOrder()[8];
			gridview.setNumColumns(1);
		} else if (from.equals("ALL_BRAND")) {
			// 品牌
			itemsNumber = 12;
			// Brand grid, begin 24 and 12 items; it is the only source that onCreate hands to
			// HandlerFour3Task.
			begin = 24;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getAllBrandOrder()[0];
			gridview.setNumColumns(3);
		} else if (from.equals("ALL_BRAND_BRAND_NEWS")) {
			// 品牌
			begin = 24;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getAllBrandOrder()[3];
			gridview.setNumColumns(1);
		} else if (from.equals("ALL_BRAND_FACTORY_NEWS")) {
			// 品牌
			begin = 24;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getAllBrandOrder()[6];
			gridview.setNumColumns(1);
		} else if (from.equals("PUBLIC_SERVICE_CHARITE")) {
			// 公益慈善
			begin = 27;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getPubServiceOrder()[0];
			gridview.setNumColumns(1);
		} else if (from.equals("PUBLIC_SERVICE_BRAND")) {
			// PUBLIC_SERVICE_BRAND is a one-column list, yet onItemClick sends its rows to the
			// extra list level rather than to the detail page.
			begin = 27;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getPubServiceOrder()[3];
			gridview.setNumColumns(1);
		} else if (from.equals("PUBLIC_SERVICE_PROTECTION")) {
			// 公益爱心
			begin = 27;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getPubServiceOrder()[7];
			gridview.setNumColumns(1);
		} else if (from.equals("CAR_DOCTOR_NEW_TECHNOLOGY")) {
			// 汽车新技术
			begin = 30;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getCarDoctorOrder()[0];
			gridview.setNumColumns(1);
		} else if (from.equals("CAR_DOCTOR_CAR_NAME")) {
			// 汽车车型
			itemsNumber = 12;
			begin = 30;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getCarDoctorOrder()[3];
			gridview.setNumColumns(3);
		} else if (from.equals("CAR_DOCTOR_SAFETY")) {
			// 汽车安全
			begin = 30;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getCarDoctorOrder()[6];
			gridview.setNumColumns(1);
		} else if (from.equals("DOWNLOAD_VIDEO_DOWNLOAD")) {
			// 下载的秀车视频
			begin = 33;
			MobileUtil mobileutil = new MobileUtil(this);
			// Download-section lists share begin 33; clicks on them reuse the download branches in
			// onItemClick.
			action = mobileutil.getDownloadOrder()[0];
			gridview.setNumColumns(1);
		} else if (from.equals("DOWNLOAD_DESKTOP_DOWNLOAD")) {
			// 下载的桌面
			begin = 33;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getDownloadOrder()[3];
			gridview.setNumColumns(1);
		} else if (from.equals("DOWNLOAD_THEME_DOWNLOAD")) {
			// 下载的主题
			begin = 33;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getDownloadOrder()[6];
			gridview.setNumColumns(1);
		} else if (from.equals("SELF_INFO_ACTIVITY")) {
			// 焦点新闻
			begin = 0;
			MobileUtil mobileutil = new MobileUtil(this);
			action = mobileutil.getFocusNewsOrder()[6];
			gridview.setNumColumns(1);
		}else if (from.equals("HELP_CONTENT")) {
			begin = 0;
			MobileUtil mobileutil = new MobileUtil(this);
			// HELP_CONTENT is also one of the sixteen id-scoped sources, so its list request
			// carries subID as well.
			action = mobileutil.getPersonalOrder()[7];
			gridview.setNumColumns(1);
		}

		// The caller passes this string as the first argument to whichever task it starts.
		return action;
	}

}
