/*
 * Shows the instructions screen and counts taps on its URL bar image. The tap count is state
 * shared with HelpClickListener, which reads it and raises it on each tap. It starts again at 0
 * with every new instance of the activity.
 */
package com.renlano.LANmote;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renlano.LANmote.resources.LayoutIds;
import com.renlano.LANmote.resources.ViewIds;

public class HelpActivity extends Activity {
    ImageView urlBar;
    int tapCount = 0;
    View.OnClickListener clickListener = new HelpClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.instructions);
        urlBar = (ImageView)findViewById(ViewIds.imgURLbar);
        urlBar.setOnClickListener(clickListener);
    }
}
