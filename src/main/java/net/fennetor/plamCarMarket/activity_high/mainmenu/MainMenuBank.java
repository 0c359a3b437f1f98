/*
 * Shows a two-option loan grid and forwards the caller's "id" to a detail screen. onCreate reads
 * the "id" extra from the launching intent into a field before building the grid. Each click then
 * starts NewsDetailTemplate with that id and a "from" key chosen by position, so onCreate must
 * have run before any click.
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
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsDetailTemplate;
import net.fennetor.plamCarMarket.util.BottomNavigation;

//主界面--车贷

public class MainMenuBank extends Activity  implements OnItemClickListener { 
	/**
	 * Holds the launching intent's "id" extra; getStringExtra gives null if the caller sent none,
	 * and the value is forwarded unchanged on each click.
	 */
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.mainmenutemplate);// 设置布局文件
		
		// 取出id
		id = getIntent().getStringExtra("id");
				
		// grid start
		GridView gridview = (GridView) findViewById(R.id.maingridview);
		// Unlike the sibling menus, no initial selection is set on this grid.
		CustomerAdapter adapter = new CustomerAdapter(MainMenuBank.this,12);
		gridview.setAdapter(adapter);
		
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
		switch (position) {
		case 0:
			// 汽车贷款
			intent.putExtra("from", "EASYLOAD_CARLOAD_LOAD");
			break;
		case 1:
			// 汽车信用卡
			intent.putExtra("from", id);
			intent.putExtra("from", "EASYLOAD_CARLOAD_CREDIT");
			break;
		}
		// The id and target class are set after the switch, so every click, even outside positions
		// 0 and 1, opens NewsDetailTemplate with the id.
		intent.putExtra("id", id);
		intent.setClass(this, NewsDetailTemplate.class);

		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Ends this screen and returns to whichever activity started it.
		finish();
	}
}
