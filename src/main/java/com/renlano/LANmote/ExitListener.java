/*
 * Handles a dialog button by finishing the given activity, and first kills the app's own process
 * when it was built with killProcess true.
 */
package com.renlano.LANmote;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Process;

final class ExitListener
  implements DialogInterface.OnClickListener
{
  /**
   * Set by the caller; PiracyPromptListener passes on the value it received.
   */
  final boolean killProcess;
  final Activity activity;

  ExitListener(boolean killProcess, Activity activity)
  {
    this.killProcess = killProcess;
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.killProcess)
      Process.killProcess(Process.myPid());
    this.activity.finish();
  }
}
