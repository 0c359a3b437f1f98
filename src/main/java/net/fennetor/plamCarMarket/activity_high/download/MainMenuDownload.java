/*
 * Shows the download section as a grid menu with a bottom back bar, and opens NewsTemplate with a
 * from extra chosen by the tapped cell.
 */
package net.fennetor.plamCarMarket.activity_high.download;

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
 * 文件下载部分
 */
public class MainMenuDownload extends Activity implements AdapterView.OnItemClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenutemplate);
        GridView gridview = (GridView) findViewById(R.id.maingridview);
		CustomerAdapter adapter = new CustomerAdapter(this,10);
		gridview.setAdapter(adapter);
		gridview.setSelection(1);
		gridview.setOnItemClickListener(this);
    	//添加后退底部导航按钮
    	new BottomNavigation(MainMenuDownload.this).showBackNavigation();
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent();
		// Positions 0, 1 and 2 map to the video, desktop and theme keys; any other position still
		// opens NewsTemplate, but with no from extra.
		switch(position){
			case 0:
				intent.putExtra("from", "DOWNLOAD_VIDEO_DOWNLOAD");
				break;
			case 1:
				intent.putExtra("from", "DOWNLOAD_DESKTOP_DOWNLOAD");
				break;
			case 2:
				intent.putExtra("from", "DOWNLOAD_THEME_DOWNLOAD");
				break;
		}
		intent.setClass(MainMenuDownload.this, NewsTemplate.class);
		startActivity(intent);	
	}
	
	@Override
    public void onBackPressed() {
		// Back only finishes this activity and returns to whatever started it.
		finish();
    }
}
