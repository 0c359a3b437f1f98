/*
 * Mutable id and name pair, both null until set; Province uses only the name, as a row title.
 */
package net.fennetor.plamCarMarket.pojo;

/**
 * 省份或城市：名称与编号
 */
public class DataBean1 {
	private String id;
	private String name;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
