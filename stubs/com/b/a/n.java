// Stand-in for a library whose names were shortened: c() says whether the app already holds root
// without asking for it, that is whether its own process runs as root.
package com.b.a;

import android.os.Process;

public final class n {

	public static boolean c() {
		return Process.myUid() == 0;
	}
}
