/*
 * Fetches a list of entries in the background and shows their titles in a grid. A progress bar is
 * visible from construction until the results are bound. The fetch key is element 3 of
 * MobileUtil's focus-news order, and the execute() parameters are not read.
 */
package net.fennetor.plamCarMarket.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.analysis.AnalysisData;
import net.fennetor.plamCarMarket.pojo.DataBean;
import net.fennetor.plamCarMarket.util.MobileUtil;

public class HandlerServerTask extends AsyncTask<String, Integer, ArrayList<HashMap<String, String>>>  {
	private Context context = null;
	private GridView gv = null;
	private ProgressBar pb = null;
	
	public HandlerServerTask(Context context, GridView gv, ProgressBar pb) {
		this.context       = context;
		this.gv            = gv;
		this.pb            = pb;
		// Shown on the constructing thread, so the bar is visible before execute() is even called.
		pb.setVisibility(View.VISIBLE);
		pb.postInvalidate();
	}

	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
		// The array from getFocusNewsOrder must have at least four entries.
		String nameId = new MobileUtil(context).getFocusNewsOrder()[3];
		List<DataBean> list = null;
		list = new AnalysisData(context).getSecHand4News(nameId);
		
		int size = list.size();
		DataBean dbbean = null;
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;
		for (int i = 0; i < size; i++) {
			map = new HashMap<String, String>();
			dbbean = list.get(i);
			// Rows use the keys ip and name; onPostExecute binds only name to the cell text.
			map.put("ip", dbbean.getId());			
			map.put("name", dbbean.getTitle());
			data.add(map);
		}
		return data;
	}
	
	@Override
	protected void onPostExecute(ArrayList<HashMap<String, String>> data) {	
		SimpleAdapter adapter = new SimpleAdapter(context, data, R.layout.linkitemtemplate, 
				new String[]{"name"}, new int[]{R.id.linkitemcontent});   
		gv.setAdapter(adapter);
		gv.postInvalidate();
		// Hidden only after the adapter is set, so the bar stays up for the whole load.
		pb.setVisibility(View.GONE);
		pb.postInvalidate();
	}
}
