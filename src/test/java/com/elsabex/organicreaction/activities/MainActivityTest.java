/*
 * Robolectric tests for the home screen, which is a grid of tiles for the functional groups. Each
 * test builds a fresh activity in start() and reaches its grid. From there it checks how tiles are
 * bound, the quick-action popup a tile click opens, the contact dialog and the overflow menu
 * links. Started screens are read back from the activity's queue of started intents. Analytics
 * events are read from the FirebaseAnalytics singleton, whose list grows across the whole run.
 */
package com.elsabex.organicreaction.activities;

import static com.elsabex.organicreaction.TestUtils.bindRow;
import static com.elsabex.organicreaction.TestUtils.findText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsabex.organicreaction.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private RecyclerView grid;

    @Before
    public void start() {
        // premium is static, so it is set before the activity is built; a value left by another
        // test could otherwise unlock the premium tiles.
        MainActivity.premium = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void startShowsThirteenTilesWithoutUpArrow() {
        // Thirteen tiles fill adapter positions 0 to 12, with Alkane first and Glossary last.
        assertEquals(13, grid.getAdapter().getItemCount());
        View first = bindRow(grid, 0);
        assertEquals("Alkane", ((TextView) first.findViewById(R.id.title)).getText().toString());
        ImageView icon = (ImageView) first.findViewById(R.id.icon);
        assertEquals(R.drawable.alkane, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Glossary", ((TextView) bindRow(grid, 12).findViewById(R.id.title)).getText().toString());
        // Masking the display options with DISPLAY_HOME_AS_UP gives 0 only when the up arrow is
        // off.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list scrolls to the last tile and the looper is idled before the click.
        grid.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(12).itemView.performClick();
        assertEquals(GlossaryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void premiumTilesAreLockedWithoutPurchaseOrTrial() {
        // With premium false and no trial, only these four positions get the blocked background;
        // every other tile must have none.
        List<Integer> locked = Arrays.asList(5, 8, 9, 11);
        for (int position = 0; position < 13; position++) {
            ImageView icon = (ImageView) bindRow(grid, position).findViewById(R.id.icon);
            if (locked.contains(position)) {
                assertEquals(R.drawable.button_shape_blocked, shadowOf(icon.getBackground()).getCreatedFromResId());
            } else {
                assertNull(icon.getBackground());
            }
        }
    }

    @Test
    public void quickActionsOpenOnlyTheScreensThatAGroupHas() {
        // Alkane has no synthesis pages: its SYNTHESIS looks disabled and opens nothing
        TextView synthesis = findText(openQuickActions(0), "SYNTHESIS");
        assertEquals(ContextCompat.getColor(activity, R.color.quickaction_color_disable), synthesis.getCurrentTextColor());
        synthesis.performClick();
        // getNextStartedActivity removes the intent it returns, so null here shows that the
        // disabled SYNTHESIS click started nothing. Later calls therefore see only newer starts.
        assertNull(shadowOf(activity).getNextStartedActivity());

        findText(openQuickActions(0), "REACTION").performClick();
        Intent reaction = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleMenuActivity.class.getName(), reaction.getComponent().getClassName());
        assertEquals("Alkane", reaction.getStringExtra("selected function"));
        // The analytics instance is shared by all tests, so the event from this click is the last
        // in the list, not the only one.
        List<Bundle> events = FirebaseAnalytics.getInstance(activity).getEvents();
        Bundle event = events.get(events.size() - 1);
        assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, event.getString("event"));
        assertEquals("Alkane", event.getString(FirebaseAnalytics.Param.ITEM_ID));

        // Alkene has synthesis pages
        synthesis = findText(openQuickActions(1), "SYNTHESIS");
        assertEquals(Color.WHITE, synthesis.getCurrentTextColor());
        synthesis.performClick();
        Intent pages = shadowOf(activity).getNextStartedActivity();
        assertEquals(SynthesisActivity.class.getName(), pages.getComponent().getClassName());
        assertEquals("Alkene", pages.getStringExtra("selected function"));
    }

    @Test
    public void contactDialogLinksTheAddressAndOffersAnEmail() {
        AlertDialog dialog = openContactDialog();
        assertEquals("Contact", shadowOf(dialog).getTitle().toString());
        Spanned message = (Spanned) findText(dialog.getWindow().getDecorView(),
                activity.getString(R.string.contact)).getText();
        // The contact text carries its address as a URLSpan, which makes it a tappable mail link.
        URLSpan[] links = message.getSpans(0, message.length(), URLSpan.class);
        assertEquals("mailto:developer@mail.example", links[0].getURL());
        // A back press leaves the dialog showing, so it can only be closed by its buttons.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dismissal is posted to the main looper, so isShowing only turns false after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        openContactDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button wraps the mail intent in a chooser, with the mail intent under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"developer@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // No app handles e-mail
        shadowOf(activity.getApplication()).checkActivities(true);
        openContactDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_email_provider), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensTheRatingDataAndPrivacyPages() {
        int[] items = {R.id.action_rate, R.id.action_chemical_data, R.id.action_privacy};
        String[] addresses = {"https://play.google.com/store/apps/details?id=com.example.organicreaction",
                "https://play.google.com/store/apps/details?id=com.example.pocketchemistry",
                "http://www.privacy-policy.example/#Privacy_Policy.F"};
        // items and addresses are parallel arrays: the menu item at index i must open the page at
        // the same index with ACTION_VIEW.
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(addresses[i], intent.getDataString());
        }
    }

    /**
     * A tile click opens a popup window of quick actions; its content view is returned so findText
     * can pick an action by its label.
     */
    private View openQuickActions(int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Each call clicks the contact menu item again and returns the newest dialog, so every call
     * works on a dialog that was just opened.
     */
    private AlertDialog openContactDialog() {
        shadowOf(activity).clickMenuItem(R.id.action_contact);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }
}
