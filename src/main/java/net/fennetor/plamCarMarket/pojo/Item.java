/*
 * Serializable value object for one advertisement entry: its info text, publish time, image url,
 * imgur1, ADconx and sms, each with a getter and setter.
 */
package net.fennetor.plamCarMarket.pojo;

import java.io.Serializable;

public class Item implements Serializable{
	/**
	 * Fixed at 1, so serialized items stay readable as long as the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 广告内容值
	 */
	private String ADInfo;

    private String pubtim;

	/** 图片的url地址**/
	private String imgurl;

	/**
	 * downFileName
	 */
	private String imgur1;
	private String ADconx;
	private String sms;
	public Item(){}
	/**
	 * Sets every field except sms, which only setSms assigns; the no-argument constructor leaves
	 * all six fields null.
	 */
	public Item(String aDInfo, String pubtim, String imgurl, String imgur1,
			String aDconx) {
		super();
		ADInfo = aDInfo;
		this.pubtim = pubtim;
		this.imgurl = imgurl;
		this.imgur1 = imgur1;
		ADconx = aDconx;
		
	}
	public String getADInfo() {
		return ADInfo;
	}
	public void setADInfo(String aDInfo) {
		ADInfo = aDInfo;
	}
	public String getPubtim() {
		return pubtim;
	}
	public void setPubtim(String pubtim) {
		this.pubtim = pubtim;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getImgur1() {
		return imgur1;
	}
	public void setImgur1(String imgur1) {
		this.imgur1 = imgur1;
	}
	public String getADconx() {
		return ADconx;
	}
	public void setADconx(String aDconx) {
		ADconx = aDconx;
	}
	public void setSms(String sms) {
		this.sms = sms;
	}
	public String getSms() {
		return sms;
	}
	
	
}
