// Stand-in for a root-shell library's shell: readies the shell that RootAccess opened.
package com.root.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class RootShell {

	/**
	 * Checks that the opened shell answers a command, and throws IOException when there is none or
	 * it does not.
	 */
	public static void init() throws IOException {
		if (RootAccess.shell == null)
			throw new IOException("no shell is open");
		OutputStream in = RootAccess.shell.getOutputStream();
		in.write("echo ready\n".getBytes());
		in.flush();
		String line = new BufferedReader(new InputStreamReader(
				RootAccess.shell.getInputStream())).readLine();
		if (!"ready".equals(line))
			throw new IOException("the shell did not answer");
	}
}
