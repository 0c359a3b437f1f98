/*
 * Shows a three-option privilege menu grid and opens the Province screen for the tapped cell.
 * onCreate builds the grid from the shared template and a CustomerAdapter built with 11.
 * onItemClick only varies the "from" key, and Province uses it to tell after-sale, car-buying and
 * other privileges apart.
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
import net.fennetor.plamCarMarket.util.BottomNavigation;

//主界面--特权

public class MainMenuPrivilege extends Activity  implements OnItemClickListener { 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.mainmenutemplate);// 设置布局文件
		
		// grid start
		GridView gridview = (GridView) findViewById(R.id.maingridview);
		// Cell positions 0 to 2 handled in onItemClick must match this adapter's item order.
		CustomerAdapter adapter = new CustomerAdapter(MainMenuPrivilege.this,11);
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
		// Cases only choose the "from" key; the target is set after the switch, so a position
		// outside 0 to 2 opens Province with no "from" extra.
		switch (position) {
		case 0:
			// 售后
			intent.putExtra("from", "ALLCAR_AFTER_PRIVILEGE");
			break;
		case 1:
			// 购车
			intent.putExtra("from", "ALLCAR_BUYCAR_PRIVILEGE");
			break;
		case 2:
			// 其他
			intent.putExtra("from", "ALLCAR_OTHER_PRIVILEGE");
			break;
		}
		intent.setClass(this, Province.class);

		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Ends this screen and returns to whichever activity started it.
		finish();
	}
}
