/*
 * Exercises ImageDownload, which fetches a URL in its constructor and then exposes a state code,
 * the decoded frame, thumbnails, the download time and the frame's age. Local failures come from
 * three sources: a one-shot loopback server that answers with chosen headers and a zero-filled
 * body, a socket that listens but never answers, and a closed port. The age cases fix the server's
 * Date header, so the expected units don't depend on the test machine's clock.
 */
package com.lantevex.tenerifewebcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTest {

	private static final String SERVED = "http://cic.tenerife.es/e-Traffic3/data/camara-2701001-39.jpg";

	/** Answers one request on a local port with the given headers and a body of that many bytes. */
	private static String answerOnce(String headers, int body) throws Exception {
		// Port 0 picks a free port, and binding to loopback with a backlog of 1 keeps it to this
		// one client.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (ServerSocket s = server; Socket c = s.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
				// Skips the request headers up to the blank line; the request itself is not
				// checked.
				while (!in.readLine().isEmpty()) {
				}
				OutputStream out = c.getOutputStream();
				// Content-Length tells the client to read exactly the zero bytes that follow,
				// after which the socket closes.
				out.write(("HTTP/1.1 200 OK\r\n" + headers + "Content-Length: " + body + "\r\n\r\n").getBytes());
				out.write(new byte[body]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).start();
		return "http://127.0.0.1:" + server.getLocalPort() + "/current.jpg";
	}

	private static String age(String lastModified) throws Exception {
		String date = "Date: Tue, 15 Dec 2026 12:00:00 GMT\r\n";
		// Age is measured against the Date header, not the clock: a Last-modified 45 seconds
		// earlier gives "45 seg".
		return new ImageDownload(answerOnce(date + "Last-modified: " + lastModified + "\r\n", 3000)).getModified();
	}

	@Test
	public void downloadsAServedFrame() {
		ImageDownload image = new ImageDownload(SERVED);
		assertEquals(ImageDownload.ID_OK, image.getState());
		assertEquals(240, image.getImage().getHeight());
		assertEquals(125, image.getThumb().getHeight());
		assertTrue(image.getTimeout().matches("\\d+ ms"));
	}

	@Test
	public void failuresHaveTheirOwnStates() throws Exception {
		assertEquals(ImageDownload.ID_NOT_FOUND, new ImageDownload(SERVED.replace("39", "32")).getState());
		assertEquals(ImageDownload.ID_DNS, new ImageDownload("http://www.schauenburg.de/tfs/quinta.jpg").getState());
		// A 2000-byte body gives ID_NULL, while 2001 bytes in the next test give ID_OK, so the
		// state turns on the body length.
		assertEquals(ImageDownload.ID_NULL, new ImageDownload(answerOnce("", 2000)).getState());

		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The socket accepts the connection but never replies, so the read runs into the
			// timeout.
			assertEquals(ImageDownload.ID_TIMEOUT, new ImageDownload("http://127.0.0.1:" + silent.getLocalPort() + "/").getState());
		}
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// Closing frees the port, so the connection is refused and the state is ID_IOERROR.
		closed.close();
		assertEquals(ImageDownload.ID_IOERROR, new ImageDownload("http://127.0.0.1:" + closed.getLocalPort() + "/").getState());
	}

	@Test
	public void undecodableBodyIsOkWithoutImage() throws Exception {
		ImageDownload image = new ImageDownload(answerOnce("", 2001));
		assertEquals(ImageDownload.ID_OK, image.getState());
		assertNull(image.getThumb(141, 115));
		// With no Last-modified header the age is "0 seg".
		assertEquals("0 seg", image.getModified());
	}

	@Test
	public void ageTakesTheLargestUnitUpTo500Days() throws Exception {
		assertEquals("45 seg", age("Tue, 15 Dec 2026 11:59:15 GMT"));
		assertEquals("59 min", age("Tue, 15 Dec 2026 11:00:01 GMT"));
		assertEquals("23 hr", age("Mon, 14 Dec 2026 12:00:01 GMT"));
		assertEquals("30 días", age("Sun, 15 Nov 2026 12:00:00 GMT"));
		// Thirty days is still counted in days, one more day moves to "+1 mes", and beyond about
		// 500 days the age is null.
		assertEquals("+1 mes", age("Sat, 14 Nov 2026 12:00:00 GMT"));
		assertNull(age("Wed, 01 Jul 2025 12:00:00 GMT"));
		// fixDate rewrites an HTTP date as day/month/year with 24-hour time.
		assertEquals("15/11/1994 08:12:31", new ImageDownload("").fixDate("Tue, 15 Nov 1994 08:12:31 GMT"));
	}
}
