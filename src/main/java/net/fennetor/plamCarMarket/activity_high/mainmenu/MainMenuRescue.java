/*
 * Shows a grid menu of rescue options and opens the screen for the tapped cell, tagging the Intent
 * with a from extra. onCreate fills the shared mainmenutemplate grid through CustomerAdapter and
 * adds a back-only bottom bar. onItemClick maps the tapped position to a target screen.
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
import net.fennetor.plamCarMarket.util.BottomNavigation;

/**
 * 救援
 */
public class MainMenuRescue extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenutemplate);
		GridView gridview = (GridView) findViewById(R.id.maingridview);
		// The second argument is the only setup value that differs between the main-menu screens:
		// 7 here, 1 for second-hand cars and 8 for public service.
		CustomerAdapter adapter = new CustomerAdapter(MainMenuRescue.this, 7);
		gridview.setAdapter(adapter);
		gridview.setSelection(1);
		gridview.setOnItemClickListener(this);
		BottomNavigation cnbackbt = new BottomNavigation(MainMenuRescue.this);
		cnbackbt.showBackNavigation();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Positions 0 and 2 both open NewsTemplate and differ only in their from value; position 1
		// goes to the province list.
		switch (position) {
		case 0:
			intent.putExtra("from", "RESCUE_FACTORY");
			intent.setClass(MainMenuRescue.this, NewsTemplate.class);
			break;
		case 1:
			intent.putExtra("from", "RESCUE_PROVINCE");
			intent.setClass(MainMenuRescue.this, Province.class);
			break;
		case 2:
			intent.putExtra("from", "RESCUE_ORGANIZATION");
			intent.setClass(MainMenuRescue.this, NewsTemplate.class);
			break;
		}
		startActivity(intent);
	}

	/**
	 * Back closes this menu directly.
	 */
	public void onBackPressed() {
		finish();
	}
}
