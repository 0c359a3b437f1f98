/*
 * Lists contacts from the older Contacts.People provider, filtered by the keyword in the search
 * box, and returns the tapped contact's name and number to the calling activity. Each People row
 * carries both the name and the number, so getData reads everything in one pass over a single
 * cursor. onCreate wires the search box and the list to this instance. Each text change then calls
 * refreshData, which rebuilds the shared data list through getData and binds it to a fresh
 * SimpleAdapter. onItemClick reads that list by row position.
 */
package net.fennetor.plamCarMarket.activity_high;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import net.fennetor.plamCarMarket.util.BottomNavigation;

public class ContactActivity extends Activity implements TextWatcher,AdapterView.OnItemClickListener
{
	//主管类是显示全局所有的联系人姓名和电话，通过查询框过滤联系人信息;选中联系人写入到主页面的联系人信息栏中
	private EditText et1=null;
	/**
	 * Replaced by getData on every refresh. onItemClick reads it by the tapped row's position.
	 */
	private ArrayList<HashMap<String, String>> data=null;
	private ListView contactListview=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		
		et1=(EditText)findViewById(R.id.searchKeyword);
		et1.addTextChangedListener(this);
		contactListview=(ListView)findViewById(R.id.contactlist);
		contactListview.setOnItemClickListener(this);
		
		// An empty keyword fills the list with every contact on first display.
		refreshData("");
		new BottomNavigation(this).showNavigation();
	}

	@Override
	public void onBackPressed()
	{
		// Closes without calling setResult, so the caller gets the default canceled result.
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) 
	{
		// The row position matches the list entry because the adapter was built from this list.
		HashMap<String, String> map=data.get(position);
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putString("name", map.get("name"));
		bundle.putString("phone", map.get("phone"));
		intent.putExtras(bundle);
		// The result carries the chosen "name" and "phone".
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) 
	{
		// Every keystroke requeries using the full text now in the box.
		refreshData(et1.getText().toString());
	}

	private ArrayList<HashMap<String, String>> getData(String keywords)
	{
		data=new ArrayList<HashMap<String,String>>();
		Cursor cursor=null;
		if(keywords.equals(""))
		{
			// Only the unfiltered branch sorts by name. Filtered results come back in provider
			// order. The cursor is closed below once read, so the activity is not left to manage it.
			cursor=getContentResolver().query(Contacts.People.CONTENT_URI, null, null, null, "name");
// Each row is turned into a map with "name" and "phone" keys, the keys refreshData binds to the
// two text views.
while (cursor.moveToNext()) 
{
HashMap<String, String> map=new HashMap<String, String>();
String phoneName=cursor.getString(cursor.getColumnIndex(Contacts.People.NAME));
map.put("name", phoneName);
String phoneNo=cursor.getString(cursor.getColumnIndex(Contacts.People.NUMBER));
map.put("phone", phoneNo);
data.add(map);
}
		}
		else
		{
			// The keyword is wrapped in % and bound as a selection argument, so "li" matches any
			// name containing "li", such as "Alice".
			cursor=getContentResolver().query(Contacts.People.CONTENT_URI, null, "display_name"+" "+"like"+" "+"?", new String[]{"%"+keywords+"%"}, null);
while (cursor.moveToNext()) 
{
HashMap<String, String> map=new HashMap<String, String>();
String phoneName=cursor.getString(cursor.getColumnIndex(Contacts.People.NAME));
map.put("name", phoneName);
String phoneNo=cursor.getString(cursor.getColumnIndex(Contacts.People.NUMBER));
map.put("phone", phoneNo);
data.add(map);
}
		}

		// One close covers whichever branch opened the cursor.
		cursor.close();
		return data;
		
	}
	
	private void refreshData(String keywords)
	{
		SimpleAdapter mSimpleAdapter=new SimpleAdapter(this,
				                                       getData(keywords),
				                                       R.layout.contactitemtemplate,
				                                       new String[]{"name","phone"},
				                                       new int[]{R.id.contactitemcontent1,R.id.contactitemcontent2});
		contactListview.setAdapter(mSimpleAdapter);
		// Each refresh replaces the adapter rather than updating the old one.
		contactListview.invalidate();
	}
}
