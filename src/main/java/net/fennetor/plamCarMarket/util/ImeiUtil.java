/*
 * Resolves the server address and builds a device description record, storing both in shared
 * preferences while the object is being constructed. The constructor first reads ip and port from
 * the "serverInfo" file. When the ip is empty or matches one of two listed addresses, it replaces
 * both values with those in the bundled ini XML resource and writes them back. It then assembles a
 * '&'-separated record from the telephony device ID, network type, OS release, model, a version
 * label and the value of DistanceUtil.getPixels, and saves it under "imei" in the "mobileInfo"
 * file. No fields hold the results, so callers read them back from preferences.
 */
package net.fennetor.plamCarMarket.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;

import net.fennetor.plamCarMarket.activity_high.R;

import org.xmlpull.v1.XmlPullParserException;

public class ImeiUtil {

	
	private static final String TAG = "ImeiUtil";
	
	/**
	 * All work happens here and the instance keeps no state, so creating one matters only for its
	 * preference writes. The port defaults to 8535 when none was saved.
	 */
	public ImeiUtil(Context mContext){
		
		SharedPreferences settings = mContext.getSharedPreferences("serverInfo",Context.MODE_PRIVATE);
		String ip = settings.getString("ip", "");
		int port = settings.getInt("port", 8535);
		// An empty ip means nothing has been saved yet. The two listed addresses are also treated
		// as needing a reload, so the resource values overwrite them.
		if(ip.equals("")||
				 ip.equals("192.168.0.117")||ip.equals("192.168.0.151")){

				try { 

					XmlResourceParser _xml = mContext.getResources().getXml(R.xml.ini);

					// swNode records the most recent start tag so that the next TEXT event can be
					// matched to it. A value of 2 (defaultserver) fills ip and 3 (port) fills
					// port, while every other tag marks its text as ignored.
					int swNode = 0;
					while (_xml.getEventType() != XmlResourceParser.END_DOCUMENT) {
						String _nodeName = "";
						if (_xml.getEventType() == XmlResourceParser.START_TAG) {
							_nodeName = _xml.getName();
							if (_nodeName.equals("download")) {
								swNode = 1;
							} else if (_nodeName.equals("defaultserver")) {
								swNode = 2;
							} else if (_nodeName.equals("port")) {
								swNode = 3;
							}else if (_nodeName.equals("phonemodel")) {
								swNode = 4;
							}else if (_nodeName.equals("phonebrandname")) {
								swNode = 5;
							}else if (_nodeName.equals("phonemodelname")) {
								swNode = 6;
							} else {
								swNode = 0;
							}
						} else if (_xml.getEventType() == XmlResourceParser.END_TAG) {
							_nodeName = "";
						} else if (_xml.getEventType() == XmlResourceParser.TEXT) {

							// Text under the port tag is parsed as a decimal integer, so "8535"
							// gives 8535.
							if (swNode != 1) {
								if (swNode == 2) {
		
									ip = _xml.getText();
								} else if (swNode == 3) {
		
									port = Integer.parseInt(_xml.getText());
								}
							}
						}
						_xml.next();
					}
					_xml.close();
				} catch (Resources.NotFoundException e) {
					Log.e(TAG, "--------> IOException error:" + e.getMessage());
	
				} catch (XmlPullParserException e) {
					Log.e(TAG, "--------> XmlPullParserException error:" + e.getMessage());
	
				} catch (IOException e) {
					Log.e(TAG, "--------> IOException error:" + e.getMessage());
	
				}
				// This also runs when parsing stopped partway, so whatever ip and port had been
				// reached are saved, possibly the original values.
				SharedPreferences settings1 = mContext.getSharedPreferences("serverInfo",Context.MODE_PRIVATE);
				SharedPreferences.Editor ipeditor = settings1.edit();// 获取编辑器
				ipeditor.putString("ip",ip);
				ipeditor.putInt("port",port);
				ipeditor.commit();// 提交修改
		}
		Log.i(TAG,"-------->ip==========="+ip);
		Log.i(TAG,"-------->port==========="+port);
		SharedPreferences settings2 = mContext.getSharedPreferences("mobileInfo",Context.MODE_PRIVATE);
		String imei = settings2.getString("imei", "");
		String versionCode = "";
		PackageManager manager = mContext.getPackageManager();
		  try {
		   // The returned package info is not used. The lookup only decides whether versionCode
		   // gets the fixed label or stays empty.
		   manager.getPackageInfo(mContext.getPackageName(), 0);
		   versionCode = "2012_Android_v2_beta23.6";
		   Log.i(TAG, "----------> current version is=========="+versionCode);
		  } catch (PackageManager.NameNotFoundException e) {
		   Log.e(TAG, "----------> NameNotFoundException");
		  }
		// A record is already stored, so it is rebuilt from current device data and rewritten only
		// when it differs, for example after an OS update or a change of network type.
		if(imei!=null&&!imei.equals("")){
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);       
			String temp = tm.getDeviceId();
			StringBuffer sb = new StringBuffer();	
		   int network =  tm.getNetworkType();
			String net = "";
			// Network types not listed here, including newer ones, fall to default and leave net
			// empty, so that field shows as nothing between its separators.
			switch(network){
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					net = "1xRTT";
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					net = "CDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					net = "EDGE";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					net = "EVDO_0";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					net = "EVDO_A";
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					net = "GPRS";
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					net = "HSDPA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					net = "HSPA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					net = "HSUPA";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					net = "UMTS";
					break;	
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					net = "UNKNOWN";
					break;	
				default:
					break;
			} 

			// A model such as "GT-I9100" gives "GT" and "I9100". With more dashes, as in "A-B-C",
			// only the first two parts are used, and with no dash both fields are empty.
			String temp2 = Build.MODEL;
			String[] mobileinfos;
			//型号含"-"时按"-"拆分，否则两项都为空
			if(temp2.contains("-")){
				mobileinfos = temp2.split("-");	
			}else{
				mobileinfos = new String[]{"",""};				
			}	
			
			String systemVersion = Build.VERSION.RELEASE;
			// The field order is: device ID, an empty field (from "&&"), network name, fixed
			// label, OS release, the two model parts, version label, the constant 5 and the pixel
			// value, ending with "|".
			sb.append(temp);
			sb.append("&&");
			sb.append(net);
			sb.append("&");
			sb.append("软吧");
			sb.append("&");
			sb.append(systemVersion);
			sb.append("&");
			sb.append(mobileinfos[0]);
			sb.append("&");
			sb.append(mobileinfos[1]);
			sb.append("&");
			sb.append(versionCode);
			sb.append("&");
			sb.append(5);
			sb.append("&");
			DistanceUtil distanceUtil = new DistanceUtil(mContext);
			sb.append(distanceUtil.getPixels());
			sb.append("|");
			temp = sb.toString();
			// Comparing first skips a commit when the record is unchanged.
			if(!imei.equals(temp)){

				SharedPreferences.Editor imeieditor = settings2.edit();
				imeieditor.putString("imei",temp);
				imeieditor.commit();		
			}
		}else{
			// No record has been saved yet, so the same record is built and always stored. The
			// variable imei is reused to hold the full record, so the final log shows the whole
			// record rather than the bare device ID.
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);       
			imei = tm.getDeviceId();
			StringBuffer sb = new StringBuffer();	
		   int network =  tm.getNetworkType();
			String net = "";
			switch(network){
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					net = "1xRTT";
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					net = "CDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					net = "EDGE";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					net = "EVDO_0";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					net = "EVDO_A";
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					net = "GPRS";
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					net = "HSDPA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					net = "HSPA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					net = "HSUPA";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					net = "UMTS";
					break;	
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					net = "UNKNOWN";
					break;	
				default:
					break;
			} 

			String temp2 = Build.MODEL;
	
			String[] mobileinfos ;
			//型号含"-"时按"-"拆分，否则两项都为空
			if(temp2.contains("-")){
				mobileinfos = temp2.split("-");	
			}else{
				mobileinfos = new String[]{"",""};				
			}	
			String systemVersion = Build.VERSION.RELEASE;
			sb.append(imei);
			sb.append("&&");
			sb.append(net);
			sb.append("&");
			sb.append("软吧");
			sb.append("&");
			sb.append(systemVersion);
			sb.append("&");
			sb.append(mobileinfos[0]);
			sb.append("&");
			sb.append(mobileinfos[1]);
			sb.append("&");
			sb.append(versionCode);
			sb.append("&");
			sb.append(5);
			sb.append("&");
			
			DistanceUtil distanceUtil = new DistanceUtil(mContext);
			sb.append(distanceUtil.getPixels());
			
			sb.append("|");
			imei = sb.toString();
					
			SharedPreferences.Editor imeieditor = settings2.edit();
			imeieditor.putString("imei",imei);
			imeieditor.commit();					
		}
		Log.i(TAG,"-------->imei==========="+imei);
		
	}
}
