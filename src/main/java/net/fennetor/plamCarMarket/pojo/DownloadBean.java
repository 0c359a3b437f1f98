/*
 * fid is fixed by the four-argument constructor and has no setter, while the name, flag and type
 * can change. The no-argument constructor leaves fid at 0 and the strings null.
 */
package net.fennetor.plamCarMarket.pojo;

/**
 * 表download_file中的一条下载记录
 */
public class DownloadBean {
	private int fid;
	private String fname;
	private String flag;
	private String ftype;
	public DownloadBean(){}
	public DownloadBean(int fid, String fname, String flag, String ftype) {
		this.fid = fid;
		this.fname = fname;
		this.flag = flag;
		this.ftype = ftype;
	}
	public int getFid() {
		return fid;
	}
	public String getFname() {
		return fname;
	}
	public void setFname(String fname) {
		this.fname = fname;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getFtype() {
		return ftype;
	}
	public void setFtype(String ftype) {
		this.ftype = ftype;
	}
}
