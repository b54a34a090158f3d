/*
 * Counts taps on the help image and shows a long toast when the count is already above 10: tap n
 * sees n-1, so the toast appears on the twelfth tap and on every later tap.
 */
package com.renlano.LANmote;

import android.view.View;
import android.widget.Toast;

final class HelpClickListener implements View.OnClickListener
{
    final HelpActivity activity;

    HelpClickListener(HelpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        if (activity.tapCount > 10)
            Toast.makeText(activity, "Created by Sam Carter", Toast.LENGTH_LONG).show();
        activity.tapCount++;
    }
}
