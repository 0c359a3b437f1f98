/*
 * Shows a three-option download menu grid and opens NewsTemplate for the tapped cell. onCreate
 * builds the grid from the shared template and a CustomerAdapter built with 10. onItemClick maps
 * the position to a "from" key naming the video, wallpaper or theme content for the shared news
 * screen.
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
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.util.BottomNavigation;

//主界面--下载区

public class MainMenuDownload extends Activity  implements OnItemClickListener { 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.mainmenutemplate);// 设置布局文件
		
		// grid start
		GridView gridview = (GridView) findViewById(R.id.maingridview);
		// Cell positions 0 to 2 handled in onItemClick must match this adapter's item order.
		CustomerAdapter adapter = new CustomerAdapter(MainMenuDownload.this,10);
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
		// outside 0 to 2 opens NewsTemplate with no "from" extra.
		switch (position) {
		case 0:
			// 视频下载
			intent.putExtra("from", "FIRST_SHOW_VIDEO_DOWNLOAD");
			break;
		case 1:
			// 壁纸下载
			intent.putExtra("from", "FIRST_SHOW_DESKTOP_DOWNLOAD");
			break;
		case 2:
			// 主题下载
			intent.putExtra("from", "FIRST_SHOW_THEME_DOWNLOAD");
			break;
		}
		intent.setClass(this, NewsTemplate.class);

		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Ends this screen and returns to whichever activity started it.
		finish();
	}
}
