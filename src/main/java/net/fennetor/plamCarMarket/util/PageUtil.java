/*
 * Holds only string constants: five digit codes for page navigation and a long set of section
 * keys, grouped by the Chinese headings. There is no state and there are no methods, so nothing
 * here depends on call order.
 */
package net.fennetor.plamCarMarket.util;

/**
 * Every member is a static final String set from a literal, so Java copies each value into any
 * class that reads it at compile time. Changing a value here therefore takes effect only once
 * those classes are recompiled as well.
 */
public class PageUtil {
	/**
	 * The page codes are strings, not ints, so only String equality matches them. A number 1 never
	 * equals FIRST_PAGE; only the text "1" does. Running from MAIN_PAGE to LAST_PAGE, they take
	 * the values 0 to 4 in the order they are declared.
	 */
	public static final String MAIN_PAGE = "0";
	public static final String FIRST_PAGE = "1";
	public static final String PRE_PAGE = "2";
	public static final String NEXT_PAGE = "3";
	public static final String LAST_PAGE = "4";
	
	/**
	 * From here to the end, each value is exactly its own field name. That keeps every value
	 * distinct from every other, and from the digit codes above. A new key that breaks this
	 * pattern could end up equal to an existing one.
	 */
	public static final String PLAM_FRIEND = "PLAM_FRIEND";
	
	// 新车
	public static final String ALL_BRAND  = "ALL_BRAND";
	public static final String SELF_INFO_ACTIVITY = "SELF_INFO_ACTIVITY";
	
	// 新车超市
	public static final String ALLCAR_BUYCAR_PRIVILEGE = "ALLCAR_BUYCAR_PRIVILEGE";
	public static final String ALLCAR_OTHER_PRIVILEGE = "ALLCAR_OTHER_PRIVILEGE";
	public static final String ALLCAR_AFTER_PRIVILEGE = "ALLCAR_AFTER_PRIVILEGE";
	
	public static final String ALLCAR_NEWS = "ALLCAR_NEWS";
	public static final String ALLCAR_NEWCAR = "ALLCAR_NEWCAR";
	public static final String ALLCAR_DEALER_NEWS = "ALLCAR_DEALER_NEWS";
	public static final String ALLCAR_DEALER_SALE_ACTIVITY = "ALLCAR_DEALER_SALE_ACTIVITY";
	public static final String ALLCAR_DEALER_AFTER_ACTIVITY = "ALLCAR_DEALER_AFTER_ACTIVITY";
	
	public static final String ALLCAR_CONCEPT_CAR = "ALLCAR_CONCEPT_CAR";
	public static final String ALLCAR_CAR_EXHIBITION = "ALLCAR_CAR_EXHIBITION";
	public static final String ALLCAR_FIND_DEALER = "ALLCAR_FIND_DEALER";
	public static final String ALLCAR_NEWCAR_MARKET = "ALLCAR_NEWCAR_MARKET";
	
	// 二手车
	public static final String SECONDCAR_NEWS = "SECONDCAR_NEWS";
	public static final String SECONDCAR_LAWS = "SECONDCAR_LAWS";
	public static final String SECONDCAR_MARKET = "SECONDCAR_MARKET";
	public static final String SECONDCAR_DEALER = "SECONDCAR_DEALER";
	public static final String SECONDCAR_SELL_CAR = "SECONDCAR_SELL_CAR";
	public static final String SECONDCAR_BUY_CAR = "SECONDCAR_BUY_CAR";
	
	// 车商联盟
	public static final String PUBLIC_SERVICE_BRAND = "PUBLIC_SERVICE_BRAND";
	public static final String PUBLIC_SERVICE_PROTECTION = "PUBLIC_SERVICE_PROTECTION";
	public static final String PUBLIC_SERVICE_CHARITE = "PUBLIC_SERVICE_CHARITE";
	
	// 车险中家
	public static final String CAR_INSURANCE_COMPANY = "CAR_INSURANCE_COMPANY";
	public static final String CAR_INSURANCE_COMPANY_ACTIVITY = "CAR_INSURANCE_COMPANY_ACTIVITY";
	public static final String CAR_INSURANCE_CATEGORY = "CAR_INSURANCE_CATEGORY";
	public static final String CAR_INSURANCE_CLAIM = "CAR_INSURANCE_CLAIM";
	
	/**
	 * These two keys use the ALLCAR_ and SECONDCAR_ prefixes although they sit after the insurance
	 * group. Their position in the file has no effect on their values.
	 */
	public static final String ALLCAR_DEALER_CAR_SERIES = "ALLCAR_DEALER_CAR_SERIES";
	public static final String SECONDCAR_DEALER_CAR_SOURCE = "SECONDCAR_DEALER_CAR_SOURCE";
	
	// 租车
	public static final String RENT_CAR = "RENT_CAR";
	public static final String RENT_CAR_ACTIVITY = "RENT_CAR_ACTIVITY";
	public static final String ALLCAR_MATCH = "ALLCAR_MATCH";
	public static final String ALLCAR_RECOMMAND_DEALER = "ALLCAR_RECOMMAND_DEALER";
	
	// plam_friend
	public static final String ALL_BRAND_BRAND_NEWS="ALL_BRAND_BRAND_NEWS";
	public static final String ALL_BRAND_FACTORY_NEWS="ALL_BRAND_FACTORY_NEWS";
	public static final String ALLCAR_RACER="ALLCAR_RACER";
	
	
	// 车维保
    public static final String MAINTENCE_CAR_CLUB = "MAINTENCE_CAR_CLUB";
	public static final String MAINTENCE_CAR_CLUB_ACTIVITY = "MAINTENCE_CAR_CLUB_ACTIVITY";
	public static final String MAINTENCE_OIL = "MAINTENCE_OIL";
	public static final String MAINTENCE_OIL_ACTIVITY = "MAINTENCE_OIL_ACTIVITY";
	public static final String MAINTENCE_OIL_BRAND = "MAINTENCE_OIL_BRAND";
	public static final String MAINTENCE_CAR_MAINTENCE = "MAINTENCE_CAR_MAINTENCE";
    public static final String MAINTENCE_TIRE_BRAND = "MAINTENCE_TIRE_BRAND";
    public static final String MAINTENCE_TIRE = "MAINTENCE_TIRE";
    public static final String MAINTENCE_TIRE_ACTIVITY = "MAINTENCE_TIRE_ACTIVITY";
    public static final String MAINTENCE_VEHICLE_MAINTENCE = "MAINTENCE_VEHICLE_MAINTENCE";
	public static final String MAINTENCE_AFTER_SALE = "MAINTENCE_AFTER_SALE";
	public static final String MAINTENCE_AFTER_SALE_LIST = "MAINTENCE_AFTER_SALE_LIST";
    
    // 救援
    public static final String RESCUE_ORGANIZATION = "RESCUE_ORGANIZATION";
    public static final String RESCUE_PROVINCE = "RESCUE_PROVINCE";
    public static final String RESCUE_FACTORY = "RESCUE_FACTORY";
    public static final String RESCUE_FACTORY_CASE = "RESCUE_FACTORY_CASE";
    
    //车医生
    public static final String CAR_DOCTOR_NEW_TECHNOLOGY = "CAR_DOCTOR_NEW_TECHNOLOGY";
    public static final String CAR_DOCTOR_SAFETY = "CAR_DOCTOR_SAFETY";
    public static final String CAR_DOCTOR_CAR_NAME = "CAR_DOCTOR_CAR_NAME";
    
    /**
     * ABOUT_CONTENT is likewise a prefix of ABOUT_CONTENT2, so the same exact-match rule applies
     * to this pair.
     */
    public static final String ABOUT_CONTENT="ABOUT_CONTENT";
    public static final String ABOUT_CONTENT2="ABOUT_CONTENT2";
    public static final String HELP_CONTENT="HELP_CONTENT";
    
    //车轻松
    public static final String EASYLOAD_CARLOAD="EASYLOAD_CARLOAD";
    public static final String EASYLOAD_CARLOAD_ACTIVITY="EASYLOAD_CARLOAD_ACTIVITY";
    public static final String EASYLOAD_CARLOAD_CREDIT="EASYLOAD_CARLOAD_CREDIT";
    public static final String EASYLOAD_CARLOAD_LOAD="EASYLOAD_CARLOAD_LOAD";
    
    public static final String EASYLOAD_FACTORY="EASYLOAD_FACTORY";
    public static final String EASYLOAD_FACTORY_ACTIVITY="EASYLOAD_FACTORY_ACTIVITY";
    
    public static final String EASYLOAD_EASYLOAD="EASYLOAD_EASYLOAD";
    
    // 导航
    public static final String FIRST_SHOW_NEWS = "FIRST_SHOW_NEWS";
    public static final String FIRST_SHOW_BUY_CAR = "FIRST_SHOW_BUY_CAR";
    public static final String FIRST_SHOW_AFTER_SALE = "FIRST_SHOW_AFTER_SALE";
    public static final String FIRST_SHOW_TEST_DRIVER = "FIRST_SHOW_TEST_DRIVER";
    public static final String FIRST_SHOW_MAINTENCE = "FIRST_SHOW_MAINTENCE";
    public static final String FIRST_SHOW_POWER = "FIRST_SHOW_POWER";
    public static final String FIRST_SHOW_SAFETY = "FIRST_SHOW_SAFETY";
    public static final String FIRST_SHOW_EQUIPMENT = "FIRST_SHOW_EQUIPMENT";
    public static final String FIRST_SHOW_RESCUE = "FIRST_SHOW_RESCUE";
    public static final String FIRST_SHOW_CONTACT_US = "FIRST_SHOW_CONTACT_US";
    public static final String FIRST_SHOW_DESKTOP_DOWNLOAD = "FIRST_SHOW_DESKTOP_DOWNLOAD";
    public static final String FIRST_SHOW_THEME_DOWNLOAD = "FIRST_SHOW_THEME_DOWNLOAD";
    public static final String FIRST_SHOW_VIDEO_DOWNLOAD = "FIRST_SHOW_VIDEO_DOWNLOAD";

    // 主题下载，视频下载，桌面下载
    public static final String DOWNLOAD_THEME_DOWNLOAD = "DOWNLOAD_THEME_DOWNLOAD";
    public static final String DOWNLOAD_VIDEO_DOWNLOAD = "DOWNLOAD_VIDEO_DOWNLOAD";
    public static final String DOWNLOAD_DESKTOP_DOWNLOAD = "DOWNLOAD_DESKTOP_DOWNLOAD";
    
}
