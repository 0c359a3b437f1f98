/*
 * Shows the after-sale menu as a grid and opens a screen for the tapped cell. onCreate lays out
 * the shared menu template, fills the grid through a CustomerAdapter built with 13, and registers
 * this activity as the click listener. onItemClick then maps the cell position to a target
 * activity plus a "from" extra that tells that screen which content to load.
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
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsDetailTemplate;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList5Template;
import net.fennetor.plamCarMarket.util.BottomNavigation;

//主界面--售后

public class MainMenuAfterSale extends Activity  implements OnItemClickListener { 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before findViewById below, or the grid lookup finds no view.
		this.setContentView(R.layout.mainmenutemplate);// 设置布局文件
		
		// grid start
		GridView gridview = (GridView) findViewById(R.id.maingridview);
		// Clicked positions index into this adapter's items, so the adapter's order must match the
		// switch cases in onItemClick.
		CustomerAdapter adapter = new CustomerAdapter(MainMenuAfterSale.this,13);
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
		// Each case sets both the "from" key and the target class; only positions 0 to 2 set a
		// target.
		switch (position) {
		case 0:
			// 整车
			intent.putExtra("from", "FIRST_SHOW_AFTER_SALE");
			intent.setClass(this, Province.class);
			break;
		case 1://救援
			intent.putExtra("from", "FIRST_SHOW_RESCUE");
			intent.setClass(this, NewsDetailTemplate.class);
			break;
		case 2://维修
			intent.putExtra("from", "FIRST_SHOW_MAINTENCE");
			intent.setClass(this, NewsList5Template.class);
			break;
		}

		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Ends this screen so the activity below it on the back stack shows again.
		finish();
	}
}
