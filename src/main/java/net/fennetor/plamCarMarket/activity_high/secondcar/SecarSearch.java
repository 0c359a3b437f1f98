/*
 * Second-hand car search form that opens NewsList2Template. It sends the trimmed brand, the two
 * price fields and the area code as keyword1 to keyword4. The checked radio button sets from to
 * the sell-car or buy-car search.
 */
package net.fennetor.plamCarMarket.activity_high.secondcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList2Template;
import net.fennetor.plamCarMarket.util.BottomNavigation;

public class SecarSearch extends Activity implements View.OnClickListener{
	
	private RadioButton rb1,rb2;
	private ImageButton searchButton = null;
	private EditText et1 = null;
	private EditText et2 = null;
	private EditText et3=null;
	private EditText et4=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seccarinfo);

		et1=(EditText) findViewById(R.id.secarbrand);
		et2=(EditText) findViewById(R.id.flowprice);
		et3=(EditText) findViewById(R.id.higeprice);
		et4=(EditText) findViewById(R.id.secaddrcode);
		rb1=(RadioButton) findViewById(R.id.secsellcar);
		rb2=(RadioButton) findViewById(R.id.secbuycar);
		searchButton = (ImageButton) findViewById(R.id.secarSearch);
		searchButton.setOnClickListener(this);

		BottomNavigation bn = new BottomNavigation(this);
		bn.showNavigation();
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			Intent intent = new Intent();
			// keyword2 and keyword3 come from the flowprice and higeprice fields, in that order.
			intent.putExtra("keyword1", et1.getText().toString().trim());
			intent.putExtra("keyword2", et2.getText().toString().trim());
			intent.putExtra("keyword3", et3.getText().toString().trim());
			intent.putExtra("keyword4", et4.getText().toString().trim());
			// If neither radio button is checked, no from extra is added at all.
			if(this.rb1.isChecked()){
				//我要卖车搜索
				intent.putExtra("from", "SECONDCAR_SELL_CAR");
			}else if(this.rb2.isChecked()){
				//我要买车搜索
				intent.putExtra("from", "SECONDCAR_BUY_CAR");
			}
			intent.putExtra("keyword4", et4.getText().toString().trim());
			intent.setClass(SecarSearch.this, NewsList2Template.class);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
