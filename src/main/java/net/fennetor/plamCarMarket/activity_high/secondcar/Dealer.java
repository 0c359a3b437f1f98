/*
 * Search form for dealers that forwards its inputs to NewsList3Template. The from extra picks one
 * of two modes. For the two ALLCAR values, the intent's id and data pass through with the two
 * untrimmed fields as keyword1 and keyword2. Otherwise the received province becomes keyword1, and
 * the trimmed fields become keyword2 and keyword3. The from value is forwarded in both modes.
 */
package net.fennetor.plamCarMarket.activity_high.secondcar;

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

public class Dealer extends Activity implements View.OnClickListener{
	
	private ImageButton searchButton = null;
	private EditText et1 = null;
	private EditText et2 = null;
	private String keyword = "";
	private String from = "";	
	private String id = "";
	private String data = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newcardealersearch);
		
		this.from = this.getIntent().getStringExtra("from");
		// Without a from extra, the activity finishes and returns before any view is wired, so
		// onClick never runs with a null from.
		if(from == null) {
			finish();
			return;
		}
		
		// These two from values carry an id and data to forward, and any other value carries a
		// province instead.
		if(from.equals("ALLCAR_NEWCAR") || from.equals("ALLCAR_DEALER_CAR_SERIES")){
			this.id = this.getIntent().getStringExtra("id");
			this.data = this.getIntent().getStringExtra("data");
		}else{
		// 获取父界面传递过来的数据
		keyword = this.getIntent().getStringExtra("province");
		}
		
		et1 = (EditText) findViewById(R.id.twoname1);
		et2 = (EditText) findViewById(R.id.twoname2);
		
		TextView tv1 = (TextView) findViewById(R.id.twotext1);
		TextView tv2 = (TextView) findViewById(R.id.twotext2);
		
		// The layout's two labels are set here to a keyword label and a region-or-area-code label.
		tv1.setText("关键词：");
		tv2.setText("地区名或区号：");
		
		searchButton = (ImageButton) findViewById(R.id.twosearch);
		searchButton.setOnClickListener(this);
		
		BottomNavigation bn = new BottomNavigation(this);
		bn.showNavigation();
	}
	
	
	public void onClick(View v) {
		if(v == searchButton){
			Intent intent = new Intent();
			// This is the same test as in onCreate, so each mode forwards only the extras it read.
			if(from.equals("ALLCAR_NEWCAR") || from.equals("ALLCAR_DEALER_CAR_SERIES")){
				String keyword1 = et1.getText().toString();
				String keyword2 = et2.getText().toString();
				intent.putExtra("id", id);
				intent.putExtra("data", data);
				intent.putExtra("keyword1", keyword1);
				intent.putExtra("keyword2", keyword2);
				intent.putExtra("from", from);
			}else{
				// In this mode, the province received at start becomes keyword1, and the typed
				// fields shift to keyword2 and keyword3.
				intent.putExtra("keyword1", keyword);
				intent.putExtra("keyword2", et1.getText().toString().trim());
				intent.putExtra("keyword3", et2.getText().toString().trim());
				intent.putExtra("from", from);
			}
			intent.setClass(Dealer.this, NewsList3Template.class);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
