/*
 * Shows one of five focus headlines loaded from a local news XML: the title, the date, the HTML
 * body, up to two downloaded pictures and a fixed thumbnail. The user can step through the
 * headlines in a loop or share the one on screen. onCreate loads the list once and calls showData
 * for the starting position. The previous and next buttons change the shared position i and call
 * showData again, which starts a HandlerImageTask when the headline has picture URLs. Each task
 * records the position it was started for and drops its pictures if i has moved on, so a slow
 * download cannot overwrite a newer headline.
 */
package net.fennetor.plamCarMarket.activity_high;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennetor.plamCarMarket.dao.ReadNewsLocalXML;
import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.pojo.Item;
import net.fennetor.plamCarMarket.util.BottomNavigation;

public class FocusNewsDetail extends Activity implements OnClickListener{
	private Button preButton = null;//上一条
	private Button nextButton = null;//下一条
	private Button sharebutton = null;//分享按钮
	
	
	private TextView titleView = null;
	private TextView dateView = null;
	private TextView contentView = null;
	private ImageView imgView1 = null;
	private ImageView imgView2 = null;
	private ImageView imgView3 = null;
	
	/**
	 * Headlines read from the local XML. The buttons and the thumbnail array use positions 0 to 4,
	 * so the list must hold at least five items.
	 */
	private ArrayList<Item> listItem;
	/**
	 * Share text of the headline on screen. showData refreshes it, and it is passed to
	 * ShareMessage as msgContent.
	 */
	private String text = "";
	private int i;
	private ScrollView sv = null;
	
	/**
	 * Headline on screen. onPostExecute reads its URLs again to decide whether to show a
	 * downloaded picture.
	 */
	Item item = null;
	/**
	 * One thumbnail for each position 0 to 4, indexed by i.
	 */
	private final int []mImageIdsArray={R.drawable.focusfling1,R.drawable.focusfling2
			,R.drawable.focusfling3,R.drawable.focusfling4,R.drawable.focusfling5};//底部的小图片收集
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.focusnews2);
		// The "i" extra is the headline shown first and is then kept as the current position in
		// the whole list for the buttons, the share extra and the thumbnail.
		i = getIntent().getExtras().getInt("i");
		titleView = (TextView) findViewById(R.id.focustitle);
		dateView = (TextView) findViewById(R.id.focusdate);
		imgView1 = (ImageView) findViewById(R.id.focusimg1);
		imgView2 = (ImageView) findViewById(R.id.focusimg2);
		imgView3 = (ImageView) findViewById(R.id.focusimg3);
		
		contentView = (TextView) findViewById(R.id.focuscontent);
		preButton = (Button) findViewById(R.id.preItem);
		nextButton = (Button) findViewById(R.id.nextItem);
		sharebutton= (Button) findViewById(R.id.shareButton);
		preButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);		
		sharebutton.setOnClickListener(this);
		
		sv = (ScrollView) findViewById(R.id.focussv);
		
		//底部返回条
		new BottomNavigation(FocusNewsDetail.this).showBackNavigation();
		
		ReadNewsLocalXML localxml = new ReadNewsLocalXML();
		localxml.handler();
		listItem = localxml.getListItem(0);
		
		showData(i);//显示首页
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// Previous wraps from 0 to 4 and next wraps from 4 to 0, so pressing next at 4 shows 0.
		// Scrolling to the top puts the new title in view.
		if (v == preButton) {
			if(i == 0){
				i = 4;
			}else{
				i--;
			}
			showData(i);
			sv.scrollTo(0, 0);
			
		// 下一条
		}else if(v == nextButton){
			if(i >= 4){
				i = 0;
			}else{
				i++;
			}
			showData(i);
			sv.scrollTo(0, 0);
			//分享
		}else if(v == sharebutton){
			// The position is sent as a string, so sharing at position 2 sends infoId "2" with an
			// empty command.
			Intent intent = new Intent();
			intent.putExtra("msgContent", text);//分享的内容
			intent.putExtra("command", "");
			intent.putExtra("infoId", i+"");//头条的位置点
			
			intent.setClass(FocusNewsDetail.this, ShareMessage.class);
			startActivity(intent);
		}
	}
	//显示网站数据
	private void showData(int index)
	{
		// index picks the headline, while the picture task and thumbnail below read the field i.
		// The two are equal at every call here.
		item = listItem.get(index);
		titleView.setText(item.getADInfo());//标题
		dateView.setText(item.getPubtim());//日期
		contentView.setText(Html.fromHtml(item.getADconx()));//内容
        text = item.getSms();//分享的内容
        titleView.postInvalidate();
        dateView.postInvalidate();
        contentView.postInvalidate();
        
				//重新载入原始图片
				if(item.getImgurl().equals("") && item.getImgur1().equals(""))
				{
					// When neither URL is set, both picture views are cleared so the previous
					// headline's pictures do not stay on screen.
					imgView1.setImageBitmap(null);
					imgView1.postInvalidate();
					imgView2.setImageBitmap(null);
					imgView2.postInvalidate();
				}else
				{
					HandlerImageTask task = new HandlerImageTask();//每次新建任务，不能复用
					// The third argument is the position as a string, which the task later
					// compares with i to spot a stale result.
					task.execute(item.getImgurl(), item.getImgur1(),i+"");
				}
				//列表小图
				imgView3.setBackgroundResource(mImageIdsArray[i]);	
	}
	
	/**
	 * Downloads the two pictures of one headline off the UI thread. Constructing it on the UI
	 * thread shows the downloading placeholder in imgView1 at once.
	 */
	private class HandlerImageTask extends AsyncTask<String, Integer, Bitmap[]>
	{	
	    String n;	
		public HandlerImageTask(){
			imgView1.setImageResource(R.drawable.downloading);
			imgView1.postInvalidate();
		}
		@Override
		protected Bitmap[] doInBackground(String... params) {//前两个为请求路径，第三个为位置点
			ReceiveData mReceiveData = new ReceiveData(FocusNewsDetail.this);
			//初始化数组	
			Bitmap[] bitmaps = new Bitmap[2];
			n = params[2];
			// If i already differs from the task's position when the background work starts,
			// nothing is downloaded and null is returned.
			if(!n.equals(i+""))
			{
				bitmaps = null;
			}else
			{		 	
				// An empty URL leaves its slot null without a network call.
				if(params[0].equals("")){
					bitmaps[0] = null;
				}else{
					bitmaps[0] = mReceiveData.downloadImage(params[0]);
				}
					
				if(params[1].equals("")){
					bitmaps[1] = null;
				}else{
					bitmaps[1] = new ReceiveData(FocusNewsDetail.this).downloadImage(params[1]);
				}
			}
			return bitmaps;
		}
		
		@Override
		protected void onPostExecute(Bitmap[] result) {
			//只显示当前位置点的图片
			// A null result was skipped as stale in doInBackground, even if the user has since come
			// back to its position; that position's own newer task shows its pictures.
			if(result != null && n.equals(i+""))
			{
				// A null picture clears its view and replaces the placeholder. A downloaded
				// picture is shown only if the current headline still has that URL.
				if(result[0] == null){
					imgView1.setImageBitmap(null);
					imgView1.postInvalidate();
				}else if(!item.getImgurl().equals("")){
					imgView1.setImageBitmap(result[0]);
					imgView1.postInvalidate();
				}
				
				if(result[1] == null){
					imgView2.setImageBitmap(null);
					imgView2.postInvalidate();
				}else if(!item.getImgur1().equals("")){
					imgView2.setImageBitmap(result[1]);
					imgView2.postInvalidate();
				}
			}
		}	
	}	
}
