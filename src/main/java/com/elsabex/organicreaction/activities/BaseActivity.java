/*
 * Starts crash reporting when each subclass is created, offers subclasses a helper that installs
 * the layout's toolbar as the action bar with an up button, and handles the shared options menu.
 * Menu items open a contact dialog, web pages through ACTION_VIEW intents, or the ad list
 * activity. The dialog's second button leads to sendEmail, which offers a chooser of email apps or
 * shows a toast when none exists. Subclasses must call setContentView before setupToolbar, because
 * the toolbar is looked up in the current layout.
 */
package com.elsabex.organicreaction.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.elsabex.organicreaction.R;

import io.fabric.sdk.android.Fabric;

/**
 * Abstract Activity class. Contains tools to manage the Toolbar and the options menu.
 *
 */
public abstract class BaseActivity extends AppCompatActivity {
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call must come first so the activity is initialised before crash
        // reporting attaches to it.
        super.onCreate(savedInstanceState);
        // Start crash reporting
        Fabric.with(this, new Crashlytics());
    }

    /**
     * Configure Toolbar with Title and Back Button
     */
    void setupToolbar() {
        // Returns null when no layout is set yet or the layout has no view with this id.
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        // Layouts without a toolbar are left with their default action bar.
        if(toolbar != null) {
            this.setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here because setSupportActionBar has just installed
            // the toolbar.
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Each known id starts its own action, then control still falls through to the superclass
        // call below; unknown ids only reach that call.
        switch (id) {
            case R.id.action_contact:
                this.showContactDialog(this);
                break;
            case R.id.action_rate:
                // A web URI with ACTION_VIEW lets the system choose which installed app opens it.
                startActivity(new Intent(Intent.ACTION_VIEW,
                              Uri.parse("https://play.google.com/store/apps/details?id=com.example.organicreaction")));
                break;
            case R.id.action_chemical_data:
                startActivity(new Intent(Intent.ACTION_VIEW,
                              Uri.parse("https://play.google.com/store/apps/details?id=com.example.pocketchemistry")));
                break;
            case R.id.action_privacy:
                startActivity(new Intent(Intent.ACTION_VIEW,
                              Uri.parse("http://www.privacy-policy.example/#Privacy_Policy.F")));
                break;
            case R.id.action_day_try:
                // An explicit intent that stays inside this app.
                startActivity(new Intent(this, AdListActivity.class));
                break;
            default:
                break;
        }

        // The superclass result is returned for every id, handled or not.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Method called to show a Dialog with contact information.
     */
    @SuppressWarnings("deprecation")
    private void showContactDialog(Context context) {
        // The activity passes itself as the context, so the dialog belongs to this activity's
        // window.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView message = new TextView(context);
        // Linkify turns every email address in the contact string into a clickable span.
        final SpannableString s = new SpannableString(this.getString(R.string.contact));
        Linkify.addLinks(s, Linkify.EMAIL_ADDRESSES);
        message.setText(s);
        // Without LinkMovementMethod the text view ignores taps on the link spans.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // Density converts dp to pixels: at density 2.0, 10 dp becomes 20 px and 5 dp becomes 10
        // px.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Because the dialog is not cancelable, back presses and outside taps do nothing; only the
        // two buttons close it.
        builder.setTitle(this.getString(R.string.action_contact))
                .setCancelable(false)
                .setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton(this.getString(R.string.action_contact), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog closes after the click, and the email chooser opens over the
                        // activity.
                        sendEmail();
                    }
                });
        AlertDialog alert = builder.create();
        // Pads the message by 10 dp on the left and right and 5 dp on the top and bottom, using
        // the scale above.
        alert.setView(message, (int) (10 * scale), (int) (5 * scale), (int) (10 * scale), (int) (5 * scale));
        alert.show();
    }

    /**
     * Method to launch an available Email Client to send an Email to the Developer
     */
    private void sendEmail() {
        // The message/rfc822 type limits the handlers to apps that accept email messages, and
        // EXTRA_EMAIL fills in the recipient.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
        try {
            // When no app can handle the chooser intent, ActivityNotFoundException is thrown and
            // the toast below is shown instead.
            startActivity(Intent.createChooser(intent, this.getResources().getString(R.string.email_provider)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, this.getResources().getString(R.string.no_email_provider),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
