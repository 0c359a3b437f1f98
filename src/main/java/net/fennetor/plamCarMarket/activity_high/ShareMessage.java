/*
 * Sends given text by SMS to a phone number, either typed or picked from a contact screen, and
 * then records the send. onCreate reads the message, command and infoId extras and shows the
 * message. The fields name and phone are shared state: onTextChanged sets phone from the field and
 * clears name, and onActivityResult sets both after filling the field. Send needs a non-empty
 * phone. sendMessageStatistic then shows a toast and finishes, and in the background splits the
 * content into SMS parts, sends each one, and stores name&phone&command&infoId through ReceiveData
 * under entry 3 of getPersonalOrder().
 */
package net.fennetor.plamCarMarket.activity_high;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.util.MobileUtil;

public class ShareMessage extends Activity implements View.OnClickListener,
		TextWatcher {

	private EditText et1 = null;
	private TextView tv1 = null;
	
	/**
	 * Written by onTextChanged and onActivityResult and read only when sending.
	 */
	private String name = "";
	private String phone = "";
	private String content = "";
	
	private String command = "";
	private String infoId = "";

	private static final int REQUEST_CONTACT_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendmessage);

		Intent it = getIntent();
		content = it.getStringExtra("msgContent");
		command = it.getStringExtra("command");
		infoId = it.getStringExtra("infoId");
		// An empty command extra is replaced by this fixed value before it goes into the send
		// record.
		if(command.equals("")){
			command = "foucesnewss";
		}

		et1 = (EditText) findViewById(R.id.friendphone);
		// With this watcher in place, every edit of the field resets name and sets phone to the
		// text.
		et1.addTextChangedListener(this);
		tv1 = (TextView) findViewById(R.id.friendcontent);
		tv1.setText(content);

		Button font_header_back = (Button) findViewById(R.id.rightButton);
		Button openContactButton = (Button) findViewById(R.id.opencontact);
		Button sendButton = (Button) findViewById(R.id.sendButton);
		font_header_back.setOnClickListener(this);
		openContactButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightButton:
			finish();
			break;
		case R.id.opencontact:
			Intent intent = new Intent();
			// SDK level decides the contact picker. Both are started with REQUEST_CONTACT_CODE.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ECLAIR) {
				intent.setClass(ShareMessage.this, ContactActivity.class);
			} else {
				intent.setClass(ShareMessage.this, Contact21Activity.class);
			}
			startActivityForResult(intent, REQUEST_CONTACT_CODE);
			break;
		case R.id.sendButton:
			// phone stays empty until the field is edited or a contact is picked.
			if (!phone.equals("")) {
				sendMessageStatistic();
			} else {
				Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	private void sendMessageStatistic() {
		// The toast and finish come before the task starts; the task still uses this activity as
		// its context.
		Toast.makeText(this, "您短信已成功发送", Toast.LENGTH_SHORT).show();
		finish();
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				SmsManager smsManager = SmsManager.getDefault();
				// A broadcast of an empty Intent serves as the sent callback for every part.
				PendingIntent pi = PendingIntent.getBroadcast(ShareMessage.this, 0, new Intent(), 0);
				// Example: content that needs three parts gives three sendTextMessage calls to the
				// same number.
				ArrayList<String> divideMessages = smsManager.divideMessage(content);
				for (String text : divideMessages) {
					smsManager.sendTextMessage(phone, null, text, pi, null);
				}
				
				MobileUtil mobile = new MobileUtil(ShareMessage.this);
				String order = mobile.getPersonalOrder()[3];
				// For a typed number name is empty, so the record starts with '&', as in
				// "&123&cmd&id".
				StringBuffer sb = new StringBuffer();
				sb.append(name);
				sb.append("&");
				sb.append(phone);
				sb.append("&");
				sb.append(command);
				sb.append("&");
				sb.append(infoId);
				
				ReceiveData rd = new ReceiveData(ShareMessage.this);
				rd.addData(order, sb.toString());
				return null;
			}
		}.execute();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or another request code leaves the field, name and phone as they
		// were.
		if (requestCode == REQUEST_CONTACT_CODE && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			// This setText fires onTextChanged, so the picked name and phone are kept after it.
			et1.setText(bundle.get("phone") + "<" + bundle.get("name") + ">");
			name = (String) bundle.get("name");
			phone = (String) bundle.get("phone");

		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A typed number has no name; phone takes the whole current field text.
		name = "";
		phone = et1.getText().toString();
	}
}
