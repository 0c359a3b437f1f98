/*
 * Shows a six-option maintenance menu grid and opens a screen for the tapped cell. onCreate builds
 * the grid from the shared template and a CustomerAdapter built with 6. onItemClick attaches a
 * "from" key and a target class for each case: positions 0, 2 and 4 go to NewsTemplate, 1 to
 * Province, 3 to VehicleMaintenance and 5 to VehicleSale.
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
import net.fennetor.plamCarMarket.activity_high.maintenance.VehicleMaintenance;
import net.fennetor.plamCarMarket.activity_high.maintenance.VehicleSale;
import net.fennetor.plamCarMarket.util.BottomNavigation;

//主界面--保养维护

public class MainMenuMaintenance extends Activity  implements OnItemClickListener { 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.mainmenutemplate);// 设置布局文件
		
		// grid start
		GridView gridview = (GridView) findViewById(R.id.maingridview);
		// Cell positions 0 to 5 handled in onItemClick must match this adapter's item order.
		CustomerAdapter adapter = new CustomerAdapter(MainMenuMaintenance.this,6);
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
		// Each case sets its own target, so adding a cell means adding both a "from" key and a
		// class in a new case.
		switch (position) {
		case 0:
			// 汽车保养
			intent.putExtra("from", "MAINTENCE_CAR_MAINTENCE");
			intent.setClass(this, NewsTemplate.class);
			break;
		case 1:
			// 汽车会所
			intent.putExtra("from", "MAINTENCE_CAR_CLUB");
			// Province receives the "from" key, which lets the shared region picker know it was
			// reached from the car-club cell.
			intent.setClass(this, Province.class);
			break;
		case 2:
			// 机油
			intent.putExtra("from", "MAINTENCE_OIL");
			intent.setClass(this, NewsTemplate.class);
			break;
		case 3:
			// 维修店
			intent.putExtra("from", "MAINTENCE_VEHICLE_MAINTENCE");
			intent.setClass(this, VehicleMaintenance.class);
			break;
		case 4:
			// 轮胎
			intent.putExtra("from", "MAINTENCE_TIRE");
			intent.setClass(this, NewsTemplate.class);
			break;
		case 5:
			// 用品店
			intent.putExtra("from", "MAINTENCE_AFTER_SALE");
			intent.setClass(this, VehicleSale.class);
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
