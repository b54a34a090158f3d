package com.renlano.LANmote.NativeInjection;

import java.io.File;

/**
 * Finds the kernel's uinput device node, which key injection needs.
 */
public final class UinputLocator {

	/**
	 * Order matters: the first path that exists wins.
	 */
	static final String[] PATHS = { "/dev/uinput", "/dev/input/uinput",
			"/dev/misc/uinput" };

	/**
	 * Returns the path of the first uinput node that exists, or null when the kernel has none.
	 */
	public static String findUinputDevice() {
		for (String path : PATHS) {
			// exists() only checks presence. Access to the node is not checked here.
			if (new File(path).exists())
				return path;
		}
		return null;
	}
}
