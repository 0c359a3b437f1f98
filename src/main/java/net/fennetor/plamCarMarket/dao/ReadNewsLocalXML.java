/*
 * Loads saved news records from focus.xml on external storage into listItem. read() does this by
 * scanning the text for tag pairs, and readXML() does it with a SAX parse whose MyContentHandler
 * adds to the same list. handler() runs read() and only prints any exception, so a missing or
 * malformed file leaves the list as it was. getListItem then hands out either the whole list or a
 * rotated copy starting at a given position. A read has to happen before getListItem returns
 * anything, and each read appends to the list instead of replacing it.
 */
package net.fennetor.plamCarMarket.dao;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.fennetor.plamCarMarket.pojo.Item;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ****************************************************************
 * 
 * <p/>
 * 该方法的主要作用是把本地保存的新闻信息文件读取的出来, 然后存的对象里面
 * 
 * ****************************************************************
 */
public class ReadNewsLocalXML {
	private static final String TAG = "ReadNewsLocalXML";
	/**
	 * Shared by read() and the SAX handler, and returned directly by getListItem(0), so changes a
	 * caller makes to that list reach this object.
	 */
	private ArrayList<Item> listItem = null;

	public ReadNewsLocalXML() {
		listItem = new ArrayList<Item>();
	}

	public void handler() {
		try {
			read();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// index 为 0 时返回全部; 否则从 index 开始依次取, 超过最后一条后从第一条重新开始
	public ArrayList<Item> getListItem(int index) {
		ArrayList<Item> list = null;
		if (index != 0) {
			list = new ArrayList<Item>();
			int len = listItem.size();
			// With five items and index 2, the loop adds items 2, 3, 4, 0, 1. An index at or past
			// the size resets to 0 on the first pass and yields the list in order.
			for (int i = 0; i < len; i++) {
				if (index < len) {
					list.add(listItem.get(index));
				} else {
					index = 0;
					list.add(listItem.get(index));
				}
				index++;
			}
		} else {
			list = listItem;
		}
		return list;
	}

	public void read() throws Exception {

		StringBuffer sb = new StringBuffer();
		File xmlFile = new File("/sdcard/mobileCar/focus.xml");
		FileInputStream input = new FileInputStream(xmlFile);
		// The buffer is sized by available() and filled by one read call, and only the u bytes
		// read are decoded as UTF-8.
		byte[] bb = new byte[input.available()];
		int u = input.read(bb, 0, bb.length);
		String str = new String(bb, 0, u, "utf-8");
		sb.append(str);
		// Counts records in file order; only the first five get image paths, and for later records
		// setImgurl and setImgur1 are never called.
		int index = 0;
		while (sb.length() > 0) {
			++index;

			Item item = new Item();

			// Each pass searches from the start of the buffer, which works because the previous
			// record has been deleted from the front.
			int start1 = sb.indexOf("<ADInfo>");
			int end1 = sb.indexOf("</ADInfo>");
			String temp;
			int start2 = sb.indexOf("<pubtim>");
			int end2 = sb.indexOf("</pubtim>");
			int start3 = sb.indexOf("<imgurl>");
			int end3 = sb.indexOf("</imgurl>");
			int start4 = sb.indexOf("<imgur1>");
			int end4 = sb.indexOf("</imgur1>");
			int start5 = sb.indexOf("<ADconx>");
			int end5 = sb.indexOf("</ADconx>");
			int start6 = sb.indexOf("<SMS>");
			int end6 = sb.indexOf("</SMS>");
			// A record is taken only when all six tag pairs are still found; otherwise the buffer
			// is cleared, which ends the loop.
			if (start1 != -1 && end1 != -1 && start2 != -1 && end2 != -1
					&& start3 != -1 && end3 != -1 && start4 != -1 && end4 != -1
					&& start5 != -1 && end5 != -1 && start6 != -1 && end6 != -1) {

				// 8 is the length of each six-letter opening tag such as "<ADInfo>", so the
				// substring starts right after the tag.
				temp = sb.substring((start1 + 8), end1);
				item.setADInfo(temp);

				temp = sb.substring((start2 + 8), end2);
				item.setPubtim(temp);

				if (index == 1) {
					temp = sb.substring((start3 + 8), end3);
					// The image text itself is never stored: "noimage" becomes an empty string,
					// and anything else is replaced by a fixed path chosen by the record's
					// position.
					if (temp.equals("noimage")) {
						item.setImgurl("");
					} else {
						item.setImgurl("E:\\handcar\\FocusNews\\FN1-1.gif");
					}

					temp = sb.substring((start4 + 8), end4);
					if (temp.equals("noimage")) {
						item.setImgur1("");
					} else {
						item.setImgur1("E:\\handcar\\FocusNews\\FN1-2.gif");
					}
				} else if (index == 2) {
					temp = sb.substring((start3 + 8), end3);
					if (temp.equals("noimage")) {
						item.setImgurl("");
					} else {
						item.setImgurl("E:\\handcar\\FocusNews\\FN2-1.gif");
					}

					temp = sb.substring((start4 + 8), end4);
					if (temp.equals("noimage")) {
						item.setImgur1("");
					} else {
						item.setImgur1("E:\\handcar\\FocusNews\\FN2-2.gif");
					}
				} else if (index == 3) {
					temp = sb.substring((start3 + 8), end3);
					if (temp.equals("noimage")) {
						item.setImgurl("");
					} else {
						item.setImgurl("E:\\handcar\\FocusNews\\FN3-1.gif");
					}

					temp = sb.substring((start4 + 8), end4);
					if (temp.equals("noimage")) {
						item.setImgur1("");
					} else {
						item.setImgur1("E:\\handcar\\FocusNews\\FN3-2.gif");
					}
				} else if (index == 4) {
					temp = sb.substring((start3 + 8), end3);
					if (temp.equals("noimage")) {
						item.setImgurl("");
					} else {
						item.setImgurl("E:\\handcar\\FocusNews\\FN4-1.gif");
					}

					temp = sb.substring((start4 + 8), end4);
					if (temp.equals("noimage")) {
						item.setImgur1("");
					} else {
						item.setImgur1("E:\\handcar\\FocusNews\\FN4-2.gif");
					}
				} else if (index == 5) {
					temp = sb.substring((start3 + 8), end3);
					if (temp.equals("noimage")) {
						item.setImgurl("");
					} else {
						item.setImgurl("E:\\handcar\\FocusNews\\FN5-1.gif");
					}

					temp = sb.substring((start4 + 8), end4);
					if (temp.equals("noimage")) {
						item.setImgur1("");
					} else {
						item.setImgur1("E:\\handcar\\FocusNews\\FN5-2.gif");
					}
				}

				temp = sb.substring((start5 + 8), end5);
				item.setADconx("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ temp + "\n");

				temp = sb.substring((start6 + 5), end6);
				item.setSms(temp);

				listItem.add(item);
				// Deletes through the closing "</SMS>", which is 6 characters, plus 4 more, so the
				// next pass starts after this record.
				sb.delete(0, end6 + 10);
			} else {

				sb.setLength(0);
			}
			Log.d(TAG, "------------------------>"
					+ String.valueOf(listItem.size()));

		}
	}

	/**
	 * Does nothing unless external storage is mounted; lines are joined with no separator, and
	 * then the whole text is parsed from memory.
	 */
	public void readXML() throws Exception {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File SDFile = Environment.getExternalStorageDirectory();
			File myFile = new File(SDFile.getAbsolutePath() + File.separator
					+ "mobileCar/focus.xml");
			FileInputStream fis = new FileInputStream(myFile);

			StringBuffer sb = new StringBuffer();

			BufferedReader buf = new BufferedReader(new InputStreamReader(fis));

			String readString = null;
			while ((readString = buf.readLine()) != null) {
				sb.append(readString);
			}
			SAXParser parser = null;
			parser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			// 不解析外部实体
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				Log.w(TAG, "external entity features not supported");
			}
			xmlReader.setContentHandler(new MyContentHandler());
			xmlReader.parse(new InputSource(new StringReader(sb.toString())));
		}
	}

	private class MyContentHandler extends DefaultHandler {
		private Item item = null;
		private List<Item> items = null;
		private String targetName;

		public List<Item> getItems() {
			return items;
		}

		public void startDocument() throws SAXException {
			super.startDocument();
			items = new ArrayList<Item>();
			Log.i(TAG, "-----------------> startDocument()");
		}

		/**
		 * A record's first element starts a new item, and its closing </SMS> adds it to the list,
		 * as read() takes the records. The parser is not namespace aware, so the element name is
		 * in qName.
		 */
		public void startElement(String uri, String localName, String qName,
				Attributes atr) throws SAXException {
			super.startElement(uri, localName, qName, atr);
			targetName = qName;
			if (item == null) {
				item = new Item();
			}
		}

		/**
		 * Routes text to the Item field named by the latest start tag; text under any other tag is
		 * dropped, and so is text before the first start tag creates an item.
		 */
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			if (item != null) {
				String str = new String(ch, start, length);
				if (targetName.equals("ADInfo"))
					item.setADInfo(str);
				else if (targetName.equals("pubtim"))
					item.setPubtim(str);
				else if (targetName.equals("imgurl"))
					item.setImgurl(str);
				else if (targetName.equals("imgur1"))
					item.setImgur1(str);
				else if (targetName.equals("ADconx"))
					item.setADconx(str);
				else if (targetName.equals("SMS"))
					item.setSms(str);
			}
		}

		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			// Records go straight into the outer listItem, not into items, and clearing item makes
			// the next start tag open a new record.
			if (qName.equals("SMS")) {
				listItem.add(item);
				item = null;
			}
		}

		public void endDocument() throws SAXException {

			System.out.println("endReadDocument");
			super.endDocument();
		}
	}
}
