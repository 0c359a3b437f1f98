/*
 * Reads waiting.txt from external storage as soon as the object is built and splits it on "<@#>"
 * into strs; a failure shows a toast and leaves strs null. getStrs then returns an array of at
 * least 39 entries.
 */
package net.fennetor.plamCarMarket.dao;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * ***************************************************************************
 * <p/>
 * 
 * 主要功能是：从本地的文件里面读取配置文件
 * 
 * ***************************************************************************
 */
public class ReadWaitingData {
	private static final String TAG = "ReadWaitingData";
	private Context context = null;
	private String[] strs = null;
	public ReadWaitingData(Context context) { 
		this.context = context;
		readWaitingNews();
	}

	public void readWaitingNews() {
		String result = "";
		try {

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File myfile = new File("/sdcard/mobileCar/waiting.txt");
				FileInputStream fis = new FileInputStream(myfile);
				byte[] buffer = new byte[fis.available()];
				fis.read(buffer);
				// Decoded with the platform default charset.
				result = new String(buffer); 
			} else {
				Toast.makeText(context, "没有存储卡", Toast.LENGTH_SHORT).show();
			}
		
		} catch (FileNotFoundException e) {
			Toast.makeText(context, "读取的文件不存在", Toast.LENGTH_SHORT).show();
			Log.e(TAG, "-------------------------->  FileNotFoundException error=" + e.getMessage());
		} catch (IOException e) {
			Toast.makeText(context, "读取文件有错", Toast.LENGTH_SHORT).show();
			Log.e(TAG, "-------------------------->  IOException  error=" + e.getMessage());
		}

		if (!result.equals(""))
			strs = result.split("<@#>");

	}

	public String[] getStrs() {

		// Fewer than 37 pieces, or no file, returns 39 nulls, and 37 or 38 pieces are copied and
		// padded with empty strings up to 39, so 38 pieces give str11[38] = "". With 39 or more
		// pieces, strs itself is returned.
		String[] str11 = new String[39];
		if (strs == null) {
			return str11;
		}
		if (strs.length == 37) {
			System.arraycopy(strs, 0, str11, 0, 37);
			str11[37] = "";
			str11[38] = "";
		} else if (strs.length == 38) {
			System.arraycopy(strs, 0, str11, 0, 38);
			str11[38] = "";
		} else if (strs.length >= 39) {
			str11 = strs;
		}
		
		return str11;
	}

}
