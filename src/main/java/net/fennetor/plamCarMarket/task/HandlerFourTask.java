/*
 * Loads a list of items for a grid in the background while a full-screen, semi-transparent waiting
 * dialog shows rotating tips. The constructor shows the dialog and starts a tip thread. That
 * thread writes the shared fields i and tips and posts message 1 to mHandler, which copies tips
 * into the dialog's title view. doInBackground fetches the items for params[0] and turns up to
 * itemsNumber of them into id/title maps. onPostExecute binds them to the grid, dismisses the
 * dialog and interrupts the tip thread.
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
import net.fennetor.plamCarMarket.analysis.OneItemServiceTemplate;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;
import net.fennetor.plamCarMarket.pojo.DataBean;
import net.fennetor.plamCarMarket.util.Constants;

public class HandlerFourTask extends AsyncTask<String, Integer, ArrayList<HashMap<String, String>>> {
	private TextView focustitle = null;
	private Activity activity = null;
	/**
	 * Tip position shared with ThreeItemTask. The thread advances it before each read, so it runs
	 * 1, 2, 0, 1, and so on, and the first tip shown is strs[begin + 1].
	 */
	private int i = 0;
	/**
	 * Offset into the tip array. The array must hold at least begin + 3 entries, or the tip thread
	 * fails on the first index past its end.
	 */
	private int begin = 0;
	/**
	 * Upper bound on rows kept from the fetch; the constructor always replaces this default of 5.
	 */
	private int itemsNumber = 5;
	private Dialog waitingdialog = null;
	private String tips = "";
	private GridView gridview = null;
	private ThreeItemTask threeItemTask = new ThreeItemTask();
	
	/**
	 * The constructing thread must have a Looper, because mHandler uses the no-argument Handler
	 * constructor. Field initialisers run before this body, so mHandler exists before the tip
	 * thread starts.
	 */
	public HandlerFourTask(Activity activity, GridView gridview, int begin, int itemsNumber) {
		this.activity = activity;
		this.gridview = gridview;
		this.begin = begin;
		this.itemsNumber = itemsNumber;
		waitingdialog = new Dialog(activity, Constants.WAITING_DIALOG_STYLE);
		waitingdialog.setContentView(R.layout.waitingdialog);
		focustitle    = (TextView) waitingdialog.findViewById(R.id.focustitle);
		
		WindowManager.LayoutParams lp = waitingdialog.getWindow().getAttributes();	
		lp.alpha = Constants.WAITING_DIALOG_STYLE_lp_alpha;
		waitingdialog.getWindow().setAttributes(lp);
		waitingdialog.show();
		threeItemTask.start();		
	}

	/**
	 * Runs on the thread that built this task. For message 1 it shows the latest tips in the
	 * dialog title; other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				focustitle.setText(tips);
				break;	
			default:
				break;
			}
		};
	};
	
	/**
	 * Cycles through three waiting tips, showing a new one every two seconds.
	 */
	private class ThreeItemTask extends Thread {
		public void run() {
			while (true) {
				if (i >= 2) {
					i = 0;
				} else {
					i++;
				}
				ReadWaitingData rwd = new ReadWaitingData(activity);
				String[] strs = rwd.getStrs();
				if(i == 0) {
					tips = strs[begin];
				} else if(i == 1) {
					tips = strs[begin + 1];
				} else if(i == 2) {
					tips = strs[begin + 2];
				}
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
				// The interrupt from onPostExecute either wakes this sleep or makes the next sleep
				// throw at once, and the return then ends the loop.
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
		ArrayList<HashMap<String, String>> datas = null;
		try {
			datas = new ArrayList<HashMap<String, String>>();
			// If this fetch or any later step throws, the catch returns the rows added so far,
			// which may be an empty list but never null.
			List<DataBean> dataBeans = new OneItemServiceTemplate(activity).getFourItem(params[0]);
			int size = dataBeans.size();
			
			// With 8 results and itemsNumber 5, only the first five become rows.
			if(size > itemsNumber) {
				size = itemsNumber;
			}
			
			if(size > 1) {
				HashMap<String, String> map = null;
				DataBean dbbean = null;
				for (int i = 0; i < size; i ++) {
					dbbean = dataBeans.get(i);
					map = new HashMap<String, String>();
					map.put("id", dbbean.getId());
					map.put("title", dbbean.getTitle());
					datas.add(map);				
				}
			} else {
				// A single result is kept only if its title differs from both fixed strings. A
				// null title throws here and the catch yields an empty list.
				if(size != 0) { // size = 1			
					DataBean dbbean = dataBeans.get(0);
					String s = dbbean.getTitle();
					if(!s.equals("\u6682\u65e0\u6570\u636e") && !s.equals("\u65e0\u5185\u5bb9")) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", dbbean.getId());
						map.put("title", dbbean.getTitle());
						datas.add(map);		
					}
				}				
			}
		} catch (Exception e) {
		}
		return datas;				
	}
	
    @Override  
    protected void onCancelled() {  
        super.onCancelled();  
    }

	@Override
	protected void onPostExecute(ArrayList<HashMap<String, String>> data) {	
		// Only the title key is displayed; each map still carries its id, which no view shows.
		SimpleAdapter adapter = new SimpleAdapter(activity, data, R.layout.linkitemtemplate, 
				new String[]{"title"}, new int[]{R.id.linkitemcontent});   
		gridview.setAdapter(adapter);		
		gridview.postInvalidate();
		if(waitingdialog.isShowing()) {
			waitingdialog.dismiss();
		}
		// The task is done: its tip thread ends.
		threeItemTask.interrupt();
	}

	@Override
	protected void onPreExecute() { 	
	}

	@Override
	protected void onProgressUpdate(Integer... values) {	
	}
}
