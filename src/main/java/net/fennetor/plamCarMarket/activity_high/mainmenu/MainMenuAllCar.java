/*
 * Presents a grid menu whose eight handled cells lead to news lists, new-car pages, a driver page
 * or the privilege menu. onCreate builds the grid from the shared template and a CustomerAdapter
 * built with 2, then listens for clicks. onItemClick turns the clicked position into an Intent,
 * usually to NewsTemplate with a "from" key naming the content, and starts it.
 */
package net.fennetor.plamCarMarket.activity_high.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import net.fennetor.plamCarMarket.activity_high.CustomerAdapter;
import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.allcar.NewCar1;
import net.fennetor.plamCarMarket.activity_high.allcar.RacingDriver;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.util.BottomNavigation;

//主界面--整车汇

public class MainMenuAllCar extends Activity  implements OnItemClickListener { 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.mainmenutemplate);// 设置布局文件
		
		// grid start
		GridView gridview = (GridView) findViewById(R.id.maingridview);
		// The switch in onItemClick assumes this adapter's cells come in the same order as its
		// cases 0 to 7.
		CustomerAdapter adapter = new CustomerAdapter(MainMenuAllCar.this,2);
		gridview.setAdapter(adapter);
		
		// Starts with the second cell (index 1) selected.
		gridview.setSelection(1);
		
		gridview.setOnItemClickListener(this);
		
		// 导航底部
		BottomNavigation bn = new BottomNavigation(this);
		bn.showBackNavigation();
	}
	
	// 点击时的显示
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent();
		// Five of the eight cases reuse NewsTemplate and differ only in the "from" key, so another
		// news-style cell needs just a new case with a new key.
		switch (position) {
		case 0:
			// 新闻
			intent.setClass(this, NewsTemplate.class);
			intent.putExtra("from", "ALLCAR_NEWS");
			break;
		case 1://新车
			intent.setClass(this, NewCar1.class);//第二级布局
			intent.putExtra("from", "ALLCAR_NEWCAR");
			break;
		case 2:
			// 赛事
			intent.setClass(this, NewsTemplate.class);
			intent.putExtra("from", "ALLCAR_MATCH");
			break;
		case 3:
			// 概念.概念车
			intent.setClass(this, NewsTemplate.class);
			intent.putExtra("from", "ALLCAR_CONCEPT_CAR");
			break;
		case 4:
			// 概念.车展
			intent.setClass(this, NewsTemplate.class);
			intent.putExtra("from", "ALLCAR_CAR_EXHIBITION");
			break;
		case 5:
			// 超视车
			intent.setClass(this, RacingDriver.class);
			break;
		case 6:
			// 特权
			intent.setClass(this, MainMenuPrivilege.class);
			break;
		case 7:
			// 新车行情
			intent.setClass(this, NewsTemplate.class);
			// As the last case this needs no break, but a case added below it would need one here.
			intent.putExtra("from", "ALLCAR_NEWCAR_MARKET");
		}

		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Ends this screen and returns to whichever activity started it.
		finish();
	}
}
