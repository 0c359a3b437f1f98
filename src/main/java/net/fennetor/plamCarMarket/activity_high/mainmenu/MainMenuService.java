/*
 * Shows the public-service grid menu, where every cell opens NewsTemplate and the tapped position
 * only decides which from value goes with it. The grid, adapter argument 8 and back-only bottom
 * bar match the other main-menu screens.
 */
package net.fennetor.plamCarMarket.activity_high.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import net.fennetor.plamCarMarket.activity_high.CustomerAdapter;
import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.util.BottomNavigation;

/**
 * 公众服务
 */
public class MainMenuService extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenutemplate);
		GridView gridview = (GridView) findViewById(R.id.maingridview);
		CustomerAdapter adapter = new CustomerAdapter(MainMenuService.this, 8);
		gridview.setAdapter(adapter);
		gridview.setSelection(1);
		gridview.setOnItemClickListener(this);
		BottomNavigation cnbackbt = new BottomNavigation(MainMenuService.this);
		cnbackbt.showBackNavigation();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Position 0, 1 or 2 picks the from value. Any other position still opens NewsTemplate,
		// but with no from extra, because the target class is set after the switch.
		switch (position) {
		case 0:
			intent.putExtra("from", "PUBLIC_SERVICE_CHARITE");
			break;
		case 1:
			intent.putExtra("from", "PUBLIC_SERVICE_BRAND");
			break;
		case 2:
			intent.putExtra("from", "PUBLIC_SERVICE_PROTECTION");
			break;
		}
		intent.setClass(MainMenuService.this, NewsTemplate.class);
		startActivity(intent);
	}

	/**
	 * Back closes this menu directly.
	 */
	public void onBackPressed() {
		finish();
	}
}
