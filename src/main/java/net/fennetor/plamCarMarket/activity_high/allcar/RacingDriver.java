/*
 * Collects a driver name and two radio choices, nationality and sex, and opens NewsList4Template
 * with them as string extras tagged ALLCAR_RACER. Only the foreign and women buttons are checked;
 * when a button is unchecked, its field keeps the default value.
 */
package net.fennetor.plamCarMarket.activity_high.allcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList4Template;
import net.fennetor.plamCarMarket.util.BottomNavigation;

/**
 * 赛车手
 *
 */
public class RacingDriver extends Activity implements View.OnClickListener {
	/**
	 * The other option in each radio pair needs no field, because its value is the default set in
	 * onClick.
	 */
	private RadioButton rb2 = null;
	private RadioButton rb4 = null;
	private ImageButton searchButton = null;
	private EditText et = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.racingdriver);
		et = (EditText) findViewById(R.id.racingdrivername);
		
		rb2 = (RadioButton) findViewById(R.id.foreign);
		rb4 = (RadioButton) findViewById(R.id.driverwomen);
		
		searchButton = (ImageButton) findViewById(R.id.searchdriver);
		searchButton.setOnClickListener(this);
		
		BottomNavigation bn = new BottomNavigation(this);
		bn.showNavigation();
	}
	
	 @Override
	 public void onBackPressed(){
		 	this.finish();
	 }

	
	@Override
	public void onClick(View v) {
		if(v == searchButton){
			// The name is trimmed, and an empty name is still sent.
			String drivername = et.getText().toString().trim();
			String nationality = "guonei";
			String sex = "male";
			// nationality becomes guowai only when the foreign button is checked; otherwise it
			// stays guonei.
			if(rb2.isChecked()){
				nationality = "guowai";
			} 
			
			if(rb4.isChecked()){
				sex = "female";
			}
			
			Intent intent = new Intent();
			intent.putExtra("drivername", drivername);
			intent.putExtra("nationality", nationality);
			intent.putExtra("sex", sex);
			intent.putExtra("from", "ALLCAR_RACER");
			intent.setClass(this, NewsList4Template.class);
			startActivity(intent);
		}
	}
}
