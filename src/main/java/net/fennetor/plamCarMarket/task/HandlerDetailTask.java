/*
 * Fetches one detail page in the background through AnalysisData, then on the UI thread parses it
 * with AnalysisDetaiContent and appends a view to the caller's LinearLayout for each entry: text,
 * image placeholders and a one-column grid of action links. Image entries are downloaded by worker
 * threads, which pass each bitmap through a Handler that fills the placeholder and makes it open
 * an enlarged popup. Taps on the link grid return to onItemClick, which uses whichItem and the row
 * to share, dial, open another template or show an order form. Each form pre-fills saved personal
 * details in a nested AsyncTask and submits an "&"-joined string through ReceiveData.addData.
 * While loading, a full-screen waiting dialog shows tips that ThreeItemTask threads rotate every
 * two seconds through mHandler.
 */
package net.fennetor.plamCarMarket.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.ShareMessage;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList5Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuBank;
import net.fennetor.plamCarMarket.analysis.AnalysisData;
import net.fennetor.plamCarMarket.analysis.AnalysisDetaiContent;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.util.Constants;
import net.fennetor.plamCarMarket.util.DistanceUtil;
import net.fennetor.plamCarMarket.util.MobileUtil;

/**
 * AsyncTask whose doInBackground takes two String arrays (a condition array and optional link
 * names) and returns the raw page text. It also listens for clicks on the link grid it builds, so
 * the constructor and execute must run on the UI thread that owns the activity and layout.
 */
public class HandlerDetailTask extends AsyncTask<String[], Integer, String>
		implements OnItemClickListener {
	/**
	 * Tip line inside the current waiting dialog; showCustomerDialog looks it up and mHandler
	 * writes into it.
	 */
	private TextView focustitle = null;
	private Activity activity = null;
	/**
	 * Rotation counter that cycles 1, 2, 0 and picks which of the three tips is shown; every
	 * ThreeItemTask thread reads and writes it.
	 */
	private int i = 0;
	/**
	 * Most recently created waiting dialog; each showCustomerDialog call replaces it, and
	 * onPostExecute and the form pre-fill tasks dismiss whichever one it holds then.
	 */
	private Dialog waitingdialog = null;
	/**
	 * Tip thread started by the constructor and interrupted at the end of onPostExecute.
	 */
	private ThreeItemTask threeItemTask = new ThreeItemTask();
	/**
	 * Latest tip text, written by a ThreeItemTask thread and read on the UI thread by mHandler.
	 */
	private String tips = "";
	/**
	 * Caller-owned container; every view built from the page is appended to it in entry order.
	 */
	private LinearLayout mLinearLayout = null;
	private TextView tv = null;
	/**
	 * Each image or noimage entry replaces this reference, so MyHandler fills whichever
	 * placeholder was created last.
	 */
	private ImageView mImageView = null;
	/**
	 * Second placeholder, created only for two-image pages (whichItem 1) and filled by MyHandler2.
	 */
	private ImageView mImageView2 = null;
	/**
	 * Set by image and noimage entries only, so it reflects the last such entry; text entries
	 * leave it unchanged. onPostExecute starts downloads only when it ends true.
	 */
	private boolean hasImage = false;
	/**
	 * Trimmed content of the last image entry; MyThread and MyThread2 split it to find the file
	 * name or names.
	 */
	private String imgURI = "";
	/**
	 * Request order from condition[0]; case 211 of onItemClick also reads the part after its last
	 * "|".
	 */
	private String order = "";
	/**
	 * Record id from condition[1]; sent as infoId or id in intents and appended to form
	 * submissions.
	 */
	private String searchId = "";
	/**
	 * Page type from condition[2]; 1 means the page has two images, and onItemClick switches on it
	 * to decide what each link row does.
	 */
	private int whichItem = 0;
	private GridView gridview = null;
	/**
	 * Rows for the link grid, one map per link name under the key "title".
	 */
	private List<HashMap<String, String>> datas = null;
	/**
	 * Labels for the link grid from params[1]; the row order must match the branch order in
	 * onItemClick.
	 */
	private String[] linkname = null;
	private MyHandler myHandler;
	private MyHandler2 myHandler2;
	/**
	 * Text shown in the reminder dialog of case 92; set from the parser only when the link grid is
	 * built.
	 */
	public String activityContent = "";
	/**
	 * Number used by dialPhone; some cases share it instead, cases 64 and 583 split it on "#", and
	 * case 92 compares it with "是". Set only when the link grid is built.
	 */
	public String phoneNumber;
	/**
	 * Message text passed as msgContent by most share rows; set only when the link grid is built.
	 */
	public String shareMessage;
	/**
	 * Order code sent with a form submission; chosen by the type switch at the top of
	 * showCustomWindow5, 6 or 62.
	 */
	private String applyorder = "";
	/**
	 * String resource id used as the form dialog title; an unknown type leaves the value from an
	 * earlier call, or 0 before any call.
	 */
	private int dialogTitle;
	/**
	 * String resource id of the toast shown after a form is submitted without an exception.
	 */
	private int submitTips;
	/**
	 * Offset into the ReadWaitingData strings; the tips shown are the entries at begin, begin+1
	 * and begin+2.
	 */
	private int begin = 0;
	/**
	 * Raised by a short entry holding the address label so that the next text entry is saved into
	 * addressName.
	 */
	private boolean isAddress = false;
	private String addressName = "";
	/**
	 * Set to a marker string when the condition array has six entries; onPostExecute compares
	 * against the same literal to insert the publish time.
	 */
	private String from = "";
	private String pubtime = "";
	private AnalysisData analysisData;
	private AnalysisDetaiContent analysis;

	/**
	 * Shows the waiting dialog and starts the tip thread as soon as the task is built, so the
	 * dialog covers the screen before execute is called.
	 */
	public HandlerDetailTask(Activity activity, LinearLayout mLinearLayout, int begin) {
		this.activity = activity;
		this.begin=begin;
		this.mLinearLayout = mLinearLayout;
		// Field initializers have already run, so waitingdialog is null here and the dialog is
		// always shown.
		if (null == waitingdialog || !waitingdialog.isShowing()) {
			showCustomerDialog();
		}
		// showCustomerDialog has already started its own tip thread, so two threads now rotate the
		// shared i and tips; this one is interrupted at the end of onPostExecute, the other when
		// the dialog is dismissed.
		threeItemTask.start();
	}

	// 第二个执行方法,在onPreExecute()执行完后执行
	protected String doInBackground(String[]... params) {
		// Built here so the fetch it performs happens off the UI thread.
		analysisData=new AnalysisData(activity);
		String[] condition = params[0];
		// A null second array keeps any names already set through setLinkname.
		if (params[1] != null) {
			linkname = params[1];
		}
		order = condition[0];
		searchId = condition[1];
		String temp = condition[2];
		// Any value other than "no" must parse as an int, or parseInt throws on the background
		// thread. "no" leaves whichItem at its current value.
		if (!temp.equals("no")) {
			whichItem = Integer.parseInt(temp);
		}
		String resultTest="";
			// With the "hasId" flag the id and "$0" are joined into a second argument, e.g.
			// searchId "42" requests getRealData(order, "42$0"); any other flag fetches by order
			// alone.
			if (condition[3].equals("hasId")) {
				resultTest = analysisData.getRealData(order,searchId+"$"+"0");
			} else {
				resultTest = analysisData.getRealData(order);
			}
		
			// Only a six-entry condition array carries a publish time; other lengths leave from
			// and pubtime empty, so onPostExecute skips the insertion.
			if(condition.length==6){
				from="PageUtil.SECONDCAR_BUY_CAR";
				pubtime=condition[5];
			}
		return resultTest;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	// 第三个执行方法
	@Override
	protected void onPostExecute(String result) {
		// A new parser per run; the phone, share message and activity content are read from this
		// same instance after handler() returns.
		analysis = new AnalysisDetaiContent();
		if(from.equals("PageUtil.SECONDCAR_BUY_CAR")){
			int nr1pos=result.indexOf("车况说明");
			// lastIndexOf searches backwards from the "车况说明" marker, so the publish-time block
			// goes right after the last "</div>" that closes before that marker. Without the
			// marker, or without a "</div>" before it, the block goes first.
			int endTopPosTemp=result.lastIndexOf("</div>", nr1pos);
			// For result "<div>a</div>车况说明", nr1pos is 12, the "</div>" is found at 6 and cut is
			// 12, so the block lands just before the marker.
			int cut = endTopPosTemp < 0 ? 0 : endTopPosTemp+6;
			String nr1=result.substring(0, cut);
			String nr2=result.substring(cut);
			StringBuffer str=new StringBuffer();
			str.append(nr1);
			// The inserted block goes through analysis.handler with the rest of the page, so it
			// becomes its own entry; pubtime is inserted as given.
			str.append("<div <color>221&232&255</color>!>发布时间</div><div!><cccolor61&88&135></color>"+pubtime+"</div>");
			str.append(nr2);
			result=str.toString().trim();
		}
		// 这里是在分析完内容后再判断是什么内容然后再进行处理
		List<String>[] back = analysis.handler(result);
		if (back != null) {
			int size = back.length;
			// This loop counter shadows the field i that the tip threads rotate, so the two never
			// interfere.
			for (int i = 0; i < size; i++) {
				List<String> backi = back[i];
				String content = backi.get(0);
				String align = backi.get(1);
				String bgcolor = backi.get(2);
				// Empty entries produce no view and do not change hasImage or the address state.
				if (content.equals("")) {
					continue;
				}
				// A noimage entry shows the fallback drawable and clears hasImage, so an earlier
				// image entry on the same page is not downloaded when a noimage entry comes after
				// it.
				if (content.contains("noimage")) {
					hasImage = false;
					mImageView = new ImageView(activity);
					mImageView.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					mImageView.setImageResource(R.drawable.noimage);
					mLinearLayout.addView(mImageView);
				} else {
					// An entry is an image when it holds an <img> tag and contains "gif", "png" or
					// "jpg"; any other entry is text.
					if (!content.contains("<img>") || !(content.contains("gif") || content.contains("png") || content
							.contains("jpg"))) {
						tv = new TextView(activity);
						tv.setTextColor(activity.getResources().getColor(R.color.item_text_color));
						tv.setTextSize(18.0f);
						// 最后一个无需分析链接。
						if (i != size - 1) {
							// 将文字转为超链接或电话。
							tv.setAutoLinkMask(Linkify.ALL);
						}
						tv.setLayoutParams(new LayoutParams(
								LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						// Content is treated as HTML, so tags are rendered and entities decoded
						// before auto-linking applies.
						tv.setText(Html.fromHtml(content));

						if (!bgcolor.equals("no")) {
							String str = backi.get(2);
							// Background text such as "221&232&255" splits into three parts and
							// becomes Color.rgb(221, 232, 255); fewer than three parts or a
							// non-number throws on the UI thread.
							String[] colorRGB = str.split("&");
							int backgroundcolor=Color.rgb(Integer.parseInt(colorRGB[0]),Integer.parseInt(colorRGB[1]),Integer.parseInt(colorRGB[2]));
							tv.setBackgroundColor(backgroundcolor );
						}
						if (align.equals("yes")) {
							tv.setGravity(Gravity.CENTER);
						} else {
							tv.setGravity(Gravity.LEFT);
						}
						// Checked before the label test below, so the label entry itself is never
						// taken as the address; only the text entry after it is.
						if(isAddress){
							addressName=content;
							isAddress=false;
						}
						// Only a short entry (under 50 characters) holding the address label
						// raises the flag, so a long paragraph that merely mentions it does not.
						if(content.contains("具体地址")&&content.length()<50){
							isAddress=true;
							Button addressButton=new Button(activity);
							addressButton.setLayoutParams(new LayoutParams(
									LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
									addressButton.setBackgroundResource(R.drawable.normal_button_style);
							addressButton.setText("查看地图");
							addressButton.setTextSize(15.0f);
							addressButton.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
								}
							});
							mLinearLayout.addView(tv);
						}
						else{
						mLinearLayout.addView(tv);
						}
					} else {
						// Placeholders show the downloading drawable until updateUI's threads
						// deliver the bitmaps; imgURI keeps only this entry's content.
						hasImage = true;
						imgURI = content.trim();
						// 1表示有两张图片
						if (whichItem == 1) {
							// The two placeholders are added in this order, so MyThread's first
							// file fills the upper view and MyThread2's second file the lower one.
							mImageView = new ImageView(activity);
							mImageView.setLayoutParams(new LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));
							mImageView.setImageResource(R.drawable.downloading);
							mLinearLayout.addView(mImageView);

							mImageView2 = new ImageView(activity);
							mImageView2.setLayoutParams(new LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));
							mImageView2.setImageResource(R.drawable.downloading);
							mLinearLayout.addView(mImageView2);
						} else {
							mImageView = new ImageView(activity);
							mImageView.setLayoutParams(new LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));
							mImageView.setImageResource(R.drawable.downloading);
							mLinearLayout.addView(mImageView);
						}
					}
				}
			}

			// The grid appears only when the parser reports a phone number and at least one link
			// name exists; otherwise phoneNumber, shareMessage and activityContent are never set
			// and no link rows can be tapped.
			if (analysis.isPhoneNumber()) {
				List<HashMap<String, String>> items=getData();
				if(items!=null&&items.size()!=0){
					// Row height is chosen only by exact screen sizes: 480x800 and 480x854 use the
					// high spacing, 240x320, 240x400 and 240x432 the low one, and every other size
					// keeps the middle value.
					int phoneHeight = Constants.DETAIL_Grid_VERTICAL_DISTANCE_middle;
					DisplayMetrics dm = activity.getResources().getDisplayMetrics();
					if (dm.widthPixels == 320 && dm.heightPixels == 480) {
						phoneHeight = Constants.DETAIL_Grid_VERTICAL_DISTANCE_middle;
					} else if (dm.widthPixels == 360 && dm.heightPixels == 480) {
						phoneHeight = Constants.DETAIL_Grid_VERTICAL_DISTANCE_middle;
					} else if (dm.widthPixels == 360 && dm.heightPixels == 640) {
						phoneHeight = Constants.DETAIL_Grid_VERTICAL_DISTANCE_middle;
					} else if (dm.widthPixels == 480 && dm.heightPixels == 800) {
						phoneHeight = Constants.DETAIL_Grid_VERTICAL_DISTANCE_high;
					} else if (dm.widthPixels == 480 && dm.heightPixels == 854) {
						phoneHeight = Constants.DETAIL_Grid_VERTICAL_DISTANCE_high;
					} else if (dm.widthPixels == 240 && dm.heightPixels == 320) {
						phoneHeight = Constants.DETAIL_Grid_VERTICAL_DISTANCE_low;
					} else if (dm.widthPixels == 240 && dm.heightPixels == 400) {
						phoneHeight = Constants.DETAIL_Grid_VERTICAL_DISTANCE_low;
					} else if (dm.widthPixels == 240 && dm.heightPixels == 432) {
						phoneHeight = Constants.DETAIL_Grid_VERTICAL_DISTANCE_low;
					}
					// Read only now because the parser fills these values while handler() runs.
					phoneNumber = analysis.getPhone();
					shareMessage = analysis.getShareMessage();
					activityContent = analysis.getActivityContent();
					// A fresh grid each run; onItemClick compares its parent against this
					// reference, so clicks from any older grid are ignored.
					gridview = null;
					gridview = new GridView(activity);
					// Height is fixed at rows times row spacing, e.g. three link names give 3 *
					// phoneHeight pixels.
					gridview.setLayoutParams(new LayoutParams(
							LayoutParams.WRAP_CONTENT,items.size() * phoneHeight));
					gridview.setGravity(Gravity.CENTER);
					gridview.setNumColumns(1);
					gridview.setSelector(R.drawable.list_item_selector);
					// Clicks come back to this task's onItemClick, which picks the action from
					// whichItem and the row position.
					gridview.setOnItemClickListener(this);
					// 使用SimpleAdapter实现Grid带标题
					SimpleAdapter adapter = new SimpleAdapter(activity, items,
							R.layout.linkitemtemplate, new String[] { "title" },
							new int[] { R.id.linkitemcontent });
					gridview.setAdapter(adapter);
					mLinearLayout.addView(gridview);
				}
			}
		}
		// Requests a redraw after all views are appended.
		mLinearLayout.postInvalidate();
		// waitingdialog always exists here because the constructor created it; if a form was
		// opened meanwhile it refers to that newer dialog.
		if (waitingdialog.isShowing()) {
			waitingdialog.dismiss();
		}
		// The page is built: the task's tip thread ends.
		threeItemTask.interrupt();
		// Downloads start only after every placeholder exists, since the threads fill mImageView
		// and mImageView2 as they are at this moment.
		if (hasImage) {
			updateUI();
		}
	}

	@Override
	// 第一个要执行的方法
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	/**
	 * Runs on the UI thread from onPostExecute, so each Handler is built on the main looper and is
	 * created before its thread starts, which keeps myHandler and myHandler2 non-null when the
	 * threads send.
	 */
	private void updateUI() {
		if (hasImage) {
			if (whichItem == 1) {
				myHandler = new MyHandler();
				MyThread m = new MyThread();
				new Thread(m).start();
				myHandler2 = new MyHandler2();
				MyThread2 m2 = new MyThread2();
				new Thread(m2).start();
			} else {
				myHandler = new MyHandler();
				MyThread m = new MyThread();
				new Thread(m).start();
			}
		}
	}

	/**
	 * Runs on the UI thread with the bitmap MyThread sent; a null bitmap, as a failed download
	 * yields, shows the noimage drawable, otherwise the image is shown and tapping it opens a
	 * scaled copy in a popup.
	 */
	private class MyHandler extends Handler {
		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 此处可以更新UI
			Bundle b = msg.getData();
			final Bitmap bitmap = (Bitmap) b.getParcelable("bitmap");
			if (bitmap == null) {
				mImageView.setImageResource(R.drawable.noimage);
			} else {
				mImageView.setImageBitmap(bitmap);
				mImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageView imageView = new ImageView(activity);
						scaleImage(imageView, bitmap);
						imageView.requestFocus();
						// The popup is focusable and wraps the scaled image; a background drawable
						// is set because a focusable PopupWindow without one does not close on an
						// outside touch or back press.
						PopupWindow pw = new PopupWindow(imageView,
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT, true);
						pw.setBackgroundDrawable(new BitmapDrawable());
						pw.setAnimationStyle(R.style.ExitPopupAnimation);
						// Anchored to the activity's templateLinearLayout at the top, pushed down
						// by the distance DistanceUtil reports.
						pw.showAtLocation((View) activity
								.findViewById(R.id.templateLinearLayout),
								Gravity.TOP, 0, new DistanceUtil(activity)
										.getDistanceTop());
					}
				});
			}
			mLinearLayout.postInvalidate();
		}
	}

	/**
	 * Same as MyHandler, but it fills mImageView2. It is used only when whichItem is 1.
	 */
	private class MyHandler2 extends Handler {
		public MyHandler2() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 此处可以更新UI
			Bundle b = msg.getData();
			final Bitmap bitmap = (Bitmap) b.getParcelable("bitmap");
			if (bitmap == null) {
				mImageView2.setImageResource(R.drawable.noimage);
			} else {
				mImageView2.setImageBitmap(bitmap);
				mImageView2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageView imageView = new ImageView(activity);
						scaleImage(imageView, bitmap);
						imageView.requestFocus();
						PopupWindow pw = new PopupWindow(imageView,
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT, true);
						pw.setBackgroundDrawable(new BitmapDrawable());
						pw.setAnimationStyle(R.style.ExitPopupAnimation);
						pw.showAtLocation((View) activity
								.findViewById(R.id.templateLinearLayout),
								Gravity.TOP, 0, new DistanceUtil(activity)
										.getDistanceTop());
					}
				});
			}
			mLinearLayout.postInvalidate();
		}
	}

	/**
	 * Downloads the first image on a worker thread. Splitting on either tag keeps the text after
	 * the first "<img>" at index 1, e.g. "<img>a.jpg</img>" gives ["", "a.jpg"]; for two-image
	 * pages "<img>a.jpg&b.jpg</img>" gives "a.jpg" here.
	 */
	public class MyThread extends Thread {
		@Override
		public void run() {
			// 下载图片
			String[] imgtext = imgURI.split("<img>|</img>");
			// If nothing follows the first "<img>", imgtext[1] throws here, the thread ends
			// without sending, and the placeholder keeps its downloading image.
			System.out.println("imgtext_______" +imgtext.length+imgtext[1]);
			// The download runs on this worker thread, so the network call never blocks the UI
			// thread.
			ReceiveData mReceiveData = new ReceiveData(activity);
			Bitmap bitmap;
			if (whichItem == 1) {
				String[] imgtextNr = imgtext[1].split("&");
				bitmap = mReceiveData.downloadImage(imgtextNr[0]);
			} else {
				bitmap = mReceiveData.downloadImage(imgtext[1]);
			}
			// 通过message携带bitmap数据
			Message message = new Message();
			Bundle data = new Bundle();
			data.putParcelable("bitmap", bitmap);
			message.setData(data);
			myHandler.sendMessage(message);
		}
	}
	/**
	 * Second-image counterpart of MyThread, started only when whichItem is 1. It reads index 1 of
	 * the "&" split, so imgURI must then hold two names.
	 */
	public class MyThread2 extends Thread {
		@Override
		public void run() {
			// 下载图片
			String[] imgtext = imgURI.split("<img>|</img>");
			System.out.println("imgtext_______" +imgtext.length+imgtext[1]);
			ReceiveData mReceiveData = new ReceiveData(activity);
			Bitmap bitmap;
			if (whichItem == 1) {
				String[] imgtextNr = imgtext[1].split("&");
				// For "a.jpg&b.jpg" this downloads "b.jpg"; with a single name imgtextNr[1] throws
				// and mImageView2 keeps its downloading image.
				bitmap = mReceiveData.downloadImage(imgtextNr[1]);
			} else {
				bitmap = mReceiveData.downloadImage(imgtext[1]);
			}
			// 通过message携带bitmap数据
			Message message = new Message();
			Bundle data = new Bundle();
			data.putParcelable("bitmap", bitmap);
			message.setData(data);
			myHandler2.sendMessage(message);
		}
	}

	private View findViewById(int templatelinearlayout) {
		return null;
	}

	/**
	 * Acts only on taps from this task's grid. Share rows start ShareMessage with msgContent, a
	 * command taken from a MobileUtil array and infoId; list rows start NewsTemplate or
	 * NewsList5Template with id and a from key; form rows call showCustomWindow5, 6 or 62 with a
	 * type.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.equals(gridview)) {
			Intent intent;
			// whichItem selects the page type and position is the row index in linkname, so the
			// link names passed in must follow the branch order below. Most types share at row 0
			// and dial at row 1. Types not listed do nothing.
			switch (whichItem) {
			// Two-image page type: row 0 shares, row 1 dials.
			case 1:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.SECONDCAR_INFO[3]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				}
				break;
			case 2:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.SECONDCAR_INFO[1]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				}
				break;
			// Row 2 of type 3 opens the NewsList5Template list keyed by this id and the dealer car
			// source from key.
			case 3:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.SECONDCAR_DEALER[1]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}else if (position == 1) {
					dialPhone();				
				}else if(position==2){
					intent = new Intent();
	                intent.putExtra("id", searchId);
	                intent.putExtra("from", "SECONDCAR_DEALER_CAR_SOURCE");
	                intent.setClass(activity, NewsList5Template.class);
	                activity.startActivity(intent);					
				}	
				break;
				
			case 4:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.SECONDCAR_MARKET[1]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}else if (position == 1) {
					dialPhone();				
				}
				break;
			// Type 5 has a single action: row 0 dials.
			case 5:
				if (position == 0) {
					dialPhone();
				}
				break;
			// Types that share phoneNumber instead of shareMessage, like this one, have only row
			// 0.
			case 11:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.SECONDCAR_NEWS[2]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
			case 16:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.SECONDCAR_LAWS[2]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
			case 21:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.ALLCAR_NEWCAR_DEALER[11]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}else if (position == 1) {
					dialPhone();				
				}else if(position==2){
					intent = new Intent();
	                intent.putExtra("id", searchId);
	                intent.putExtra("from", "ALLCAR_DEALER_NEWS");
	                intent.setClass(activity, NewsTemplate.class);
	                activity.startActivity(intent);					
				}else if(position==3){
					intent = new Intent();
	                intent.putExtra("id", searchId);
	                intent.putExtra("from", "ALLCAR_DEALER_SALE_ACTIVITY");
	                intent.setClass(activity, NewsTemplate.class);
	                activity.startActivity(intent);					
				}else if(position==4){
					intent = new Intent();
	                intent.putExtra("id", searchId);
	                intent.putExtra("from", "ALLCAR_DEALER_AFTER_ACTIVITY");
	                intent.setClass(activity, NewsTemplate.class);
	                activity.startActivity(intent);					
				}else if(position==5){
					intent = new Intent();
	                intent.putExtra("id", searchId);
	                intent.putExtra("from", "ALLCAR_DEALER_CAR_SERIES");
	                intent.setClass(activity, NewsList5Template.class);
	                activity.startActivity(intent);					
				}	
				break;
			case 23:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.ALLCAR_PRIVILEGE[1]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				} else if (position == 2) {
					// Row 2 opens the order form of type 5; type 24 below uses form type 6 at the
					// same row.
					showCustomWindow5(5);
				}
				break;
			case 24:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.ALLCAR_PRIVILEGE[3]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				} else if (position == 2) {
					showCustomWindow5(6);
				}
				break;
			case 25:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.ALLCAR_PRIVILEGE[5]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				}
				break;
				
			case 26:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.ALLCAR_EXHIBITION[2]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				}
				break;	
			// Type 27 reverses the usual order: row 0 opens form type 8 and row 1 shares.
			case 27:
				if (position == 0) {
					showCustomWindow5(8);
				}else if (position == 1) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.PERSONAL_INF[5]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} 	
				break;
			case 31:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.EASYLOAD_BANK[2]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				} else if (position == 2) {
					intent = new Intent();
					intent.putExtra("id", searchId);
					intent.setClass(activity, MainMenuBank.class);
					activity.startActivity(intent);
				}else if (position == 3) {
					intent = new Intent();
					intent.putExtra("id", searchId);
					intent.putExtra("from", "EASYLOAD_CARLOAD_ACTIVITY");
					intent.setClass(activity, NewsTemplate.class);
					activity.startActivity(intent);
				}
				break;
			case 32:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.EASYLOAD_LOAD[1]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				}
				break;
			case 33:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.EASYLOAD_FAC[3]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				} else if (position == 2) {
					showCustomWindow5(3);
				}else if (position == 3) {
					intent = new Intent();
					intent.putExtra("id", searchId);
					intent.putExtra("from", "EASYLOAD_FACTORY_ACTIVITY");
					intent.setClass(activity, NewsTemplate.class);
					activity.startActivity(intent);
				}
				break;
			case 34:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.EASYLOAD_LOAD[8]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				} else if (position == 2) {
					showCustomWindow5(1);
				}
				break;
			case 35:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.EASYLOAD_LOAD[6]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}if (position == 1) {
					dialPhone();
				} else if (position == 2) {
					showCustomWindow5(2);
				}
				break;
			case 41:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.CAR_INSURANCE[2]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				} else if (position == 2) {
					// Row 2 opens the insurance form, the only caller of showCustomWindow6.
					showCustomWindow6(1);
				}else if (position==3) {
					intent = new Intent();
					intent.putExtra("id", searchId);
					intent.putExtra("from", "CAR_INSURANCE_COMPANY_ACTIVITY");
					intent.setClass(activity, NewsTemplate.class);
					activity.startActivity(intent);
				}
				break;
			case 42:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.CAR_INSURANCE[5]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
			case 43:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.CAR_INSURANCE[8]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
			case 51:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.FIRSTSHOW[2]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
			case 52:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.FIRSTSHOW[5]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
			case 54:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.FIRSTSHOW[8]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
			case 55:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.FIRSTSHOW[11]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
			case 56:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.FIRSTSHOW[14]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
			case 59:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.FIRSTSHOW[16]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				}
				break;
			case 60:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.MAINTENANCE[2]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
			case 61:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.MAINTENANCE[4]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				} else if (position == 2) {
					showCustomWindow5(4);
				}else if (position == 3) {
					intent = new Intent();
					intent.putExtra("id", searchId);
					intent.putExtra("from", "MAINTENCE_CAR_CLUB_ACTIVITY");
					intent.setClass(activity, NewsTemplate.class);
					activity.startActivity(intent);
				}
				break;
			case 62:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.MAINTENANCE[7]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				}else if (position == 2) {
					intent = new Intent();
					intent.putExtra("id", searchId);
					intent.putExtra("from", "MAINTENCE_OIL_BRAND");
					intent.setClass(activity, NewsTemplate.class);
					activity.startActivity(intent);
				}else if (position == 3) {
					intent = new Intent();
					intent.putExtra("id", searchId);
					intent.putExtra("from", "MAINTENCE_OIL_ACTIVITY");
					intent.setClass(activity, NewsTemplate.class);
					activity.startActivity(intent);
				}
				break;
				
			case 63:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.MAINTENANCE[13]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				}else if (position == 2) {
					intent = new Intent();
					intent.putExtra("id", searchId);
					intent.putExtra("from", "MAINTENCE_TIRE_BRAND");
					intent.setClass(activity, NewsTemplate.class);
					activity.startActivity(intent);
				}else if (position == 3) {
					intent = new Intent();
					intent.putExtra("id", searchId);
					intent.putExtra("from", "MAINTENCE_TIRE_ACTIVITY");
					intent.setClass(activity, NewsTemplate.class);
					activity.startActivity(intent);
				}
				break;
			// phoneNumber here holds several entries joined by "#", e.g. "a#b" lists "a" and "b";
			// the chosen one is shared and the picker closes. Without a "#" the tap does nothing.
			case 64:
				if (position == 0) {
					Builder b = new AlertDialog.Builder(activity);
					final String[] ners;
					if (phoneNumber.contains("#")) {
						ners=phoneNumber.split("#");
						b.setTitle("请选择并分享").setItems(ners,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent();
										intent.putExtra("msgContent", ners[which]);
										intent.putExtra("command", MobileUtil.MAINTENANCE[10]);
										intent.putExtra("infoId", searchId);
										intent.setClass(activity, ShareMessage.class);
										activity.startActivity(intent);
										dialog.dismiss();
									}
								});
						AlertDialog ad = b.create();
						ad.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
								WindowManager.LayoutParams.WRAP_CONTENT);
						ad.show();
					}
				}
				break;
			case 66:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.MAINTENANCE[16]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				} else if (position == 2) {
					intent = new Intent();
					intent.putExtra("id", searchId);
					intent.putExtra("from", "MAINTENCE_AFTER_SALE_LIST");
					intent.setClass(activity, NewsList5Template.class);
					activity.startActivity(intent);
				}
				break;
				
			case 71:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.RENTCAR[1]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				} else if (position == 2) {
					// Row 2 opens the rental form, the only caller of showCustomWindow62.
					showCustomWindow62(1);
				}else if (position == 3) {
					intent = new Intent();
					intent.putExtra("id", searchId);
					intent.putExtra("from", "RENT_CAR_ACTIVITY");
					intent.setClass(activity, NewsTemplate.class);
					activity.startActivity(intent);
				}
				break;
				
			case 714:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.RENTCAR[5]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
				
			case 81:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.RESCUE[2]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				} else if (position == 2) {
					intent = new Intent();
					intent.putExtra("id", searchId);
					intent.putExtra("from", "RESCUE_FACTORY_CASE");
					intent.setClass(activity, NewsTemplate.class);
					activity.startActivity(intent);
				}
				break;
				
			case 82:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.RESCUE[4]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				}
				break;
				
			case 83:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.RESCUE[7]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				}
				break;
			case 813:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.RESCUE[10]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
				
			case 91:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.ALLBRAND[2]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				}else if (position == 2) {
					intent = new Intent();
					intent.putExtra("id", searchId);
					intent.putExtra("from", "ALL_BRAND_BRAND_NEWS");
					intent.setClass(activity, NewsTemplate.class);
					activity.startActivity(intent);
				}else if (position == 3) {
					intent = new Intent();
					intent.putExtra("id", searchId);
					intent.putExtra("from", "ALL_BRAND_FACTORY_NEWS");
					intent.setClass(activity, NewsTemplate.class);
					activity.startActivity(intent);
				}
				break;

			case 92:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.ALLBRAND[8]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					// phoneNumber carries a flag for this type: "是" opens form type 9, anything
					// else shows activityContent in a reminder dialog.
					if (phoneNumber.equals("是")) {
						showCustomWindow5(9);
					} else {
						Builder b = new AlertDialog.Builder(activity)
								.setTitle("温馨提醒您").setMessage(activityContent);
						b.show();
					}
				}
				break;
			case 93:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.ALLBRAND[5]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;

			case 101:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.PUBLIC_SERVICE[2]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
			case 102:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.PUBLIC_SERVICE[6]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
			case 103:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.PUBLIC_SERVICE[9]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
			case 111:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.CAR_DOCTOR[2]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
			case 112:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.CAR_DOCTOR[5]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}
				break;
			case 113:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.CAR_DOCTOR[8]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}				
				break;
				
			// The command is the text after the last "|" in order, e.g. "x|y|z" gives "z"; with no
			// "|", lastIndexOf returns -1 and the whole order is used.
			case 211:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							order.substring(order.lastIndexOf("|") + 1));
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}	
				break;
			case 212:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.ALLCAR_NEWCAR_DEALER[6]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					// Same form types as the shares of 23 and 24, reached here from row 1.
					showCustomWindow5(5);
				}
				break;
			case 213:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.ALLCAR_NEWCAR_DEALER[9]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					showCustomWindow5(6);
				}
				break;
				
			case 230:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.ALLCAR_MATCH[2]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}	
				break;
			case 240:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.ALLCAR_CONCEPT[3]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}	
				break;
			case 260:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.ALLCAR_RACER[1]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}	
				break;
				
			case 280:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.ALLCAR_MARKET[1]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}	
				break;
				
			case 314:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.EASYLOAD_LOAD[4]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}	
				break;				
			case 334:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.EASYLOAD_FAC[6]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}	
				break;
				
			case 414:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.CAR_INSURANCE[11]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}	
				break;
				
			case 581:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.FIRSTSHOW_SECOND[1]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				}
				break;	
			case 582:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.FIRSTSHOW_SECOND[2]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					dialPhone();
				}
				break;
			// Same "#" picker as type 64, sharing with a different command.
			case 583:
				if (position == 0) {
					Builder b = new AlertDialog.Builder(activity);
					final String[] ners;
					if (phoneNumber.contains("#")) {
						ners=phoneNumber.split("#");
						b.setTitle("请选择并分享").setItems(ners,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent();
										intent.putExtra("msgContent", ners[which]);
										intent.putExtra("command", MobileUtil.FIRSTSHOW_SECOND[3]);
										intent.putExtra("infoId", searchId);
										intent.setClass(activity, ShareMessage.class);
										activity.startActivity(intent);
										dialog.dismiss();
									}
								});
						AlertDialog ad = b.create();
						ad.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
								WindowManager.LayoutParams.WRAP_CONTENT);
						ad.show();
					}
				}
				break;				
			case 614:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.MAINTENANCE_SUB[3]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}	
				break;
			case 623:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.MAINTENANCE_SUB[7]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}	
				break;	
			case 624:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.MAINTENANCE_SUB[10]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}	
				break;	
				
			case 631:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.MAINTENANCE_SUB[14]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}	
				else if(position==1){
					// Form type 7 reuses the order code of type 6 with its own title and tips.
					showCustomWindow5(7);
				}
				break;	
			case 632:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", phoneNumber);
					intent.putExtra("command",
							MobileUtil.MAINTENANCE_SUB[17]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}	
				break;	
			case 663:
				if (position == 0) {
					intent = new Intent();
					intent.putExtra("msgContent", shareMessage);
					intent.putExtra("command",
							MobileUtil.MAINTENANCE_SUB[19]);
					intent.putExtra("infoId", searchId);
					intent.setClass(activity, ShareMessage.class);
					activity.startActivity(intent);
				}else if(position==1){
					dialPhone();
				}
				break;	
			default:
				break;
			}
		}
	}

	/**
	 * An empty number shows a toast instead; otherwise ACTION_DIAL opens the dialer with the
	 * number filled in and the user places the call.
	 */
	private void dialPhone() {
		if (phoneNumber.equals("")) {
			Toast.makeText(activity, "暂无相关信息", Toast.LENGTH_SHORT).show();
		} else {
			Uri uri = Uri.parse("tel:" + phoneNumber);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			activity.startActivity(it);
		}
	}

	/**
	 * One map per link name under "title", in array order, so grid row n is linkname[n]. A null
	 * array gives null and an empty array an empty list; onPostExecute skips the grid in both
	 * cases.
	 */
	private List<HashMap<String, String>> getData() {
		if (linkname != null) {
			datas = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < linkname.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", linkname[i]);
				datas.add(map);
			}
			return datas;
		} else {
			return null;
		}
	}

	/**
	 * doInBackground overwrites order and searchId from the condition array, so setting them
	 * before execute has no lasting effect on the page built.
	 */
	public void setOrder(String order) {
		this.order = order;
	}

	public String getOrder() {
		return order;
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

	public String getSearchId() {
		return searchId;
	}

	/**
	 * doInBackground keeps this value only when condition[2] is "no"; any other value replaces it.
	 */
	public void setWhichItem(int whichItem) {
		this.whichItem = whichItem;
	}

	public int getWhichItem() {
		return whichItem;
	}

	/**
	 * doInBackground keeps these names only when its second array is null.
	 */
	public void setLinkname(String[] linkname) {
		this.linkname = linkname;
	}

	public String[] getLinkname() {
		return linkname;
	}

	/**
	 * Target size comes from the exact screen width, defaulting to 320x262. Width and height scale
	 * separately, so aspect ratio is not kept: on a 480-wide screen a 200x100 bitmap scales by 2.4
	 * and 3.94 to 480x394.
	 */
	private void scaleImage(ImageView tempImageView, Bitmap tempBitmap) {
		int width = tempBitmap.getWidth();
		int height = tempBitmap.getHeight();
		int newWidth = 320;
		int newHeight = 262;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		if (dm.widthPixels == 240) {
			newWidth = 240;
			newHeight = 197;
		} else if (dm.widthPixels == 320) {
			newWidth = 320;
			newHeight = 262;
		} else if (dm.widthPixels == 360) {
			newWidth = 360;
			newHeight = 295;
		} else if (dm.widthPixels == 480) {
			newWidth = 480;
			newHeight = 394;
		}

		// 计算缩放比例.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// 取得想要缩放的matrix参数.
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片.
		Bitmap resizedBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, width, height,
				matrix, true);
		BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
		tempImageView.setImageDrawable(bmd);
		// CENTER shows the resized bitmap at its own size without further scaling.
		tempImageView.setScaleType(ScaleType.CENTER);
	}

	/**
	 * Types 1 to 9 choose the order code, title and tips, then the dialog is built, shown, and
	 * pre-filled by a nested task. The choice is stored in fields, so a later form call replaces
	 * it even while this dialog is open.
	 */
	public void showCustomWindow5(final int type) {
		switch (type) {
		case 1:
			// Each type reads a fixed index of a MobileUtil order array; the index must exist in
			// that array.
			applyorder = new MobileUtil(activity).getEasyLoadLoadOrder()[7];
			dialogTitle = R.string.car_loan_apply;
			submitTips = R.string.car_loan_apply_tips;
			break;
		case 2:
			applyorder = new MobileUtil(activity).getEasyLoadLoadOrder()[5];
			dialogTitle = R.string.car_credit_apply;
			submitTips = R.string.car_credit_apply_tip;
			break;
		case 3:
			applyorder = new MobileUtil(activity).getEasyLoadFacOrder()[8];
			dialogTitle = R.string.fac_finance_order;
			submitTips = R.string.fac_finance_order_tips;
			break;
		case 4:
			applyorder = new MobileUtil(activity)
					.getMaintenanceSecondOrder()[0];
			dialogTitle = R.string.club_apply_title;
			submitTips = R.string.club_apply_tips;
			break;
		case 5:
			applyorder = new MobileUtil(activity)
					.getNewCarPrivilegeOrder()[6];
			dialogTitle = R.string.after_sale_title;
			submitTips = R.string.after_sale_tips;
			break;
		case 6:
			applyorder = new MobileUtil(activity)
					.getNewCarPrivilegeOrder()[7];
			dialogTitle = R.string.buycar_Privilege_title;
			submitTips = R.string.buycar_Privilege_tips;
			break;
		case 7:
			applyorder = new MobileUtil(activity)
					.getNewCarPrivilegeOrder()[7];
			dialogTitle = R.string.tire_brand_title;
			submitTips = R.string.tire_brand_tips;
			break;
		case 8:
			applyorder = new MobileUtil(activity)
					.getPersonalOrder()[6];
			dialogTitle = R.string.plam_friend_title;
			submitTips = R.string.plam_friend_tips;
			break;
		case 9:
			applyorder = new MobileUtil(activity)
					.getAllBrandOrder()[9];
			dialogTitle = R.string.factory_activity_title;
			submitTips = R.string.factory_activity_tips;
			break;
		// An unknown type leaves the order code, title and tips from the previous call.
		default:
			break;
		}

		final Dialog customDialog = new Dialog(activity);

		customDialog.setContentView(R.layout.order5);
		customDialog.setTitle(dialogTitle);

		final EditText et1 = (EditText) customDialog
				.findViewById(R.id.ordercarname);
		final RadioButton rb1 = (RadioButton) customDialog
				.findViewById(R.id.ordercarman);
		final RadioButton rb2 = (RadioButton) customDialog
				.findViewById(R.id.ordercarwomen);
		final EditText et2 = (EditText) customDialog
				.findViewById(R.id.ordercarphone);
		final EditText et3 = (EditText) customDialog
				.findViewById(R.id.ordercarcode);

		final EditText et4 = (EditText) customDialog
				.findViewById(R.id.ordercarnote);
		
		TextView tvtips=(TextView) customDialog
				.findViewById(R.id.fiveitem);
		// Only the label of the fourth field changes with the type; the layout is the same for
		// all.
		switch (type) {
		case 1:
			tvtips.setText("意向车型:");
			break;
		case 2:
			tvtips.setText("意向车型:");
			break;
		case 3:
			tvtips.setText("信息备注:");
			break;
		case 4:
			tvtips.setText("所有车型:");
			break;
		case 5:
			tvtips.setText("信息备注:");
			break;
		case 6:
			tvtips.setText("信息备注:");
			break;
		case 7:
			tvtips.setText("信息备注:");
			break;
		case 8:
			tvtips.setText("信息备注:");
			break;
		case 9:
			tvtips.setText("信息备注:");
			break;		
		default:
			break;
		}

		Button b = (Button) customDialog
				.findViewById(R.id.ordercarnextButton);
		b.setText("提交");
		b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String str1 = et1.getText().toString();
				String str2 = et2.getText().toString();
				String str3 = et3.getText().toString();
				String str4 = et4.getText().toString();

				// Fields are checked in order name, phone, code, note; the first empty one shows
				// its toast and the dialog stays open. For type 9 an empty note reaches the
				// default branch, so nothing is shown or sent.
				if (str1.equals("")) {
					showToast(R.string.custom_personalinof_dialog_name);
				} else if (str2.equals("")) {
					showToast(R.string.custom_personalinof_dialog_phone);
				} else if (str3.equals("")) {
					showToast(R.string.custom_personalinof_dialog_code);
				} else if (str4.equals("")) {
					switch (type) {
					case 1:
						showToast(R.string.intent_car_type);
						break;
					case 2:
						showToast(R.string.intent_car_type);
						break;
					case 3:
						showToast(R.string.custom_personalinof_dialog_mark);
						break;
					case 4:
						showToast(R.string.custom_personalinof_dialog_carmodel);
						break;
					case 5:
						showToast(R.string.custom_personalinof_dialog_mark);
						break;
					case 6:
						showToast(R.string.custom_personalinof_dialog_mark);
						break;
					case 7:
						showToast(R.string.custom_personalinof_dialog_mark);
						break;
					case 8:
						showToast(R.string.custom_personalinof_dialog_mark);
						break;
					default:
						break;
					}
				} else {
					StringBuffer sb = new StringBuffer();
					// Types 1, 3 and 4 send gender&name&phone&code&note&searchId. Type 2 sends the
					// same without searchId. Types 5 to 9 send
					// name&gender&phone&note&code&searchId, e.g. "A&男&123&note&456&42". Nothing is
					// escaped, so an "&" typed into a field adds an extra field.
					switch (type) {
					case 1:
						if (rb1.isChecked()) {
							sb.append("男");
						} else {
							sb.append("女");
						}
						sb.append("&");
						sb.append(str1);
						sb.append("&");
						sb.append(str2);
						sb.append("&");
						sb.append(str3);
						sb.append("&");
						sb.append(str4);
						sb.append("&");
						sb.append(searchId);
						break;
					case 2:
						if (rb1.isChecked()) {
							sb.append("男");
						} else {
							sb.append("女");
						}
						sb.append("&");
						sb.append(str1);
						sb.append("&");
						sb.append(str2);
						sb.append("&");
						sb.append(str3);
						sb.append("&");
						sb.append(str4);
						break;
					case 3:
						if (rb1.isChecked()) {
							sb.append("男");
						} else {
							sb.append("女");
						}
						sb.append("&");
						sb.append(str1);
						sb.append("&");
						sb.append(str2);
						sb.append("&");
						sb.append(str3);
						sb.append("&");
						sb.append(str4);
						sb.append("&");
						sb.append(searchId);
						break;
					case 4:
						if (rb1.isChecked()) {
							sb.append("男");
						} else {
							sb.append("女");
						}
						sb.append("&");
						sb.append(str1);
						sb.append("&");
						sb.append(str2);
						sb.append("&");
						sb.append(str3);
						sb.append("&");
						sb.append(str4);
						sb.append("&");
						sb.append(searchId);
						break;
					case 5:
						sb.append(str1);
						sb.append("&");
						if (rb1.isChecked()) {
							sb.append("男");
						} else {
							sb.append("女");
						}
						sb.append("&");
						sb.append(str2);
						sb.append("&");
						sb.append(str4);
						sb.append("&");
						sb.append(str3);
						sb.append("&");
						sb.append(searchId);
						break;
					case 6:
						sb.append(str1);
						sb.append("&");
						if (rb1.isChecked()) {
							sb.append("男");
						} else {
							sb.append("女");
						}
						sb.append("&");
						sb.append(str2);
						sb.append("&");
						sb.append(str4);
						sb.append("&");
						sb.append(str3);
						sb.append("&");
						sb.append(searchId);
						break;
					case 7:
						sb.append(str1);
						sb.append("&");
						if (rb1.isChecked()) {
							sb.append("男");
						} else {
							sb.append("女");
						}
						sb.append("&");
						sb.append(str2);
						sb.append("&");
						sb.append(str4);
						sb.append("&");
						sb.append(str3);
						sb.append("&");
						sb.append(searchId);
						break;
					case 8:
						sb.append(str1);
						sb.append("&");
						if (rb1.isChecked()) {
							sb.append("男");
						} else {
							sb.append("女");
						}
						sb.append("&");
						sb.append(str2);
						sb.append("&");
						sb.append(str4);
						sb.append("&");
						sb.append(str3);
						sb.append("&");
						sb.append(searchId);
						break;
					case 9:
						sb.append(str1);
						sb.append("&");
						if (rb1.isChecked()) {
							sb.append("男");
						} else {
							sb.append("女");
						}
						sb.append("&");
						sb.append(str2);
						sb.append("&");
						sb.append(str4);
						sb.append("&");
						sb.append(str3);
						sb.append("&");
						sb.append(searchId);
						break;
					default:
						break;
					}
					// The submission runs on the UI thread. The dialog closes only when addData
					// returns normally; an exception shows the failure toast and leaves the
					// entries in place for another try.
					try {
						ReceiveData mReceiveDatanew = new ReceiveData(activity);
						mReceiveDatanew.addData(applyorder, sb.toString());
						Toast.makeText(activity, submitTips, Toast.LENGTH_LONG)
								.show();
						customDialog.dismiss();
					} catch (Exception e) {
						Toast.makeText(activity, "提交失败，请重新输入",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		Button b2 = (Button) customDialog
				.findViewById(R.id.cancelButton);
		b2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (customDialog != null && customDialog.isShowing()) {
					customDialog.dismiss();
				}
			}
		});
		// Alpha 0.8 makes the whole form window partly see-through.
		WindowManager.LayoutParams lp = customDialog.getWindow()
				.getAttributes();
		lp.alpha = 0.8f;
		customDialog.getWindow().setAttributes(lp);
		customDialog.show();

		// A waiting dialog covers the form while saved details load, and it becomes the one
		// waitingdialog refers to.
		if (null == waitingdialog || !waitingdialog.isShowing()) {
			showCustomerDialog();
		}		
		// Loads saved personal details off the UI thread; onPostExecute then puts entry 0 in the
		// name, picks the gender from entry 1, and puts entries 2 and 3 in the phone and code
		// fields. The list must have at least four entries.
		new AsyncTask<String, String, List<String>>() {
			@Override
			protected List<String> doInBackground(String... params) {
				AnalysisData analysis = new AnalysisData(customDialog
						.getContext());
				List<String> info = analysis.getInfList(new MobileUtil(
						customDialog.getContext()).getPersonalOrder()[0]);
				return info;
			}

			protected void onPostExecute(List<String> info) {
				if (info.get(0) != null) {
					et1.setText(info.get(0));
				}
				// Any non-null value other than "male" checks the second button; null or "male"
				// checks the first.
				if ((info.get(1) != null) && (!info.get(1).equals("male"))) {
					rb2.setChecked(true);
				} else {
					rb1.setChecked(true);
				}
				if (info.get(2) != null) {
					et2.setText(info.get(2));
				}
				if (info.get(3) != null) {
					et3.setText(info.get(3));
				}
				// Dismisses whichever waiting dialog is current, which ends the tip thread tied to
				// it.
				if (waitingdialog.isShowing()) {
					waitingdialog.dismiss();
				}
			}
		}.execute(new String[] {});
	}
	
	/**
	 * Insurance order form: only type 1 is defined, its layout adds two insurance choices, and all
	 * four text fields are required.
	 */
	public void showCustomWindow6(final int type) {
		switch (type) {
		case 1:
			applyorder = new MobileUtil(activity).getCarInsuranceOrder()[12];
			dialogTitle = R.string.customer_company_apply_title;
			submitTips = R.string.customer_company_apply_tips;
			break;
		default:
			break;
		}

		final Dialog customDialog = new Dialog(activity);

		customDialog.setContentView(R.layout.order6_1);
		customDialog.setTitle(dialogTitle);

		final EditText et1 = (EditText) customDialog
				.findViewById(R.id.ordercarname);
		final RadioButton rb1 = (RadioButton) customDialog
				.findViewById(R.id.ordercarman);
		final RadioButton rb2 = (RadioButton) customDialog
				.findViewById(R.id.ordercarwomen);
		final RadioButton rb3 = (RadioButton) customDialog
				.findViewById(R.id.insurance1);
		final RadioButton rb4 = (RadioButton) customDialog
				.findViewById(R.id.insurance2);
		final EditText et2 = (EditText) customDialog
				.findViewById(R.id.ordercarphone);
		final EditText et3 = (EditText) customDialog
				.findViewById(R.id.ordercarcode);
		final EditText et4 = (EditText) customDialog
				.findViewById(R.id.ordercarnote);

		Button b = (Button) customDialog
				.findViewById(R.id.ordercarnextButton);
		b.setText("提交");
		b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String str1 = et1.getText().toString();
				String str2 = et2.getText().toString();
				String str3 = et3.getText().toString();
				String str4 = et4.getText().toString();

				if (str1.equals("")) {
					showToast(R.string.custom_personalinof_dialog_name);
				} else if (str2.equals("")) {
					showToast(R.string.custom_personalinof_dialog_phone);
				} else if (str3.equals("")) {
					showToast(R.string.custom_personalinof_dialog_code);
				} else if (str4.equals("")) {
					showToast(R.string.custom_personalinof_dialog_mark);
				} else {
					StringBuffer sb = new StringBuffer();
					switch (type) {
					case 1:
						// Sends name&gender&insurance&phone&note&code&searchId. If neither
						// insurance option is checked that field is empty, e.g.
						// "A&male&&123&note&456&42".
						sb.append(str1);
						sb.append("&");
						// This form sends gender as "male" or "female", unlike showCustomWindow5.
						if (rb1.isChecked()) {
							sb.append("male");
						} else {
							sb.append("female");
						}
						sb.append("&");
						if (rb3.isChecked()) {
							sb.append(rb3.getText().toString());	
						} 
						else if(rb4.isChecked()) {
							sb.append(rb4.getText().toString());
						}
						sb.append("&");
						sb.append(str2);
						sb.append("&");
						sb.append(str4);
						sb.append("&");
						sb.append(str3);
						sb.append("&");
						sb.append(searchId);
						break;
					default:
						break;
					}
					try {
						ReceiveData mReceiveDatanew = new ReceiveData(activity);
						mReceiveDatanew.addData(applyorder, sb.toString());
						Toast.makeText(activity, submitTips, Toast.LENGTH_LONG)
								.show();
						customDialog.dismiss();
					} catch (Exception e) {
						Toast.makeText(activity, "提交失败，请重新输入",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		Button b2 = (Button) customDialog
				.findViewById(R.id.cancelButton);
		b2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (customDialog != null && customDialog.isShowing()) {
					customDialog.dismiss();
				}
			}
		});
		WindowManager.LayoutParams lp = customDialog.getWindow()
				.getAttributes();
		lp.alpha = 0.8f;
		customDialog.getWindow().setAttributes(lp);
		customDialog.show();

		// Same pre-fill of name, gender, phone and code as in showCustomWindow5.
		if (null == waitingdialog || !waitingdialog.isShowing()) {
			showCustomerDialog();
		}		
		new AsyncTask<String, String, List<String>>() {
			@Override
			protected List<String> doInBackground(String... params) {
				AnalysisData analysis = new AnalysisData(customDialog
						.getContext());
				List<String> info = analysis.getInfList(new MobileUtil(
						customDialog.getContext()).getPersonalOrder()[0]);
				return info;
			}

			protected void onPostExecute(List<String> info) {
				if (info.get(0) != null) {
					et1.setText(info.get(0));
				}
				if ((info.get(1) != null) && (!info.get(1).equals("male"))) {
					rb2.setChecked(true);
				} else {
					rb1.setChecked(true);
				}
				if (info.get(2) != null) {
					et2.setText(info.get(2));
				}
				if (info.get(3) != null) {
					et3.setText(info.get(3));
				}
				if (waitingdialog.isShowing()) {
					waitingdialog.dismiss();
				}
			}
		}.execute(new String[] {});
	}
	
	/**
	 * Rental order form: only type 1 is defined, there is no gender choice, and all six text
	 * fields are required.
	 */
	public void showCustomWindow62(final int type) {
		switch (type) {
		case 1:
			applyorder = new MobileUtil(activity).getRentCarOrder()[2];
			dialogTitle = R.string.rentcar_apply_title;
			submitTips = R.string.rentcar_apply_tips;
			break;
		default:
			break;
		}

		final Dialog customDialog = new Dialog(activity);

		customDialog.setContentView(R.layout.order6_2);
		customDialog.setTitle(dialogTitle);

		final EditText et1 = (EditText) customDialog
				.findViewById(R.id.ordercarname);
		final EditText et2 = (EditText) customDialog
				.findViewById(R.id.ordercarphone);
		final EditText et3 = (EditText) customDialog
				.findViewById(R.id.ordercarcode);
		final EditText et4 = (EditText) customDialog
				.findViewById(R.id.ordercardate);
		final EditText et5 = (EditText) customDialog
				.findViewById(R.id.ordercarrentnum);
		final EditText et6 = (EditText) customDialog
				.findViewById(R.id.ordercarnote);
		

		Button b = (Button) customDialog
				.findViewById(R.id.ordercarnextButton);
		b.setText("提交");
		b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String str1 = et1.getText().toString();
				String str2 = et2.getText().toString();
				String str3 = et3.getText().toString();
				String str4 = et4.getText().toString();
				String str5 = et5.getText().toString();
				String str6 = et6.getText().toString();
				if (str1.equals("")) {
					showToast(R.string.custom_personalinof_dialog_name);
				} else if (str2.equals("")) {
					showToast(R.string.custom_personalinof_dialog_phone);
				} else if (str3.equals("")) {
					showToast(R.string.custom_personalinof_dialog_code);
				} else if (str4.equals("")) {
					showToast(R.string.custom_personalinof_dialog_mark);
				} else if (str5.equals("")) {
					showToast(R.string.custom_personalinof_dialog_mark);
				}else if (str6.equals("")) {
					showToast(R.string.custom_personalinof_dialog_mark);
				}
				else {
					StringBuffer sb = new StringBuffer();
					switch (type) {
					// Sends name&phone&code&date&count&note&searchId in field order, e.g.
					// "A&123&456&d&2&n&42"; an "&" typed into a field adds an extra field.
					case 1:
						sb.append(str1);
						sb.append("&");
						sb.append(str2);
						sb.append("&");
						sb.append(str3);
						sb.append("&");
						sb.append(str4);
						sb.append("&");
						sb.append(str5);
						sb.append("&");
						sb.append(str6);
						sb.append("&");
						sb.append(searchId);	
						break;
					default:
						break;
					}
					try {
						ReceiveData mReceiveDatanew = new ReceiveData(activity);
						mReceiveDatanew.addData(applyorder, sb.toString());
						Toast.makeText(activity, submitTips, Toast.LENGTH_LONG)
								.show();
						customDialog.dismiss();
					} catch (Exception e) {
						Toast.makeText(activity, "提交失败，请重新输入",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		Button b2 = (Button) customDialog
				.findViewById(R.id.cancelButton);
		b2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (customDialog != null && customDialog.isShowing()) {
					customDialog.dismiss();
				}
			}
		});
		WindowManager.LayoutParams lp = customDialog.getWindow()
				.getAttributes();
		lp.alpha = 0.8f;
		customDialog.getWindow().setAttributes(lp);
		customDialog.show();

		if (null == waitingdialog || !waitingdialog.isShowing()) {
			showCustomerDialog();
		}		
		new AsyncTask<String, String, List<String>>() {
			@Override
			protected List<String> doInBackground(String... params) {
				AnalysisData analysis = new AnalysisData(customDialog
						.getContext());
				List<String> info = analysis.getInfList(new MobileUtil(
						customDialog.getContext()).getPersonalOrder()[0]);
				return info;
			}

			// The form has no gender choice, so entry 1 of the saved details is not used.
			protected void onPostExecute(List<String> info) {
				if (info.get(0) != null) {
					et1.setText(info.get(0));
				}
				if (info.get(2) != null) {
					et2.setText(info.get(2));
				}
				if (info.get(3) != null) {
					et3.setText(info.get(3));
				}
				if (waitingdialog.isShowing()) {
					waitingdialog.dismiss();
				}
			}
		}.execute(new String[] {});
	}

	/**
	 * Shows a full-screen waiting dialog at 0.6 alpha whose focustitle line mHandler updates. Each
	 * call also starts another ThreeItemTask, which ends when that dialog is dismissed.
	 */
	public void showCustomerDialog() {
		// This local thread shadows the field; only the dismiss listener below stops it, so it
		// runs for exactly as long as this dialog stays open.
		final ThreeItemTask threeItemTask=new ThreeItemTask();
		threeItemTask.start();
		waitingdialog = new Dialog(activity,
				android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		waitingdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				threeItemTask.interrupt();
			}
		});
		// focustitle must be found after setContentView, or mHandler would have no tip line to
		// write into.
		waitingdialog.setContentView(R.layout.waitingdialog);
		focustitle = (TextView) waitingdialog.findViewById(R.id.focustitle);
		WindowManager.LayoutParams lp = waitingdialog.getWindow()
				.getAttributes();
		lp.alpha = Constants.WAITING_DIALOG_STYLE_lp_alpha;
		waitingdialog.getWindow().setAttributes(lp);
		waitingdialog.show();
	}

	/**
	 * Created during field initialization on the constructing thread, before the constructor
	 * starts any tip thread; it copies the current tips text into focustitle for what 1 and
	 * ignores other messages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				focustitle.setText(tips);
				break;
			}
		}
	};

	// 多线程更新UI
	private class ThreeItemTask extends Thread {

		@Override
		public void run() {
			while (true) {
				if (i >= 2) {
					i = 0;
				} else {
					i++;
				}
				ReadWaitingData read = new ReadWaitingData(activity);
				String[] item = read.getStrs();
				if (i == 0) {
					tips = item[begin];
				} else if (i == 1) {
					tips = item[begin+1];
				} else if (i == 2) {
					tips = item[begin+2];
				}
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
				// An interrupt during the sleep ends the thread; one that arrives between sleeps
				// is kept as a flag and makes the next sleep throw, so the thread still ends
				// within one pass.
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}

	}

	/**
	 * Shows a short toast whose text is the string resource id given.
	 */
	private void showToast(int string) {
		Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
	}

}
