/*
 * Fetches link items in the background with TwoItemServiceTemplate.getFourItem2 on params[0] and
 * lists their titles in a GridView once done. While loading, a translucent fullscreen dialog shown
 * by the constructor displays tip lines that ThreeItemTask swaps every two seconds through
 * mHandler. onPostExecute installs the adapter, dismisses the dialog and interrupts that thread.
 * Each item map stores the bean's content, not its id, under the id key.
 */
package net.fennetor.plamCarMarket.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.analysis.TwoItemServiceTemplate;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.pojo.DataBean;
import net.fennetor.plamCarMarket.util.Constants;

public class HandlerFour3Task extends
		AsyncTask<String, Integer, ArrayList<HashMap<String, String>>> {

	/**
	 * 等待对话框中的标题
	 */
	private  TextView focustitle = null;

	private Activity activity = null;
	/**
	 * Shared with ThreeItemTask, which advances it before each tip; no other code changes it.
	 */
	private int i = 0;
	private int begin = 0;
	private int itemsNumber = 5;
	private Dialog waitingdialog = null;
	/**
	 * Set by the tip thread just before it sends message 1, then copied into focustitle by
	 * mHandler.
	 */
	private String tips = "";
	private GridView gridview = null;
	private ThreeItemTask threeItemTask = new ThreeItemTask();

	/**
	 * Bound to the Looper of the constructing thread; it only reacts to what == 1.
	 */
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
	/**
	 * @param begin : 文件等待字符串读取起点
	 * @param itemsNumber : 页面项数
	 * @param activity : 显示等待对话框的界面
	 */
	public HandlerFour3Task(Activity activity, GridView gridview, int begin,
			int itemsNumber) {
		super();
		this.activity = activity;
        this.gridview=gridview;
		this.begin = begin;
		this.itemsNumber = itemsNumber;
		// 显示半透明的全屏等待对话框
		waitingdialog = new Dialog(this.activity,
				android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		waitingdialog.setContentView(R.layout.waitingdialog);
		focustitle = (TextView) waitingdialog
				.findViewById(R.id.focustitle);
		WindowManager.LayoutParams lp = waitingdialog.getWindow()
				.getAttributes();
		lp.alpha = Constants.WAITING_DIALOG_STYLE_lp_alpha; // 0.0-1.0
		waitingdialog.getWindow().setAttributes(lp);
		// Showing the dialog here means construction must happen on the UI thread, and the tips
		// run even if execute is never called.
		waitingdialog.show();
		threeItemTask.start();
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	/**
	 * 将AsyncTask的执行结果展示到View上
	 */
	@Override
	protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

		// Maps each item's title to linkitemcontent in linkitemtemplate; content stored under id
		// is kept in the maps but not displayed.
		SimpleAdapter simpleAdapter = new SimpleAdapter(
				this.activity, result,
				R.layout.linkitemtemplate, new String[] {
						"title"}, new int[] { R.id.linkitemcontent });
		gridview.setAdapter(simpleAdapter);
		gridview.postInvalidate();

		// Checked first so that a dialog already closed is not dismissed again.
		if(this.waitingdialog.isShowing()){
			this.waitingdialog.dismiss();
		}
		// The task is done: its tip thread ends.
		threeItemTask.interrupt();

	}


	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(
			String... params) {
		ArrayList<HashMap<String, String>> datas = null;
		try {
			datas = new ArrayList<HashMap<String, String>>();
			List<DataBean> dataBeans = new TwoItemServiceTemplate(activity).getFourItem2(params[0]);
			
            int size=dataBeans.size();
			// With itemsNumber 5 and 7 beans only the first five are shown; fewer beans pass
			// through untouched.
			if(size>itemsNumber){
				size=itemsNumber;
			}

			if(size>1){
				for (int i = 0; i < size; i++) {
					
						DataBean dbbean= dataBeans.get(i);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", dbbean.getContent() );
						map.put("title", dbbean.getTitle());
						datas.add(map);

				}
				return datas;
			}else if(size!=0){

					// When exactly one bean comes back it is kept only if its title is neither of
					// the two no-data placeholders, so an empty grid results otherwise.
					DataBean dbbean= dataBeans.get(0);
					String title=dbbean.getTitle();
					if(!title.equals("暂无数据")&&!title.equals("无内容")){
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", dbbean.getContent() );
						map.put("title", dbbean.getTitle());
						datas.add(map);
					}
			}

			
		} catch (Exception ex) {
		}
		// Any exception is swallowed, so the grid receives whatever maps were built before it.
		return datas;
	}

	/**
	 * 控制线程，使每两秒变化一次数据，显示在闪烁等待界面里面
	 *
	 */
	private class ThreeItemTask extends Thread {

		public void run() {

			while (true) {

				// The cycle runs 1, 2, 0: with begin 0 the tips shown are strs[1], strs[2],
				// strs[0], then again strs[1].
				if (i >= 2) {
					i = 0;
				} else {
					i++;
				}

				// ReadWaitingData is rebuilt every two seconds, so the tips are re-read on each
				// pass.
				String[] strs = new ReadWaitingData(activity).getStrs();
				
				if (i == 0) {
					tips = strs[begin];
				} else if (i == 1) {
					tips = strs[begin + 1];
				} else if (i == 2) {
					tips = strs[begin + 2];
				}
				
				Message message = new Message();
				message.what = 1;

				mHandler.sendMessage(message);

				try {
					// Sleeping two seconds sets the tip rate; an interrupt ends the loop by
					// returning.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					return;
				}
			}

		}

	}

	
	
}
