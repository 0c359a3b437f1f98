package net.fennetor.plamCarMarket.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Wraps one socket plus the most recent output and input streams opened on it; ip and port must be
 * set before CreateConnection, because the socket is built from them.
 */
public class SocketUtil {

	private static final String TAG = "SocketUtil";
	private String ip;
	private int port;
	private Socket socket = null;
	private DataOutputStream out = null;
	private BufferedInputStream bis = null;

	/**
	 * 创建Socket连接
	 */
	public boolean CreateConnection() {
		try {
			// The constructor resolves the host and connects in one step, so any failure here
			// returns false and leaves no usable connection.
			socket = new Socket(ip, port);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e1) {
				Log.e(TAG, "------------->CreateConnection error:" + e1);
			}
			Log.e(TAG, "------------->CreateConnection error:" + e);
			return false;
		}
	}

	/**
	 * 发送指令
	 * 
	 * @param sendMessage
	 *            指令内容
	 */
	public void sendMessage(String sendMessage) {
		try {
			// A new output stream wraps the socket on every call and replaces the field, so
			// shutDownConnection closes only the latest one.
			out = new DataOutputStream(socket.getOutputStream());
			// These three names are each sent as a single byte (Windows 1, Unix 2, Linux 3); any
			// other text is sent as its UTF-8 bytes.
			if (sendMessage.equals("Windows")) {
				out.write(1);
				out.flush();
			} else if (sendMessage.equals("Unix")) {
				out.write(2);
				out.flush();
			} else if (sendMessage.equals("Linux")) {
				out.write(3);
				out.flush();
			} else {
				out.write(sendMessage.getBytes("UTF-8"));
				out.flush();
			}
		} catch (Exception e) {
			try {
				if (out != null)
					out.close();
			} catch (IOException e1) {
				Log.e(TAG, "------------->sendMessage error:" + e1);
			}
			Log.e(TAG, "------------->sendMessage error:" + e);
		}
	}

	/**
	 * 获得BufferedInputStream流
	 */
	public BufferedInputStream getMessageStream() {
		try {
			// One wrapper serves every read on this socket, so bytes it has buffered but not yet
			// handed out stay for the next read.
			if (bis == null)
				bis = new BufferedInputStream(socket.getInputStream());
		} catch (Exception e) {
			try {
				if (bis != null)
					bis.close();
			} catch (IOException e1) {
				Log.e(TAG, "------------->getMessageStream error:" + e1);
			}
			Log.e(TAG, "------------->getMessageStream error:" + e);
		}
		return bis;
	}

	/**
	 * 获得一次读取的信息（最多127字节）
	 */
	public String getShortMessage() {
		String result = "";
		if (bis == null) {
			bis = getMessageStream();
		}
		byte[] buffer = new byte[127];
		try {
			int readSize = 0;
			// A single read returns whatever has arrived, up to 127 bytes, so a longer message may
			// come back split; the bytes are decoded with the platform default charset, not UTF-8.
			readSize = bis.read(buffer);
			// 流已结束时没有数据可读
			if (readSize > 0)
				result = new String(buffer, 0, readSize);
		} catch (IOException e) {
			try {
				if (bis != null)
					bis.close();
			} catch (IOException e1) {
				Log.e(TAG, "------------->getShortMessage error:" + e1);
			}
			Log.e(TAG, "------------->getShortMessage error:" + e);
		}
		return result;
	}

	/**
	 * 获得指定字节数信息
	 * 
	 * @param size
	 */
	public String getShortMessage(int size) {
		// size only sets the starting capacity, and ByteArrayBuffer grows as bytes are appended.
		ByteArrayBuffer bay = new ByteArrayBuffer(size);
		int readSize = 0;
		if (bis == null) {
			bis = getMessageStream();
		}
		byte[] buffer = new byte[127];
		// Stops when the byte count equals size, the peer closes, or a read fails; in the last two
		// cases the partial bytes are still decoded and returned. No read asks for more than is
		// still missing, so bytes that follow the message stay buffered for the next read.
		while (readSize != size) {
			try {
				int temp = bis.read(buffer, 0, Math.min(buffer.length, size - readSize));
				// 对方关闭连接
				if (temp == -1)
					break;
				bay.append(buffer, 0, temp);
				readSize += temp;
			} catch (IOException e) {
				try {
					if (bis != null)
						bis.close();
				} catch (IOException e1) {
					Log.e(TAG, "------------->getShortMessage error:" + e1);
				}
				Log.e(TAG, "------------->getShortMessage error:" + e);
				break;
			}
		}

		String result = "";
		try {
			result = new String(bay.toByteArray(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	/**
	 * 接收指定字节数的字符串信息
	 * 
	 * @param byteSize
	 *            字节数
	 */
	public String getLongMessage(int byteSize) {

		ByteArrayBuffer bay = new ByteArrayBuffer(byteSize);
		int readSize = 0;
		if (bis == null) {
			bis = getMessageStream();
		}
		byte[] buffer = new byte[1024];
		// Same loop as above but with a 1024-byte read buffer; a short read still returns whatever
		// was collected.
		while (readSize != byteSize) {
			try {
				int temp = bis.read(buffer, 0, Math.min(buffer.length, byteSize - readSize));
				// 对方关闭连接
				if (temp == -1)
					break;
				bay.append(buffer, 0, temp);
				readSize += temp;
			} catch (IOException e) {
				try {
					if (bis != null)
						bis.close();
				} catch (IOException e1) {
					Log.e(TAG, "------------->getLongMessage error:" + e1);
				}
				Log.e(TAG, "------------->getLongMessage error:" + e);
				break;
			}
		}

		String result = "";
		try {
			result = new String(bay.toByteArray(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	/**
	 * 获取指定字节数组
	 * 
	 * @param byteSize
	 */
	public byte[] getByteMessage(int byteSize) {
		ByteArrayBuffer bay = new ByteArrayBuffer(byteSize);
		int readSize = 0;
		if (bis == null) {
			bis = getMessageStream();
		}
		byte[] buffer = new byte[1024];
		// Returns raw bytes; an empty array means nothing arrived before the peer closed or a read
		// failed. As above, no read goes past byteSize.
		while (readSize != byteSize) {
			try {
				int temp = bis.read(buffer, 0, Math.min(buffer.length, byteSize - readSize));
				// 对方关闭连接
				if (temp == -1)
					break;
				bay.append(buffer, 0, temp);
				readSize += temp;
			} catch (IOException e) {
				try {
					if (bis != null)
						bis.close();
				} catch (IOException e1) {
					Log.e(TAG, "------------->getByteMessage error:" + e1);
				}
				Log.e(TAG, "------------->getByteMessage error:" + e);
				break;
			}
		}

		return bay.toByteArray();
	}

	/**
	 * 关闭Socket连接
	 */
	public void shutDownConnection() {
		// Closes output, then input, then the socket; an exception from any close skips the ones
		// after it.
		try {
			if (out != null)
				out.close();
			if (bis != null)
				bis.close();
			if (socket != null)
				socket.close();
		} catch (Exception e) {
			Log.e(TAG, "------------------>shutDownConnection error:" + e);
		}
	}

	/**
	 * 获取Socket连接状态
	 */
	public boolean isOpen() {
		// isConnected stays true once the socket has connected, even after it is closed, so this
		// only reports that a connection was made.
		if (socket != null && socket.isConnected())
			return true;
		else
			return false;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

}
