/*
 * Marker interface with no methods; NioServer uses DefaultServerOptions by default.
 */
package com.renlano.LANmote.server;

public interface ServerOptions {

}
