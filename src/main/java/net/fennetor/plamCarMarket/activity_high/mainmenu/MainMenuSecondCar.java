/*
 * Shows the second-hand car grid menu and starts the screen for the tapped cell. The grid is built
 * the same way as in the other main-menu screens, with adapter argument 1. Each position sets its
 * target class, and where two cells share a screen, a from extra tells the two uses apart.
 */
package net.fennetor.plamCarMarket.activity_high.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import net.fennetor.plamCarMarket.activity_high.CustomerAdapter;
import net.fennetor.plamCarMarket.activity_high.Province;
import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.activity_high.secondcar.BuyCar;
import net.fennetor.plamCarMarket.activity_high.secondcar.SecarSearch;
import net.fennetor.plamCarMarket.activity_high.secondcar.SellCar;
import net.fennetor.plamCarMarket.util.BottomNavigation;

/**
 * 主菜单
 */
public class MainMenuSecondCar extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenutemplate);
		GridView gridview = (GridView) findViewById(R.id.maingridview);
		// The layout and setup match the rescue and service menus; only this adapter argument
		// differs.
		CustomerAdapter adapter = new CustomerAdapter(MainMenuSecondCar.this, 1);
		gridview.setAdapter(adapter);
		gridview.setSelection(1);
		gridview.setOnItemClickListener(this);
		BottomNavigation cnbackbt = new BottomNavigation(MainMenuSecondCar.this);
		cnbackbt.showBackNavigation();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Positions 0 to 6 are handled. NewsTemplate is reached from 0 and 5, and Province from 2
		// and 6, with each pair told apart by its from value. SecarSearch, BuyCar and SellCar get
		// no extra.
		switch (position) {
		case 0:
			intent.setClass(MainMenuSecondCar.this, NewsTemplate.class);
			intent.putExtra("from", "SECONDCAR_NEWS");
			break;
		case 1:
			intent.setClass(MainMenuSecondCar.this, SecarSearch.class);
			break;
		case 2:
			intent.setClass(MainMenuSecondCar.this, Province.class);
			intent.putExtra("from", "SECONDCAR_DEALER");
			break;
		case 3:
			intent.setClass(MainMenuSecondCar.this, BuyCar.class);
			break;
		case 4:
			intent.setClass(MainMenuSecondCar.this, SellCar.class);
			break;
		case 5:
			intent.setClass(MainMenuSecondCar.this, NewsTemplate.class);
			intent.putExtra("from", "SECONDCAR_LAWS");
			break;
		case 6:
			intent.setClass(MainMenuSecondCar.this, Province.class);
			intent.putExtra("from", "SECONDCAR_MARKET");
			break;
		}
		startActivity(intent);
	}

	/**
	 * Back finishes this menu without calling the superclass.
	 */
	public void onBackPressed() {
		finish();
	}
}
