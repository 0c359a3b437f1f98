/*
 * Shows a three-option financing menu grid and opens a screen for the tapped cell. onCreate builds
 * the grid from the shared template and a CustomerAdapter built with 3, then listens for clicks.
 * onItemClick sets both target and "from" key per case: positions 0 and 2 go to NewsTemplate,
 * while position 1 goes to the Province screen.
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
import net.fennetor.plamCarMarket.activity_high.Province;
import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.util.BottomNavigation;

//主界面--易贷

public class MainMenuEasyLoan extends Activity  implements OnItemClickListener { 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.mainmenutemplate);// 设置布局文件
		
		// grid start
		GridView gridview = (GridView) findViewById(R.id.maingridview);
		// Cell positions 0 to 2 handled in onItemClick must match this adapter's item order.
		CustomerAdapter adapter = new CustomerAdapter(MainMenuEasyLoan.this,3);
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
		// Each case sets its own target class, so only positions 0 to 2 get one.
		switch (position) {
		case 0:
			// 以旧换新
			intent.setClass(this, NewsTemplate.class);
			intent.putExtra("from", "EASYLOAD_CARLOAD");
			break;
		case 1://汽车融资
			// This cell opens Province instead of a news list, still carrying a "from" key so that
			// screen knows the request came from financing.
			intent.setClass(this, Province.class);
			intent.putExtra("from", "EASYLOAD_EASYLOAD");
			break;
		case 2://厂家融资
			intent.setClass(this, NewsTemplate.class);
			intent.putExtra("from", "EASYLOAD_FACTORY");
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
