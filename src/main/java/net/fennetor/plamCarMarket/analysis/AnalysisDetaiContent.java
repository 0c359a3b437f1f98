/*
 * Turns a detail-page markup string into display rows. handler() first calls handlerDiv, which
 * splits the text on div markers, moves a trailing <inf> block into the phone, share-message and
 * activity fields, and sets isAnalysis. handler then makes each remaining piece a row of [HTML
 * content, centred "yes"/"no", colour or "no"]. It reads the part before "!>" with handlerAttr and
 * the part after it with handlerContent, which rewrites <cccolor r&g&b> runs as <font color> HTML.
 * Text with no "<div" yields null and is kept as backText. Results live in instance fields, so the
 * getters are read after handler.
 */
package net.fennetor.plamCarMarket.analysis;

import java.util.ArrayList;
import java.util.List;

import net.fennetor.plamCarMarket.util.RgbToSixtween;

/**
 * 类描述：解析，分离详细信息用
 */
public class AnalysisDetaiContent {
	//是否需要分解标签,true,需要分解；false,不需要分解
	private boolean isAnalysis = true;//在handleDiv方法中判断
	
	/**
	 * Reflects only the most recent handlerContent call, that is the last row processed.
	 */
	private boolean divTextColor;//是否含有变色方法
	
	private String noLabelContent;//没有div的内容
	
	private boolean noDivContent;//是否有<div标签
	
	/**
	 * phone, shareMessage and activityContent come from the <inf> block of the last div piece;
	 * phoneNumber and hasShareMessage are set to true there and are not cleared by later calls on
	 * the same instance.
	 */
	private boolean phoneNumber = false;//是否有电话信息
	
	private String phone = "";
	
	private boolean hasShareMessage = false;
	
	private String shareMessage = "";
	
	private String activityContent = "";
	
	private boolean rect = false;
	
	private String backText = "";
	
	/**
	 * The raw split of that <inf> block, with the empty pieces at even indexes left in.
	 */
	String infs[] = null;
	
	/**
	 * 分割方法，使用本类的入口
	 * @return List<String>[] 每项为[内容,对齐方式,字体颜色]；不需要分解时返回null
	 */
	public List<String>[] handler(String text){
		List<String> list = handlerDiv(text);
		int size = list.size();
		List<String>[] list1 = null;
		// isAnalysis is set by the handlerDiv call just above, so it describes this same text.
		if(isAnalysis){
			list1 = new ArrayList[size];
			for(int i=0;i<size;i++){
				//list2用于保存处理完后的数据
				List<String> list2 = new ArrayList<String>();
				// A single space stands for a row with no text after "!>".
				String content = " ";
				//对齐方式和字体颜色
				String c = "no";
				String f = "no";
				String item = list.get(i);
				//判断获取的item标签中是否有!>，如果有则标签中有对齐方式或字体是否使用颜色的标识
				if(item.contains("!>")){
					//item有对齐方式或字体是否使用颜色的标识
					String contentA[] = item.split("!>");
					//当标签为空时，content返回原值无变化
					if(contentA==null||contentA.length==0){
						list2.add(content);
						list2.add(c);
						list2.add(f);
					}else if(contentA.length==1){
						//为centclass内容或rect
						if(contentA[0].contains("<rect>")||contentA[0].contains("<pos>")){
						   list2.add("");
						   list2.add(c);
						   list2.add(f);
						}else{
						String strR[] = handlerAttr(contentA[0]);
						c = strR[0];
						f = strR[1];
						list2.add(content);
						list2.add(c);
						list2.add(f);
						}
					}else{
						// An empty attribute part or content part keeps the defaults "no" and " ".
						if(!contentA[0].equals("")){
							String strR[] = handlerAttr(contentA[0]);
							c = strR[0];
							f = strR[1];
						}
						if(!contentA[1].equals("")){
							content = handlerContent(contentA[1]);
						}
						//!>之后的部分为内容
							list2.add(content);
							//添加对齐方式和字体颜色
							list2.add(c);
							list2.add(f);
					}
				}else{
						//当没有标签时，直接处理标签内容
						content = handlerContent(item);
						list2.add(content);
						list2.add(c);
						list2.add(f);				
				}
				//每项结构为[内容,对齐方式,是否变色]
				list1[i] = list2;
				
			}
		}else{
			// handlerDiv put the whole text in as the only item.
			setBackText(list.get(0));
		}
		
		return list1;
	}
	
	/**
	 * 按照div标签分解字符串
	 * @param text:要分解的字符串
	 * @return List<String>分解后的集合
	 */
	private List<String> handlerDiv(String text) {
		List<String> list = new ArrayList<String>(); 
		//判断是否需要分解
		if(!text.contains("<div")){
			isAnalysis = false;
			
			list.add(text);
		}else{
			isAnalysis = true;		
			// Pieces are whatever lies between the markers, so an opening tag keeps its rest:
			// "<div<center>!>Hi</div>" gives "<center>!>Hi".
			String content[] = text.split("<div|</div>");	
			int len = content.length;
			for(int i=0;i<len;i++){
				String item = content[i].trim();
				// Only the last piece is checked for <inf>, and such a piece becomes no row.
				if(i==len-1){
					if(item.contains("<inf>")){
						phoneNumber = true;
						String itemInf[] = item.split("<inf>|</inf>");
						
						int inforCount = count(item,"<inf>");
						
						// Up to two <inf> tags: phone first, optional share message second. More
						// tags: share message first, phone second, activity content third, e.g.
						// "<inf>S</inf><inf>P</inf><inf>N</inf>" splits into "", S, "", P, "", N,
						// length 6.
						if(inforCount<=2){
							if(itemInf==null||itemInf.length==0){
								phone = "";
							}else if(itemInf.length==1){
								phone = "";
							}else if(itemInf.length==2){
								phone = itemInf[1];
							}else if(itemInf.length ==3){
								hasShareMessage = true;
								shareMessage = "";
								phone = itemInf[1];
							}else if(itemInf.length==4){
								hasShareMessage = true;
								shareMessage =itemInf[3];
								phone = itemInf[1];
							}
						}else{
							if(itemInf.length==4){
								hasShareMessage = true;
								shareMessage = itemInf[1];
								phone = itemInf[3];
							}else if(itemInf.length==5){
								hasShareMessage = true;
								shareMessage = itemInf[1];
								phone = itemInf[3];
							}else if(itemInf.length==6){
								hasShareMessage = true;
								shareMessage = itemInf[1];
								phone = itemInf[3];
								String content1 = itemInf[5];//报名人数等
								setActivityContent(content1);
							}
						}
						setInfs(itemInf);
					}else{
						if(!item.equals("")){
							//赋值
							list.add(item);
						}
					}
				}else{
					//标题分解
					if(!item.equals("")){
						list.add(item);
					}
				}
			}
		}
		
		return list;
	}
	
	/**
	 * 判断字符串中对齐方式和字体是否设置颜色
	 * @param content
	 * @return String str0对齐方式,str1字体色
	 */
	private String[] handlerAttr(String content){
		String c = "no";
		String f = "no";
		String str[] = new String[2];
		// Returns ["yes" when <center> appears, else "no"; the text after the first colour tag,
		// else "no"].
		if(content.contains("<center>")){
			c = "yes";
		}
		if(content.contains("<color>")||content.contains("</color>")){
				String contentC[] = content.split("<color>|</color>");	
				f = contentC[1];		
		}
		str[0] = c;
		str[1] = f;
		return str;
	}
	
	/**
	 * 判断字符串中是否含有色值并进行相应处理
	 * @param content
	 * @return String content 处理完后的字符串
	 */
	private String handlerContent(String content){
		// The order matters: "&nbspnsp" first becomes <kongge>, and then every <kongge> becomes
		// two &nbsp;.
		content = content.replace("<brbrbr>", "<br>");
		content = content.replace("<strong>", "");
		content = content.replace("</stron>", "");
		content = content.replace("&nbspnsp", "<kongge>");
		content = content.replace("<kongge>","&nbsp;&nbsp;");
		
		if(content.contains("<cccolor")){
			
			//<div><cccolor221&64&64>内容</color><div>
			String[] items = content.split("<cccolor");
			// Example: "<cccolor255&0&0>Hi</color> rest" gives items "" and "255&0&0>Hi</color>
			// rest", so colors[0] is changeColor("255","0","0"), and strColor below holds
			// "<cccolor255&0&0>Hi" and " rest".
			int itemLen = items.length;
			String[] colors = new String[itemLen-1];
			for(int i=0;i<itemLen-1;i++){
				colors[i] = items[i+1].split(">")[0];
				String[] colorRGB = colors[i].split("&");
				colors[i] = RgbToSixtween.changeColor(colorRGB[0], colorRGB[1], colorRGB[2]);
			}
			
			String[] strColor = content.split("</color>");
			int strColorLen = strColor.length;
			//变色内容之后还有未变色的原值，原值设为黑色
			if(strColorLen == itemLen){
				for(int i=0;i<strColorLen-1;i++){
					// Each piece first gets the placeholder f_i, which the next loop swaps for
					// colors[i]; the regex accepts one to three digits per channel.
					strColor[i] = strColor[i].replaceAll("<cccolor\\d{1,3}&\\d{1,3}&\\d{1,3}>", "<font color=\"f_"+i+"\">");
					strColor[i] = strColor[i] + "</font>";
				}
				StringBuffer sb = new StringBuffer();
				for(int i=0;i<strColorLen-1;i++){
					strColor[i] = strColor[i].replaceAll("f_"+i, colors[i]);
					sb.append(strColor[i]);
				}
				sb.append("<font color=\"#000000\">").append(strColor[strColorLen-1]).append("</font>");
				content = sb.toString();
			}else if(strColorLen == itemLen-1){
				//以变色内容结尾
				for(int i=0;i<strColorLen;i++){
					strColor[i] = strColor[i].replaceAll("<cccolor\\d{1,3}&\\d{1,3}&\\d{1,3}>", "<font color=\"f_"+i+"\">");
					strColor[i] = strColor[i] + "</font>";
				}
				StringBuffer sb = new StringBuffer();
				for(int i=0;i<strColorLen;i++){
					strColor[i] = strColor[i].replaceAll("f_"+i, colors[i]);
					sb.append(strColor[i]);
				}
				content = sb.toString();
			}	
			//变色判断
			divTextColor = true;
		}else{
			// No colour tags: the whole text is wrapped in black.
			divTextColor = false;
			//默认设置为黑色
			content = "<font color=\"#000000\">"+content+"</font>";
		}
		return content;
	}
	
	/**
	 * 字符串出现次数计算
	 * @param source 源字符串
	 * @param str  要计算的字符串
	 * @return int 出现的次数
	 */
	private int count(String source,String str){
		int count = 0;
		int index = 0;
		// Counts non-overlapping matches, since the search resumes after each hit, e.g. "<inf>" in
		// "<inf>a</inf><inf>" counts 2.
		while((index=source.indexOf(str, index))>-1){
			index = index+str.length();
			count ++;
		}
		return count;
	}
	
	/**
	 * 判断是否变色
	 * @return boolean
	 */
	public boolean isDivTextColor() {
		return divTextColor;
	}

	/**
	 * 判断内容是否含有div字符串
	 * @return true 有，false 没有
	 */
	public boolean isNoDivContent() {
		return noDivContent;
	}

	/**
	 * 设置没有div标签的内容
	 * @param noLabelContent 没有div标签的内容
	 */
	public void setNoLabelContent(String noLabelContent) {
		this.noLabelContent = noLabelContent;
	}
	
	/**
	 * 获取没有div标签的内容
	 * @return 没有div标签的内容
	 */
	public String getNoLabelContent() {
		return noLabelContent;
	}
	/**
	 * 判断内容是否含有电话信息
	 * @return true 有，false 没有
	 */
	public boolean isPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * 获取电话号码
	 * @return String电话号码
	 */
	public String getPhone() {
		return phone;
	}
	public boolean isRect() {
		return rect;
	}
	/**
	 * handler stores the raw text here when it has no "<div".
	 */
	public void setBackText(String backText) {
		this.backText = backText;
	}

	public String getBackText() {
		return backText;
	}
	/**
	 * 是否含有赠送短信的信息
	 * @param hasShareMessage true 有；false 没有
	 */
	public void setHasShareMessage(boolean hasShareMessage) {
		this.hasShareMessage = hasShareMessage;
	}
	public boolean isHasShareMessage() {
		return hasShareMessage;
	}

	/**
	 * 赠送短信，不含一键拨号部分
	 * @param shareMessage String不含一键拨号
	 */
	public void setShareMessage(String shareMessage) {
		this.shareMessage = shareMessage;
	}

	/**
	 * 赠送短信，不含一键拨号部分
	 * @return String不含一键拨号
	 */
	public String getShareMessage() {
		return shareMessage;
	}

	/**
	 * 含有报名人数等信息
	 * @param activityContent
	 */
	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}

	/**
	 * 含有报名人数等信息
	 * @return activityContent 含有报名人数等信息
	 */
	public String getActivityContent() {
		return activityContent;
	}

	public String[] getInfs() {
		return infs;
	}

	public void setInfs(String[] infs) {
		this.infs = infs;
	}
	
	
}
