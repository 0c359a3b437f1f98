/*
 * Shows a chosen car's brand, series, model and price, passed in as intent extras, and lets the
 * user type a code and search. The search button opens NewsList3Template with the car id, the
 * typed keyword and the caller's from tag passed through unchanged.
 */
package net.fennetor.plamCarMarket.activity_high.allcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList3Template;
import net.fennetor.plamCarMarket.util.BottomNavigation;

public class NewCarDealer extends Activity implements View.OnClickListener {
	private EditText editText = null;
	private String carid = "";
	private ImageButton searchButton = null;
	private String from = "";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newcardealer);
		Intent intent = getIntent();
		
		//which screen opened this activity
		from = intent.getStringExtra("from");
		if(from == null){
			finish();
		}
		
		// id is kept for the search; the other four extras are only displayed.
		carid = intent.getStringExtra("id");
		String brand = intent.getStringExtra("brand");
		String series = intent.getStringExtra("series");
		String model = intent.getStringExtra("model");
		String price = intent.getStringExtra("price");
		
		TextView[] tvs = {
				(TextView)findViewById(R.id.newcarbrand),
				(TextView)findViewById(R.id.newcarseries),
				(TextView)findViewById(R.id.newcarmodel),
				(TextView)findViewById(R.id.newcarprice)
		};
		
		tvs[0].setText(brand);
		tvs[1].setText(series);
		tvs[2].setText(model);
		tvs[3].setText(price);
		
		editText = (EditText) findViewById(R.id.newcarcode);
		
		searchButton = (ImageButton) findViewById(R.id.ncdealersearch);
		searchButton.setOnClickListener(this);
		
		BottomNavigation bn = new BottomNavigation(this);
		bn.showNavigation();
	}
		
	@Override
	public void onBackPressed() {
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		// Compared by reference, since this button is the only view given this listener.
		if(v == searchButton){
			// Sent untrimmed; an empty field gives an empty keyword.
			String keyword = editText.getText().toString();
			Intent intent = new Intent();
			intent.setClass(this, NewsList3Template.class);
			intent.putExtra("id", carid);
			intent.putExtra("keyword", keyword);
			// The origin tag read in onCreate is forwarded as received.
			intent.putExtra("from", from);
			startActivity(intent);
		}
	}

}
