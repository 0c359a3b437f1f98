/*
 * Lists device contacts from ContactsContract, filtered by the keyword in the search box, and
 * returns the tapped contact's name and first phone number to the calling activity as its result.
 * onCreate registers this instance as the search box's text listener and the list's click
 * listener, then loads the unfiltered list. Each text change calls refreshData, which calls
 * getData to rebuild the shared data field and binds it to a new SimpleAdapter. onItemClick reads
 * that same data list by row position, so the rows and the list entries stay in the same order.
 */
package net.fennetor.plamCarMarket.activity_high;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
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

//增强版本的联系人类
@SuppressLint({ "NewApi", "NewApi", "NewApi" })
public class Contact21Activity extends Activity implements TextWatcher,AdapterView.OnItemClickListener
{
	//主管类是显示全局所有的联系人姓名和电话，通过查询框过滤联系人信息;选中联系人写入到主页面的联系人信息栏中
	private EditText et1=null;
	// Replaced on every getData call. onItemClick indexes it by row position, which works because
	// the adapter is built from this same list.
	private ArrayList<HashMap<String, String>> data=null;
	private ListView contactListview=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		
		et1=(EditText)findViewById(R.id.searchKeyword);
		// Every keystroke in the search box reaches onTextChanged, which reruns the contact query.
		et1.addTextChangedListener(this);
		contactListview=(ListView)findViewById(R.id.contactlist);
		contactListview.setOnItemClickListener(this);
		
		// An empty keyword loads every contact before the user types anything.
		refreshData("");
		new BottomNavigation(this).showNavigation();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) 
	{
		// The tapped row index maps to the same entry because refreshData handed this list to the
		// adapter.
		HashMap<String, String> map=data.get(position);
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putString("name", map.get("name"));
		bundle.putString("phone", map.get("phone"));
		intent.putExtras(bundle);
		// "phone" is null when the contact has no number.
		setResult(RESULT_OK,intent);
		finish();
	}
	
	//配置手机按键的响应事件
	@Override
	public void onBackPressed()
	{
		// Closes without calling setResult, so the caller gets the default canceled result and no
		// extras.
		finish();
	}
	

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) 
	{
		// Reads the box's full current text on each change and rebuilds the whole list from it.
		refreshData(et1.getText().toString());
	}

	private ArrayList<HashMap<String, String>> getData(String keywords)
	{
		data=new ArrayList<HashMap<String,String>>();
		Cursor cursor=null;
		// An empty keyword selects every contact. Otherwise the keyword is wrapped in % and bound
		// as a selection argument, so "an" matches any display name containing "an", such as
		// "Joanne".
		if(keywords.equals(""))
		{
			cursor=getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		}
		else
		{
			cursor=getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, "display_name"+" "+"like"+" "+"?", new String[]{"%"+keywords+"%"}, null);
		}

		while (cursor.moveToNext()) 
		{
			HashMap<String, String> map=new HashMap<String, String>();
			String phoneName=cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			map.put("name", phoneName);
			String contactId=cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			// HAS_PHONE_NUMBER is read as a string and compared with "1". Only those contacts get
			// a second query against the phone table.
			if(cursor.getString(
			cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).compareTo("1")==0)
			{
				// Selects phone rows whose CONTACT_ID equals this contact's _ID.
				Cursor phones = getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
						null, 
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, 
						null, 
						null);
	            //查询该联系人的电话记录，只取第一个号码
				if(phones.moveToNext())
				{
					String phoneNumber=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					map.put("phone", phoneNumber);
				}
				phones.close();
			}
			// A contact with no number is still added with only "name", so there is one row per
			// contact the first query returned.
			data.add(map);
		}
		cursor.close();
		return data;
		
	}
	
	private void refreshData(String keywords)
	{
		//SimpleAdapter 按键名把每个 map 中的 name 和 phone 填入列表项的两个文本控件
		SimpleAdapter mSimpleAdapter=new SimpleAdapter(this,
				                                       getData(keywords),
				                                       R.layout.contactitemtemplate,
				                                       new String[]{"name","phone"},
				                                       new int[]{R.id.contactitemcontent1,R.id.contactitemcontent2});
		contactListview.setAdapter(mSimpleAdapter);
		// The new adapter replaces the old one on every refresh.
		contactListview.invalidate();
	}
}
