/*
 * Holds constants used across the app: storage paths under one SD-card directory, spacing and
 * image sizes chosen per screen resolution, marker strings, menu label arrays and dialog styling.
 * The int, float and String fields are compile-time constants, so code using them gets the values
 * inlined and must be recompiled after a change. The arrays are ordinary fields and are not
 * inlined.
 */
package net.fennetor.plamCarMarket.util;

/**
 * 应用中用到的一些常量
 *
 */
public class Constants {
	/**
	 * 版本号。
	 */
	public static final String versionNameN = "2012_Android_v2_beta23.6"; 

	/**
	 * 选择服务器的存储位置。
	 */
	public static final String PREFS_NAME = "serverInfo";
	
	/**
	 * 用于标记手机的一些信息，如IMEI.
	 */
	public static final String MOBILE_IMEI = "mobileInfo";
	public static final String ACTIVITY_QUDAO = "软吧";
	
	/**
	 * These paths and DIR below each spell out the same /sdcard/mobileCar/ prefix on their own, so
	 * moving the directory means editing every one of them.
	 */
	public static final String WAITING_NEWS = "/sdcard/mobileCar/waiting.txt";			
	/**
	 * 本地文件名。
	 */
	public static final String FOCUS_NAME = "/sdcard/mobileCar/focus.xml";  
	
	/** 
	 * 开机加载图片的路径。
	 */
	public static final String LOADING_IMAGE_PATH = "/sdcard/mobileCar/firstshowloading.png"; 
	
	/*** 
	 * LOGO资源图的存储路径
	 */
	public static final String LOGO_IMAGE_PATH = "/sdcard/mobileCar/logo.png";					
	
	/**
	 * 开机加载的html文件。
	 */
	public static final String LOADING_HTML_PATH = "/sdcard/mobileCar/indext21.html";            
	
	public static final int NUMBER = 5;
	public static final int NUMBER2 = 12;
	/**
	 * Used by DistanceUtil.getDistanceTop. Low applies to 240-pixel-wide screens, middle to 320-
	 * and 360-wide screens and unmatched resolutions, and high to 480-wide screens.
	 */
	public static final int TOP_DISTANCE_high   = 55;
	public static final int TOP_DISTANCE_middle = 40;
	public static final int TOP_DISTANCE_low    = 30;
	/**
	 * The car and detail grid sets hold the same values but are separate constants, so changing
	 * one set leaves the other unchanged.
	 */
	public static final int CAR_Grid_VERTICAL_DISTANCE_high   = 70;
	public static final int CAR_Grid_VERTICAL_DISTANCE_middle = 60;
	public static final int CAR_Grid_VERTICAL_DISTANCE_low    = 45;
	public static final int DETAIL_Grid_VERTICAL_DISTANCE_high   = 70;
	public static final int DETAIL_Grid_VERTICAL_DISTANCE_middle = 60;
	public static final int DETAIL_Grid_VERTICAL_DISTANCE_low    = 45;
	/**
	 * Each height is about 0.82 of the width with the same suffix: 394 / 480 ≈ 0.82 and 197 / 240
	 * ≈ 0.82.
	 */
	public static final int FOCUS_IMAGE_SCALE_HEIGHT_480 = 394;
	public static final int FOCUS_IMAGE_SCALE_HEIGHT_360 = 295;
	public static final int FOCUS_IMAGE_SCALE_HEIGHT_320 = 262;
	public static final int FOCUS_IMAGE_SCALE_HEIGHT_240 = 197;
	public static final int FOCUS_IMAGE_SCALE_WIDTH_480 = 480;
	public static final int FOCUS_IMAGE_SCALE_WIDTH_360 = 360;
	public static final int FOCUS_IMAGE_SCALE_WIDTH_320 = 320;
	public static final int FOCUS_IMAGE_SCALE_WIDTH_240 = 240;
	/**
	 * Keyed by width_height. DistanceUtil.getPixels returns these for its resolutions, e.g. 9
	 * for 320x480. PIX_480_640 and PIX_480_720 have no matching case there.
	 */
	public static final int PIX_360_640 = 3;
	public static final int PIX_320_480 = 9;
	public static final int PIX_240_320 = 2;
	/**
	 * The values are not unique. PIX_480_640 and PIX_480_800 are both 5, and PIX_480_854 and
	 * PIX_480_720 are both 17, so a value cannot be traced back to a single resolution.
	 */
	public static final int PIX_480_640 = 5;
	public static final int PIX_240_432 = 29;
	public static final int PIX_480_800 = 5;
	public static final int PIX_240_400 = 10;
	public static final int PIX_360_480 = 21;
	public static final int PIX_480_854 = 17;
	public static final int PIX_480_720 = 17;
	
	/**
	 * Each value is a keyword followed by the same |<EOF> suffix. There are length markers and
	 * matching start markers for data, file data, logo and picture, the pair WAITDATALENGTH and
	 * WAITDATA for waiting data, and FINISHED.
	 */
	public static final String DATALENGTH = "dataLenth|<EOF>";
	public static final String LOGOLENGTH = "LogoLenth|<EOF>";
	public static final String FILEDATALENGTH = "fileDataLenth|<EOF>";
	public static final String PICLENTH = "PicLenth|<EOF>";
	public static final String WAITDATALENGTH = "waitDataLenth|<EOF>";
	public static final String FINISHED = "finished|<EOF>";
	public static final String STARTFILEDATA = "startfileData|<EOF>";	
	public static final String STARTDATA = "startData|<EOF>";	
	public static final String STARTPIC = "startPic|<EOF>";	
	public static final String STARTLOGO = "startLogo|<EOF>";	
	public static final String WAITDATA = "waitData|<EOF>";	
	/**
	 * Same prefix as the paths above, ending in a slash.
	 */
	public static final String DIR = "/sdcard/mobileCar/";
	
	public static final int ID = 5;
	
	/**
	 * Twelve top-level menu labels; menu_item_array further down also has twelve.
	 */
	public static final String[] MAIN_MENU_STRING = {"二手车","车天下","好易贷","车险通","首秀场","养护师","廉租车","救援","品牌汇","公益行","车博士","飞毛腿"
	};                                		
	
	/**
	 * 当点击一级菜单的二手车时候效果
	 */
	public static final String[] SECOND_HAND_VCAR_STRING = {"新闻","二手信息","经销商","我要买车","我要卖车","法律法规","交易市场"
	};

	/**
	 * 点击一级菜单的“全部车型的效果。”
	 */
	public static final String[] ALL_CAR_STRING = {"新闻","新车","赛事","概念车","汽车展会","赛车手","优惠信息","新车上市"
	};                                              
	                                                
	public static final String[] PRIVILEGE_INFO = {"售后优惠","购车优惠","其它优惠"
	};                                              
	
	/**
	 * Thirty-four region names.
	 */
	public static final String[] PROVINCE_STRING = {"北京","天津","上海","重庆","黑龙江省","吉林省","辽宁省","内蒙古","河北省","河南省","山东省","山西省","陕西省","宁夏","甘肃省",
		"新疆","青海省","西藏","江苏省","安徽省","湖北省","湖南省","四川省","浙江省","江西省","贵州省","福建省","广东省","广西省","云南省",
		"海南省","香港","澳门","台湾"
	};                                              
	                                                
	public static final String[] EASR_LOAN_STRING = {"车贷银行","易贷通","厂家金融"
	};                                              
	
	public static final String[] BANK_STRING = {"汽车贷款","车信用卡"
	};                                              
	
	public static final String[] CAR_INSURANCE_STRING = {"保险公司","车险种类","理赔通"
	};                                              
	
	public static final String[] FIRST_SHOW_STRING = {"新闻","试乘试驾","下载专区","安全","动力","配备","我要买车","售后保障","联系我们"
	};                                              
	
	public static final String[] FIRST_SHOW_SUB_STRING = {"售后网点","救援","汽车保养"
	};
	  
	public static final String[] MAINTENANCE_STRING = {"车养护","车友会","油品","汽车保养","轮胎","汽车售后"
	};
	  
	public static final String[] RESCUE_STRING = {"厂家救援","省市救援","机构救援"
	};
	
	public static final String[] PUBLIC_SERVICE_STRING = {"慈善活动","品牌公益","环保"
	};
	
	public static final String[] CAR_DOCTOR_STRING = {"新技术","车名词","安全"
	};
	
	public static final String[] SCUD_STRING = {"汽车视频","桌面下载","主题下载"
	};
	                                 
	public static final int LOAD_LIST_PAGE = 3;
	
	public static final String[] menu_item_array = {"选择服务器","推荐好友","优惠信息","新车上市","个性服务","版本升级","意见反馈","汽车百事通","帮助","掌友活动","关于","退出"};
	                                   
	/**
	 * Platform theme resource ids, given to a Dialog as its style.
	 */
	public static final int DIALOG_STYLE = android.R.style.Theme_Dialog;
	/**
	 * HandlerFourTask builds its waiting dialog with this theme and sets the window alpha to the
	 * value below, so the dialog covers the screen at 60 percent opacity.
	 */
	public static final int WAITING_DIALOG_STYLE = android.R.style.Theme_Light_NoTitleBar_Fullscreen;
	public static final float WAITING_DIALOG_STYLE_lp_alpha = 0.6F;
}
