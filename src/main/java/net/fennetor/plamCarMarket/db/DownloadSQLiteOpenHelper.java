/*
 * Keeps a local SQLite record of downloaded files in the single table download_file of
 * plam_market.db, at schema version 1. Rows are written from DownloadBean fields and read back as
 * DownloadBean lists filtered by ftype, and both calls open the writable database through the
 * helper.
 */
package net.fennetor.plamCarMarket.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import net.fennetor.plamCarMarket.pojo.DownloadBean;

/**
 * 所下载文件的各种块所设定的类型，不同的文件块下载到不同到得文件夹中
 * 表 download_file：
 *   fid INTEGER 自增主键
 *   fname NTEXT 文件名称
 *   flag NTEXT 文件所属哪一块
 *   ftype NTEXT 文件类型
 */
public class DownloadSQLiteOpenHelper extends SQLiteOpenHelper{

	public DownloadSQLiteOpenHelper(Context context) {
		// Raising this version number makes the helper call onUpgrade on databases that already
		// exist.
		super(context, "plam_market.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL("CREATE TABLE download_file (fid INTEGER PRIMARY KEY AUTOINCREMENT,fname NTEXT,flag NTEXT,ftype NTEXT);");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
		Log.w("plam_market.db", "Upgrading database from version " + oldVersion
                + " to "
                + newVersion + ", which will destroy all old data");
        // An upgrade drops the table and rebuilds it, so every recorded download is lost.
        db.execSQL("DROP TABLE IF EXISTS download_file");
        onCreate(db);
	}
	
	/**
	 * 查询表中指定类型的所有数据
	 * @return
	 */  
    public ArrayList<DownloadBean> getDataFromDownloadTable(String ftype){
  	  SQLiteDatabase db =getWritableDatabase();
  	  String key=ftype;
  	  // The projection is one comma-joined string, which SQLite reads as four columns; their order
  	  // fid, fname, flag, ftype fixes the indexes 0 to 3 used below.
  	  Cursor mCursor = db.query("download_file", new String[] {""
				+ "fid,fname,flag,ftype"},
				"ftype=?", new String[] {key}, null, null, null, null);
  	  ArrayList<DownloadBean> download=new ArrayList<DownloadBean>();
  	  // A query with no match returns an empty list, never null.
  	  if(mCursor.moveToFirst()){
  		  for (int i = 0; i < mCursor.getCount(); i++) {
			mCursor.moveToPosition(i);
			download.add(new DownloadBean(mCursor.getInt(0),mCursor.getString(1),mCursor.getString(2),mCursor.getString(3)));
  		  }
  	  }
  	 
  	  return download;
    }
   /**
    * 
    * 向数据库中插入新信息，注意参数中DownloadBean对象的字段值
    * @param downloadBean
    */
    public void insertDataToDownloadTable(DownloadBean downloadBean){
    	
    	// fid is left out so AUTOINCREMENT assigns it; any id the bean holds is ignored.
    	ContentValues initialValues = new ContentValues();
        initialValues.put("fname", downloadBean.getFname());
        initialValues.put("flag", downloadBean.getFlag());
        initialValues.put("ftype", downloadBean.getFtype());
        SQLiteDatabase db =getWritableDatabase();
        db.insert("download_file", null, initialValues);
    }
}
