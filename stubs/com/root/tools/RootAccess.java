// Stand-in for a root-shell library: asks the device's su for root and opens the shell that
// RootShell then readies.
package com.root.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class RootAccess {

	/** The shell that openShell opened last. */
	static Process shell;

	/**
	 * Runs "id" through su, which asks the user on a phone, and says whether it ran as root.
	 */
	public static boolean isAccessGiven() {
		try {
			Process su = Runtime.getRuntime().exec("su");
			OutputStream in = su.getOutputStream();
			in.write("id\nexit\n".getBytes());
			in.flush();
			String line = new BufferedReader(new InputStreamReader(
					su.getInputStream())).readLine();
			su.waitFor();
			return line != null && line.startsWith("uid=0");
		} catch (IOException e) {
			return false;
		} catch (InterruptedException e) {
			return false;
		}
	}

	/**
	 * Opens a shell, as root through su or else a plain one.
	 */
	public static Process openShell(boolean root) throws IOException {
		shell = Runtime.getRuntime().exec(root ? "su" : "sh");
		return shell;
	}
}
