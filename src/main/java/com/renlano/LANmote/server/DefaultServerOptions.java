/*
 * Default ServerOptions holding a pool size of 2 and a maximum port of 65535, both fixed in the
 * constructor.
 */
package com.renlano.LANmote.server;

@SuppressWarnings("unused")
public final class DefaultServerOptions implements ServerOptions {
	private final int poolSize;
	private final long maxPort;
	public DefaultServerOptions() {
		this.poolSize = 2;
		this.maxPort = 65535;
	}
}
