/*
 * Finishes the DialogActivity it was given when any button of its dialog is clicked, whichever
 * button it was.
 */
package com.renlano.LANmote;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener
{
    final DialogActivity activity;

    DialogCloseListener(DialogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
