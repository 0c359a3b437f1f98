/*
 * Builds the home menu: a grid of nine handled cells plus a text line under it filled from a
 * service. onCreate uses its own mainmenufirstshow layout, fills the grid through a
 * CustomerAdapter built with 5, then takes the fifth entry of MobileUtil's order array, fetches
 * items for it from OneItemServiceTemplate and shows the first item's title. onItemClick sends
 * most cells to the shared news templates with a "from" key, and two cells open the download and
 * after-sale sub-menus.
 */
package net.fennetor.plamCarMarket.activity_high.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import net.fennetor.plamCarMarket.activity_high.CustomerAdapter;
import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsDetailTemplate;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList5Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.analysis.OneItemServiceTemplate;
import net.fennetor.plamCarMarket.pojo.DataBean;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

//主界面--首页

public class MainMenuFirstShow extends Activity  implements OnItemClickListener { 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.mainmenufirstshow);// 设置布局文件
		
		// grid start
		GridView gridview = (GridView) findViewById(R.id.maingridview);
		// Cell positions 0 to 8 handled in onItemClick must match this adapter's item order.
		CustomerAdapter adapter = new CustomerAdapter(MainMenuFirstShow.this,5);
		gridview.setAdapter(adapter);
		
		// Starts with the fifth cell (index 4) selected, unlike the sub-menus, which select index
		// 1.
		gridview.setSelection(4);
		
		gridview.setOnItemClickListener(this);
		
		// 设置底部TEXT
		TextView tv = (TextView) findViewById(R.id.firstshowtv);
		// Index 4 of this array is the key passed to the service; an array shorter than five
		// entries throws ArrayIndexOutOfBoundsException here.
		String order = new MobileUtil(this).getFirstShowSecondOrder()[4];
		// 取出第一个作为底部
		OneItemServiceTemplate service = new OneItemServiceTemplate(this);
		// get(0) throws if the service returns an empty list.
		DataBean db = service.getFourItem(order).get(0);
		// Html.fromHtml turns markup in the title into styled text, so tags show as formatting
		// rather than raw characters.
		tv.setText(Html.fromHtml(db.getTitle()));
		
		// 导航底部
		BottomNavigation bn = new BottomNavigation(this);
		bn.showBackNavigation();
	}
	
	// 点击时的显示
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent();
		// Cases 2 and 7 open the download and after-sale menus with no extras, case 6 uses
		// NewsList5Template, case 8 uses NewsDetailTemplate, and the rest use NewsTemplate with a
		// "from" key.
		switch (position) {
		case 0:
			// 新闻
			intent.putExtra("from", "FIRST_SHOW_NEWS");
			intent.setClass(this, NewsTemplate.class);
			break;
		case 1:
			// 试驾
			intent.putExtra("from", "FIRST_SHOW_TEST_DRIVER");
			intent.setClass(this, NewsTemplate.class);
			break;
		case 2:
			// 下载
			intent.setClass(this, MainMenuDownload.class);
			break;
		case 3:
			// 安全
			intent.putExtra("from", "FIRST_SHOW_SAFETY");
			intent.setClass(this, NewsTemplate.class);
			break;
		case 4:
			// 动力
			intent.putExtra("from", "FIRST_SHOW_POWER");
			intent.setClass(this, NewsTemplate.class);
			break;
		case 5:
			// 装备
			intent.putExtra("from", "FIRST_SHOW_EQUIPMENT");
			intent.setClass(this, NewsTemplate.class);
			break;
		case 6:
			// 购车
			intent.putExtra("from", "FIRST_SHOW_BUY_CAR");
			intent.setClass(this, NewsList5Template.class);
			break;
		case 7:
			// 售后
			intent.setClass(this, MainMenuAfterSale.class);
			break;
		case 8:
			// 联系我们
			intent.putExtra("from", "FIRST_SHOW_CONTACT_US");
			intent.setClass(this, NewsDetailTemplate.class);
			break;
		}

		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Ends this screen and returns to whichever activity started it.
		finish();
	}
}
