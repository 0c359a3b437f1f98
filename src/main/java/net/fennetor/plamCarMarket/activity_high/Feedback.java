/*
 * Shows a feedback form for name, gender, phone, code and suggestion, checks the fields in turn,
 * and stores a valid entry as one ampersand-joined string through ReceiveData. As the screen
 * opens, an AsyncTask fetches stored personal details through AnalysisData and pre-fills the name,
 * gender, phone and code. A waiting dialog stays up from the task's start until onPostExecute
 * closes it. Validation stops at the first failing field and shows one toast. The data is saved
 * and the activity closed only when every check passes.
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

public class Feedback extends Activity
{
	private EditText et1=null;
	private EditText et2=null;
	private EditText et3=null;
	private EditText et4=null;
	private RadioButton rb1=null;
	private RadioButton rb2=null;
	private Button submitButton=null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion);
		
		et1=(EditText)findViewById(R.id.personname);
		rb1=(RadioButton)findViewById(R.id.personman);
		rb2=(RadioButton)findViewById(R.id.personwomen);
		et2=(EditText)findViewById(R.id.personphone);
		et3=(EditText)findViewById(R.id.personcode);
		et4=(EditText)findViewById(R.id.personsuggestion);
		submitButton=(Button)findViewById(R.id.personButton);
		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				String str1=et1.getText().toString();
				String str2=et2.getText().toString();
				String str3=et3.getText().toString();
				String str4=et4.getText().toString();
				
				if(str1.equals(""))
				{
					showToast(R.string.custom_personalinof_dialog_name);					
				}
				else
				{
					// The phone must be exactly 11 characters and begin with 13, 15 or 18. An
					// 11-character entry starting "15" passes, and one starting "12" fails the
					// prefix check.
					if(str2.equals("")||str2.length()!=11)
					{
						showToast(R.string.custom_personalinof_dialog_phone);
					}
					else
					{
						// The prefix is taken only after the length check, so there are always two
						// characters to read.
						String pnum=str2.substring(0, 2);
						if(!(pnum.equals("13"))&&!(pnum.equals("15"))&&!(pnum.equals("18")))
						{
							showToast(R.string.custom_personalinof_dialog_phone);							
						}
						else
						{
							if(str3.equals(""))
							{
								showToast(R.string.custom_personalinof_dialog_code);	
							}
							else
							{
								if(str4.equals(""))
								{
									showToast(R.string.custom_suggestioninof_dialog_sugges);	
								}
								else
								{
									// Joined order is name, gender, phone, suggestion, code, then
									// a fixed "-1". The suggestion comes before the code, unlike
									// the order on the form.
									StringBuffer sb=new StringBuffer();
									sb.append(str1);
									sb.append("&");
									// Unless the first radio button is checked, "female" is
									// written.
									if(rb1.isChecked())
									{
										sb.append("male");
									}
									else
									{
										sb.append("female");
									}
									sb.append("&");
									sb.append(str2);
									sb.append("&");
									sb.append(str4);
									sb.append("&");
									sb.append(str3);
									sb.append("&");									
									sb.append("-1");
									
									// Element 10 of the getFocusNewsOrder array is passed to
									// addData as its first argument, with the joined string as the
									// second.
									String order=new MobileUtil(Feedback.this).getFocusNewsOrder()[10];
									new ReceiveData(Feedback.this).addData(order, sb.toString());
									
									Toast.makeText(Feedback.this, R.string.custom_suggestioninof_dialog_button,Toast.LENGTH_LONG).show();
									finish();
								}
							}
						}
					}
				}
			}
			
		});
		
		// Shown before the task starts and closed only in onPostExecute.
		final WaitingDialog waitingdialog=new WaitingDialog(this,0);
		waitingdialog.showCustomerDialog();
		new AsyncTask<String,String, List<String>>()
		{
			@Override
			protected List<String> doInBackground(String... params) 
			{
				AnalysisData analysisData=new AnalysisData(Feedback.this);
				// Runs off the UI thread. Element 0 of getPersonalOrder selects what getInfList
				// fetches.
				List<String> list=analysisData.getInfList(new MobileUtil(Feedback.this).getPersonalOrder()[0]);
				
				return list;
			}
			@Override
			protected void onPostExecute(List<String> list)
			{
				// Positions 0 to 3 are read as name, gender, phone and code. A null entry leaves
				// that field unchanged.
				if(list.get(0)!=null)
				{
					et1.setText(list.get(0));
				}
				// A null value or "male" checks the first button, and any other value checks the
				// second.
				if(list.get(1)!=null&&(!list.get(1).equals("male")))
				{
					rb2.setChecked(true);
				}
				else
				{
					rb1.setChecked(true);
				}
				if(list.get(2)!=null)
				{
					et2.setText(list.get(2));
				}
				if(list.get(3)!=null)
				{
					et3.setText(list.get(3));
				}
				waitingdialog.closeCustomerDialog();
			}	
		}.execute();
		
		new BottomNavigation(this).showBackNavigation();
	}
	
	//配置手机按键的响应事件
	@Override
	public void onBackPressed()
	{
		// Closes without saving the form.
		finish();
	}
	
	private void showToast(int id)
	{
		// Shows the string resource with this id as a short toast.
		Toast.makeText(this,id,Toast.LENGTH_SHORT).show();
	}
}
