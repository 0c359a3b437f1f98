package net.fennetor.plamCarMarket.analysis;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.pojo.DataBean;

public class ThreeItemServiceTemplate {
	
	private int totalPage = 0 ;// 获取总页数

	/*
	 * 创建读数据的实例对象
	 */
	private ReceiveData mReceiveData = null;
	public ThreeItemServiceTemplate(Context context) {
		mReceiveData = new ReceiveData(context);
	}

	public List<DataBean> getFourItem(String urlStr)
			throws UnsupportedEncodingException {
		String str1 = mReceiveData.getSimpleMessage(urlStr);
		String label = "<carbrs>|</carbrs>|<carmod>|</carmod>|<carpri>|</carpri>|<cardid>|</cardid>";
		return getData(label,str1,"no");
	}

	public List<DataBean> getDataBySearch(String searchURLStr, String page) {
		String str = mReceiveData.getSimpleMessage(searchURLStr, page);
		String label = "<carbrs>|</carbrs>|<carmod>|</carmod>|<carpri>|</carpri>|<cardid>|</cardid>|<int>|</int>";
		return getData(label,str,"yes");
	}

	// 获取数据的方法
	private List<DataBean> getData(String label, String str,String flag) {
		List<DataBean> mList = new ArrayList<DataBean>();
		Pattern pattern = Pattern.compile(label);
		// Eight pieces per record: title at 1 (carbrs), content at 3 (carmod), note at 5 (carpri)
		// and id at 7 (cardid).
		String[] allStrs = pattern.split(str);
		DataBean db = null;
		for (int i = 0, len = allStrs.length; i < len; i++) {
			if (i % 8 == 0) {
				db = new DataBean();
			}

			if (i % 8 == 1) {
				db.setTitle(allStrs[i]);
			} else if (i % 8 == 3) {
				db.setContent(allStrs[i]);
			} else if (i % 8 == 5) {
				db.setNote(allStrs[i]);
			} else if (i % 8 == 7) {
				// A record is added only when its id piece is reached, so a partial group at the
				// end is dropped.
				db.setId(allStrs[i]);
				mList.add(db);
			}
		}
		
		// The search label adds <int>, whose value is the last split piece and gives the page
		// count. Non-search calls fix the count at 1. An empty reply or the text "null" holds no
		// records and no pages.
		if(flag.equals("yes")){
			// 获取总页数
			totalPage = str.equals("") || str.equals("null") ? 0 : Integer.valueOf(allStrs[(allStrs.length - 1)]);
		}else{
			totalPage = 1;
		}
		return mList;
	}

	public int getTotalPage() {
		return totalPage;
	}

}
