/*
 * Search form for new cars: it reads a keyword and a low and high price from three text fields and
 * opens the NewsList5Template list with them as string extras, tagged with the origin
 * ALLCAR_NEWCAR. An underlined link below the form opens the same list with all three filters
 * empty. The shared bottom navigation bar is added once the views are wired.
 */
package net.fennetor.plamCarMarket.activity_high.allcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList5Template;
import net.fennetor.plamCarMarket.util.BottomNavigation;

/**
 *	全部车款-新车
 */
public class NewCar extends Activity implements View.OnClickListener {
	private EditText keywordText = null;
	private EditText lpriceText = null;
	private EditText hpriceText = null;
	private ImageButton searchButton = null;
	private TextView linkView = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allcarnewcarsearch);
		
		keywordText = (EditText) findViewById(R.id.acarncarkw);
		lpriceText = (EditText) findViewById(R.id.acarncarlprice);
		hpriceText = (EditText) findViewById(R.id.acarncarhprice);
		searchButton = (ImageButton) findViewById(R.id.acarncarsearch);
		searchButton.setOnClickListener(this);
		
		linkView = (TextView) findViewById(R.id.allcarlink);
		/**
		 * 下划线效果
		 */
		SpannableStringBuilder ss=new   SpannableStringBuilder("搜索全部车型");
        // Offsets 0 to 6 span all six characters of the label, so the whole text is underlined.
        ss.setSpan(new UnderlineSpan(),0,6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// A tap on the link is handled by onClick through the listener set next, not by a URL
		// span.
		linkView.setMovementMethod(LinkMovementMethod.getInstance());
		linkView.setOnClickListener(this);
		// append adds the label after any text the layout already gives the view.
		linkView.append(ss);
		
		BottomNavigation bn = new BottomNavigation(this);
		bn.showNavigation();
	}
	
	 @Override
	 public void onBackPressed(){
		 	this.finish();
	 }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
			case R.id.acarncarsearch:
				// Field text is passed as typed and untrimmed; an empty field becomes an empty
				// string extra.
				String kw = keywordText.getText().toString();
				String lp = lpriceText.getText().toString();
				String hp = hpriceText.getText().toString();
				
				Intent intent = new Intent();
				intent.setClass(this, NewsList5Template.class);
				intent.putExtra("keyword", kw);
				intent.putExtra("lowprice", lp);
				intent.putExtra("highprice", hp);
				intent.putExtra("from", "ALLCAR_NEWCAR");
				startActivity(intent);
				
				break;
			// The last case needs no break; it sends the same extras as a search with every field
			// left empty.
			case R.id.allcarlink:
				intent = new Intent();
				intent.setClass(this, NewsList5Template.class);
				intent.putExtra("keyword", "");
				intent.putExtra("lowprice", "");
				intent.putExtra("highprice", "");
				intent.putExtra("from", "ALLCAR_NEWCAR");
				startActivity(intent);
		}
	}
}
