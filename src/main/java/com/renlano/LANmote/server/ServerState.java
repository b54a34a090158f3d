/*
 * States for NioServer's lifecycle, stored in its atomic reference and changed only by
 * compare-and-set or reset.
 */
package com.renlano.LANmote.server;

enum ServerState {
	
	STOPPED, STOPPING, RUNNING
}
