/*
 * Handles a dialog button by stopping ServerService and then finishing the given activity.
 */
package com.renlano.LANmote;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.renlano.LANmote.WebServer.ServerService;

final class StopServiceClickListener implements DialogInterface.OnClickListener
{
    final boolean stopService;
    final Activity activity;


    StopServiceClickListener(Activity activity)
    {
        // This constructor always sets it to true, so every click stops the service.
        this.stopService = true;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (stopService)
        {
            Intent intent = new Intent(activity, ServerService.class);
            // stopService finds the service through the intent's component, here ServerService.
            intent.putExtra("command", -1);
            activity.stopService(intent);
        }
        activity.finish();
    }
}
