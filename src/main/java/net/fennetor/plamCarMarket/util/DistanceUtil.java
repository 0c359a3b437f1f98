/*
 * Picks layout numbers from the exact screen resolution. getIndex maps eight known width-by-height
 * pairs to indexes 0 to 7, and getLinkTop, getDistanceTop and getPixels each switch on that index.
 * Any other resolution falls back to index 3 and so gets the 320x480 values.
 */
package net.fennetor.plamCarMarket.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 根据屏幕分辨率计算各个组件的位置信息
 */
public class DistanceUtil {
	/**
	 * Used only to read display metrics, which getIndex fetches again on every call.
	 */
	private Context context = null;
	
	public DistanceUtil(Context context) {
		this.context = context;
	}
	
	/** 获得行与行之间的距离。*/
	public int getLinkTop() {
		// The result is 30 for 240-wide screens, 60 for 320- and 360-wide screens and 70 for
		// 480-wide screens. For example, 480x854 gives index 7 and a result of 70.
		int linkTop = 60;
		switch (getIndex()){
		case 0:
			linkTop = 30;
			break;
		case 1:
			linkTop = 30;
			break;
		case 2:
			linkTop = 30;
			break;
		case 3:
			linkTop = 60;
			break;
		case 4:
			linkTop = 60;
			break;
		case 5:
			linkTop = 60;
			break;
		case 6:
			linkTop = 70;
			break;
		case 7:
			linkTop = 70;
			break;
		default:
			break;
		}
		return linkTop;
	}	

	/** getDistanceTop获得顶部距离。*/
	public int getDistanceTop() {
		int top;
		switch (getIndex()) {
		case 0:
			top = Constants.TOP_DISTANCE_low;
			break;
		case 1:
			top = Constants.TOP_DISTANCE_low;
			break;
		case 2:
			top = Constants.TOP_DISTANCE_low;
			break;
		case 3:
			top = Constants.TOP_DISTANCE_middle;
			break;
		case 4:
			top = Constants.TOP_DISTANCE_middle;
			break;
		case 5:
			top = Constants.TOP_DISTANCE_middle;
			break;
		case 6:
			top = Constants.TOP_DISTANCE_high;
			break;
		case 7:
			top = Constants.TOP_DISTANCE_high;
			break;
		default:
			top = Constants.TOP_DISTANCE_middle;
			break;
		}
		return top;
	}
	
	/** 根据屏幕分辨率获得对应的像素值。*/
	public int getPixels() {
		// For example, 360x640 gives index 5 and Constants.PIX_360_640, which is 3.
		int pixels = 9;
		switch (getIndex()) {
		case 0:
			pixels = Constants.PIX_240_320;
			break;
		case 1:
			pixels = Constants.PIX_240_400;
			break;
		case 2:
			pixels = Constants.PIX_240_432;
			break;
		case 3:
			pixels = Constants.PIX_320_480;
			break;
		case 4:
			pixels = Constants.PIX_360_480;
			break;
		case 5:
			pixels = Constants.PIX_360_640;
			break;
		case 6:
			pixels = Constants.PIX_480_800;
			break;
		case 7:
			pixels = Constants.PIX_480_854;
			break;
		default:
			pixels = 9;
			break;
		}
		return pixels;
	}
	
	/**
	 * 将给定的分辨率的手机用一个int数来表示
	 */
	private int getIndex() {
		int index;
		// Both dimensions must match exactly, so a 480x320 landscape screen matches no pair and
		// gets index 3.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if(dm.widthPixels == 240 && dm.heightPixels == 320) { 
			// QVGA
			index = 0;
		} else if((dm.widthPixels == 240 && dm.heightPixels == 400)) { 
			index = 1;
		} else if(dm.widthPixels == 240 && dm.heightPixels == 432) { 
			index = 2;
		} else if(dm.widthPixels == 320 && dm.heightPixels == 480) { 
			// HVGA
			index = 3;
		} else if(dm.widthPixels == 360 && dm.heightPixels == 480) { 
			index = 4;
		} else if(dm.widthPixels == 360 && dm.heightPixels == 640) { 
			index = 5;
		} else if(dm.widthPixels == 480 && dm.heightPixels == 800) {
			// wvga
			index = 6;
		} else if(dm.widthPixels == 480 && dm.heightPixels == 854) {
			index = 7;
		} else {
			index = 3;
		}
		return index;
	}	
}
