/*
 * Hosts the main grid of functional-group tiles and decides which screens can be opened. Premium
 * status lives in the static premium flag and in the "pref_app" preferences. When the user is not
 * premium, in-app billing is set up and an inventory query refreshes that status. A tap goes
 * through onItemClick: Glossary opens directly. Name reactions, Alcohol, Aldehyde Ketone and
 * Carboxylic acid start a purchase unless the user is premium or a day trial is active. Other
 * tiles show a quick-action popup for synthesis, reaction or protection screens. onResume grants
 * the day trial once the app recorded by AdListActivity is installed, and checkTrialExpired ends
 * it after one day.
 */
package com.elsabex.organicreaction.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.adapters.MainMenuAdapter;
import com.elsabex.organicreaction.adapters.OnItemClickListener;
import com.elsabex.organicreaction.billing.BillingHelper;
import com.elsabex.organicreaction.billing.BillingInventory;
import com.elsabex.organicreaction.billing.BillingPurchase;
import com.elsabex.organicreaction.billing.BillingResult;
import com.elsabex.organicreaction.models.AppUtils;
import com.elsabex.organicreaction.models.ThemeSetter;
import com.elsabex.organicreaction.views.DividerItemDecoration;

import java.util.Date;
import java.util.Locale;

import quickaction.popup.menu.ActionItem;
import quickaction.popup.menu.QuickAction;

public class MainActivity extends BaseActivity {

    /**
     * Static, so its value outlives this instance. It is set from preferences in onCreate and by
     * both billing listeners.
     */
    public static boolean premium = false;
    private SharedPreferences prefs;
    private MainMenuAdapter menuAdapter;
    private Bundle analyticsBundle = new Bundle();
    private BillingHelper billing;
    private Date nextShowTime;
    /**
     * selectedFunction, synthesisEnabled and protectionEnabled are written by showQuickActions and
     * read by openSelectedScreen, so they always describe the most recently shown popup.
     */
    String selectedFunction;
    private boolean synthesisEnabled;
    private boolean protectionEnabled;
    private FirebaseAnalytics analytics;
    /**
     * loadItems replaces both arrays with 13-entry arrays before the adapter is built.
     */
    private String[] itemTitles = new String[12];
    private int[] itemIcons = new int[12];
    /**
     * onDestroy sets billing to null, so callbacks that arrive afterwards return at once. On
     * failure the flag is left unchanged. Otherwise it follows ownership of "item_alcohol_ketone",
     * so it can also become false, and it is persisted.
     */
    private final BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
        @Override
        public void onInventoryReceived(BillingResult result, BillingInventory inventory) {
            if (billing == null) return;
            if (result.isFailure()) {
                Toast.makeText(MainActivity.this, "Failed to query inventory: " + result, Toast.LENGTH_LONG).show();
                return;
            }

            premium = inventory.hasPurchase("item_alcohol_ketone");
            prefs.edit().putBoolean("premium", premium).apply();
        }
    };
    @SuppressLint("NewApi")
    private final BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {
        @SuppressLint("NewApi")
        @Override
        public void onPurchaseFinished(BillingResult result, BillingPurchase info) {
            if (billing == null) return;
            if (result.isFailure()) {
                Toast.makeText(MainActivity.this, "Error purchasing", Toast.LENGTH_LONG).show();
                return;
            }

            if (info.getSku().equals("item_alcohol_ketone")) {
                // give user access to premium content and update the UI
                premium = true;
                prefs.edit().putBoolean("premium", premium).apply();
                menuAdapter.refreshUnlockState();
                setupToolbar();
                Toast.makeText(MainActivity.this, "Thank you for upgrading!", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(getString(R.string.pref_app), MODE_PRIVATE);
        analytics = FirebaseAnalytics.getInstance(this);
        // The cached flag is read first, and billing is only set up when it is false. For premium
        // users billing stays null.
        premium = prefs.getBoolean("premium", false);
        if (!premium) {
            initBilling();
        }

        setContentView(R.layout.activity_main);

        ThemeSetter.apply(this);

        nextShowTime = new Date(prefs.getLong("next show time", 0));

        loadItems();
        // Positions from the adapter index itemTitles.
        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MainActivity.this.onItemClick(view, position);
            }
        };

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager;
        // Six columns on a tablet in landscape, two everywhere else.
        if (AppUtils.isTablet(this) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            mLayoutManager = new GridLayoutManager(this, 6);
        else
            mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);

        menuAdapter = new MainMenuAdapter(MainActivity.this, itemTitles, itemIcons, listener);
        recyclerView.setAdapter(menuAdapter);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.divider_sample);
        Drawable horizontalDivider = ContextCompat.getDrawable(this, R.drawable.divider_sample);
        recyclerView.addItemDecoration(new DividerItemDecoration(divider, horizontalDivider, 2));
    }

    public void onItemClick(View view, int position) {
        // Branches on the title text, so renaming a title in loadItems changes its behaviour.
        // Unmatched titles such as "Alkane" fall through to the popup.
        switch (itemTitles[position]) {
            case "Glossary":
                startActivity(new Intent(this, GlossaryActivity.class));
                break;
            case "Name reactions":
                openCategory(itemTitles[position], view, true);
                break;
            case "Alcohol":
                openCategory(itemTitles[position], view, false);
                break;
            case "Aldehyde Ketone":
                openCategory(itemTitles[position], view, false);
                break;
            case "Carboxylic acid":
                openCategory(itemTitles[position], view, false);
                break;
            default:
                showQuickActions(itemTitles[position], view);
        }
    }

    private void openCategory(String title, View view, boolean nameReaction) {
        // Locked tiles open only when the user is premium or the is_day_try flag is set. Otherwise
        // the purchase flow starts.
        if (!premium && !prefs.getBoolean(getString(R.string.is_day_try), false)) {
            try {
                // handleActivityResult gets request code 10001 back in onActivityResult.
                billing.launchPurchaseFlow(this, "item_alcohol_ketone", 10001, purchaseListener, "mypurchasetoken");
            } catch (BillingHelper.BillingException exception) {
                exception.printStackTrace();
            }
        } else {
            if (nameReaction) {
                startActivity(new Intent(this, NameListActivity.class));
                analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Name Reactions");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsBundle);
            } else {
                showQuickActions(title, view);
            }
        }
    }

    private void checkTrialExpired() {
        Date currentDate = new Date(System.currentTimeMillis());
        // the trial lasts one day after the click
        Date disableDate = new Date(prefs.getLong(getString(R.string.click_try_time), 0) +
                86400000L);

        if (disableDate.before(currentDate)) {
            prefs.edit().putBoolean(getString(R.string.is_day_try), false).apply();
        }
    }

    private void loadItems() {
        // Titles pair with itemIcons by index, so both arrays must keep the same order and length.
        itemTitles = new String[]{"Alkane", "Alkene", "Alkyne", "Aromatic compound",
                "Haloalkane", "Alcohol", "Thiol", "Amine", "Aldehyde Ketone",
                "Carboxylic acid", "Ester", "Name reactions", "Glossary"};
        itemIcons = new int[]{R.drawable.alkane, R.drawable.alkene, R.drawable.alkyne, R.drawable.aromaticcompound,
                R.drawable.haloalkane, R.drawable.alcohol, R.drawable.thiol, R.drawable.amine,
                R.drawable.aldehydeketone, R.drawable.carboxylicacid, R.drawable.ester,
                R.drawable.glossary, R.drawable.glossary};
    }

    private void showQuickActions(String title, View view) {
        QuickAction.setAccentColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
        QuickAction.setTextColor(Color.WHITE);

        ActionItem synthesisAction = new ActionItem(1, "SYNTHESIS", 0);
        ActionItem reactionAction = new ActionItem(2, "REACTION", 0);
        ActionItem protectionAction = new ActionItem(3, "PROTECTION", 0);
        QuickAction quickAction = new QuickAction(this, 0);
        quickAction.setBackgroundColor(R.color.quickaction_color);
        quickAction.setDividerColor(ContextCompat.getColor(this, R.color.quickaction_color_disable));
        selectedFunction = title;
        // "Aldehyde Ketone" becomes "aldehydeketone". That name is then used to look up
        // "aldehydeketone_synthesis_1" and "aldehydeketone_protection_1".
        final String functionName = title.toLowerCase(Locale.ROOT).replaceAll("\\s+", "");

        synthesisEnabled = true;
        protectionEnabled = true;
        // When no first synthesis drawable exists, the entry is marked disabled and the disabled
        // colour is set before the entry is added.
        if (getResources().getIdentifier("drawable/" + functionName + "_synthesis_1", "drawable", getPackageName()) == 0) {
            synthesisEnabled = false;
            quickAction.setIconColor(ContextCompat.getColor(this, R.color.quickaction_color_disable));
        } else
            quickAction.setIconColor(Color.WHITE);
        quickAction.addActionItem(synthesisAction);

        // REACTION is always enabled and set to white.
        quickAction.setIconColor(Color.WHITE);
        quickAction.addActionItem(reactionAction);

        if (getResources().getIdentifier("drawable/" + functionName + "_protection_1", "drawable", getPackageName()) == 0) {
            protectionEnabled = false;
            quickAction.setIconColor(ContextCompat.getColor(this, R.color.quickaction_color_disable));
        } else
            quickAction.setIconColor(Color.WHITE);
        quickAction.addActionItem(protectionAction);

        // Set listener for action item clicked
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onActionItemClick(ActionItem item) {
                // Dispatch goes by title, so these strings must match the ActionItem titles above.
                openSelectedScreen(item.getTitle());
            }
        });

        // show quickaction item
        quickAction.show(view);
    }

    private void openSelectedScreen(String title) {
        switch (title) {
            case "SYNTHESIS":
                Intent synthesisIntent = new Intent(MainActivity.this, SynthesisActivity.class);
                synthesisIntent.putExtra("selected function", selectedFunction);
                // A disabled entry is still shown in the popup, but tapping it opens nothing.
                if (synthesisEnabled) {
                    startActivity(synthesisIntent);
                }
                break;
            case "REACTION":
                Intent intent = new Intent(MainActivity.this, CircleMenuActivity.class);
                // The raw title, spaces included, is passed on, and CircleMenuActivity matches it
                // ignoring case.
                intent.putExtra("selected function", selectedFunction);
                startActivity(intent);
                analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, selectedFunction);
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsBundle);
                break;
            case "PROTECTION":
                Intent protectionIntent = new Intent(MainActivity.this, ProtectionActivity.class);
                protectionIntent.putExtra("selected function", selectedFunction);
                if (protectionEnabled) {
                    startActivity(protectionIntent);
                }
                break;
            default:
                break;
        }
    }

    void initBilling() {
        final StringBuilder sb = new StringBuilder();
        sb.append("YOUR_BASE64_ENCODED_LICENSE_KEY");
        billing = new BillingHelper(this, sb.toString());
        billing.enableDebugLogging(false);
        billing.startSetup(new BillingHelper.SetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                // After a failure a toast is shown, but the inventory query is still tried below.
                if (!result.isSuccess()) {
                    Toast.makeText(getApplicationContext(), "Sorry In App Billing isn't available on your device", Toast.LENGTH_SHORT).show();
                }
                // Billing is null here if the activity was destroyed while setup was running.
                if (billing == null) return;
                try {
                    billing.queryInventoryAsync(inventoryListener);
                } catch (BillingHelper.BillingException exception) {
                    exception.printStackTrace();
                    Toast.makeText(MainActivity.this, "Error querying inventory. Another async operation in progress.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        // For premium users billing is null, so results are not passed to super either.
        if (billing == null) return;
        // Results the helper does not claim go on to super.
        if (!billing.handleActivityResult(request, response, data)) {
            super.onActivityResult(request, response, data);
        }
    }

    @Override
    void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An advertised app that was clicked and is now installed unlocks the day trial
        if (AppUtils.getInstalledPackageNames(this)
                .contains(prefs.getString(getString(R.string.package_name), ""))) {
            prefs.edit().putBoolean(getString(R.string.is_day_try), true).apply();
        }

        prefs.edit().putString(getString(R.string.package_name), "").apply();
        // Expiry is checked after a possible grant. A grant based on a recent click time keeps the
        // flag set.
        checkTrialExpired();
        // Refreshes the tiles so they reflect any change to the trial flag.
        menuAdapter.refreshUnlockState();

        setupToolbar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billing != null) {
            // Disposing the helper and then setting it to null makes pending billing callbacks
            // return early.
            billing.dispose();
            billing = null;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
