/*
 * Fetches a reply through ReceiveData, splits it on a regular expression of tag markers and turns
 * each record into a DataBean holding a title and an id. The search call also reads a trailing
 * page count into totalPage, and the other calls set it to 1, so getTotalPage reports what the
 * latest parse stored. A null, empty or "null" reply returns null and leaves totalPage unchanged.
 */
package net.fennetor.plamCarMarket.analysis;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.pojo.DataBean;

/**
 * ************************************************************
 * 
 * <p/>
 * 这里是有四个元素的情况。
 * 
 * ***************************************************************
 */
public class OneItemServiceTemplate {
	private int totalPage = 0 ;// 获取总页数
	
	/*
	 * 构造数据类的实例对象
	 */
	private ReceiveData mReceiveData = null;
	public OneItemServiceTemplate(Context context) {
		mReceiveData = new ReceiveData(context);
	}
	
	public List <DataBean> getFourItem(String urlStr) {
		String str = mReceiveData.getSimpleMessage(urlStr);
		String label = "<carbrs>|</carbrs>|<cardid>|</cardid>";
		return getData(label,str,"no");
		
	}
	public List <DataBean> getFourItem(String urlStr,String page) {
		String newPage=page+"$0";
		String str = mReceiveData.getSimpleMessage(urlStr,newPage);
		String label = "<carbrs>|</carbrs>|<cardid>|</cardid>";
		return getData(label,str,"no");
		
	}
		
	public List <DataBean> getDataBySearch(String searchURLStr,String page){
		String str = mReceiveData.getSimpleMessage(searchURLStr,page);
		String label = "<carbrs>|</carbrs>|<cardid>|</cardid>|<int>|</int>";
		return getData(label,str,"yes");
	}

	private List<DataBean> getData(String label, String str,String flag) {
		if ( str == null || str.equals("null") || str.equals("")) {
			return null;
		}
		List<DataBean> mList = new ArrayList<DataBean>();
		// 构造一个解析用的正则表达式
		Pattern pattern = Pattern.compile(label);
		// The opening marker matches at position 0, so split keeps a leading empty piece:
		// "<carbrs>A</carbrs><cardid>7</cardid>" gives "", "A", "", "7", making piece 1 the title
		// and piece 3 the id. A trailing "<int>5</int>" adds "" and "5", which fill a bean that is
		// never added, and "5" becomes the page count.
		String[] allStrs = pattern.split(str);
		DataBean db = null;
		for (int i = 0, len = allStrs.length; i < len; i++) {
			if (i % 4 == 0) {
				db =  new DataBean();
			}

			if (i % 4 == 1) {
				db.setTitle(allStrs[i]);
			} else if (i % 4 == 3) {
				db.setId(allStrs[i]);
				mList.add(db);
			}
		}
		
		if(flag.equals("yes")){
			// 获取总页数
			totalPage = Integer.valueOf(allStrs[(allStrs.length - 1)]);
		}else{
			totalPage = 1;
		}
		
		return mList;
	}
	
	public int getTotalPage() {
		return totalPage;
	}
	                                                     
}
