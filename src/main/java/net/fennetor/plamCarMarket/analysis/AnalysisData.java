/*
 * Fetches replies from the server through ReceiveData and turns their tag-delimited text into
 * lists. The list methods fetch a reply, pick a regex of alternating tags and hand the reply to a
 * parser that splits it with that regex. getData groups the pieces in fours, getData2 in sixes and
 * getData2MC in eights, while getData3 and getData12 collect plain strings. Parsers called with
 * the flag "yes" store the page count from the last piece in totalPage, which getTotalPage
 * returns, so it reflects the most recent such call on this instance.
 */
package net.fennetor.plamCarMarket.analysis;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.pojo.DataBean;

/**
 * 类描述：所有数据分析
 */
public class  AnalysisData {
		
	/**
	 * 0 after an empty reply, 1 after a call with the flag "no", otherwise the number taken from
	 * the reply's last piece.
	 */
	private int totalPage = 0;
	private ReceiveData mReceiveData = null;
	
	/**
	 * 构造函数
	 */
	public AnalysisData(Context context){
		mReceiveData = new ReceiveData(context);
	}
	
	/**
	 * 用于最新推荐里的四张图片的信息获取
	 * @param id
	 * @return
	 */
	public List<DataBean> getSecHand4News(String id){
		String message = mReceiveData.getSimpleMessage(id);
		// A reply like "<carbrs>T</carbrs><wapurl>U</wapurl><cardid>7</cardid>" splits into "", T,
		// "", U, "", 7, which getData2 stores as title T, content U and id 7.
		String label = "<carbrs>|</carbrs>|<wapurl>|</wapurl>|<cardid>|</cardid>";
		List<DataBean> list = getData2(label,message,"no");
		
		return list;
	}
	
	/**
	 * 根据搜索结果来分析数据列表
	 * @param id
	 * @param brand
	 * @return
	 */
	public List<DataBean> getSecHandNewsBySearch(String id,String brand){
		String message = mReceiveData.getSimpleMessage(id,brand);
		// Six tags but a four-piece parser: each item gives "", title, "", id, and a closing
		// "<int>12</int>" adds "", "12", which start a bean that is never added and supply the
		// page count 12.
		String label = "<carbrs>|</carbrs>|<cardid>|</cardid>|<int>|</int>";
		List<DataBean> list = getData(label,message,"yes");
		return list;
	}
	
	/**
	 * 从服务器中获取二手车买卖信息并封装到list中
	 * @param id
	 * @param condition
	 * @return
	 */
	public List<DataBean> getSecCarSellInfor(String id,String condition){
		
		String message = mReceiveData.getSimpleMessage(id,condition);
			
		String label = "<carbrs>|</carbrs>|<carpri>|</carpri>|<cardid>|</cardid>|<int>|</int>";
		
		List<DataBean> list = getData2(label,message,"yes");
	
		return list;
	}
	
	/**
	 * 用于从服务器中获取名车信息
	 * @param id
	 * @param condition
	 * @return
	 */
	public List<DataBean> getSecCarSellInforMC(String id,String condition){
		String message = mReceiveData.getSimpleMessage(id,condition);
		
		String label = "<carbrs>|</carbrs>|<carpri>|</carpri>|<cardid>|</cardid>|<pubtime>|</pubtime>|<int>|</int>";
		
		List<DataBean> list = getData2MC(label,message,"yes");
		return list;		
	}
	public List<DataBean> getFriendList(String id,String condition){
		String message = mReceiveData.getSimpleMessage(id,condition);
		String label = "<carbrs>|</carbrs>|<wapurl>|</wapurl>|<cardid>|</cardid>";
		List<DataBean> list =getData2(label,message,"no"); 
				
		return list;		
	}
	
	/**
	 * 获取用户资料信息
	 * @param id
	 * @return
	 */
	public List<String> getInfList(String id){

		// For id "d&x" the query condition is "d$0"; an id without '&' is used whole as the device
		// id.
		String deviceId = id.split("&")[0];	
		String message =mReceiveData.getSimpleMessage(id,deviceId+"$0");	
		List<String>list ;
		// An empty reply gives null, which SellCar checks before prefilling.
		if(message.equals("")){
			list = null;
		}else{
		String label = "<inf>|</inf>";		
		list = getData3(label,message);
		}
		return list;
	}
	
	/**按计分方式来获取报价信息**/
	public List<String> getGoldBeanList(String order){
			List<String>list ;
			// No server call is made here; the given string itself is parsed.
			if(order.equals("")){
				list = null;
			}else{
			
			String label = "<inf>|</inf>";		
			list = getData12(label,order);
			}
			return list;	
	}
	
	/**
	 * 查询页面所用,最后才跳转到二手车界面用
	 * @param id
	 * @param condition
	 * @return
	 */
	public String getRealData(String id,String condition){
		String message =mReceiveData.getSimpleMessage(id,condition);		
		return message;
	}
	
	public String getRealData(String id){
		String message =mReceiveData.getSimpleMessage(id);		
		return message;
	}
	
	/**
	 * 检测新版本用
	 * @param carId
	 * @param newVersion
	 * @return
	 */
	public boolean checkNewVersion(String carId,String newVersion){
		// Returns true when the first title in the server reply differs in any way from this
		// constant, and false when the reply holds no item.
		String message = "2012_Android_v2_beta23.6";
		boolean flag = false;
		
		String newMessage = mReceiveData.getNewVersion(carId);
		String label = "<carbrs>|</carbrs>|<cardid>|</cardid>";
		List<DataBean> list = getData(label, newMessage,"no");
		if(list!=null&&list.size()!=0){
			DataBean db = list.get(0);
			String messageNew = db.getTitle();
			
			System.out.println("版本信息旧的"+messageNew);
			System.out.println("新的版本"+message);
			if(!messageNew.equals(message)){
				flag = true;
			}
		}

		return flag;
	}
	
	/**
	 * 分析数据，封装到DataBean中
	 * @param label 用于分割的标签
	 * @param text 要分析的列表内容
	 * @return list 返回分析完成后的实体
	 */
	private List<DataBean> getData(String label,String text,String integralFlag){
		List<DataBean> list = new ArrayList<DataBean>();
		Pattern pattern = Pattern.compile(label);
		String content[] = pattern.split(text);
		int lens = content.length;
		DataBean db = null;
		// Pieces come in groups of four: the bean is made at piece 0, gets its title at piece 1
		// and its id at piece 3, where it is also added, so a group cut short is never added.
		for(int i=0;i<lens;i++){
			if(i%4==0){
				db = new DataBean();
			}
			if(i%4==1){			
				db.setTitle(content[i]);
			}else if(i%4==3){ 			
				db.setId(content[i]);
				list.add(db);	
			}	
		}
		// split drops trailing empty strings, so with "...<int>12</int>" the last piece is "12". A
		// non-numeric last piece throws NumberFormatException; an empty reply has no pages.
		if(integralFlag.equals("yes")){
			//分析出总页数
			totalPage = text.equals("") ? 0 : Integer.valueOf(content[lens-1]);
		}else{totalPage =1;}
	
		return list;
	}
	
	private List<DataBean> getData2(String label,String text,String integralFlag){
		// A reply that is the literal text "null" gives null rather than a list.
		if(!text.equals("null")){
			List<DataBean> list = new ArrayList<DataBean>();
			Pattern pattern = Pattern.compile(label);
			String content[] = pattern.split(text);
			int lens = content.length;
			DataBean db = null;
			for(int i=0;i<lens;i++){
				if(i%6==0){
					db = new DataBean();
				}
				if(i%6==1){			
					db.setTitle(content[i]);
				}else if(i%6==3){
					db.setContent(content[i]);
				}else if(i%6==5){ 			
					db.setId(content[i]);
					list.add(db);
				}
				
			}
			if(integralFlag.equals("yes")){
				//分析出总页数（空回复没有页）
				totalPage = text.equals("") ? 0 : Integer.valueOf(content[lens-1]);
			}else{totalPage =1;}
			return list;
		}
		return null;
	}
	
	private List<DataBean> getData2MC(String label,String text,String integralFlag){
		if(!text.equals("null")){
			List<DataBean> list = new ArrayList<DataBean>();
			Pattern pattern = Pattern.compile(label);
			String content[] = pattern.split(text);
			int lens = content.length;
			DataBean db = null;
			// Groups of eight: title at piece 1, price content at 3, id at 5 and publish time at
			// 7, where the bean is added.
			for(int i=0;i<lens;i++){
				if(i%8==0){
					db = new DataBean();
				}
				if(i%8==1){			
					db.setTitle(content[i]);
				}else if(i%8==3){
					db.setContent(content[i]);
				}else if(i%8==5){ 			
					db.setId(content[i]);
				}else if(i%8==7){
					db.setPubtime(content[i]);
					list.add(db);
				}
				
			}
			if(integralFlag.equals("yes")){
				//分析出总页数（空回复没有页）
				totalPage = text.equals("") ? 0 : Integer.valueOf(content[lens-1]);
			}else{totalPage =1;}
			return list;
		}
		return null;
	}
	
//	分析用户资料
	private List<String>getData3(String label,String text){
		List<String> list = new ArrayList<String>();
		// Example: "<inf>A</inf><inf>B</inf>" splits into "", A, "", B, length 4, giving [A, B,
		// "", ""]. Split drops trailing empty pieces, so "<inf></inf>" gives length 0 and four
		// empty strings. Lengths not matched below, such as 1, 3, 5 or 7, give an empty list.
		String content[] = text.split(label);
		if(content==null||content.length==0){			
			list.add("");
			list.add("");
			list.add("");
			list.add("");
		}else if(content.length==2){
			list.add(content[1]);
			list.add("");
			list.add("");
			list.add("");
		}else if(content.length==4){
			list.add(content[1]);
			list.add(content[3]);
			list.add("");
			list.add("");
	     }else if(content.length==6){
		    list.add(content[1]);
			list.add(content[3]);
			list.add(content[5]);
			list.add("");
	     }else if(content.length>=8){
		    list.add(content[1]);
			list.add(content[3]);
			list.add(content[5]);
			list.add(content[7]);
	     }
	return list;	
	}
	
//	计分方式获取报价信息处理
	private List<String>getData12(String label,String text){
		List<String> list = new ArrayList<String>();
		String content[] = text.split(label);
		// At least eight pieces, that is four values, are needed; then every odd piece is taken,
		// e.g. length 8 or 9 gives pieces 1, 3, 5 and 7. Shorter input gives an empty list.
		if(content.length>=8){			
			int l= content.length/2;
			for(int i=0;i<l;i++){		
				list.add(content[2*i+1]);	
			 }		
		}
		return list;	
	 }
	
	/**
	 * 获取总页数
	 * @return totalPage 总页数
	 */
	public int getTotalPage (){
		return totalPage;
	
	}
	/**
	 * 新车信息分割
	 * 以</carinf>标签分割
	 * @param content,需要处理的数据串
	 * @return 分割后的新车信息串
	 */
	public String[] analysisNewCarInfo(String content) {	
		//以</carinf>截取掉最后一个没用的标签
		String newInfo[] = content.split("</carinf>");
		int len = newInfo.length;
		String InfoLinkMan[] = new String[len];
		for(int i=0;i<len;i++){
			// Each piece keeps the text between its first and second '>', e.g.
			// "<carinf>Red</carinf><carinf></carinf>" gives "Red" and, for the empty second piece,
			// the no-data text; a value that holds '>' is cut off at it.
			String infoLink[] = newInfo[i].split(">");
			//若取得的车信息没有内容，则添加无资料
			if(infoLink.length<=1){
				InfoLinkMan[i] = "无资料";
			}else{
				String haveLinkMan = infoLink[1];
				InfoLinkMan[i] = haveLinkMan;
			}
		}
		
		return InfoLinkMan;
	}

}
