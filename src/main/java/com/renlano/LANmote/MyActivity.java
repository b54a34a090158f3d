/*
 * Runs the main screen, which starts and stops the server service, shows its address as text and
 * as a QR code, and keeps three setting checkboxes in step with stored preferences. onCreate wires
 * views and listeners, and on first run it shows alert dialogs about root access and uinput
 * support before clearing the first-run flag. Each time the window gains focus, updateUi is driven
 * by whether ServerService is among the running services. An UpdateReceiver is registered for the
 * UI-update action in onResume and unregistered in onPause. The button and checkbox listeners are
 * separate classes built with this activity.
 */
package com.renlano.LANmote;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TableLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.renlano.LANmote.NativeInjection.UinputLocator;
import com.renlano.LANmote.WebServer.ServerService;
import com.renlano.LANmote.resources.LayoutIds;
import com.renlano.LANmote.resources.MenuIds;
import com.renlano.LANmote.resources.ViewIds;

import java.util.List;

public class MyActivity extends Activity
{
    /**
     * Set to this activity in onCreate and used for dialogs, preferences, intents and system
     * services.
     */
    Context context;
    Button startButton, stopButton;
    ImageView qrImage;
    CheckBox wakeLockCheckBox, bootStartCheckBox, altPointerCheckBox;
    TableLayout stopRestartTable;
    CustomTextView ipText;
    UpdateReceiver updateReceiver;
    IntentFilter intentFilter;
    boolean stateFlag = false;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(LayoutIds.main);

        startButton = (Button)findViewById(ViewIds.butStart);
        stopButton = (Button)findViewById(ViewIds.butStop);
        qrImage = (ImageView)findViewById(ViewIds.imgQR);

        wakeLockCheckBox = (CheckBox)findViewById(ViewIds.checkWakeLock);
        altPointerCheckBox = (CheckBox)findViewById(ViewIds.checkUseAltPointer);
        bootStartCheckBox = (CheckBox)findViewById(ViewIds.checkBootStart);

        stopRestartTable = (TableLayout)findViewById(ViewIds.tableStopRestart);

        startButton.setOnClickListener(buttonClickListener);
        stopButton.setOnClickListener(buttonClickListener);

        ipText = (CustomTextView)findViewById(ViewIds.textIp);
	    // With a limit of one line, CustomTextView shrinks the address text until it fits on a
	    // single line.
	    ipText.setMaxLines(1);

	    // Each box gets its stored state before its listener is attached, so restoring the value
	    // does not run checkChangeListener.
	    if (PrefsStore.isAutoRun(context))
		    wakeLockCheckBox.setChecked(true);
	    else
		    wakeLockCheckBox.setChecked(false);

	    wakeLockCheckBox.setOnCheckedChangeListener(checkChangeListener);

	    altPointerCheckBox.setChecked(PrefsStore.isAltPointer(context));
        altPointerCheckBox.setOnCheckedChangeListener(checkChangeListener);
        
        bootStartCheckBox.setChecked(PrefsStore.isBootStart(context));
        bootStartCheckBox.setOnCheckedChangeListener(checkChangeListener);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    // isFirstRun defaults to true. The flag is committed as false right after the dialogs are
	    // shown, not when they are dismissed, so these checks run on the first launch only, even
	    // if the app is closed at once.
	    if (prefs.getBoolean("isFirstRun", true))
	    {
            // A clear 0x01 bit in the package flags counts as root missing. The dialog also needs
            // com.b.a.n.c() to return false.
            boolean isRootMissing = (AppUtils.getPackageFlags(context) & 0x01) == 0;
            if (!com.b.a.n.c() && isRootMissing)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("WebRemote needs root access to run. Please grant it root permissions in the next window.");
                builder.setTitle("Alert!");
                builder.setPositiveButton("Ok, lets do it!", new RootCheckListener(this));
                builder.setCancelable(false);
                builder.create().show();
            }

		    // If no uinput device is found, a second non-cancelable dialog offers only Quit; it
		    // can appear together with the root dialog.
		    if (UinputLocator.findUinputDevice() == null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Sorry, it appears that your device's kernel does NOT support uinput, which is required for this app to work. We apologize for the inconvenience.");
                builder.setTitle("Alert!");
                builder.setPositiveButton("Quit", new FinishOnClickListener(this));
                builder.setCancelable(false);
                builder.create().show();
            }

		    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		    editor.putBoolean("isFirstRun", false);
			editor.commit();
	    }

	    // The filter is only built here; onResume, which the lifecycle runs after onCreate,
	    // registers the receiver with it.
	    intentFilter = new IntentFilter();
	    intentFilter.addAction("com.renlano.LANmote.SERVER_UPDATE_UI");

        // Bit 0x02 marks the lite build, and only that build checks for the other package; the
        // patcher check runs on every creation.
        int installedFlags = AppUtils.getPackageFlags(context);
        if ((installedFlags&0x02) != 0) //if lite app
            warnIfDeluxeInstalled();
        warnIfPatcherInstalled();
    }

    /**
     * Scans every running service with no limit on the count and compares class names with
     * ServerService. It is static so any context can call it.
     */
    public static boolean isServiceRunning(Context context)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            if (ServerService.class.getName().equals(service.service.getClassName()))
                return true;
        return false;
    }

    /**
     * When running is true, it hides the start button and shows the stop table, QR code and
     * address. When false, it does the reverse, but the QR image goes INVISIBLE and keeps its
     * space while the others go GONE.
     */
    void updateUi(boolean running)
    {
	    if (running)
	    {
		    startButton.setVisibility(View.GONE);
		    stopRestartTable.setVisibility(View.VISIBLE);
            qrImage.setVisibility(View.VISIBLE);
		    ipText.setVisibility(View.VISIBLE);

            String ip = NetworkUtils.getIpAddress(context);

            // The default "" differs from any address, so the first check broadcasts. A null ip
            // is stored and compared as the text "null".
            if (!PreferenceManager.getDefaultSharedPreferences(context).getString("lastIp", "").equals(String.valueOf(ip)))
            {
                context.sendBroadcast(new Intent("com.renlano.LANmote.IPupdate"));
                PrefsStore.setLastIp(context, String.valueOf(ip));
            }

            if (ip != null)
            {
                try
                {
                    int port = PrefsStore.getTcpPort(context);

                    qrImage = (ImageView)findViewById(ViewIds.imgQR);
                    qrImage.refreshDrawableState();
                    qrImage.buildDrawingCache();
                    // Uses the smaller side of the view, e.g. 480 for a 600x480 image. Before
                    // layout both sides are 0, so 400 px is used.
                    int scale = Math.min(qrImage.getHeight(), qrImage.getWidth());
                    if (scale == 0)
                        scale = 400;

                    ipText.setText("http://" + ip + ":" + String.valueOf(port));
                    Bitmap bitmap = QrBitmapFactory.createQrBitmap(
			            "http://" + ip + ":" + String.valueOf(port), BarcodeFormat.QR_CODE, scale, false);
                    qrImage.setImageBitmap(bitmap);
                }
                catch(WriterException e)
                {
                    // If encoding fails, it only logs; the address text is already set and the
                    // image keeps its earlier bitmap.
                    e.printStackTrace();
                }
            }
            else
                ipText.setText("Connect to WiFi please");
        }
	    else
	    {
		    stopRestartTable.setVisibility(View.GONE);
		    qrImage.setVisibility(View.INVISIBLE);
            ipText.setVisibility(View.GONE);
		    startButton.setVisibility(View.VISIBLE);
	    }
    }

    /**
     * Builds an explicit intent that targets ServerService inside this app.
     */
    final Intent createServiceIntent()
    {
        return new Intent(context, ServerService.class);
    }
    /**
     * Checks every installed package name against the one named below and shows a non-cancelable
     * dialog for a match; its only button runs ExitDialogListener.
     */
    private void warnIfDeluxeInstalled() {
        List<PackageInfo> installedPacks = getPackageManager().getInstalledPackages(0);
        for (PackageInfo pkgInfo : installedPacks) {
            if (pkgInfo.packageName.equals("com.renlano.LANmote.Deluxe")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("It looks like you have the Deluxe version of LANmote installed. Please uninstall the Lite version and use that one instead.");
                builder.setTitle("Alert!");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new ExitDialogListener(this));
                builder.create().show();
            }
        }
    }

    /**
     * Shows the first dialog of the piracy warning chain when a licence patcher is installed.
     */
    private void warnIfPatcherInstalled() {
        for (PackageInfo pkgInfo : getPackageManager().getInstalledPackages(0)) {
            if (pkgInfo.packageName.equals("com.chelpus.lackypatch")
                    || pkgInfo.packageName.equals("com.dimonvideo.luckypatcher")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("It looks like you have Lucky Patcher installed. It strips the licence checks from apps.");
                builder.setTitle("Alert!");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new PiracyWarningListener(this));
                builder.create().show();
                // Stops at the first match, so only one chain of dialogs starts even if both
                // packages are installed.
                return;
            }
        }
    }

/**
 * Both listeners are built at field initialisation with this activity. One serves both buttons and
 * the other serves all three checkboxes.
 */
View.OnClickListener buttonClickListener = new ServiceButtonListener(this);

CompoundButton.OnCheckedChangeListener checkChangeListener = new SettingsCheckListener(this);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes are ignored
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The buy item is shown only when the 0x02 lite bit is set; other items keep the
        // visibility set in the menu resource.
        MenuInflater inflater = new MenuInflater(context);
        inflater.inflate(MenuIds.menumain, menu);
        for(int i = 0; i < menu.size(); i++) {
            MenuItem currentItem = menu.getItem(i);
            if(currentItem.getItemId() == ViewIds.menu_buydeluxe) {
                int installedFlags = AppUtils.getPackageFlags(context);
                currentItem.setVisible((installedFlags & 0x02) != 0); //lite app=true
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The instructions item opens HelpActivity and the buy item opens the store listing
        // through a market URI. Every item, handled or not, is then passed to super.
        if(item.getItemId() == ViewIds.menu_instructions) {
            Intent instructionView = new Intent(context, HelpActivity.class);
            startActivity(instructionView);
        } else if (item.getItemId() == ViewIds.menu_buydeluxe) {
        Intent buyPremium = new Intent(Intent.ACTION_VIEW);
        buyPremium.setData(Uri.parse("market://details?id=com.renlano.LANmote.Deluxe"));
        startActivity(buyPremium);
    }
    return super.onMenuItemSelected(featureId, item);
}

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
	    super.onWindowFocusChanged(hasFocus);
	    // Focus returns after dialogs close and when the user comes back from other screens, so
	    // the running state is checked again each time.
	    if (hasFocus)
	    {
		    boolean isServerRunning = isServiceRunning(context);
		    updateUi(isServerRunning);
	    }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that was never registered throws, e.g. when registration
            // failed in onResume; that case is only logged.
            unregisterReceiver(updateReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
            try {
                // A new receiver is made on every resume and paired with the unregister in
                // onPause, so at most one is registered at a time.
                updateReceiver = new UpdateReceiver(this);
                registerReceiver(updateReceiver, intentFilter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
    }
}
