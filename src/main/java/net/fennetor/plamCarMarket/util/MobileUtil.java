/*
 * Holds tables of request codes grouped by screen area and turns each table into per-device
 * strings by putting an id read from the "mobileInfo" shared preferences in front of each code.
 * The constructor reads the id once into cachedImei. Four getters use that cached copy, while the
 * rest reread the preferences on each call, so they see a value saved later. Each getter returns a
 * new array in the same order as its constant. The class also shows a simple alert dialog and
 * reports whether an active network is available, using the Context or Activity it is given.
 */
package net.fennetor.plamCarMarket.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.Html;
import android.util.Log;

/**
 * Each instance keeps the Context it was built with. The constructor already reads preferences
 * through it, so a null Context fails at construction. checkNetwork and the rereading getters use
 * it again later.
 */
public class MobileUtil {
	//订阅号
	private static final String []MAINVIEW = {
			"foucesnewss",//焦点新闻快递
			"checkupdate",//版本更新列表
			"bigdload001",//版本更新内容
			"serverlistt",//推送服务设置列表
			"firstlist01",//开关及推送频率设置
			"seriesdli02",//推送品牌列表
			"sandselnews",//自主新闻信息
			"claimslis21",//新车内容列表
			"selfnewsinf",//自主新闻内容
			"changechinf",//手机号码变更				****
			"insertsugge",//用戶建议反馈			****
			"updateselfi",//当前订阅品牌删除					
	};
	/**
	 * Read only by getPersonalOrder, which puts the id cached at construction in front of each
	 * code. Its 10 codes come back in this order.
	 */
	public static final String []PERSONAL_INF = {
			"changeinfom",//指定订阅品牌修改							******
			"insertrecom",//推荐好友																			
			"askgoldinfo",//获取金币信息							*****
			"sharebysms1",//通过短信功能分享车市界资讯	*****
			"hffuntionli",//优惠*****
			"hffuninfooo",//优惠信息获取*****
			"hffunorderr",//优惠还领*****
			"gethelplist",//获取帮助信息列表*****
			"searchhelpl",//搜索帮助文章列表*****
			"gethelpinfo",//获取帮助信息详细*****
	};
	/**
	 * Three codes. getSecondCarNewsOrder uses the cached id, so every result built from this table
	 * has the same prefix for the object's lifetime.
	 */
	public static final String []SECONDCAR_NEWS = {
			"sandsecnews",//二手车新闻列表1
			"claimslist9",//二手车新闻列表2
			"scarnewsinf",//二手车新闻详情
	};
	/**
	 * The fourth code here is also the last code of SECONDCAR_DEALER. While the prefix stays the
	 * same, both result arrays contain an identical string built from it.
	 */
	public static final String []SECONDCAR_INFO = {
			"buysecsearc",//二手车信息采购功能区 1
			"buyseccinfo",//二手车信息采购功能区	2
			"secarsearch",//二手车信息收购功能区	1
			"seccarinfot",//二手车信息收购功能区详情 2
			"insertbuysc",//二手车信息采购按钮联网时调用该接口
			"insertselsc",//二手车信息销售按钮联网时调用该接口
	};
	public static final String []SECONDCAR_LAWS = {
			"seclawalist",  //新法新规列表1
			"seclawlistt",//   新法新规列表2
			"seclawinfoo",//    新法新规详情
	};
	public static final String []SECONDCAR_MARKET = {
			"secmarketli",      //二手车行情列表			
			"secmarketin",//二手车行情详情
	};
	public static final String []SECONDCAR_DEALER = {
		"ptwosearch5",      //二手车经销商搜索3			
		"sixandone01",//6-1二手车经销商列表1
		"secsrcarlis",//二手车经销商列表2
		"seccarinfot",//二手车经销商详情
};
	public static final String []ALLCAR_NEWS = {
		"sandncnewss",//新车市场新闻列表1
		"claimslis10",//新车市场新闻列表2
		"ncarnewsinf",//新车市场新闻内容				
	};
	public static final String []ALLCAR_NEWCAR = {
		"newcarlistt",//新车信息7
		"newcarinfot",//新车信息8		
	};
	/**
	 * The largest table, at 19 codes. Positions carry straight into getNewCarDealerOrder's result,
	 * so inserting a code here shifts the index of every later result element. The twelfth code
	 * also appears in FIRSTSHOW_SECOND.
	 */
	public static final String []ALLCAR_NEWCAR_DEALER = {
		"sellercarli",//新车信息经销商列表1
		"osaoialis12",//新车信息经销商列表2
		"osoinfolist",//新车信息经销商列表3		
		"ncsnewsinfo",//新车信息经销商信息1		
		"osaoialis13",//新车信息经销商信息2		
		"osoinfolis2",//新车信息经销商信息3		
		"ncsaleinfon",//新车经销商销售信息1		
		"osaoialis19",//新车经销商销售信息2				
		"osoinfolis3",//新车经销商销售信息3		
		"ncafterinfn",//新车经销商售后信息1		
		"publiclist6",//新车经销商售后信息2				
		"ncsellerinf",//新车经销商详情		
		"ptwosearch7",//新车经销商搜索		
		"updateorder",//车友通参与车市界品牌后追加的地區對應的品牌				
		"ncordernext",//新车信息地区订阅变更追加地区对应的经销商列表				
		"publiclist8",//新车信息地区订阅变更追加获取区域列表				
		"newcarbrand",//品牌列表
		"newcarserie",//车系列表
		"newcarmodel",//车款列表
	};
	public static final String []ALLCAR_MATCH = {
		"sandmatchhh",//最新赛事资讯1
		"claimslis11",//最新赛事资讯2
		"matchewsinf",//最新赛事详情
	};
	public static final String []ALLCAR_CONCEPT = {
		"brandconcep",     //车市界概念车品牌列表				
		"conbranlist",//车市界概念车车系
		"conceptlist",//最新 概念车赛事
		"conceptinfo",//概念车信息
	};
	public static final String []ALLCAR_EXHIBITION = {
		"sandautofai",//车展资讯列表1
		"claimslis12",//车展资讯列表2
		"fairnewsinf",//车展资讯详情				
	};
	/**
	 * The last code matches the last code of ALLCAR_EXHIBITION. With the same prefix, the last
	 * elements of the racer and exhibition results are equal strings.
	 */
	public static final String []ALLCAR_RACER = {
		"racerlisttt",//赛车手列表（地域）
		"racerinfooo",//赛车手信息
		"fairnewsinf",//赛车手详情				
	};
	/**
	 * The second code also appears in MAINTENANCE_SUB at its last position, so those two results
	 * share one string.
	 */
	public static final String []ALLCAR_PRIVILEGE = {
		"aftersaleli",//售后保障区域列表
		"amsaleinfoo",//售后保障区域内容
		"ncsalelistt",//新车销售优惠区域列表
		"ncsaleinfoo",//新车销售优惠区域内容
		"othersaleli",//无忧购车区域列表
		"othersalein",//无忧购车区域内容
		"afsaleorder",//售后保障区域申请车市界
		"ncsaleorder",//新车销售优惠区域预定优惠
	};
	public static final String []ALLCAR_MARKET = {
		"ptwosearch6",//新车市场查询*****
		"shownewsinf",//新车市场新闻展示			
		"ncarrelease",//新车释放		
	};
	public static final String []EASYLOAD_BANK = {
		"banksealist",//银行专区提交**********
		"banklistttt",//银行信息列表*********
		"bankcolinfo",//银行信息收藏及功能箱*********
	};
	public static final String []EASYLOAD_LOAD = {
		"ptwosearch3",//车商银行查询************
		"sixandone02",//三方信用查询-1
		"osaoialist4",//三方信用查询-2
		"claimslis14",//三方信用查询-3
		"banknewsinf",//银行新闻详情
		"insertbanxy",//信用查询提交
		"bankxykinfo",//银行信用卡信息
		"insertbandk",//银联活动提交
		"bankdaikuan",//银行贷款信息		        
	};
	public static final String []EASYLOAD_FAC = {
		"factoryfina",//生产企业金融专区				        
		"fibrandlist",//品牌列表
		"publiclist5",//提交申请     ***************
		"facfinaninf",//金融服务信息   ***************
		"osaoialist5",//金融专区信息列表1
		"claimslis15",//金融专区信息列表2
		"ffinanceinf",//金融专区信息详情		        
		"insertfacto",//金融收藏		,功能箱          
		"insertfacjr",//金融收藏	联网后追加至新车信息内		        
	};
	/**
	 * Private, so it can only be reached through getImageOrder. It has a single code, so that
	 * getter always returns an array of length 1.
	 */
	private static final String []IMAGE_DOWNLOAD = {
		"browserlist",//获取书画摄影广告图片地址列表
	};
	
	public static final String []CAR_INSURANCE = {
		"baoxiancomm",     //汽车保险公司ID及名称列表				
		"baoxianlist",//汽车保险查询列表
		"inscomminfo",//保险公司de详细信息
		"sandinsuran",//保险公司最新新闻及信息1
		"claimslis13",//保险公司最新新闻及信息2
		"baoxiancinf",//保险新闻及信息详情
		"sandclaimsl",//车险理赔信息1
		"claimslist1",//车险理赔信息2
		"claimsinfo1",//车险理赔详情
		"osaoialist6",//车险理赔搜索1
		"claimslis16",//车险理赔搜索2
		"insnewsinfo",//搜索的新闻信息
		"insertbaoxi",//提交请求至车市界			
	};
	/**
	 * 18 codes. getFirstShowOrder builds its result from them in this order, rereading the id
	 * first.
	 */
	public static final String []FIRSTSHOW = {
		"shownewssal",//焦点新闻快递最新1
		"shownewslis",//焦点新闻快递最新2
		"picnews0001",//图片 十分关注的新闻焦点图片请求 go
		"showtdsalis",//最新调档升级1
		"showtdlistt",//最新调档升级2
		"showtdinfoo",//调档升级列表下的信息
		"showsafesal",//最新增强安全最新1
		"showsafelis",//最新增强安全最新2
		"showsafeinf",//增强安全列表下的信息
		"showpowsali",//最高厂功率最新1
		"showpowlist",//最高厂功率最新2
		"showpowinfo",//最高厂功率列表下的信息
		"showequisal",//带功率最新1
		"showequilis",//带功率最新2
		"showequiinf",//带功率列表下的信息
		"downloadpi1",//插入数据之后，若是没有附近的经销商则弹出下载图片供车友自由选择2
		"showcontact",//获取该区域的经销商联系方式
		"newcarlists",//新车列表缓存
	};
	/**
	 * The second code is shared with ALLCAR_NEWCAR_DEALER and the fourth with MAINTENANCE, so each
	 * of those produces a matching string in two result arrays.
	 */
	public static final String []FIRSTSHOW_SECOND = {
		"showafterli",//售后列表
		"ncsellerinf",//最新 型-经销商详情
		"showsosinfo",//救援列表
		"baoyanginfo",//保养列表
		"getshowbase",//基准品牌接口
	};
	/**
	 * 19 codes. The same code appears at indexes 8 and 14, so getMaintenanceOrder returns two
	 * equal strings at those positions.
	 */
	public static final String []MAINTENANCE = {
		"sandmainten",     //车友俱乐部资讯1				
		"claimslist2",//车友俱乐部资讯2
		"claimsinfo2",//车友俱乐部资讯单独
		"ptwosearch4",//查询车友俱乐部*****
		"sixandonei1",//车友俱乐部费用12
		"oilseaalist",//机油品牌型号保养周期
		"oillisttttt",//机油筛选列表
		"oilssssssss",//机油列表详细信息
		"seriesdlist",//机油品牌
		"modelddlist",//机油型号
		"baoyanginfo",//保养信息中查看信息评论
		"tiressalist",//轮胎品牌信息
		"tireslisttt",//轮胎筛选列表
		"tiresssssss",//轮胎列表详细信息
		"seriesdlist",//共用
		"seafterlist",//共用
		"afmarketinf",//售后市场调用品牌接口所追加的汽车列表获取商城首页轮胎所追加的品牌列表
		"brandguocha",//国产品牌列表
		"brandjinkou",//进口品牌列表、
	};
	public static final String []MAINTENANCE_SUB = {
		"insertclubb",     //加入俱乐部				
		"osaoialist7",//最新 信息搜索1
		"claimslis17",//最新 信息搜索2
		"autoclubnwi",//最新新闻信息
		"osaoialist3",//费用信息查询2
		"oillistlttt",//机油列表
		"oilliatlll1",//机油品牌型号保养周期
		"oilinfoooo1",//机油品牌型号保养周期查看信息 
		"osaoialist8",//机油品牌信息检索1
		"claimslis18",//机油品牌信息检索2
		"oilbnewinfo",//机油品牌信息新闻detail
		"osaoialist2",//轮胎品牌信息检索1
		"tireslistlt",//轮胎品牌信息检索2*****
		"tiresliatl1",//轮胎品牌信息检索3
		"tiresinfooo",//轮胎品牌详细信息评论页面
		"osaoialist9",//汽车养护中全部品牌检索1*****
		"claimslis19",//汽车养护中全部品牌检索2*****
		"tirenewinfo",//轮胎品牌信息检索detail
		"afmarkinali",//售后市场列表*****
		"amsaleinfoo",//售后市场商品详情*****
	};
	public static final String []RESCUE = {
		"factorysoss",     //救援区域生产企业列表
		"fabrandlist",//生产企业列表
		"facysosinfo",//救援区域信息列表
		"ptwosearch2",//救援区域搜索 ****************
		"prinsosinfo",//区域救援信息列表
		"sandsosagen",//救援区域代理商列表1
		"claimslist4",//救援区域代理商列表2
		"agenciesinf",//代理商信息
		"osaoialis11",//最新 信息检索1
		"claimslis22",//最新 信息检索2
		"bdsoscasein",//救援区域代理车市界
	};
	public static final String []PUBLIC_SERVICE = {
		"sandcharity",     //公益慈善列表1			
		"claimslist5",//公益慈善列表2
		"fcharityinf",//公益慈善列表详细信息
		"publiclist1",//追加公益事业接口
		"combranlist",//企业品牌
		"communilist",//社会公益品牌
		"commnuiinfo",//公益慈善信息获取detail
		"sandenviron",//环保政策列表1
		"claimslist6",//环保政策列表2		
		"environinfo",//环保政策列表详细信息
	        
	};
	public static final String []RENTCAR = {
		"ptwosearch1",       //租车搜索	**************	
		"rentcomminf",//租车信息区域公司列表**************
		"insert00003",//租车详细信息***************
		"osaoialis10",//租车新车查询1***********
		"claimslis20",//租车新车查询2
		"rentnewsinf",//租车信息新闻
		"getcityinfo",//联网后获取城市信息	
	};
	public static final String []CAR_DOCTOR = {
		"sandnewskil",     //汽车技能新闻列表1			
		"claimslist7",//汽车技能新闻列表2
		"newskillinf",//汽车技能新闻列表详细信息
		"carnounnnnn",//汽车名词列表
		"carnounlist",//汽车名词请求列表
		"carnouninfo",//汽车名词信息
		"sandcarsafe",//汽车安全列表1
		"claimslist8",//汽车安全列表2	
		"carsafeinfo",//汽车安全信息
	};
	public static final String []ALLBRAND = {
		"brandcollec",     //新车品牌收藏				
		"brandlistli",//新车品牌品牌列表
		"brandcolin1",//新车品牌信息&车系列表
		"osaoialist1",//车型信息、提车需要钱
		"osoinfolis1",//新车品牌信息列表1
		"picnewsinf2",//新车品牌信息车系详情
		"osaoialis20",//车型详情1
		"osoinfolis4",//车型详情2
		"picnewsinf3",//车型详情3
		"insertfacfu",//经销商详情12			
	};
	/**
	 * Private, 15 codes. getDownloadOrder is the only way to read them.
	 */
	private static final String []DOWNLOAD_STRING = {
		"sandautovid",     //车型视频列表1			
		"autovideoli",//车型视频列表2
		"bigdload113",//车型视频下载3
		"sandautodes",//车型桌面列表1
		"autodesklit",//车型桌面列表2
		"bigdload111",//车型桌面下载3
		"sandautothe",//车型主题列表1
		"autothemeli",//车型主题列表2
		"bigdload112",//车型主题下载3
		"ssandautovd",//品牌视频列表1			
		"sautovideol",//品牌视频列表2
		"ssandautodk",//品牌桌面列表1
		"sautodeskli",//品牌桌面列表2
		"ssandautoth",//品牌主题列表1
		"sautothemel",//品牌主题列表2
	};
    /**
     * Set once by the constructor to the same value as cachedImei and returned by getIMEIIni.
     * Nothing here assigns it again.
     */
    private String imei="";
    private Context mContext = null;
    /**
     * The prefix used by getFocusNewsOrder, getSecondCarNewsOrder, getSecondCarInfoOrder and
     * getPersonalOrder. Because it is fixed at construction, those four results keep an empty
     * prefix if no id was stored when the object was built.
     */
    private String cachedImei = "";

	public MobileUtil(Context context){
		mContext = context;
		// Reading at construction means a missing id is logged here. The cached prefix stays empty
		// even if the preference is written afterwards.
		cachedImei = getIMEIText();
		imei = cachedImei;
	}

	private String getIMEIText(){
		// Preference file "mobileInfo", key "imei", private to the app. Nothing in this class
		// writes them.
		SharedPreferences settings = mContext.getSharedPreferences("mobileInfo",Context.MODE_PRIVATE);
		String temp = settings.getString("imei", "");
		// An unset key gives the default empty string, which is logged and returned unchanged.
		// Prefixed codes then become just the bare codes, e.g. "" + "checkupdate" gives
		// "checkupdate".
		if(temp.equals("")){
			Log.e("MobileUtil", "**************erroe imei");
		}
		return temp;
	}

	/**
	 * Returns the value captured at construction, not a fresh read. A caller comparing it with the
	 * prefix used by the rereading getters may see different ids after the preference changes.
	 */
	public String getIMEIIni(){
		return imei;
	}

	/**
	 * Builds and shows a one-button alert over the given Activity. Like any Android dialog, it
	 * must be shown from the UI thread, and the Activity must still be running.
	 */
	public void customDialog(Activity activity,String tips)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// tips is placed inside HTML markup, so tags or entities in it are rendered rather than
		// shown as text. The bold red heading comes first, followed by a line break.
		builder.setMessage(Html.fromHtml("<b><font color=#ff0000> 温馨提示 </font></b><br>"+tips));
		// With a null listener, pressing the button only closes the dialog. No callback runs.
		builder.setPositiveButton("ok", null);
		// show() creates and displays the dialog in one step. The dialog object is not kept, so
		// this class cannot close it later.
		builder.show();
	}

	/**
	 * Builds one string per MAINVIEW code by plain concatenation, id first. With an id of "123",
	 * index 1 becomes "123checkupdate" and the array has 12 elements. A new array is returned on
	 * every call, so changing it leaves MAINVIEW untouched.
	 */
	public String[] getFocusNewsOrder(){
		int num = this.MAINVIEW.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = cachedImei+this.MAINVIEW[i];
		}
		return order;
	}

	/**
	 * Same concatenation over three codes, using the cached id. The result can differ from
	 * getSecondCarLawsOrder's prefix if the stored id changed after construction.
	 */
	public String[] getSecondCarNewsOrder(){
		int num = this.SECONDCAR_NEWS.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = cachedImei+this.SECONDCAR_NEWS[i];
		}
		return order;
	}

	/**
	 * Six strings, built with the cached id, in SECONDCAR_INFO order.
	 */
	public String[] getSecondCarInfoOrder(){
		int num = this.SECONDCAR_INFO.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = cachedImei+this.SECONDCAR_INFO[i];
		}
		return order;
	}

	public String[] getSecondCarLawsOrder(){
		// Unlike getFocusNewsOrder, getSecondCarNewsOrder, getSecondCarInfoOrder and
		// getPersonalOrder, which use the id cached by the constructor, this getter and the ones
		// below it reread "mobileInfo" on every call. These read a local, not cachedImei, so an id stored
		// after construction reaches only these lists.
		String temp = getIMEIText();
		// num comes from the constant's length, so the result resizes on its own when codes are
		// added or removed.
		int num = this.SECONDCAR_LAWS.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.SECONDCAR_LAWS[i];
		}
		return order;
	}

	public String[] getSecondCarMarketOrder(){
		String temp = getIMEIText();
		int num = this.SECONDCAR_MARKET.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.SECONDCAR_MARKET[i];
		}
		return order;
	}

	/**
	 * Four strings. The last one equals getSecondCarInfoOrder's fourth element only while the
	 * stored id still matches the cached one.
	 */
	public String[] getSecondCarDealerOrder(){
		String temp = getIMEIText();
		int num = this.SECONDCAR_DEALER.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.SECONDCAR_DEALER[i];
		}
		return order;
	}

	public String[] getNewCarNewsOrder(){
		String temp = getIMEIText();
		int num = this.ALLCAR_NEWS.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.ALLCAR_NEWS[i];
		}
		return order;
	}

	public String[] getNewCarAllcarOrder(){
		String temp = getIMEIText();
		int num = this.ALLCAR_NEWCAR.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.ALLCAR_NEWCAR[i];
		}
		return order;
	}

	/**
	 * Returns 19 strings. Each call rereads preferences once and uses that single value for all
	 * elements, so one result never mixes prefixes.
	 */
	public String[] getNewCarDealerOrder(){
		String temp = getIMEIText();
		int num = this.ALLCAR_NEWCAR_DEALER.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.ALLCAR_NEWCAR_DEALER[i];
		}
		return order;
	}

	public String[] getNewCarMatchOrder(){
		String temp = getIMEIText();
		int num = this.ALLCAR_MATCH.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.ALLCAR_MATCH[i];
		}
		return order;
	}

	public String[] getNewCarConceptOrder(){
		String temp = getIMEIText();
		int num = this.ALLCAR_CONCEPT.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.ALLCAR_CONCEPT[i];
		}
		return order;
	}

	public String[] getNewCarExhibitionOrder(){
		String temp = getIMEIText();
		int num = this.ALLCAR_EXHIBITION.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.ALLCAR_EXHIBITION[i];
		}
		return order;
	}

	/**
	 * Three strings. When no id is stored, the last element is just the bare shared code, the same
	 * string the exhibition getter produces.
	 */
	public String[] getNewCarRacerOrder(){
		String temp = getIMEIText();
		int num = this.ALLCAR_RACER.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.ALLCAR_RACER[i];
		}
		return order;
	}

	/**
	 * Eight strings in ALLCAR_PRIVILEGE order, with the id read at call time.
	 */
	public String[] getNewCarPrivilegeOrder(){
		String temp = getIMEIText();
		int num = this.ALLCAR_PRIVILEGE.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.ALLCAR_PRIVILEGE[i];
		}
		return order;
	}

	public String[] getNewCarMarketOrder(){
		String temp = getIMEIText();
		int num = this.ALLCAR_MARKET.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.ALLCAR_MARKET[i];
		}
		return order;
	}

	public String[] getEasyLoadBankOrder(){
		String temp = getIMEIText();
		int num = this.EASYLOAD_BANK.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.EASYLOAD_BANK[i];
		}
		return order;
	}

	public String[] getEasyLoadLoadOrder(){
		String temp = getIMEIText();
		int num = this.EASYLOAD_LOAD.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.EASYLOAD_LOAD[i];
		}
		return order;
	}

	public String[] getEasyLoadFacOrder(){
		String temp = getIMEIText();
		int num = this.EASYLOAD_FAC.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.EASYLOAD_FAC[i];
		}
		return order;
	}

	public String[] getCarInsuranceOrder(){
		String temp = getIMEIText();
		int num = this.CAR_INSURANCE.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.CAR_INSURANCE[i];
		}
		return order;
	}

	/**
	 * Rereads the id, then prefixes 18 codes. Two calls made before and after a preference update
	 * return arrays with different prefixes.
	 */
	public String[] getFirstShowOrder(){
		String temp = getIMEIText();
		int num = this.FIRSTSHOW.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.FIRSTSHOW[i];
		}
		return order;
	}

	/**
	 * Five strings. Two of them match strings produced by getNewCarDealerOrder and
	 * getMaintenanceOrder when the id is the same.
	 */
	public String[] getFirstShowSecondOrder(){
		String temp = getIMEIText();
		int num = this.FIRSTSHOW_SECOND.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.FIRSTSHOW_SECOND[i];
		}
		return order;
	}

	/**
	 * 19 strings, including the repeated code at indexes 8 and 14. Callers that look up by value
	 * will find the first of them.
	 */
	public String[] getMaintenanceOrder(){
		String temp = getIMEIText();
		int num = this.MAINTENANCE.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.MAINTENANCE[i];
		}
		return order;
	}

	/**
	 * 20 strings from MAINTENANCE_SUB. The id is read once per call.
	 */
	public String[] getMaintenanceSecondOrder(){
		String temp = getIMEIText();
		int num = this.MAINTENANCE_SUB.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.MAINTENANCE_SUB[i];
		}
		return order;
	}

	public String[] getRescueOrder(){
		String temp = getIMEIText();
		int num = this.RESCUE.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.RESCUE[i];
		}
		return order;
	}

	public String[] getPubServiceOrder(){
		String temp = getIMEIText();
		int num = this.PUBLIC_SERVICE.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.PUBLIC_SERVICE[i];
		}
		return order;
	}

	public String[] getRentCarOrder(){
		String temp = getIMEIText();
		int num = this.RENTCAR.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.RENTCAR[i];
		}
		return order;
	}

	public String[] getCarDoctorOrder(){
		String temp = getIMEIText();
		int num = this.CAR_DOCTOR.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.CAR_DOCTOR[i];
		}
		return order;
	}

	public String[] getAllBrandOrder(){
		String temp = getIMEIText();
		int num = this.ALLBRAND.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.ALLBRAND[i];
		}
		return order;
	}

	/**
	 * The only way to read DOWNLOAD_STRING. Returns 15 strings in table order.
	 */
	public String[] getDownloadOrder(){
		String temp = getIMEIText();
		int num = this.DOWNLOAD_STRING.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.DOWNLOAD_STRING[i];
		}
		return order;
	}

	/**
	 * Uses cachedImei like the first three getters, even though it sits among the rereading ones.
	 * An id stored after construction does not reach this list.
	 */
	public String[] getPersonalOrder(){
		int num = this.PERSONAL_INF.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = cachedImei+this.PERSONAL_INF[i];
		}
		return order;
	}

	/**
	 * Always a single-element array: the current stored id followed by the one IMAGE_DOWNLOAD
	 * code.
	 */
	public String[] getImageOrder(){
		String temp = getIMEIText();
		int num = this.IMAGE_DOWNLOAD.length;
		String []order = new String[num];
		for(int i = 0;i<num;i++){
			order[i] = temp+this.IMAGE_DOWNLOAD[i];
		}
		return order;
	}

	/**
	 * Asks the platform's ConnectivityManager about the active network. The app needs the
	 * ACCESS_NETWORK_STATE permission for getActiveNetworkInfo to succeed.
	 */
	public boolean checkNetwork(){
		boolean connectionState = false; 
   		ConnectivityManager manager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
   	  	// No active network gives false. Otherwise the result is that network's isAvailable flag,
   	  	// which says whether it can be used right now, not whether data actually gets through.
   	  	if (manager.getActiveNetworkInfo() != null) {
   	     	connectionState = manager.getActiveNetworkInfo().isAvailable();
   	     	}
   	     return connectionState;
	}
}
