/*
 * Runs one request-reply exchange with the backend over a SocketUtil connection whose ip and port
 * come from the serverInfo preferences. The constructor opens the connection. Every request method
 * then follows the same handshake: send the order string, discard one short reply, ask for a
 * length, ask for the payload, read exactly that many units, send finished, and shut the
 * connection down. Nothing here reopens the socket, so one instance carries one request.
 * Downloaded bytes are kept in imageBytes and the addData reply in data1 for the getters.
 */
package net.fennetor.plamCarMarket.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import net.fennetor.plamCarMarket.util.MobileUtil;
import net.fennetor.plamCarMarket.util.SocketUtil;

/**
 * 客户端程序，主要用于接受来之服务器的一些信息
 */
public class ReceiveData {

	private SocketUtil client = null;
	private Bitmap bitmap1;
	private Bitmap bitmap2;
	private String data1;
	private String data2;
	private String data3;
	private byte[] imageBytes = null;
	private static String TAG="ReceiveData";
	private Context context=null;
	public byte[] getImageBytes() {
		return imageBytes;
	}
	public void setImageBytes(byte[] imageBytes) {
		this.imageBytes = imageBytes;
	}
	public ReceiveData(Context context) {
		super();
		this.context=context;
		// If the preferences hold no server entry, the ip falls back to an empty string and the
		// port to 0, and both are passed on unchanged to the socket.
		SharedPreferences pre=context.getSharedPreferences("serverInfo", Context.MODE_PRIVATE);
		String ip=pre.getString("ip", "");
		int port=pre.getInt("port", 0);
		init(ip,port);
	}
	/**
	 * Connects at once, so building a ReceiveData already opens the socket before any request is
	 * sent.
	 */
	private void init(String ip,int port) {
		 this.client = new SocketUtil();
	        this.client.setIp(ip);
	        this.client.setPort(port);
	        this.client.CreateConnection();
	}
	
	
/**
 * 下载活动页面图片以及图片对应的XML信息，XML和等待提示信息保存到存储卡上
 * @param order
 */
	public  void downloadImageXML(String order) {
		
		// For order "logo" the first message is "logo|$0|<EOF>"; every message in this protocol
		// ends with the <EOF> marker.
		order=order+"|"+"$0"+"|<EOF>";
		this.client.sendMessage(order);
	 	// The reply to the order is only an acknowledgement and is discarded, but it must still be
	 	// read so that later replies stay in step with requests.
	 	client.getShortMessage();  
	 	this.client.sendMessage("LogoLenth|<EOF>");//图片
	    String len  = this.client.getShortMessage();  
	    this.client.sendMessage("startLogo|<EOF>");
	    // The logo length is parsed outside the try block, so a non-numeric reply propagates to
	    // the caller instead of being logged.
	    imageBytes = this.client.getByteMessage(Integer.parseInt(len));  
	    this.client.sendMessage("fileDataLenth|<EOF>");//配置文件
	    String xml_len = this.client.getShortMessage();
	    this.client.sendMessage("startfileData|<EOF>");
	    try {
			 	// Without mounted external storage the method shows a toast, closes the connection
			 	// and returns with only the logo fetched.
			 	if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
					Toast.makeText(context, "没有存储卡", Toast.LENGTH_SHORT)
							.show();
					this.client.shutDownConnection();
					return;
				}
	    	    //判断存储卡上有无对应的文件夹，如果没有则创建该文件夹
				boolean createOk=true;
				File dirFile=new File("/sdcard/mobileCar/");
					if(!dirFile.exists()&&!dirFile.isDirectory()){
						createOk=dirFile.mkdirs();
					}
					
					// If the folder is missing and mkdirs fails, createOk stays false, both files
					// are skipped and finished is never sent; the connection is still shut down
					// after the try block.
					if(createOk){
						//存储卡上接收配置文件
			        	File myFile=new File("/sdcard/mobileCar/focus.xml");
			        	if(!myFile.exists()){
							myFile.createNewFile();
						}
			        	// The text payload is read as a string of the announced length and
			        	// re-encoded as UTF-8; the FileOutputStream truncates any earlier
			        	// focus.xml.
			        	byte[] bytes=this.client.getLongMessage(Integer.parseInt(xml_len)).getBytes("UTF-8");
				        FileOutputStream fos=new FileOutputStream(myFile);
				        BufferedOutputStream  bufOutputStream = new BufferedOutputStream(fos, bytes.length);
				        bufOutputStream.write(bytes);
				        bufOutputStream.flush();
						fos.close();
						bufOutputStream.close();	        
						
						//-------------------------------------------------
				        //获取后续展示信息，放在文件中，和配置文件在一处
						//------------------------------------------------
						        
				        this.client.sendMessage("waitDataLenth|<EOF>");//等待提示信息
					    // The waiting text follows the same length-then-data exchange and
					    // overwrites waiting.txt in the same folder as focus.xml.
					    String waitingLen = this.client.getShortMessage();
					    this.client.sendMessage("waitData|<EOF>");
					    
					    File waitingFile=new File("/sdcard/mobileCar/waiting.txt");
					    if(!waitingFile.exists()){
					    	waitingFile.createNewFile();
					    }
					    byte[] waitingBytes=this.client.getLongMessage(Integer.parseInt(waitingLen)).getBytes("UTF-8");
				        FileOutputStream waitingFos=new FileOutputStream(waitingFile);
				        BufferedOutputStream  waitingBufOutputStream = new BufferedOutputStream(waitingFos, waitingBytes.length);
				        waitingBufOutputStream.write(waitingBytes);
				        waitingBufOutputStream.flush();
				        waitingFos.close();
				        waitingBufOutputStream.close();
				        
				        this.client.sendMessage("finished|<EOF>");
				}
	      } catch (NumberFormatException e) {
				Log.e(TAG, "---------->NumberFormatException error:"+e.getMessage());
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, "---------->UnsupportedEncodingException error:"+e.getMessage());
			} catch (FileNotFoundException e) {
				Log.e(TAG, "---------->FileNotFoundException error:"+e.getMessage());
			} catch (IOException e) {
				Log.e(TAG, "---------->IOException error:"+e.getMessage());
			} 
	       // Runs after every caught failure as well as on success, so the socket is closed on all
	       // paths except an exception thrown before the try.
	       this.client.shutDownConnection();	
	}

	
	/**
	 * 从服务器获得图片
	 * @param url 图片url地址
	 * @return 图片，失败时为null
	 */
public Bitmap downloadImage(String url) {
	Bitmap bitmap=null;
	try {
		// The order prefix comes from MobileUtil and the URL follows the separator, e.g. prefix
		// "P" and url "a.jpg" send "P|a.jpg$0|<EOF>".
		String order=new MobileUtil(context).getImageOrder()[0];
	    order=order+"|"+url+"$0|<EOF>";
	    client.sendMessage(order);
	    client.getShortMessage();
	    client.sendMessage("fileDataLenth|<EOF>");
	    String len = client.getShortMessage();
	    client.sendMessage("startfileData|<EOF>");
	    imageBytes = client.getByteMessage(Integer.parseInt(len));
	    // BitmapFactory returns null for bytes it cannot decode; any exception in the exchange,
	    // including a bad length, also yields null and closes the connection.
	    bitmap=BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
	    client.sendMessage("finished|<EOF>");
        client.shutDownConnection();
	}catch (Exception e) {
		bitmap=null;
		client.shutDownConnection();
	}
     return bitmap;	
}

/**
 * 获得首页图片
 * @return
 */
public  byte[] downloadFirstShowImage(String order) {
	
	// Returns the raw image bytes without decoding them and without storing them in imageBytes; a
	// non-numeric length throws to the caller.
	order=order+"|"+"$0|<EOF>";
	this.client.sendMessage(order);
 	client.getShortMessage();  
 	this.client.sendMessage("fileDataLenth|<EOF>");
    String len = this.client.getShortMessage();
    this.client.sendMessage("startfileData|<EOF>");
    byte[] bytes=this.client.getByteMessage(Integer.parseInt(len));
    this.client.sendMessage("finished|<EOF>");
    this.client.shutDownConnection();	
	return bytes;
}

	/**
	 * 更新服务器数据	
	 * @param order
	 * @param data 添加或者更新的数据
	 */
	public String addData(String order,String data) {
		
		// The data is joined to "$0" with no separator, e.g. order "add" and data "x=1" send
		// "add|x=1$0|<EOF>".
		order=order+"|"+data+"$0|<EOF>";
	    
	    client.sendMessage(order);
	    client.getShortMessage();
	    client.sendMessage("dataLenth|<EOF>");
	    // The announced length is read but not used; the result comes back as one short message,
	    // is kept in data1 and returned.
	    client.getShortMessage();
	    client.sendMessage("startData|<EOF>");
	    data1=client.getShortMessage();
	    client.sendMessage("finished|<EOF>");
        client.shutDownConnection();
        return data1;
	}
	/**
	 * 获得服务器上的版本信息
	 * @return
	 */
	public String getNewVersion(String order) {
		order=order+"|"+"$0"+"|<EOF>";
	    
	    client.sendMessage(order);
	    client.getShortMessage();
	    client.sendMessage("dataLenth|<EOF>");
	    String len = client.getShortMessage();
	    client.sendMessage("startData|<EOF>");
	    // Holds the version text just received from the server, read to the announced length.
	    String oldVersion=client.getLongMessage(Integer.parseInt(len));
	    client.sendMessage("finished|<EOF>");
        client.shutDownConnection();
        return oldVersion;
	}
	


/**
 * 获得后台最简单的图片等信息
 * @param order
 * @return
 */
public String getSimpleMessage(String order) {
	order=order+"|"+"$0"+"|<EOF>";
	
    client.sendMessage(order);
    client.getShortMessage();
    client.sendMessage("dataLenth|<EOF>");
    String len = client.getShortMessage();
    client.sendMessage("startData|<EOF>");
    String mes=client.getLongMessage(Integer.parseInt(len));
    client.sendMessage("finished|<EOF>");
    client.shutDownConnection();
    return mes;
}

/**
 * 获取有条件的一些简单信息
 * @param order
 * @param condition
 * @return
 */
public String getSimpleMessage(String order,String condition) {
	// Unlike the one-argument overload, no "$0" is added: order "q" with condition "c" sends
	// "q|c|<EOF>".
	order=order+"|"+condition+"|<EOF>";
	System.out.println(order);
    client.sendMessage(order);
    client.getShortMessage();
    client.sendMessage("dataLenth|<EOF>");
    String len = client.getShortMessage();
    client.sendMessage("startData|<EOF>");
    String mes=client.getLongMessage(Integer.parseInt(len));
    client.sendMessage("finished|<EOF>");
    client.shutDownConnection();
    return mes;
}


	public Bitmap getBitmap1() {
		return bitmap1;
	}


	public Bitmap getBitmap2() {
		return bitmap2;
	}


	public String getData1() {
		return data1;
	}


	public String getData2() {
		return data2;
	}


	public String getData3() {
		return data3;
	}

	
}
