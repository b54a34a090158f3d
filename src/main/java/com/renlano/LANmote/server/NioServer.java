/*
 * Single-threaded TCP server built on a Selector: start binds the port and then blocks its calling
 * thread in a loop that accepts clients, reads each chunk of incoming bytes and hands it to the
 * subclass's handleRequest. The returned buffer is written back to that client, and its length
 * decides whether the connection stays open. An atomic state shared by start and stop controls the
 * loop: stop only requests shutdown, and the loop notices it within one select timeout, after
 * which it closes every channel and returns to STOPPED.
 */
package com.renlano.LANmote.server;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public abstract class NioServer {

	private static short defaultBufferSize = 4096;
	private final int port;
	private final ServerOptions options;
	/**
	 * The moves are STOPPED to RUNNING in start, RUNNING to STOPPING in stop, and back to STOPPED
	 * in start's finally block; the compare-and-set calls keep a second start or stop from acting
	 * twice.
	 */
	private final AtomicReference<ServerState> state = new AtomicReference<ServerState>(
			ServerState.STOPPED);
	private final int bufferSize;
	private final Map<SelectionKey, Object> connections = new HashMap<SelectionKey, Object>();
	
	public NioServer(int port) {
		this(port, new DefaultServerOptions(), NioServer.defaultBufferSize);
	}

	private NioServer(int port, ServerOptions options, int bufferSize) {

		this.port = port;
		this.options = options;
		this.bufferSize = bufferSize;
	}
	
	/**
	 * Cancelling first stops the selector from reporting this key again; errors while closing the
	 * channel are ignored.
	 */
	private void closeKey(SelectionKey key) {
		key.cancel();
		this.connections.remove(key);
		try {
			key.channel().close();
		} catch(IOException e) {}
	}
	
	/**
	 * Expects the response in write mode, with position equal to its length. For example, a
	 * 1000-byte response is flipped to limit 1000, the send buffer is set to 1256, and writes
	 * repeat until nothing remains.
	 */
	private void writeResponse(final SelectionKey key, final ByteBuffer response) {
		//write the response:
		if(response == null) return;
		if(this.state.get() != ServerState.RUNNING) // ignore data if the server is stopped
			return;
		response.flip();
		
		try {
			SocketChannel client = (SocketChannel)key.channel();
			final Socket socket = client.socket();
			
			socket.setKeepAlive(true);
			socket.setSendBufferSize(response.limit() + 256);
			
			int bytesWritten = client.write(response);
			Log.i("AMP","wrote " + String.valueOf(bytesWritten));
			while(response.hasRemaining()) {
				
				// compact leaves the rest at the start in write mode; flip makes it readable again.
				response.compact();
				response.flip();
				
				bytesWritten = client.write(response);
				Log.i("AMP","wrote2 " + String.valueOf(bytesWritten));
			}
			
			// Closing after the full write means each long response ends its connection.
			socket.close();
			client.close();
		} catch(Exception e) {
			e.printStackTrace();
			this.closeKey(key);
		}
	}
	
	/**
	 * Receives the read buffer unflipped, with position equal to the bytes read. It must return a
	 * buffer whose position is the response length, because callers flip it, or null to close the
	 * connection.
	 */
	protected abstract ByteBuffer handleRequest(ByteBuffer request);
	
	public final void start() {
		// Only the call that wins the STOPPED to RUNNING switch proceeds, and it does not return
		// until the loop ends.
		if(this.state.compareAndSet(ServerState.STOPPED, ServerState.RUNNING)) {
			Selector selector = null;
			ServerSocketChannel server = null;
			try {
				selector = Selector.open();
				server = ServerSocketChannel.open();
				ServerSocket serverSocket = server.socket();
				serverSocket.setReuseAddress(true);
				serverSocket.bind(new InetSocketAddress(this.port));
				server.configureBlocking(false);
				server.register(selector, SelectionKey.OP_ACCEPT);
				while(this.state.get() == ServerState.RUNNING) {
					try {
						// The 100 ms timeout lets the loop see a stop request within about that
						// time even when no client traffic arrives.
						selector.select(100);

						Set<SelectionKey> keys = selector.selectedKeys();
						Iterator<SelectionKey> keyIterator = keys.iterator();
						while(keyIterator.hasNext()) {
							SelectionKey key = keyIterator.next();
							try {
								// Selected keys stay in the set until removed, so skipping this
								// would handle the same key again on the next pass.
								keyIterator.remove();
								if(!key.isValid())
									continue;
								if(key.isConnectable()) {
									SocketChannel conn = (SocketChannel)key.channel();
									conn.finishConnect();
								}
								
								if(key.isAcceptable()) {
									//accept connection
									SocketChannel client = server.accept();
									client.configureBlocking(false);
									Socket socket = client.socket();
									socket.setTcpNoDelay(true);
									client.register(selector, SelectionKey.OP_READ);
								}
								if(key.isReadable()) {
									// A new 2048-byte buffer is made for each read, so a request
									// longer than that arrives in pieces, and each piece goes to
									// handleRequest separately.
									ByteBuffer buffer = ByteBuffer.allocate(2048);
									// there is data to read
									ReadableByteChannel client = (ReadableByteChannel)key.channel();
									
									int bytesRead = client.read(buffer);
									// -1: the client closed its side, so the connection is closed too.
									if(bytesRead == -1) {
										this.closeKey(key);
										continue;
									}
									
									if(!key.isReadable()) continue;
									ByteBuffer response = this.handleRequest(buffer);
									if(response != null) {
										// A 120-byte response is sent with a single write and the
										// key stays registered for further reads; a response of
										// 300 bytes or more goes to writeResponse, which writes
										// all of it and then closes the connection.
										if(response.position() < 300) {
											// short responses are written once and the connection is left open
											if(response != null && this.state.get() == ServerState.RUNNING) {
												response.flip();
												try {
													SocketChannel channel = (SocketChannel)key.channel();
													Socket socket = channel.socket();
													socket.setSendBufferSize(300);
													socket.setKeepAlive(true);
													channel.write(response);
												} catch(Exception e) {
													this.closeKey(key);
												}
											}
										}
										else {
											this.writeResponse(key, response);
										}
									} else {
										// A null response closes the connection.
										this.closeKey(key);
									}
								}
							} catch(IOException ioe) {
								//discard the key/connection
								ioe.printStackTrace();
								this.closeKey(key);
							}
						}
					} catch(CancelledKeyException cancelled) {
						cancelled.printStackTrace();
					}
				}
				
			} catch(Throwable t) {
				// Any other error ends the accept loop, and the finally block then releases the
				// selector and sockets.
				t.printStackTrace();
				
			} finally {
				// close the resources
				try {
					// Closes the accepted connections that are still open, and the listening one.
					for(SelectionKey key : selector.keys())
						key.channel().close();
					selector.close();
					server.socket().close();
					server.close();
					// Going back to STOPPED lets a later start call bind the port again.
					this.state.set(ServerState.STOPPED);
				} catch(Exception ce) {}
			}
		}
	}
	
	/**
	 * Only signals the loop and returns at once: it gives false when the server is not RUNNING,
	 * and start finishes the shutdown.
	 */
	public final boolean stop() {
		return this.state.compareAndSet(ServerState.RUNNING, ServerState.STOPPING);
	}
}
