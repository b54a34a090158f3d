/*
 * Handles the button of the first warning dialog, which MyActivity shows, by opening a second
 * non-cancelable dialog whose button leads to PiracyPromptListener.
 */
package com.renlano.LANmote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

final class PiracyWarningListener implements DialogInterface.OnClickListener
{
    final Activity activity;
    final boolean killProcess;

    PiracyWarningListener(Activity activity)
    {
        this.activity = activity;
        // Always false, so the ExitListener at the end of the chain finishes the activity without
        // killing the process.
        this.killProcess = false;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        Activity owner = this.activity;
        boolean kill = this.killProcess;
        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
        builder.setTitle("Hey...");
        builder.setMessage("I mean it. Piracy's not cool - I worked hard on this app. Uninstall lucky patcher, promise?");
        builder.setPositiveButton("Ok....", new PiracyPromptListener(owner, kill));
        builder.setCancelable(false);
        builder.create().show();
    }
}
