/*
 * Lists five fixed help topics and opens NewsTemplate for the one tapped. onCreate wraps each
 * topic string in a one-entry map under the key "title". SimpleAdapter binds that key to the
 * linkitemcontent text view of each row, and onItemClick turns the row position into a one-based
 * id.
 */
package net.fennetor.plamCarMarket.activity_high;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.util.BottomNavigation;

public class HelpActivity extends Activity implements OnItemClickListener{
	private ListView listView = null;
	
	//数据源===循环列表数据
	private ArrayList<HashMap<String,String>> datas = null;
	//构造Map集合
	private HashMap<String,String> map = null;
	/**
	 * Row order sets the id sent to NewsTemplate, so inserting or reordering topics changes which
	 * content each row opens.
	 */
	private String[] helpText = {"会员注册","金豆成长体系与金豆使用说明","手机常见问题","客户端常见问题","掌上车市使用说明"};
	
	private SimpleAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);//载入界面
		//初始化数据源
		datas = new ArrayList<HashMap<String,String>>();
		//初始化集合初始值
		for (int i = 0; i < helpText.length; i++) {
			// Each topic gets a fresh map. Adding one shared map repeatedly would make every row
			// show the last title.
			map = new HashMap<String, String>();
			map.put("title", helpText[i]);
			datas.add(map);
		}
		//绑定Listview
		adapter = new SimpleAdapter(this,//第一步传Context
								   datas,//第二步传数据源
								   R.layout.linkitemtemplate,//第三步传单项模板
								   new String[]{"title"},//循环的数据
								   new int[]{R.id.linkitemcontent});//绑定要显示的控件
		
		listView = (ListView)findViewById(R.id.helplist);	
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);	
		//底部返回条
		new BottomNavigation(HelpActivity.this).showBackNavigation();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(adapter != null)
		{
			Intent intent = new Intent();
			intent.setClass(HelpActivity.this, NewsTemplate.class);
			// Positions are zero-based, so the third row sends id "3", with "HELP_CONTENT" passed
			// alongside as the from extra.
			intent.putExtra("id", String.valueOf(position+1));
			intent.putExtra("from", "HELP_CONTENT");
			startActivity(intent);
		}		
	}	
}
