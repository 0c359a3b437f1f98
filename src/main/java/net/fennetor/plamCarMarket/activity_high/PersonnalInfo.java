/*
 * Collects a user's name, phone and code, prefilled from a background lookup, and stores them as
 * one '&'-joined record. onCreate first wires the submit button, then opens a waiting dialog while
 * an AsyncTask fetches a list through AnalysisData with entry 0 of getPersonalOrder().
 * onPostExecute copies list positions 0 to 3 into the fields and closes the dialog. On submit the
 * fields are checked in the order name, phone, code. If all are filled, the record goes to
 * ReceiveData.addData under entry 9 of getFocusNewsOrder() and the activity finishes.
 */
package net.fennetor.plamCarMarket.activity_high;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import java.util.List;

import net.fennetor.plamCarMarket.analysis.AnalysisData;
import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

public class PersonnalInfo extends Activity {
	
	private EditText et1 = null;
	private EditText et2 = null;
	private EditText et3 = null;
	
	private RadioButton rb1 = null;
	private RadioButton rb2 = null;
	
	private Button b = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order4);
		
		et1 = (EditText)findViewById(R.id.personname);
		rb1 = (RadioButton)findViewById(R.id.personman);
		rb2 = (RadioButton)findViewById(R.id.personwomen);
		et2 = (EditText)findViewById(R.id.personphone);
		et3 = (EditText)findViewById(R.id.personcode);
		b = (Button)findViewById(R.id.personButton);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str1 = et1.getText().toString();
				String str2 = et2.getText().toString();
				String str3 = et3.getText().toString();
				
				// Checks stop at the first empty field, so one click shows at most one toast; text
				// of only spaces is not empty and passes.
				if(str1.equals("")){
					showToast(R.string.custom_personalinof_dialog_name);
				}else if(str2.equals("")){
					showToast(R.string.custom_personalinof_dialog_phone);
				}else if(str3.equals("")){
					showToast(R.string.custom_personalinof_dialog_code);
				}else {
					StringBuffer sb = new StringBuffer();
					// Any state where rb1 is unchecked, including neither button checked, is
					// recorded as "female".
					if(rb1.isChecked()){
						sb.append("male");
					}else {
						sb.append("female");
					}
					// Example: male, "A", "123", "456" gives "male&A&123&456"; an '&' typed inside
					// a field is not escaped.
					sb.append("&");
					sb.append(str1);
					sb.append("&");
					sb.append(str2);
					sb.append("&");
					sb.append(str3);
					System.out.println(sb.toString());
					
					MobileUtil mobile = new MobileUtil(PersonnalInfo.this);
					// Entry 9 of the getFocusNewsOrder array is the key under which the record is
					// stored.
					String order = mobile.getFocusNewsOrder()[9];
					ReceiveData rd = new ReceiveData(PersonnalInfo.this);
					rd.addData(order, sb.toString());
					Toast.makeText(PersonnalInfo.this, R.string.custom_personalinof_dialog_button, Toast.LENGTH_LONG).show();
					finish();
				};
			}
		});
		
		// The dialog opened here is closed only at the end of onPostExecute.
		final WaitingDialog waitingdialog = new WaitingDialog(this,0);
		waitingdialog.showCustomerDialog();
		new AsyncTask<String, String, List<String>>() {
			@Override
			protected List<String> doInBackground(String... params) {
				AnalysisData analysis = new AnalysisData(PersonnalInfo.this);
				MobileUtil mobile = new MobileUtil(PersonnalInfo.this);
				String order = mobile.getPersonalOrder()[0];
				
				List<String> list = analysis.getInfList(order);
				return list;
			};
			// Expects at least four entries: 0 name, 1 gender, 2 phone, 3 code. The gender comes
			// second here but first in the saved record. A null entry leaves its field as it was.
			protected void onPostExecute(List<String> list) {
				if(list.get(0)!=null){
					et1.setText(list.get(0));
				}
				if(list.get(1)!=null){
					// Any non-null value other than "male" checks rb2, while a null value falls
					// back to rb1.
					if(!list.get(1).equals("male")){
						rb2.setChecked(true);
					}else {
						rb1.setChecked(true);
					}
				}else {
					rb1.setChecked(true);
				}
				if(list.get(2)!=null){
					et2.setText(list.get(2));
				}
				if(list.get(3)!=null){
					et3.setText(list.get(3));
				}
				waitingdialog.closeCustomerDialog();
			};
		}.execute();
		
		new BottomNavigation(PersonnalInfo.this).showNavigation();//底部导航条
		
	}
	@Override
	public void onBackPressed() {
		// Back only ends the activity; typed values are not stored.
		finish();
	}
	
	private void showToast(int resId){
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
	
}
