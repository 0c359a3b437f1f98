/*
 * Parses replies fetched through ReceiveData by splitting them on tag markers, in three shapes.
 * Six-piece records give a title, content and id, four-piece records give a title and id, and
 * four-piece name and id records from a province reply become DataBean1. The public methods differ
 * in which tag fills the content slot (<carpri> or <picurl>) and in whether the reply ends with an
 * <int> page count. Each parse that gets past the "null" check stores a page count in totalPage,
 * which getTotalPage reads back after the call.
 */
package net.fennetor.plamCarMarket.analysis;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.pojo.DataBean;
import net.fennetor.plamCarMarket.pojo.DataBean1;

/**
 * ************************************************************
 * 
 * <p/>
 * 这里是有两个元素的接口的解释！
 * 
 * ***************************************************************
 */
public class TwoItemServiceTemplate {
	
	private int totalPage = 0 ;// 获取总页数

	/*
	 * 创建读数据的实例对象
	 */
	private ReceiveData mReceiveData = null;
	
	public TwoItemServiceTemplate(Context context) {
		mReceiveData = new ReceiveData(context);
	}

	public List<DataBean> getFourItem(String urlStr) {
		String str1 = mReceiveData.getSimpleMessage(urlStr);
		String label = "<carbrs>|</carbrs>|<carpri>|</carpri>|<cardid>|</cardid>";
		return getData(label,str1,"no");
	}
	
	
	/**
	 * Takes the same six-piece records as getFourItem but passes a page argument on to
	 * ReceiveData.
	 */
	public List<DataBean> getFourItem11(String urlStr,String page) {
		String str1 = mReceiveData.getSimpleMessage(urlStr,page);
		String label = "<carbrs>|</carbrs>|<carpri>|</carpri>|<cardid>|</cardid>";
		return getData(label,str1,"no");
	}
	
	/**
	 * Uses only the brand and id tags, so records are four pieces long and go through getData1
	 * instead of getData.
	 */
	public List<DataBean> getFourItem1(String urlStr,String page) {
		String str1 = mReceiveData.getSimpleMessage(urlStr,page);
		String label = "<carbrs>|</carbrs>|<cardid>|</cardid>";
		return getData1(label,str1,"no");
	}
	
	/**
	 * The <picurl> text lands in the content slot of each DataBean, where getFourItem puts the
	 * <carpri> text.
	 */
	public List<DataBean> getFourItem2(String urlStr) {
		String str1 = mReceiveData.getSimpleMessage(urlStr);
		String label = "<carbrs>|</carbrs>|<picurl>|</picurl>|<cardid>|</cardid>";
		return getData(label,str1,"no");
	}
	
	
	public List<DataBean> getDataBySearch(String searchUrlStr, String page) {
		String str = mReceiveData.getSimpleMessage(searchUrlStr,page);
		String label = "<carbrs>|</carbrs>|<carpri>|</carpri>|<cardid>|</cardid>|<int>|</int>";
		return getData(label,str,"yes");
	}
	
	
	public List<DataBean> getDataBySearch2(String searchUrlStr, String page) {
		String str = mReceiveData.getSimpleMessage(searchUrlStr,page);
		String label = "<carbrs>|</carbrs>|<picurl>|</picurl>|<cardid>|</cardid>|<int>|</int>";
		return getData(label,str,"yes");
	}
	
	/**
	 * Only the part before the first "#" is parsed, into name and id records, and totalPage is set
	 * to 1.
	 */
	public List<DataBean1> getDataProvince(String searchUrlStr ) {
		String str = mReceiveData.getSimpleMessage(searchUrlStr);
		// 省份与城市数据以 "#" 分隔
		String[] provinceArray = str.split("#");
		String provi = provinceArray[0];
		String city = provinceArray[1];
		String labelP = "<name>|</name>|<id>|</id>";
		return getDataPro(labelP, provi, "no");
	}
	
	/**
	 * Follows the same four-piece cycle as getData1: "<name>X</name><id>3</id>" splits into "",
	 * "X", "", "3", giving a DataBean1 named X with id 3.
	 */
	private List<DataBean1> getDataPro(String label,String str, String flag) {
		List<DataBean1> mList = new ArrayList<DataBean1>();
		Pattern pattern = Pattern.compile(label);
		String[] allStrs = pattern.split(str);
		DataBean1 db = null;
		for (int i = 0, len = allStrs.length; i < len; i++) {
			if (i % 4 == 0) {
				db =  new DataBean1();
			}

			if (i % 4 == 1) {
				db.setName(allStrs[i]);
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

	private void getDataCit(String label,String str, String flag) {
	}
	
	
	
	
	private List<DataBean> getData(String label, String str,String flag) {
		if ( str.equals("null")) {
			return null;
		}
		List<DataBean> mList = new ArrayList<DataBean>();
		Pattern pattern = Pattern.compile(label);
		String[] allStrs = pattern.split(str);
		DataBean db = null;
		// A record splits into six pieces with a leading empty one:
		// "<carbrs>A</carbrs><carpri>9</carpri><cardid>4</cardid>" gives "", "A", "", "9", "",
		// "4", so pieces 1, 3 and 5 are title, content and id, and the bean is added only once its
		// id is set.
		for (int i = 0, len = allStrs.length; i < len; i++) {
			if (i % 6 == 0) {
				db =  new DataBean();
			}

			if (i % 6 == 1) {
				db.setTitle(allStrs[i]);
			} else if (i % 6 == 3) {
				db.setContent(allStrs[i]);
			} else if (i % 6 == 5) {
				db.setId(allStrs[i]);
				mList.add(db);
			}
		}
		
		// With "<int>3</int>" appended, the split gains "" and "3". The "" starts a bean that is
		// never added, and "3" becomes totalPage.
		if(flag.equals("yes")){
			// 获取总页数
			totalPage = Integer.valueOf(allStrs[(allStrs.length - 1)]);
		}else{
			totalPage = 1;
		}
		return mList;
	}
	
	private List<DataBean> getData1(String label, String str,String flag) {
		if ( str.equals("null")) {
			return null;
		}
		List<DataBean> mList = new ArrayList<DataBean>();
		Pattern pattern = Pattern.compile(label);
		String[] allStrs = pattern.split(str);
		DataBean db = null;
		for (int i = 0, len = allStrs.length; i < len; i++) {
			if (i % 4 == 0) {
				db =  new DataBean();
			}

			if (i % 4 == 1) {
				System.out.println(allStrs[i]);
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
