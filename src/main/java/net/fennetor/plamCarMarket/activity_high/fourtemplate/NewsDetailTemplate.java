/*
 * Shows one detail record picked by a source key and an id from the starting Intent, and offers
 * actions for that source in the options menu. onCreate reads the extras and calls handlerOrder,
 * which turns the source key into a request command and also sets the index, whichItem and
 * linkname fields. These go to a HandlerDetailTask, which fills the layout's LinearLayout.
 * onCreateOptionsMenu and onMenuItemSelected later branch on the same from string. Their actions
 * read values held by the task (phoneNumber, shareMessage, activityContent) to dial, share, open
 * another screen or show a task window, and two buttons resize the container's direct TextView
 * children.
 */
package net.fennetor.plamCarMarket.activity_high.fourtemplate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.ShareMessage;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuBank;
import net.fennetor.plamCarMarket.task.HandlerDetailTask;
import net.fennetor.plamCarMarket.util.BottomNavigation;
import net.fennetor.plamCarMarket.util.MobileUtil;

/**
 * Activity that is also its own click listener; onClick tells apart only the two font buttons,
 * which are the only views registered with this listener here.
 */
public class NewsDetailTemplate extends Activity implements View.OnClickListener{
	/**
	 * Source key from the Intent. Every branch in handlerOrder, the menu builder and the menu
	 * handler compares against it, so it must be non-null once onCreate has run past its early
	 * exit.
	 */
	private String from = "";
	/**
	 * Publish time extra. Only the SECONDCAR_BUY_CAR request sends it, as the sixth element, and
	 * it becomes null when the extra is absent because getStringExtra replaces the empty default.
	 */
	private String pubtime = "";
	/**
	 * Container that the task receives to fill and that onClick scans for TextView children.
	 */
	private LinearLayout mLinearLayout = null;
	/**
	 * Built once in onCreate. The menu handler and dialPhone read its phoneNumber, shareMessage
	 * and activityContent fields and call its window methods, so they depend on what the task has
	 * stored by the time the user picks an item.
	 */
	private HandlerDetailTask task = null;
	/**
	 * Record id from the Intent; sent as the second request field and forwarded as "id" or
	 * "infoId" to the screens opened from the menu.
	 */
	private String id = "";
	/**
	 * Labels handed to the task as its second array; null for sources that set none, and left null
	 * for an unknown source.
	 */
	private String[] linkname = null;
	/**
	 * Item code sent as the third request field; "no" is both the default and the value several
	 * sources set explicitly.
	 */
	private String whichItem = "no";
	/**
	 * Passed to the HandlerDetailTask constructor; handlerOrder sets it per source.
	 */
	private int index = 0;
	
	private Button plusTypeface = null;
	private Button reduceTypeface = null;
	/**
	 * Current text size shared by both font buttons, starting at 18 and kept between 10 and 30 by
	 * onClick.
	 */
	private float textsize = 18;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the findViewById calls below, which look up views inside
		// it.
		setContentView(R.layout.newsdetailtemplate);
		
		Intent intent = getIntent();
		// getStringExtra returns null for a missing extra. Only from is checked, so id and pubtime
		// may still be null when they are sent to the task.
		from = intent.getStringExtra("from");
		id = intent.getStringExtra("id");
		pubtime = intent.getStringExtra("pubtime");
		// Without a source key nothing can be looked up, so the screen closes at once; the return
		// keeps the rest of onCreate from running on a null from.
		if (from == null) {
			this.finish();
			return;
		}
		
		mLinearLayout = (LinearLayout)findViewById(R.id.templateLinearLayout);
		
		plusTypeface = (Button)findViewById(R.id.plusTypeface);
		reduceTypeface = (Button)findViewById(R.id.reduceTypeface);
		
		// Both buttons route to this activity's onClick, which compares the clicked view against
		// these two fields.
		plusTypeface.setOnClickListener(this);
		reduceTypeface.setOnClickListener(this);
		
		// Shows the bottom navigation bar through BottomNavigation, built with this activity.
		BottomNavigation bn = new BottomNavigation(this);
		bn.showNavigation();
		
		// handlerOrder has to run before the task is built. It sets index, whichItem and linkname,
		// and the next lines read all three. Moving the task creation above this call would send
		// the field defaults (0, "no", null) for every source.
		String order = handlerOrder(from);
		// The task gets the container to fill and the index chosen for this source.
		task = new HandlerDetailTask(this, mLinearLayout, index);
		// Only the buy-car source sends six request fields; the two extra ones are the source key
		// itself and pubtime.
		if (from.equals("SECONDCAR_BUY_CAR")) {
			// In this branch from is SECONDCAR_BUY_CAR, so the ternary yields "hasId". The task
			// receives two arrays: the request fields, then linkname, which may be null.
			task.execute(new String[]{order,id,whichItem,from.equals("FIRST_SHOW_CONTACT_US") ? "nohasId" : "hasId", from, pubtime}, linkname);
		} else {
			// Four fields: command, id, whichItem, and "nohasId" only when the source is
			// FIRST_SHOW_CONTACT_US, otherwise "hasId". For an unknown source the command sent is
			// the empty string.
			task.execute(new String[]{order,id,whichItem,from.equals("FIRST_SHOW_CONTACT_US") ? "nohasId" : "hasId"}, linkname);
		}
	}
	
	/**
	 * Maps a source name to its request command, and as side effects sets index, whichItem and
	 * linkname. Each command is one fixed position in an array from MobileUtil, so that array must
	 * be at least that long. For example, MAINTENCE_AFTER_SALE_LIST reads position 19 of
	 * getMaintenanceSecondOrder(). For an unknown name it returns "" and leaves the three fields
	 * as they were. index follows the source prefix in steps of three: SECONDCAR 0, ALLCAR 3,
	 * EASYLOAD 6, CAR_INSURANCE 9, FIRST_SHOW 12, MAINTENCE 15, RENT_CAR 18, RESCUE 21, ALL_BRAND
	 * 24, PUBLIC_SERVICE 27, CAR_DOCTOR 30.
	 */
	private String handlerOrder(String from) {
		String order = "";
		// The chain is tested top to bottom and stops at the first equal name. Each branch builds
		// a new MobileUtil for this activity and takes one element of one of its arrays.
		if (from.equals("SECONDCAR_NEWS")) {
			index = 0;
			// Example: SECONDCAR_NEWS gives index 0, the element at position 2 of
			// getSecondCarNewsOrder(), item code "11" and one label.
			order = (new MobileUtil(this)).getSecondCarNewsOrder()[2];
			whichItem = "11";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("SECONDCAR_LAWS")) {
			index = 0;
			order = (new MobileUtil(this)).getSecondCarLawsOrder()[2];
			whichItem = "16";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("SECONDCAR_SELL_CAR")) {
			index = 0;
			// The sell and buy sources both read getSecondCarInfoOrder(), at positions 3 and 1.
			order = new MobileUtil(this).getSecondCarInfoOrder()[3];
			whichItem = "1";
			linkname = new String[]{"分享给好友","联系卖家"};
		} else if (from.equals("SECONDCAR_BUY_CAR")) {
			index = 0;
			order = new MobileUtil(this).getSecondCarInfoOrder()[1];
			whichItem = "2";
			linkname = new String[]{"分享给好友","联系买家"};
		} else if (from.equals("SECONDCAR_DEALER")) {
			index = 0;
			order = new MobileUtil(this).getSecondCarDealerOrder()[1];
			whichItem = "3";
			linkname = new String[]{"分享给好友", "联系经销商", "车源信息"};
		} else if (from.equals("SECONDCAR_DEALER_CAR_SOURCE")) {
			index = 0;
			// The car-source detail gets a single linkname entry and item code "5".
			order = new MobileUtil(this).getSecondCarDealerOrder()[3];
			whichItem = "5";
			linkname = new String[]{"联系车主"};
		} else if (from.equals("SECONDCAR_MARKET")) {
			index = 0;
			order = new MobileUtil(this).getSecondCarMarketOrder()[1];
			whichItem = "4";
			linkname = new String[]{"分享给好友", "联系二手车交易市场"};
		} else if (from.equals("ALLCAR_NEWS")) {
			index = 3;
			order = new MobileUtil(this).getNewCarNewsOrder()[2];
			whichItem = "211";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("ALLCAR_DEALER_NEWS")) {
			index = 3;
			// The dealer news, sale activity and after-sale activity sources read
			// getNewCarDealerOrder() at positions 3, 6 and 9. These are the same positions the
			// menu handler takes from MobileUtil.ALLCAR_NEWCAR_DEALER when sharing these sources.
			order = new MobileUtil(this).getNewCarDealerOrder()[3];
			whichItem = "211";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("ALLCAR_DEALER_SALE_ACTIVITY")) {
			index = 3;
			order = new MobileUtil(this).getNewCarDealerOrder()[6];
			whichItem = "212";
			linkname = new String[]{"分享给好友", "立刻预订"};
		} else if (from.equals("ALLCAR_DEALER_AFTER_ACTIVITY")) {
			index = 3;
			order = new MobileUtil(this).getNewCarDealerOrder()[9];
			whichItem = "213";
			linkname = new String[]{"分享给好友", "立刻预订"};
		} else if (from.equals("ALLCAR_MATCH")) {
			index = 3;
			order = new MobileUtil(this).getNewCarMatchOrder()[2];
			whichItem = "230";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("ALLCAR_CONCEPT_CAR")) {
			index = 3;
			order = new MobileUtil(this).getNewCarConceptOrder()[3];
			whichItem = "240";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("ALLCAR_CAR_EXHIBITION")) {
			index = 3;
			order = new MobileUtil(this).getNewCarExhibitionOrder()[2];
			whichItem = "26";
			linkname = new String[]{"分享给好友", "立刻咨询"};
		} else if (from.equals("ALLCAR_CAR_EXHIBITION")) {
			index = 3;
			order = new MobileUtil(this).getNewCarRacerOrder()[1];
			whichItem = "no";
			linkname = null;
		} else if (from.equals("ALLCAR_RACER")) {
			index = 3;
			order = new MobileUtil(this).getNewCarRacerOrder()[1];
			whichItem = "260";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("ALLCAR_AFTER_PRIVILEGE")) {
			index = 3;
			// The three privilege sources read getNewCarPrivilegeOrder() at 1, 3 and 5, matching
			// the MobileUtil.ALLCAR_PRIVILEGE positions used for sharing in the menu handler.
			order = new MobileUtil(this).getNewCarPrivilegeOrder()[1];
			whichItem = "23";
			linkname = new String[]{"分享给好友", "联系经销商", "立刻预定"};
		} else if (from.equals("ALLCAR_BUYCAR_PRIVILEGE")) {
			index = 3;
			order = (new MobileUtil(this)).getNewCarPrivilegeOrder()[3];
			whichItem = "24";
			linkname = new String[]{"分享给好友", "联系经销商", "立刻预定"};
		} else if (from.equals("ALLCAR_OTHER_PRIVILEGE")) {
			index = 3;
			order = (new MobileUtil(this)).getNewCarPrivilegeOrder()[5];
			whichItem = "25";
			linkname = new String[]{"分享给好友", "联系商家"};
		} else if (from.equals("ALLCAR_NEWCAR_MARKET")) {
			index = 3;
			order = (new MobileUtil(this)).getNewCarMarketOrder()[1];
			whichItem = "280";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("EASYLOAD_CARLOAD")) {
			index = 6;
			// EASYLOAD sources draw from three arrays: the bank order, the load order (positions
			// 8, 6, 1 and 4) and the factory order (positions 3 and 6).
			order = new MobileUtil(this).getEasyLoadBankOrder()[2];
			whichItem = "31";
			linkname = new String[]{"分享给好友", "立刻咨询", "业务介绍", "银行动态"};
		}  else if (from.equals("EASYLOAD_CARLOAD_LOAD")) {
			index = 6;
			order = new MobileUtil(this).getEasyLoadLoadOrder()[8];
			whichItem = "34";
			linkname = new String[]{"分享给好友", "立刻咨询", "立刻申请"};
		} else if (from.equals("EASYLOAD_CARLOAD_CREDIT")) {
			index = 6;
			order = new MobileUtil(this).getEasyLoadLoadOrder()[6];
			whichItem = "35";
			linkname = new String[]{"分享给好友", "立刻咨询", "立刻申请"};
		} else if (from.equals("EASYLOAD_EASYLOAD")) {
			index = 6;
			order = new MobileUtil(this).getEasyLoadLoadOrder()[1];
			whichItem = "32";
			linkname = new String[]{"分享给好友", "联系经销商"};
		} else if (from.equals("EASYLOAD_FACTORY")) {
			index = 6;
			order = new MobileUtil(this).getEasyLoadFacOrder()[3];
			whichItem = "33";
			linkname = new String[]{"分享给好友", "立刻咨询", "立刻预订", "品牌金融动态"};
		} else if (from.equals("EASYLOAD_CARLOAD_ACTIVITY")) {
			index = 6;
			order = new MobileUtil(this).getEasyLoadLoadOrder()[4];
			whichItem = "314";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("EASYLOAD_FACTORY_ACTIVITY")) {
			index = 6;
			order = new MobileUtil(this).getEasyLoadFacOrder()[6];
			whichItem = "334";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("CAR_INSURANCE_COMPANY")) {
			index = 9;
			// The four insurance sources read getCarInsuranceOrder() at 2, 5, 8 and 11.
			order = new MobileUtil(this).getCarInsuranceOrder()[2];
			whichItem = "41";
			linkname = new String[]{"分享给好友", "立刻咨询", "立刻预订", "保险公司动态"};
		} else if (from.equals("CAR_INSURANCE_CATEGORY")) {
			index = 9;
			order = new MobileUtil(this).getCarInsuranceOrder()[5];
			whichItem = "42";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("CAR_INSURANCE_CLAIM")) {
			index = 9;
			order = new MobileUtil(this).getCarInsuranceOrder()[8];
			whichItem = "43";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("CAR_INSURANCE_COMPANY_ACTIVITY")) {
			index = 9;
			order = new MobileUtil(this).getCarInsuranceOrder()[11];
			whichItem = "414";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("FIRST_SHOW_NEWS")) {
			index = 12;
			// FIRST_SHOW sources split over getFirstShowOrder() (positions 2, 5, 8, 11, 14 and 16)
			// and getFirstShowSecondOrder() (positions 1 to 3).
			order = new MobileUtil(this).getFirstShowOrder()[2];
			whichItem = "51";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("FIRST_SHOW_TEST_DRIVER")) {
			index = 12;
			order = new MobileUtil(this).getFirstShowOrder()[5];
			whichItem = "52";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("FIRST_SHOW_SAFETY")) {
			index = 12;
			order = new MobileUtil(this).getFirstShowOrder()[8];
			whichItem = "54";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("FIRST_SHOW_POWER")) {
			index = 12;
			order = new MobileUtil(this).getFirstShowOrder()[11];
			whichItem = "55";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("FIRST_SHOW_EQUIPMENT")) {
			index = 12;
			order = new MobileUtil(this).getFirstShowOrder()[14];
			whichItem = "56";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("FIRST_SHOW_AFTER_SALE")) {
			index = 12;
			order = new MobileUtil(this).getFirstShowSecondOrder()[1];
			whichItem = "581";
			linkname = new String[]{"分享给好友", "立刻咨询"};
		} else if (from.equals("FIRST_SHOW_RESCUE")) {
			index = 12;
			order = new MobileUtil(this).getFirstShowSecondOrder()[2];
			whichItem = "582";
			linkname = new String[]{"分享给好友", "联系经销商"};
		} else if (from.equals("FIRST_SHOW_MAINTENCE")) {
			index = 12;
			order = new MobileUtil(this).getFirstShowSecondOrder()[3];
			whichItem = "583";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("FIRST_SHOW_CONTACT_US")) {
			index = 12;
			// This is the source for which onCreate sends "nohasId" as the fourth request field.
			order = new MobileUtil(this).getFirstShowOrder()[16];
			whichItem = "59";
			linkname = new String[]{"分享给好友", "立刻咨询"};
		} else if (from.equals("MAINTENCE_CAR_MAINTENCE")) {
			index = 15;
			// MAINTENCE sources use getMaintenanceOrder() for the club, oil, tire, vehicle and
			// after-sale pages. They use getMaintenanceSecondOrder() for the activity, brand and
			// list keys that the menu handler passes on to other screens.
			order = new MobileUtil(this).getMaintenanceOrder()[2];
			whichItem = "60";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("MAINTENCE_CAR_CLUB")) {
			index = 15;
			order = new MobileUtil(this).getMaintenanceOrder()[4];
			whichItem = "61";
			linkname = new String[]{"分享给好友", "联系车友会", "申请加入", "车友会动态"};
		} else if (from.equals("MAINTENCE_OIL")) {
			index = 15;
			order = new MobileUtil(this).getMaintenanceOrder()[7];
			whichItem = "62";
			linkname = new String[]{"分享给好友", "立刻咨询", "旗下品牌", "品牌动态"};
		} else if (from.equals("MAINTENCE_TIRE")) {
			index = 15;
			order = new MobileUtil(this).getMaintenanceOrder()[13];
			whichItem = "63";
			linkname = new String[]{"分享给好友", "立刻咨询", "旗下品牌", "品牌动态"};
		} else if (from.equals("MAINTENCE_CAR_CLUB_ACTIVITY")) {
			index = 15;
			order = new MobileUtil(this).getMaintenanceSecondOrder()[3];
			whichItem = "614";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("MAINTENCE_OIL_BRAND")) {
			index = 15;
			order = new MobileUtil(this).getMaintenanceSecondOrder()[7];
			whichItem = "623";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("MAINTENCE_OIL_ACTIVITY")) {
			index = 15;
			order = new MobileUtil(this).getMaintenanceSecondOrder()[10];
			whichItem = "624";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("MAINTENCE_TIRE_BRAND")) {
			index = 15;
			order = new MobileUtil(this).getMaintenanceSecondOrder()[14];
			whichItem = "631";
			linkname = new String[]{"分享给好友","立刻预订"};
		} else if (from.equals("MAINTENCE_TIRE_ACTIVITY")) {
			index = 15;
			order = new MobileUtil(this).getMaintenanceSecondOrder()[17];
			whichItem = "632";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("MAINTENCE_VEHICLE_MAINTENCE")) {
			index = 15;
			order = new MobileUtil(this).getMaintenanceOrder()[10];
			whichItem = "64";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("MAINTENCE_AFTER_SALE")) {
			index = 15;
			order = new MobileUtil(this).getMaintenanceOrder()[16];
			whichItem = "66";
			linkname = new String[]{"分享给好友", "联系经销商", "售后优惠列表"};
		} else if (from.equals("MAINTENCE_AFTER_SALE_LIST")) {
			index = 15;
			order = new MobileUtil(this).getMaintenanceSecondOrder()[19];
			whichItem = "663";
			linkname = new String[]{"分享给好友", "立刻咨询"};
		} else if (from.equals("RENT_CAR")) {
			index = 18;
			// RENT_CAR_ACTIVITY is the key that the RENT_CAR menu passes to NewsTemplate.
			order = new MobileUtil(this).getRentCarOrder()[1];
			whichItem = "71";
			linkname = new String[]{"分享给好友", "立刻咨询", "租车预订","公司动态"};
		} else if (from.equals("RENT_CAR_ACTIVITY")) {
			index = 18;
			order = new MobileUtil(this).getRentCarOrder()[5];
			whichItem = "714";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("RESCUE_FACTORY")) {
			index = 21;
			// Rescue sources read getRescueOrder() at 2, 10, 4 and 7; RESCUE_FACTORY_CASE is the
			// key its menu passes on.
			order = new MobileUtil(this).getRescueOrder()[2];
			whichItem = "81";
			linkname = new String[]{"分享给好友", "立刻咨询", "救援案例"};
		} else if (from.equals("RESCUE_FACTORY_CASE")) {
			index = 21;
			order = new MobileUtil(this).getRescueOrder()[10];
			whichItem = "813";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("RESCUE_PROVINCE")) {
			index = 21;
			order = new MobileUtil(this).getRescueOrder()[4];
			whichItem = "82";
			linkname = new String[]{"分享给好友", "立刻联系"};
		} else if (from.equals("RESCUE_ORGANIZATION")) {
			index = 21;
			order = new MobileUtil(this).getRescueOrder()[7];
			whichItem = "83";
			linkname = new String[]{"分享给好友", "立刻联系"};
		} else if (from.equals("ALL_BRAND")) {
			index = 24;
			// ALL_BRAND reads position 2 and its news keys read 5 and 8. These are the same
			// positions the menu handler takes from MobileUtil.ALLBRAND for sharing.
			order = new MobileUtil(this).getAllBrandOrder()[2];
			whichItem = "91";
			linkname = new String[]{"分享给好友", "立刻联系", "品牌动态","厂家活动"};
		} else if (from.equals("ALL_BRAND_BRAND_NEWS")) {
			index = 24;
			order = new MobileUtil(this).getAllBrandOrder()[5];
			whichItem = "93";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("ALL_BRAND_FACTORY_NEWS")) {
			index = 24;
			order = new MobileUtil(this).getAllBrandOrder()[8];
			whichItem = "92";
			linkname = new String[]{"分享给好友","立即预订"};
		} else if (from.equals("PUBLIC_SERVICE_CHARITE")) {
			index = 27;
			// Public service and car doctor sources each read positions 2, then two further
			// positions of their own array.
			order = new MobileUtil(this).getPubServiceOrder()[2];
			whichItem = "101";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("PUBLIC_SERVICE_BRAND")) {
			index = 27;
			order = new MobileUtil(this).getPubServiceOrder()[6];
			whichItem = "102";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("PUBLIC_SERVICE_PROTECTION")) {
			index = 27;
			order = new MobileUtil(this).getPubServiceOrder()[9];
			whichItem = "103";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("CAR_DOCTOR_NEW_TECHNOLOGY")) {
			index = 30;
			order = new MobileUtil(this).getCarDoctorOrder()[2];
			whichItem = "111";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("CAR_DOCTOR_CAR_NAME")) {
			index = 30;
			order = new MobileUtil(this).getCarDoctorOrder()[5];
			whichItem = "112";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("CAR_DOCTOR_SAFETY")) {
			index = 30;
			order = new MobileUtil(this).getCarDoctorOrder()[8];
			whichItem = "113";
			linkname = new String[]{"分享给好友"};
		} else if (from.equals("ALLCAR_RECOMMAND_DEALER") || from.equals("ALLCAR_FIND_DEALER")) {
			// Either of two dealer source names lands here, with index 12. The six linkname
			// entries are in the same order as the six menu items built for these sources.
			index = 12;
			order = new MobileUtil(this).getNewCarDealerOrder()[11];
			whichItem = "21";
			linkname = new String[]{"分享给好友", "联系经销商", "经销商新闻动态", "经销商销售动态", "经销商售后动态", "经销商所售车型列表"};
		} else if (from.equals("SELF_INFO_ACTIVITY")) {
			index = 0;
			// whichItem "no" and a null linkname equal the field defaults, so the task gets no
			// labels for this source.
			order = new MobileUtil(this).getFocusNewsOrder()[8];
			whichItem = "no";
			linkname = null;
		} else if (from.equals("PLAM_FRIEND")) {
			index = 0;
			// The personal sources read getPersonalOrder() at positions 5 and 9.
			order = new MobileUtil(this).getPersonalOrder()[5];
			whichItem = "27";
			linkname = new String[]{"立刻预订"};
		} else if (from.equals("HELP_CONTENT")) {
			index = 0;
			order = new MobileUtil(this).getPersonalOrder()[9];
			whichItem = "no";
			linkname = null;
		}
		return order;
	}
	
	@Override
	public void onBackPressed() {
		// Closes this activity directly instead of calling super.
		this.finish();
	}

	@Override
	public void onClick(View v) {
		// The view is matched by reference against the two button fields set in onCreate; any
		// other view does nothing.
		if (v == reduceTypeface) {
			// Only direct children are visited, so a TextView nested inside a child layout keeps
			// its old size.
			int count = mLinearLayout.getChildCount();
			TextView temptv = null;
			// The size moves by one on every press and is kept in the field, so the next press
			// starts from the new value. It stops at 10.
			if (textsize > 10)
				textsize -= 1;
			// Example: from 18, eight presses reach 10; a ninth press leaves 10 and still
			// reapplies it to every child. setTextSize(float) takes scaled pixels.
			for(int i = 0; i < count; i++) {
				View textview = mLinearLayout.getChildAt(i);
				if (textview instanceof TextView) {
					temptv = (TextView)textview;
					temptv.setTextSize(textsize);
					// Requests a redraw of the resized view.
					temptv.postInvalidate();
				}
			}
		} else if (v == plusTypeface) {
			int count = mLinearLayout.getChildCount();
			TextView temptv = null;
			// Same rule as the smaller-text branch: the field changes first, up to 30, then direct
			// TextView children get the new size.
			if (textsize < 30)
				textsize += 1;
			// Example: from 18, twelve presses reach 30; later presses leave 30 and reapply it.
			for(int i = 0; i < count; i++) {
				View view = mLinearLayout.getChildAt(i);
				if (view instanceof TextView) {
					temptv = (TextView)view;
					temptv.setTextSize(textsize);
					temptv.postInvalidate();
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items get an id equal to their order, starting at 0, and onMenuItemSelected tests those
		// ids per source, so adding, removing or reordering an item here needs the matching change
		// there. These labels are set apart from linkname in handlerOrder, so the two lists can
		// differ. For example, SECONDCAR_SELL_CAR has two linkname entries but one menu item.
		if (from.equals("SECONDCAR_SELL_CAR")) {
			menu.add(0, 0, 0, "联系卖家");
		} else if (from.equals("SECONDCAR_BUY_CAR")) {
			menu.add(0, 0, 0, "联系买家");
		} else if (from.equals("SECONDCAR_DEALER")) {
			menu.add(0, 0, 0, "联系经销商");
			menu.add(0, 1, 1, "车源信息");
		} else if (from.equals("SECONDCAR_DEALER_CAR_SOURCE")) {
			menu.add(0, 0, 0, "联系车主");
		} else if (from.equals("SECONDCAR_MARKET")) { 
			menu.add(0, 0, 0, "联系二手车交易市场");
		}  else if (from.equals("ALLCAR_NEWS")) {
			menu.add(0, 0, 0, "分享给好友");
		} else if (from.equals("ALLCAR_DEALER_NEWS")) {
			menu.add(0, 0, 0, "分享给好友");
		} else if (from.equals("ALLCAR_DEALER_SALE_ACTIVITY")) {
			menu.add(0, 0, 0, "分享给好友");
			menu.add(0, 1, 1, "立刻预订");
		} else if (from.equals("ALLCAR_DEALER_AFTER_ACTIVITY")) {
			menu.add(0, 0, 0, "分享给好友");
			menu.add(0, 1, 1, "立刻预订");
		} else if (from.equals("ALLCAR_CAR_EXHIBITION")) {
			menu.add(0, 0, 0, "立刻咨询");
		} else if (from.equals("ALLCAR_AFTER_PRIVILEGE")) {
			menu.add(0, 0, 0, "联系经销商");
			menu.add(0, 1, 1, "分享给好友");
			menu.add(0, 2, 2, "立刻预定");
		} else if (from.equals("ALLCAR_BUYCAR_PRIVILEGE")) {
			menu.add(0, 0, 0, "联系经销商");
			menu.add(0, 1, 1, "分享给好友");
			menu.add(0, 2, 2, "立刻预定");
		} else if (from.equals("ALLCAR_OTHER_PRIVILEGE")) {
			menu.add(0, 0, 0, "联系商家");
			menu.add(0, 1, 1, "分享给好友");
		} else if (from.equals("EASYLOAD_CARLOAD")) {
			menu.add(0, 0, 0, "立刻咨询");
			menu.add(0, 1, 1, "业务介绍");
			menu.add(0, 2, 2, "银行动态");
		} else if (from.equals("EASYLOAD_CARLOAD_LOAD")) {
			menu.add(0, 0, 0, "立刻咨询");
			menu.add(0, 1, 1, "立刻申请");
		} else if (from.equals("EASYLOAD_CARLOAD_CREDIT")) {
			menu.add(0, 0, 0, "立刻咨询");
			menu.add(0, 1, 1, "立刻申请");
		} else if (from.equals("EASYLOAD_EASYLOAD")) {
			menu.add(0, 0, 0, "联系经销商");
		} else if (from.equals("EASYLOAD_FACTORY")) {
			menu.add(0, 0, 0, "立刻咨询");
			menu.add(0, 1, 1, "立刻预订");
			menu.add(0, 2, 2, "品牌金融动态");
		} else if (from.equals("CAR_INSURANCE_COMPANY")) {
			menu.add(0, 0, 0, "立刻咨询");
			menu.add(0, 1, 1, "立刻预订");
			menu.add(0, 2, 2, "保险公司动态");
		} else if (from.equals("FIRST_SHOW_AFTER_SALE")) {
			menu.add(0, 0, 0, "立刻咨询");
		} else if (from.equals("FIRST_SHOW_RESCUE")) {
			menu.add(0, 0, 0, "联系经销商");
		} else if (from.equals("FIRST_SHOW_MAINTENCE")) {
			menu.add(0, 0, 0, "联系经销商");
		} else if (from.equals("FIRST_SHOW_CONTACT_US")) {
			menu.add(0, 0, 0, "立刻咨询");
		} else if (from.equals("MAINTENCE_CAR_CLUB")) {
			menu.add(0, 0, 0, "联系车友会");
			menu.add(0, 1, 1, "申请加入");
			menu.add(0, 2, 2, "车友会动态");
		} else if (from.equals("MAINTENCE_OIL")) {
			menu.add(0, 0, 0, "立刻咨询");
			menu.add(0, 1, 1, "旗下品牌");
			menu.add(0, 2, 2, "品牌动态");
		} else if (from.equals("MAINTENCE_TIRE")) {
			menu.add(0, 0, 0, "立刻咨询");
			menu.add(0, 1, 1, "旗下品牌");
			menu.add(0, 2, 2, "品牌动态");
		} else if (from.equals("MAINTENCE_TIRE_BRAND")) {
			menu.add(0, 0, 0, "立刻预订");
		} else if (from.equals("MAINTENCE_AFTER_SALE")) {
			menu.add(0, 0, 0, "联系经销商");
			menu.add(0, 1, 1, "售后优惠列表");
		} else if (from.equals("RENT_CAR")) {
			menu.add(0, 0, 0, "立刻咨询");
			menu.add(0, 1, 1, "租车预订");
			menu.add(0, 2, 2, "公司动态");
		} else if (from.equals("RESCUE_FACTORY")) {
			menu.add(0, 0, 0, "立刻咨询");
			menu.add(0, 1, 1, "救援案例");
		} else if (from.equals("RESCUE_PROVINCE")) {
			menu.add(0, 0, 0, "立刻联系");
		} else if (from.equals("RESCUE_ORGANIZATION")) {
			menu.add(0, 0, 0, "立刻联系");
		} else if (from.equals("ALL_BRAND")) {
			menu.add(0, 0, 0, "立刻联系");
			menu.add(0, 1, 1, "品牌动态");
			menu.add(0, 2, 2, "厂家活动");
			// ALL_BRAND puts its share entry last, at id 3.
			menu.add(0, 3, 3, "分享给好友");
		} else if (from.equals("ALL_BRAND_FACTORY_NEWS")) {
			menu.add(0, 0, 0, "立即预订");
			menu.add(0, 1, 1, "分享给好友");
		} else if (from.equals("ALL_BRAND_BRAND_NEWS")) {
			menu.add(0, 0, 0, "分享给好友");
		} else if (from.equals("ALLCAR_RECOMMAND_DEALER") || from.equals("ALLCAR_FIND_DEALER")) {
			// Six items, ids 0 to 5, in the same order as the six linkname entries for these
			// sources.
			menu.add(0, 0, 0, "分享给好友");
			menu.add(0, 1, 1, "联系经销商");
			menu.add(0, 2, 2, "经销商新闻动态");
			menu.add(0, 3, 3, "经销商销售动态");
			menu.add(0, 4, 4, "经销商售后动态");
			menu.add(0, 5, 5, "经销商所售车型列表");
		} else if (from.equals("PLAM_FRIEND")) {
			menu.add(0, 0, 0, "立即预订");
			menu.add(0, 1, 1, "分享给好友");
		}
		// Sources without a branch add no items of their own; the result comes from the base
		// class.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The id is the one given in onCreateOptionsMenu for this source; each branch here mirrors
		// a branch there.
		int selectedID = item.getItemId();
		if (from.equals("SECONDCAR_SELL_CAR")) {
			if (selectedID == 0) {
				dialPhone();
			}
		} else if (from.equals("SECONDCAR_BUY_CAR")) {
			if (selectedID == 0) {
				dialPhone();
			}
		} else if (from.equals("SECONDCAR_DEALER")) {
			if (selectedID == 0) {
				dialPhone();
			} else if (selectedID == 1) {
				// Opens the dealer's car-source list in NewsList5Template, tagged
				// SECONDCAR_DEALER_CAR_SOURCE, with the same id.
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "SECONDCAR_DEALER_CAR_SOURCE");
				intent.setClass(this, NewsList5Template.class);
				startActivity(intent);
			}
		} else if (from.equals("SECONDCAR_DEALER_CAR_SOURCE")) {
			if (selectedID == 0) {
				dialPhone();
			}
		} else if (from.equals("SECONDCAR_MARKET")) { 
			if (selectedID == 0) {
				dialPhone();
			}
		} else if (from.equals("ALLCAR_NEWS")) {
			if (selectedID == 0) {
				// The share screen gets msgContent, a command from a static MobileUtil array and
				// the record id as infoId. For this source msgContent is task.phoneNumber, while
				// the privilege, brand and dealer branches pass task.shareMessage.
				Intent intent = new Intent();
				intent.putExtra("msgContent", task.phoneNumber);
				intent.putExtra("command", MobileUtil.ALLCAR_NEWS[2]);
				intent.putExtra("infoId", id);
				intent.setClass(this, ShareMessage.class);
				startActivity(intent);
			}
		} else if (from.equals("ALLCAR_DEALER_NEWS")) {
			if (selectedID == 0) {
				Intent intent = new Intent();
				intent.putExtra("msgContent", task.phoneNumber);
				intent.putExtra("command", MobileUtil.ALLCAR_NEWCAR_DEALER[3]);
				intent.putExtra("infoId", id);
				intent.setClass(this, ShareMessage.class);
				startActivity(intent);
			}
		} else if (from.equals("ALLCAR_DEALER_SALE_ACTIVITY")) {
			if (selectedID == 0) {
				Intent intent = new Intent();
				intent.putExtra("msgContent", task.phoneNumber);
				intent.putExtra("command", MobileUtil.ALLCAR_NEWCAR_DEALER[6]);
				intent.putExtra("infoId", id);
				intent.setClass(this, ShareMessage.class);
				startActivity(intent);
			} else if (selectedID == 1) {
				// The number given to showCustomWindow5 depends on the source. It is 5 for both
				// dealer activities and the after-sale privilege, 6 for the buy-car privilege, 1
				// and 2 for loan and credit, and 3 for factory finance. It is 4 for the car club,
				// 7 for the tire brand, and 9 for factory news and PLAM_FRIEND.
				task.showCustomWindow5(5);
			}
		} else if (from.equals("ALLCAR_DEALER_AFTER_ACTIVITY")) {
			if (selectedID == 0) {
				Intent intent = new Intent();
				intent.putExtra("msgContent", task.phoneNumber);
				intent.putExtra("command", MobileUtil.ALLCAR_NEWCAR_DEALER[9]);
				intent.putExtra("infoId", id);
				intent.setClass(this, ShareMessage.class);
				startActivity(intent);
			} else if (selectedID == 1) {
				task.showCustomWindow5(5);
			}
		} else if (from.equals("ALLCAR_CAR_EXHIBITION")) {
			if (selectedID == 0) {
				// ALLCAR_CAR_EXHIBITION builds a single item, and it dials.
				dialPhone();
			}
		} else if (from.equals("ALLCAR_AFTER_PRIVILEGE")) {
			if (selectedID == 0) {
				dialPhone();
			} else if (selectedID == 1) {
				Intent intent = new Intent();
				// The three privilege sources share task.shareMessage, each with the
				// MobileUtil.ALLCAR_PRIVILEGE position that handlerOrder reads for it.
				intent.putExtra("msgContent", task.shareMessage);
				intent.putExtra("command", MobileUtil.ALLCAR_PRIVILEGE[1]);
				intent.putExtra("infoId", id);
				intent.setClass(this, ShareMessage.class);
				startActivity(intent);
			} else if (selectedID == 2) {
				task.showCustomWindow5(5);
			}
		} else if (from.equals("ALLCAR_BUYCAR_PRIVILEGE")) {
			if (selectedID == 0) {
				dialPhone();
			} else if (selectedID == 1) {
				Intent intent = new Intent();
				intent.putExtra("msgContent", task.shareMessage);
				intent.putExtra("command", MobileUtil.ALLCAR_PRIVILEGE[3]);
				intent.putExtra("infoId", id);
				intent.setClass(this, ShareMessage.class);
				startActivity(intent);
			} else if (selectedID == 2) {
				task.showCustomWindow5(6);
			}
		} else if (from.equals("ALLCAR_OTHER_PRIVILEGE")) {
			if (selectedID == 0) {
				dialPhone();
			} else if (selectedID == 1) {
				Intent intent = new Intent();
				intent.putExtra("msgContent", task.shareMessage);
				intent.putExtra("command", MobileUtil.ALLCAR_PRIVILEGE[5]);
				intent.putExtra("infoId", id);
				intent.setClass(this, ShareMessage.class);
				startActivity(intent);
			}
		} else if (from.equals("EASYLOAD_CARLOAD")) {
			if (selectedID == 0) {
				dialPhone();
			} else if (selectedID == 1) {
				Intent intent = new Intent();
				// Opens MainMenuBank with the record id.
				intent.putExtra("id", id);
				intent.setClass(this, MainMenuBank.class);
				startActivity(intent);
			} else if (selectedID == 2) {
				Intent intent = new Intent();
				// Passes the record id and EASYLOAD_CARLOAD_ACTIVITY, a key that also has its own
				// branch in handlerOrder.
				intent.putExtra("id", id);
				intent.putExtra("from", "EASYLOAD_CARLOAD_ACTIVITY");
				intent.setClass(this, NewsTemplate.class);
				startActivity(intent);
			}
		} else if (from.equals("EASYLOAD_CARLOAD_LOAD")) {
			if (selectedID == 0) {
				dialPhone();
			} else if (selectedID == 1) {
				task.showCustomWindow5(1);
			}
		} else if (from.equals("EASYLOAD_CARLOAD_CREDIT")) {
			if (selectedID == 0) {
				dialPhone();
			} else if (selectedID == 1) {
				task.showCustomWindow5(2);
			}
		} else if (from.equals("EASYLOAD_EASYLOAD")) {
			if (selectedID == 0) {
				dialPhone();
			}
		} else if (from.equals("EASYLOAD_FACTORY")) {
			if (selectedID == 0) {
				dialPhone();
			} else if (selectedID == 1) {
				task.showCustomWindow5(3);
			} else if (selectedID == 2) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "EASYLOAD_FACTORY_ACTIVITY");
				intent.setClass(this, NewsTemplate.class);
				startActivity(intent);
			}
		} else if (from.equals("CAR_INSURANCE_COMPANY")) {
			if (selectedID == 0) {
				dialPhone();
			} else if (selectedID == 1) {
				// Insurance booking uses showCustomWindow6, and rent booking further down uses
				// showCustomWindow62, instead of showCustomWindow5.
				task.showCustomWindow6(1);
			} else if (selectedID == 2) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "CAR_INSURANCE_COMPANY_ACTIVITY");
				intent.setClass(this, NewsTemplate.class);
				startActivity(intent);
			}
		} else if (from.equals("FIRST_SHOW_AFTER_SALE")) {
			if (selectedID == 0) {
				dialPhone();
			}
		} else if (from.equals("FIRST_SHOW_RESCUE")) {
			if (selectedID == 0) {
				dialPhone();
			}
		} else if (from.equals("FIRST_SHOW_MAINTENCE")) {
			if (selectedID == 0) {
				dialPhone();
			}
		} else if (from.equals("FIRST_SHOW_CONTACT_US")) {
			if (selectedID == 0) {
				dialPhone();
			}
		} else if (from.equals("MAINTENCE_CAR_CLUB")) {
			if (selectedID == 0) {
				dialPhone();
			} else if (selectedID == 1) {
				task.showCustomWindow5(4);
			} else if (selectedID == 2) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "MAINTENCE_CAR_CLUB_ACTIVITY");
				intent.setClass(this, NewsTemplate.class);
				startActivity(intent);
			}
		} else if (from.equals("MAINTENCE_OIL")) {
			if (selectedID == 0) {
				dialPhone();
			} else if (selectedID == 1) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "MAINTENCE_OIL_BRAND");
				intent.setClass(this, NewsTemplate.class);
				startActivity(intent);
			} else if (selectedID == 2) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "MAINTENCE_OIL_ACTIVITY");
				intent.setClass(this, NewsTemplate.class);
				startActivity(intent);
			}
		} else if (from.equals("MAINTENCE_TIRE")) {
			if (selectedID == 0) {
				dialPhone();
			} else if (selectedID == 1) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "MAINTENCE_TIRE_BRAND");
				intent.setClass(this, NewsTemplate.class);
				startActivity(intent);
			} else if (selectedID == 2) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "MAINTENCE_TIRE_ACTIVITY");
				intent.setClass(this, NewsTemplate.class);
				startActivity(intent);
			}
		} else if (from.equals("MAINTENCE_TIRE_BRAND")) {
			if (selectedID == 0) {
				task.showCustomWindow5(7);
			}
		} else if (from.equals("MAINTENCE_AFTER_SALE")) {
			if (selectedID == 0) {
				dialPhone();
			} else if (selectedID == 1) {
				Intent intent = new Intent();
				// The after-sale list opens in NewsList5Template, not NewsTemplate, under
				// MAINTENCE_AFTER_SALE_LIST.
				intent.putExtra("id", id);
				intent.putExtra("from", "MAINTENCE_AFTER_SALE_LIST");
				intent.setClass(this, NewsList5Template.class);
				startActivity(intent);
			}
		} else if (from.equals("RENT_CAR")) {
			if (selectedID == 0) {
				dialPhone();
			} else if (selectedID == 1) {
				task.showCustomWindow62(1);
			} else if (selectedID == 2) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "RENT_CAR_ACTIVITY");
				intent.setClass(this, NewsTemplate.class);
				startActivity(intent);
			}
		} else if (from.equals("RESCUE_FACTORY")) {
			if (selectedID == 0) {
				dialPhone();
			} else if (selectedID == 1) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "RESCUE_FACTORY_CASE");
				intent.setClass(this, NewsTemplate.class);
				startActivity(intent);
			}
		} else if (from.equals("RESCUE_PROVINCE")) {
			if (selectedID == 0) {
				dialPhone();
			}
		} else if (from.equals("RESCUE_ORGANIZATION")) {
			if (selectedID == 0) {
				dialPhone();
			}
		} else if (from.equals("ALL_BRAND")) {
			if (selectedID == 0) {
				dialPhone();
			} else if (selectedID == 1) {
				// Ids 1 and 2 open NewsTemplate with the brand news and factory news keys and the
				// same id.
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "ALL_BRAND_BRAND_NEWS");
				intent.setClass(this, NewsTemplate.class);
				startActivity(intent);
			} else if (selectedID == 2) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "ALL_BRAND_FACTORY_NEWS");
				intent.setClass(this, NewsTemplate.class);
				startActivity(intent);
			} else if (selectedID == 3) {
				// Id 3 is the last ALL_BRAND item; it shares with MobileUtil.ALLBRAND[2], the
				// position handlerOrder reads from getAllBrandOrder() for this source.
				Intent intent = new Intent();
				intent.putExtra("msgContent", task.shareMessage);
				intent.putExtra("command", MobileUtil.ALLBRAND[2]);
				intent.putExtra("infoId", id);
				intent.setClass(this, ShareMessage.class);
				startActivity(intent);
			}
		} else if (from.equals("ALL_BRAND_FACTORY_NEWS")) {
			if (selectedID == 0) {
				// Here task.phoneNumber is compared with a fixed marker instead of being dialled.
				// On a match custom window 9 opens; otherwise an alert shows task.activityContent.
				// Both fields need to be non-null by then.
				if (task.phoneNumber.equals("是")) {
					task.showCustomWindow5(9);
				} else {
					new AlertDialog.Builder(this).setTitle("温馨提醒您").setMessage(task.activityContent).show();
				}
			} else if (selectedID == 1) {
				Intent intent = new Intent();
				intent.putExtra("msgContent", task.shareMessage);
				intent.putExtra("command", MobileUtil.ALLBRAND[8]);
				intent.putExtra("infoId", id);
				intent.setClass(this, ShareMessage.class);
				startActivity(intent);
			}
		} else if (from.equals("ALL_BRAND_BRAND_NEWS")) {
			if (selectedID == 0) {
				Intent intent = new Intent();
				intent.putExtra("msgContent", task.phoneNumber);
				intent.putExtra("command", MobileUtil.ALLBRAND[5]);
				intent.putExtra("infoId", id);
				intent.setClass(this, ShareMessage.class);
				startActivity(intent);
			}
		} else if (from.equals("ALLCAR_RECOMMAND_DEALER") || from.equals("ALLCAR_FIND_DEALER")) {
			if (selectedID == 0) {
				// For these dealer sources id 0 shares and id 1 dials. Ids 2 to 4 open
				// NewsTemplate for the dealer news, sale and after-sale keys, and id 5 opens
				// NewsList5Template with ALLCAR_DEALER_CAR_SERIES.
				Intent intent = new Intent();
				intent.putExtra("msgContent", task.shareMessage);
				intent.putExtra("command", MobileUtil.ALLCAR_NEWCAR_DEALER[11]);
				intent.putExtra("infoId", id);
				intent.setClass(this, ShareMessage.class);
				startActivity(intent);
			} else if (selectedID == 1) {
				dialPhone();
			} else if (selectedID == 2) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "ALLCAR_DEALER_NEWS");
				intent.setClass(this, NewsTemplate.class);
				startActivity(intent);
			} else if (selectedID == 3) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "ALLCAR_DEALER_SALE_ACTIVITY");
				intent.setClass(this, NewsTemplate.class);
				startActivity(intent);
			} else if (selectedID == 4) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "ALLCAR_DEALER_AFTER_ACTIVITY");
				intent.setClass(this, NewsTemplate.class);
				startActivity(intent);
			} else if (selectedID == 5) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("from", "ALLCAR_DEALER_CAR_SERIES");
				intent.setClass(this, NewsList5Template.class);
				startActivity(intent);
			}
		} else if (from.equals("PLAM_FRIEND")) {
			if (selectedID == 0) {
				// Same marker check as for ALL_BRAND_FACTORY_NEWS.
				if (task.phoneNumber.equals("是")) {
					task.showCustomWindow5(9);
				} else {
					new AlertDialog.Builder(this).setTitle("温馨提醒您").setMessage(task.activityContent).show();
				}
			} else if (selectedID == 1) {
				Intent intent = new Intent();
				intent.putExtra("msgContent", task.shareMessage);
				intent.putExtra("command", MobileUtil.PERSONAL_INF[5]);
				intent.putExtra("infoId", id);
				intent.setClass(this, ShareMessage.class);
				startActivity(intent);
			}
		}
		// Whether or not a branch handled the item, it is also passed to the base class, whose
		// result is returned.
		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * Dials the number the task stored. It expects task.phoneNumber to be non-null, and an empty
	 * value shows a short toast instead. ACTION_DIAL opens the dialer with the number filled in
	 * and leaves placing the call to the user.
	 */
	private void dialPhone() {
		String phoneNumber = task.phoneNumber;
		if (phoneNumber.equals("")) {
			Toast.makeText(this, "没有电话号码信息", Toast.LENGTH_SHORT).show();
		} else {
			// Example: a stored number 12345 gives the URI tel:12345.
			Uri uri =Uri.parse("tel:"+phoneNumber); 
			Intent it =new Intent(Intent.ACTION_DIAL, uri); 
			startActivity(it); 
		}
	}
}
