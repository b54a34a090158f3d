/*
 * Tests the web remote end to end under Robolectric, with requests sent over real sockets. Before
 * each test, ServerService is started on a free port, and bindKeyboard joins the keyboard service
 * to it through the binder that Android would hand over. Text and keys then reach an EditText
 * through a connection wrapper that records key events in keyEvents. After each test, the service
 * is destroyed and its port must close; a test that already did this leaves server null so the
 * check is skipped. Further tests cover a large reply from NioServer, the main screen following
 * the server's state, and proxies and stubs of both binder interfaces.
 */
package com.renlano.LANmote.WebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.renlano.LANmote.IMEService.HttpImeService;
import com.renlano.LANmote.IMEService.KeyInjector;
import com.renlano.LANmote.IMEService.KeyInjectorStub;
import com.renlano.LANmote.MyActivity;
import com.renlano.LANmote.resources.ViewIds;
import com.renlano.LANmote.server.NioServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The web remote: ServerService's server, the keyboard and the binding, joined as Android joins them. */
@RunWith(RobolectricTestRunner.class)
public class WebRemoteTest {
	Application app;
	int port;
	ServiceController<ServerService> server;
	EditText field;
	final List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port, which is released at once so the service can
		// listen on it.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		// The port goes in the tcpPort preference, and listening() and get() then expect the
		// server there.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tcpPort", port).commit();
		Intent start = new Intent(app, ServerService.class).putExtra("command", 1);
		server = Robolectric.buildService(ServerService.class, start).create().startCommand(0, 1);
		// Polls up to 100 times 20 ms, about two seconds, because the server starts listening on
		// its own thread; nothing fails here if it never does, only the later requests.
		for (int i = 0; i < 100 && !listening(); i++)
			Thread.sleep(20);
	}

	/** After each test the service is stopped, and its port must then be closed. */
	@After
	public void stopServer() throws Exception {
		// Null when the test already stopped the service and checked the port itself.
		if (server != null)
			stopAndSeeThePortClosed();
	}

	/**
	 * Each probe is a full connect and close, which the server sees as a connection that sends
	 * nothing.
	 */
	boolean listening() {
		try {
			new Socket("127.0.0.1", port).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	void bindKeyboard() throws Exception {
		field = new EditText(app);
		EditorInfo info = new EditorInfo();
		// Every key event is recorded before it is passed to the field's own connection, so tests
		// can check action and key code while the field still reacts.
		startKeyboard(server.get(), new InputConnectionWrapper(field.onCreateInputConnection(info), true) {
			@Override
			public boolean sendKeyEvent(KeyEvent event) {
				keyEvents.add(event);
				return super.sendKeyEvent(event);
			}
		}, info);
	}

	/**
	 * As Android: creates the keyboard, hands its bind the server's binder and starts input on the
	 * editor that the connection belongs to.
	 */
	public static HttpImeService startKeyboard(ServerService server, InputConnection connection,
			EditorInfo info) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Registering onBind's binder with the shadow application means that when the keyboard
		// binds to ServerService, Robolectric gives it this binder.
		IBinder binder = server.onBind(new Intent(app, ServerService.class));
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, ServerService.class), binder);
		HttpImeService ime = Robolectric.setupService(HttpImeService.class);
		// doStartInput is not public, so reflection calls it the way the framework does when an
		// editor gains focus; false means input is not being restarted.
		Method doStartInput = InputMethodService.class.getDeclaredMethod("doStartInput",
				InputConnection.class, EditorInfo.class, boolean.class);
		doStartInput.setAccessible(true);
		doStartInput.invoke(ime, connection, info, false);
		// Runs the work posted to the main looper, such as delivering the binding, before the
		// keyboard is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return ime;
	}

	/** One GET over a real socket; returns the status line and the body. */
	String get(String path) throws IOException {
		Socket socket = new Socket("127.0.0.1", port);
		try {
			OutputStream out = socket.getOutputStream();
			out.write(("GET " + path + " HTTP/1.1\r\nHost: localhost\r\n\r\n").getBytes("US-ASCII"));
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			// The head is read one byte at a time, so no byte of the body is consumed before the
			// blank line ending the headers.
			while (!head.toString("US-ASCII").endsWith("\r\n\r\n"))
				head.write(in.read());
			String headers = head.toString("US-ASCII");
			// (?s) lets . cross line breaks, so the whole head is replaced by the digits; for
			// example "...Content-Length: 2\r\n\r\n" gives 2.
			int length = Integer.parseInt(headers.replaceAll("(?s).*Content-Length: (\\d+).*", "$1"));
			byte[] body = new byte[length];
			// read may return fewer bytes than asked, so the loop keeps going until length bytes
			// are in.
			for (int n = 0; n < length;)
				n += in.read(body, n, length - n);
			// The result is the status line, a newline and the body, for example "HTTP/1.1 200
			// OK\nOK".
			return headers.substring(0, headers.indexOf("\r\n")) + "\n" + new String(body, "UTF-8");
		} finally {
			socket.close();
		}
	}

	@Test
	public void browserTypesIntoTheFieldThroughTheKeyboard() throws Exception {
		bindKeyboard();
		// The keyboard holds one binding to the server, however often input starts.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		String page = get("/");
		assertTrue(page.startsWith("HTTP/1.1 200 OK\n<!DOCTYPE html>"));
		assertTrue(page.contains("/keydown/"));

		// The path is percent-encoded UTF-8 with + for a space: %C3%A9 is é and %F0%9F%98%80 is
		// one four-byte emoji, two chars in Java.
		assertEquals("HTTP/1.1 200 OK\nOK", get("/text/h%C3%A9llo+w%F0%9F%98%80"));
		assertEquals("héllo w😀", field.getText().toString());
		// No log message may contain the typed text.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, item.msg.contains("llo w"));
		get("/char/33");
		get("/char/128512");
		// /char/ takes a decimal code point: 33 adds "!", and 128512 adds a character outside the
		// 16-bit range.
		assertEquals("héllo w😀!😀", field.getText().toString());

		get("/keydown/8");
		get("/keyup/8");
		// The assertions show that code 8 arrives as KEYCODE_DEL, once down and once up.
		assertEquals(2, keyEvents.size());
		assertEquals(KeyEvent.ACTION_DOWN, keyEvents.get(0).getAction());
		assertEquals(KeyEvent.ACTION_UP, keyEvents.get(1).getAction());
		assertEquals(KeyEvent.KEYCODE_DEL, keyEvents.get(0).getKeyCode());
		assertEquals(KeyEvent.KEYCODE_DEL, keyEvents.get(1).getKeyCode());

		get("/keydown/36");
		// The assertion shows that code 36 moves the cursor to the start of the text.
		assertEquals(0, field.getSelectionStart());
	}

	@Test
	public void mistakesGetAShortReplyAndTheServerGoesOn() throws Exception {
		// Before any keyboard is bound, key requests get 503 with "No keyboard".
		assertTrue(get("/keydown/8").startsWith("HTTP/1.1 503 Service Unavailable\nNo keyboard"));
		bindKeyboard();
		assertEquals("HTTP/1.1 400 Bad Request\nNot a number: eight", get("/keydown/eight"));
		assertTrue(get("/nowhere").startsWith("HTTP/1.1 404 Not Found"));
		assertEquals("HTTP/1.1 200 OK\nOK", get("/char/65"));
		assertEquals("A", field.getText().toString());

		// A browser that closes its side without asking sees the server close the connection.
		Socket socket = new Socket("127.0.0.1", port);
		// shutdownOutput ends only the sending side, so the socket can still read; -1 means the
		// server closed, and the 5-second timeout turns a hang into an exception.
		socket.shutdownOutput();
		socket.setSoTimeout(5000);
		assertEquals(-1, socket.getInputStream().read());
		socket.close();
	}

	/** A reply too big for one write reaches the client whole and in order. */
	@Test
	public void aBigReplyArrivesWhole() throws Exception {
		// 8 << 20 is 8 MiB. The pattern repeats every 251 bytes, which does not divide the
		// 65536-byte read size, so a chunk out of place changes the bytes compared.
		final byte[] reply = new byte[8 << 20];
		for (int i = 0; i < reply.length; i++)
			reply[i] = (byte) (i % 251);
		ServerSocket free = new ServerSocket(0);
		int bigPort = free.getLocalPort();
		free.close();
		final NioServer big = new NioServer(bigPort) {
			@Override
			protected ByteBuffer handleRequest(ByteBuffer request) {
				// Every request, whatever its path, gets the whole array.
				return ByteBuffer.allocate(reply.length).put(reply);
			}
		};
		// start blocks in the server's loop, so it runs on its own thread until stop.
		Thread thread = new Thread(big::start);
		thread.start();
		Socket socket = null;
		// The connection is retried for up to about two seconds while the thread starts listening.
		for (int i = 0; i < 100 && socket == null; i++) {
			try {
				socket = new Socket("127.0.0.1", bigPort);
			} catch (IOException e) {
				Thread.sleep(20);
			}
		}
		socket.getOutputStream().write("GET /big HTTP/1.1\r\n\r\n".getBytes("US-ASCII"));
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		InputStream in = socket.getInputStream();
		byte[] buffer = new byte[65536];
		// Reads until end of stream, so the reply counts as whole only once the server closes the
		// connection.
		for (int n; (n = in.read(buffer)) > 0;)
			received.write(buffer, 0, n);
		socket.close();
		// It has answered, so its loop runs and takes the stop.
		assertTrue(big.stop());
		thread.join();
		assertTrue(Arrays.equals(reply, received.toByteArray()));
	}

	void stopAndSeeThePortClosed() throws Exception {
		assertTrue(listening());
		server.destroy();
		for (int i = 0; i < 100 && listening(); i++)
			Thread.sleep(20);
		assertFalse(listening());
		server = null;
	}

	@Test
	public void serverStartAndStopRefreshTheMainScreen() throws Exception {
		// Listed through the shadow activity manager, this entry makes ServerService count as
		// running.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, ServerService.class);
		ShadowActivityManager activityManager = shadowOf(app.getSystemService(ActivityManager.class));
		Activity activity = Robolectric.setupActivity(MyActivity.class);
		View startButton = activity.findViewById(ViewIds.butStart);
		View address = activity.findViewById(ViewIds.textIp);

		// The service list is emptied before stopping, so the screen sees the service as not
		// running when it refreshes.
		activityManager.setServices(new ArrayList<ActivityManager.RunningServiceInfo>());
		stopAndSeeThePortClosed();
		// The loop idles until the address is hidden; the start button must then be shown.
		for (int i = 0; i < 100 && address.getVisibility() != View.GONE; i++)
			idleAWhile();
		assertEquals(View.VISIBLE, startButton.getVisibility());

		activityManager.setServices(Collections.singletonList(running));
		// startServer assigns server again, so @After stops this second service too.
		startServer();
		for (int i = 0; i < 100 && startButton.getVisibility() != View.GONE; i++)
			idleAWhile();
		assertEquals(View.VISIBLE, address.getVisibility());
	}

	static void idleAWhile() throws InterruptedException {
		// The sleep gives the server's threads time, and idle then runs what they posted to the
		// main looper.
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A binder of "another process": it answers no local interface, so asInterface gives a proxy. */
	static IBinder remote(final Binder stub) {
		// The new Binder has no local interface attached, so asInterface builds a proxy, and every
		// call goes through Parcels into the stub's transact.
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
					throws RemoteException {
				return stub.transact(code, data, reply, flags);
			}
		};
	}

	@Test
	public void proxiesAndStubsOfBothInterfacesAgree() throws Exception {
		final StringBuilder calls = new StringBuilder();
		KeyInjectorStub recorder = new KeyInjectorStub() {
			public boolean keyDown(int keyCode) { calls.append("keyDown " + keyCode + ";"); return true; }
			// keyUp returns false while the others return true, so the proxy must carry both
			// values back.
			public boolean keyUp(int keyCode) { calls.append("keyUp " + keyCode + ";"); return false; }
			public boolean keyCombo(int keyCode, int modifiers) { calls.append("keyCombo " + keyCode + " " + modifiers + ";"); return true; }
			public boolean typeText(String text) { calls.append("typeText " + text + ";"); return true; }
			public boolean typeChar(int charCode) { calls.append("typeChar " + charCode + ";"); return true; }
		};
		KeyInjector keys = KeyInjectorStub.asInterface(remote(recorder));
		assertTrue(keys.keyDown(1));
		assertFalse(keys.keyUp(2));
		assertTrue(keys.keyCombo(3, 4));
		assertTrue(keys.typeChar(5));
		assertTrue(keys.typeText("six"));
		assertEquals("keyDown 1;keyUp 2;keyCombo 3 4;typeChar 5;typeText six;", calls.toString());

		ServerService service = server.get();
		// The instanceof check proves that the calls below go through the proxy and not directly
		// to the service.
		ServiceCallback callback = WebServerStub.asInterface(remote(service.binder));
		assertTrue(callback instanceof WebServerProxy);
		callback.onImeBound(recorder);
		// The assertion shows that the recorder passed through the Parcel comes back as the same
		// binder object.
		assertSame(recorder, service.keyInjector.asBinder());
		callback.onImeUnbound(recorder);
		assertNull(service.keyInjector);
		callback.onStatusMessage("Hello");
		// The toast is shown only after the main looper runs what the callback posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		// Clearing first means the count covers only the two calls below; the second broadcast is
		// the one from onServerStarted.
		shadowOf(app).clearBroadcastIntents();
		callback.onServerStopped();
		callback.onServerStarted();
		assertEquals(2, shadowOf(app).getBroadcastIntents().size());
		assertEquals("com.renlano.LANmote.SERVER_UPDATE_UI", shadowOf(app).getBroadcastIntents().get(1).getAction());
	}
}
