/*
 * Stand-in for the public-IP page at www.checkip.org, which this machine cannot reach: a proxy on
 * this machine that answers every request with the requester's own address inside the element
 * with id yourip (elementId), h1, span. Runs point the JVM's http.proxyHost and http.proxyPort at it.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class CheckIpServer extends Thread {
	private final ServerSocket socket;
	public volatile String elementId = "yourip";

	public CheckIpServer() throws IOException {
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		setDaemon(true);
		start();
	}

	/** Points the JVM's HTTP proxy at this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", socket.getInetAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
	}

	public void close() throws IOException {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		socket.close();
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
				for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
				}
				byte[] page = ("<html><body><div id=\"" + elementId + "\"><h1>Your IP Address: <span>"
						+ client.getInetAddress().getHostAddress() + "</span></h1></div></body></html>").getBytes(StandardCharsets.UTF_8);
				OutputStream out = client.getOutputStream();
				out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + page.length
						+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				out.write(page);
				out.flush();
			} catch (IOException e) {
				// closed, or a client gone
			}
		}
	}
}
