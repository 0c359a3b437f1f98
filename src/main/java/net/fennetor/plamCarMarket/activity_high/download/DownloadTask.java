/*
 * Downloads one item, named by the caller's two parameters, from the server in the serverInfo
 * preferences into /sdcard/mobileCar, behind a translucent progress dialog. The dialog title and
 * the completion title and text are resource ids passed in by the caller. The worker sends the
 * same request and reply sequence as the software download, then writes the body to disk in
 * 1024-byte chunks and checks the cancel flag before each read. When the received count equals the
 * announced length, onProgressUpdate stores the file in the download table. It then opens a prompt
 * whose OK action depends on the type string.
 */
package net.fennetor.plamCarMarket.activity_high.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.db.DownloadSQLiteOpenHelper;
import net.fennetor.plamCarMarket.pojo.DownloadBean;
import net.fennetor.plamCarMarket.util.SocketUtil;

/**
 * 功  能: 异步下载技术
 */
@SuppressWarnings("unused")
public class DownloadTask extends AsyncTask<String, Integer, String> {	
	private static String TAG="DownloadTask";
	private TextView tipsView = null;
	private ProgressBar mProgressBar = null;
	private Button cancelDownload = null;
	private Activity activity = null;
	private Dialog waitDialog = null;
	private String fileName="";
	private File myfile= null;//安装文件
	private Button okButton = null;
	private Button cancelButton = null;
	private SocketUtil client = null;
	private boolean isComplete=false;
	private InputStream is=null;
	private FileOutputStream fos=null;
	private BufferedOutputStream bos=null;
	private float len;
	private int completeTitle;
	private int completeTips;
	/**
	 * Compared with SeeRedio, Wallpaper and theme when OK is pressed, and stored as the record's
	 * type; for any other value, OK only closes the prompt.
	 */
	private String type;//下载的内容（视频、壁纸、主题包）
	
	/**
	 * 构造器
	 */
	public DownloadTask(Activity activity,int downloadingTitle,int completeTitle,int completeTips,String type) {
		super();
		//赋值
		this.activity = activity;
		this.completeTitle=completeTitle;
		this.completeTips=completeTips;
		this.type=type;
		// downloadingTitle is used only here, as the wait dialog's title; the two completion ids
		// are kept for showTipsWindow.
		waitDialog = new Dialog(activity);
		//创建自定义弹出框 
		waitDialog.setContentView(R.layout.waitdownload);
		//创建标题 
		waitDialog.setTitle(downloadingTitle);
		//创建控件
		tipsView = (TextView)waitDialog.findViewById(R.id.progressTips);
		mProgressBar = (ProgressBar)waitDialog.findViewById(R.id.progressBar);
		cancelDownload = (Button)waitDialog.findViewById(R.id.cancelInstall);
		
		//按钮事件
		cancelDownload.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {			
				// The worker stops at its next read once the task is cancelled, and closes its own
				// streams; closing the connection only wakes it when it waits for data.
				cancel(false);
				if(client!=null&&client.isOpen()){
					client.shutDownConnection();
				}
				waitDialog.cancel();
				File file = new File("/sdcard/mobileCar/"+fileName);
				if(file.exists()) file.delete();
				isComplete=false;
			}
		});
		//设置弹出框半透明
		WindowManager.LayoutParams lp = waitDialog.getWindow().getAttributes(); 
		lp.alpha = 0.8f; 		
		waitDialog.getWindow().setAttributes(lp); 
		waitDialog.show();
	}
	
	@Override
	protected String doInBackground(String... params) {	
		try{
			//获得服务器连接地址
			SharedPreferences pre = activity.getSharedPreferences("serverInfo", Context.MODE_PRIVATE);
			String ip = pre.getString("ip", "");
			int port = pre.getInt("port", 0);
			client = new SocketUtil();
			client.setIp(ip);
			client.setPort(port);
			client.CreateConnection();
			
			//发送询问消息
			String order = params[0]+"|"+params[1]+"$0|<EOF>";
			client.sendMessage(order);
			client.getShortMessage();
			
			//发送获得即将接收数据的字节数
			client.sendMessage("dataLenth|<EOF>");
			client.getShortMessage();
		
			//发送接收数据信
			client.sendMessage("startData|<EOF>");
			String receivedName = client.getShortMessage();//获得文件名	
			// Refusing the name here keeps the output file, the database record and the player or
			// wallpaper path inside the download directory.
			if(!isInsideDownloadDir(receivedName)){
				throw new IOException("invalid file name: "+receivedName);
			}
			fileName = receivedName;
			client.sendMessage("fileDataLenth|<EOF>");
			String contentLen = client.getShortMessage();//获得文件长度
			client.sendMessage("startfileData|<EOF>");
			// A non-numeric length reply throws into the failure path; once parsed, len is read on
			// the UI thread by onProgressUpdate.
			len = Integer.parseInt(contentLen);
			
			//读取数据流中的文件
			is = client.getMessageStream();	
			if(is!=null){
				//创建文件
				myfile = new File("/sdcard/mobileCar/"+fileName);
				if(myfile.exists()){
					myfile.delete();
					myfile = new File("/sdcard/mobileCar/"+fileName);;
				}
				fos = new FileOutputStream(myfile);
				bos = new BufferedOutputStream(fos);
				//读取文件并写入手机
				byte[] buf = new byte[1024];
				int ch=-1;
				int count=0;
				while(true){			    	
					if(isCancelled()) throw new IOException("download cancelled");
					ch = is.read(buf);
					if(ch==-1){
						is.close();
						bos.close();
						fos.close();
				    	break;
				    }
					bos.write(buf,0,ch);
					// Flushing each chunk means the file on disk already holds every counted byte
					// when the completion prompt can open.
					bos.flush();
					count+=ch;
					if(len>0){
				        // Example: 3072 of 4096 bytes gives 75; the raw count is published too,
				        // for the size label and the equality test.
				        int p=(int)((count/len)*100.0f);//计算进度
				        publishProgress(p,count);
					}
				}		
			}
			client.sendMessage("finished|<EOF>");
			client.shutDownConnection();
			Log.i(TAG,"---------->save data success");
			isComplete=true;
		}catch(Exception e){
			Log.e(TAG, "-----------> read data error e="+e);
			// Both read errors and cancellation end here: open streams are closed along with the
			// connection, and the file at the current name is deleted, so no partial download
			// remains.
			if(client.isOpen()){
				try {
					if(is!=null)is.close();
					if(bos!=null)bos.close();
					if(fos!=null)fos.close();
				} catch (IOException e1) {					
					e1.printStackTrace();
				}
				client.shutDownConnection();
			}
			File file = new File("/sdcard/mobileCar/"+fileName);
			if(file.exists()) file.delete();
			isComplete=false;
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		// A complete download has closed it already, unless the byte count never met the length.
		if(waitDialog.isShowing()) 
			waitDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		tipsView.setText("准备读取数据...");
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int p = values[0];
		// Example: a len of 300000 shows as 292.97K; from 1024000 up, values are divided by
		// 1048576 and shown in M.
		if(len<1024000){//以K为单位
			DecimalFormat myFormat = new DecimalFormat("0.00"); 
			String k = myFormat.format(len/1024); 
			String c = myFormat.format(values[1]/1024.0f);		
			c=c+"K";
			tipsView.setText("当前读取进度："+p+"%"+"\n当前读取大小："+c+"/"+k+"K");
		}else{//以M为单位
			DecimalFormat myFormat = new DecimalFormat("0.00"); 
			String m = myFormat.format(len/(1024*1024)); 
			String c = myFormat.format(values[1]/(1024*1024.0f));		
			c=c+"M";
			tipsView.setText("当前读取进度："+p+"%"+"\n当前读取大小："+c+"/"+m+"M");
		}
		
		if(len==values[1]&&!isCancelled()){//读取完毕后
			// The record is written only while the wait dialog is still showing, and the dialog is
			// dismissed right after, so a later update with the same count adds no second record.
			if(waitDialog.isShowing()){
				//将下载信息写入到本地数据库中
				DownloadBean downloadBean=new DownloadBean();
				downloadBean.setFname(fileName);
				downloadBean.setFlag("true");
				downloadBean.setFtype(type);
				new DownloadSQLiteOpenHelper(activity)
							 .insertDataToDownloadTable(downloadBean);
				waitDialog.dismiss();
			}
			// The prompt opens even if the wait dialog was already closed, as long as the task is
			// not cancelled.
			showTipsWindow();
		}
		mProgressBar.setProgress(values[0]);
	}

	public String getFileName() {
		return fileName;
	}
	
	//检查文件是否位于下载目录内
	private static boolean isInsideDownloadDir(String name) throws IOException {
		if(name==null||name.length()==0) return false;
		File base = new File("/sdcard/mobileCar").getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		return target.getPath().startsWith(base.getPath()+File.separator);
	}
	
	//显示下载完毕后的弹出框
	private void showTipsWindow(){
		//创建自定义弹出框 
		final Dialog tipDialog = new Dialog(activity);
		//创建自定义弹出框 
		tipDialog.setContentView(R.layout.checkupdate_popup);
		//创建标题 
		tipDialog.setTitle(completeTitle);
		//创建控件
		TextView updateTips = (TextView)tipDialog.findViewById(R.id.updateTips);
		updateTips.setText(completeTips);
		//按钮事件
		android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				if(view==okButton){
					tipDialog.dismiss();
					// SeeRedio starts Player with the file path in the path extra; Wallpaper
					// decodes the file and sets it as the wallpaper, with a toast for either
					// outcome; theme sends the file to the package installer.
					if(type.equals("SeeRedio")){
						Intent intent = new Intent();
						intent.setClass(activity, Player.class);
						intent.putExtra("path", "/sdcard/mobileCar/"+fileName);
						activity.startActivity(intent);
					}else if(type.equals("Wallpaper")){
						Bitmap bitmap = BitmapFactory.decodeFile("/sdcard/mobileCar/"+fileName);
						try {
							activity.setWallpaper(bitmap);
							Toast.makeText(activity, "桌面壁纸已成功更换", Toast.LENGTH_SHORT).show();
						} catch (IOException e) {
							Log.e(TAG, "--------------------> IOException  e:"+e.getMessage());
							Toast.makeText(activity, "桌面更换有误", Toast.LENGTH_SHORT).show();
						}
					}else if(type.equals("theme")){
						Intent intent = new Intent();
		                intent.setAction("android.intent.action.VIEW");
		                intent.setDataAndType(Uri.fromFile(myfile),"application/vnd.android.package-archive");
		                activity.startActivity(intent);
					}
				}else if(view==cancelButton){
					tipDialog.dismiss();
				}			
			}
		};
		okButton = (Button)tipDialog.findViewById(R.id.updateSoftware);
		okButton.setText(R.string.custom_dialog_yes);
		cancelButton = (Button)tipDialog.findViewById(R.id.cancelSoftware);
		cancelButton.setText(R.string.custom_dialog_no);
		okButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
		//设置弹出框半透明
		WindowManager.LayoutParams lp = tipDialog.getWindow().getAttributes(); 
		lp.alpha = 0.8f; 		
		tipDialog.getWindow().setAttributes(lp); 
		// The wait dialog is dismissed again before the prompt is shown, because this method can
		// be reached after onProgressUpdate has already closed it.
		waitDialog.dismiss();
		tipDialog.show();
	}
}
