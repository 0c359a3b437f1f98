/*
 * Plain mutable holder: every field is a String that starts null and changes only through its
 * setter, with no checks. Readers must allow for fields that a source never set.
 */
package net.fennetor.plamCarMarket.pojo;

/**
 * 列表中的一条记录：编号、标题、内容（价格、图片地址等随解析器而定）、备注、发布时间
 */
public class DataBean {
	private String id;
	private String title;
	private String content;
	private String note;
	private String pubtime;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getPubtime() {
		return pubtime;
	}
	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}
}
