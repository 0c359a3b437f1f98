/*
 * Stub content server, part 1 of 2: the socket side. It stands in for the app's content server,
 * which can't be had here, and is written from what the client expects of it (util/SocketUtil,
 * dao/ReceiveData and the tasks that open their own SocketUtil). One exchange a connection, in
 * strict lock-step: one reply per client message, written only once that message has ended with
 * <EOF>, because the client reads each short reply in one read of no set size, which would take
 * in whatever had arrived after it.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

	private static final byte[] EOF = "<EOF>".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] ACK = "ok".getBytes(StandardCharsets.US_ASCII);
	private static final int IDLE_MILLIS = 5 * 60 * 1000;

	private final Catalog catalog;
	private final Set<Socket> open = ConcurrentHashMap.newKeySet();
	private ServerSocket server;

	public StubServer(File dataDir) {
		catalog = new Catalog(dataDir);
	}

	/** Binds 127.0.0.1 (port 0 = any free port), serves in daemon threads, returns the port. */
	public int start(int port) {
		try {
			server = new ServerSocket();
			server.bind(new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), port));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Thread accept = new Thread(this::accept, "stub-server-accept");
		accept.setDaemon(true);
		accept.start();
		return server.getLocalPort();
	}

	public void stop() {
		try {
			if (server != null)
				server.close();
		} catch (IOException e) {
			// already closed
		}
		for (Socket s : open)
			close(s);
	}

	/** The raw conditions received for a request code, in order (submissions included). */
	public List<String> submitted(String code) {
		return catalog.submitted(code);
	}

	/** The version that checkupdate reports (the data holds the app's own). */
	public void setVersion(String version) {
		catalog.setVersion(version);
	}

	/** Forgets every profile, the data's default too: waiting.txt's last field is then empty. */
	public void clearProfiles() {
		catalog.clearProfiles();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				open.add(s);
				Thread t = new Thread(() -> serve(s), "stub-server-connection");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop(), or a failed accept: the loop condition decides
			}
		}
	}

	private void serve(Socket s) {
		try {
			s.setTcpNoDelay(true);
			s.setSoTimeout(IDLE_MILLIS);
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			String request = readMessage(in);
			if (request == null)
				return;
			Catalog.Reply reply = catalog.answer(request);
			send(out, ACK);
			for (String message; (message = readMessage(in)) != null;) {
				String marker = message.substring(0, message.length() - EOF.length);
				if (marker.endsWith("|"))
					marker = marker.substring(0, marker.length() - 1);
				if (marker.equals("finished") || reply.refuse)
					return;
				String slot = marker.toLowerCase(Locale.ROOT);
				if (slot.endsWith("lenth")) {
					byte[] payload = reply.slot(slot.substring(0, slot.length() - 5));
					send(out, String.valueOf(payload.length).getBytes(StandardCharsets.US_ASCII));
					continue;
				}
				slot = slot.startsWith("start") ? slot.substring(5) : slot;
				byte[] payload = reply.slot(slot);
				if (payload.length > 0)
					send(out, payload);
				if (reply.download && slot.equals("filedata"))
					s.shutdownOutput();
			}
		} catch (IOException e) {
			// the client went away or idled out
		} finally {
			close(s);
		}
	}

	private void close(Socket s) {
		open.remove(s);
		try {
			s.close();
		} catch (IOException e) {
			// nothing left to do
		}
	}

	/** One message: the bytes up to one that ends with <EOF>; null at end of stream. */
	private static String readMessage(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		while (true) {
			int n = in.read(chunk);
			if (n < 0)
				return null;
			buf.write(chunk, 0, n);
			byte[] all = buf.toByteArray();
			int from = all.length - EOF.length;
			if (from >= 0 && Arrays.equals(all, from, all.length, EOF, 0, EOF.length))
				return new String(all, StandardCharsets.UTF_8);
		}
	}

	private static void send(OutputStream out, byte[] bytes) throws IOException {
		out.write(bytes);
		out.flush();
	}

	/** Args: [port] [dataDir], defaults 8535 and stubs/data; runs until killed. */
	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8535;
		File dir = new File(args.length > 1 ? args[1] : "stubs/data");
		StubServer stub = new StubServer(dir);
		System.out.println("stub content server on 127.0.0.1:" + stub.start(port) + ", data " + dir);
		Thread.currentThread().join();
	}
}
