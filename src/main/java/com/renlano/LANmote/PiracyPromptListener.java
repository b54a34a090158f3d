/*
 * Handles the button of the second warning dialog by showing a third and last non-cancelable
 * alert. Its only button runs ExitListener with the killProcess flag passed along, so the chain
 * ends by finishing the activity.
 */
package com.renlano.LANmote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

final class PiracyPromptListener
  implements DialogInterface.OnClickListener
{
  final Activity activity;
  final boolean killProcess;

  PiracyPromptListener(Activity activity, boolean killProcess)
  {
    this.activity = activity;
    this.killProcess = killProcess;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    Activity owner = this.activity;
    boolean kill = this.killProcess;
    AlertDialog.Builder builder = new AlertDialog.Builder(owner);
    builder.setTitle("Alert!");
    builder.setMessage("Pinkey promise? Lucky Patcher is a bad thing.");
    builder.setPositiveButton("Sigh... I'll uninstall it now...", new ExitListener(kill, owner));
    // Not cancelable, so the back key cannot close it; the button is the only way out.
    builder.setCancelable(false);
    builder.create().show();
  }
}
