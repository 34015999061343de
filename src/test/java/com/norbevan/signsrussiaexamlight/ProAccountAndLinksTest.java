/*
 * Robolectric tests of what the pro purchase unlocks and of the drawer's links. Without a
 * purchase, tickets past the free ones offer a purchase that fails here, stay locked, and the ads
 * show. A purchase update delivered straight to the activity unlocks those tickets and hides the
 * ads. Other tests follow the drawer items to the intents they start, keep a chosen language
 * across recreation, and check the prompt shown on the tenth study screen.
 */
package com.norbevan.signsrussiaexamlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.norbevan.signsrussiaexamlight.view.MenuViewFragment;
import com.norbevan.signsrussiaexamlight.view.PrivacyPolicyViewFragment;
import com.norbevan.signsrussiaexamlight.view.TicketEducationViewFragment;
import com.norbevan.signsrussiaexamlight.view.TicketsViewFrarment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

/**
 * The pro account and the ads, the drawer's links, the language and the prompts.
 */
@RunWith(RobolectricTestRunner.class)
public class ProAccountAndLinksTest {

    /**
     * Opens the drawer through the home menu item, then clicks the item inside navigation_drawer.
     * The waits let the drawer open and the next screen appear.
     */
    private void openDrawerItem(AppDriver app, int id) {
        shadowOf(app.activity).clickMenuItem(android.R.id.home);
        app.idle(1000);
        app.activity.findViewById(R.id.navigation_drawer).findViewById(id).performClick();
        app.idle(2000);
    }

    @Test
    public void unpaidTheTicketsStayLockedAndTheAdsShow() {
        AppDriver app = AppDriver.start();
        // List position FREE_TICKETS_COUNT lies beyond the free tickets, and opening it brings a
        // dialog that offers the purchase.
        app.openTicket(MainActivity.FREE_TICKETS_COUNT);

        // Confirming starts a purchase that fails in the test, as the purchase_failed toast shows,
        // and the account stays unpaid.
        app.dialog().findViewById(R.id.yesButton).performClick();
        app.idle(1000);

        assertEquals(app.activity.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(app.activity.isProAccount());
        app.activity.onBackPressed();
        app.idle(1000);
        app.openTicket(MainActivity.FREE_TICKETS_COUNT);
        // A locked ticket leaves the ticket list on screen, while free ticket 0 opens with the ad
        // container visible.
        assertTrue(app.screen() instanceof TicketsViewFrarment);
        app.tapTicket(0);
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.adViewContainer).getVisibility());
    }

    @Test
    public void aPurchaseOpensTheTicketsAndHidesTheAds() throws Exception {
        AppDriver app = AppDriver.start();

        // A purchase JSON with productId pro_account, purchaseState 0 and acknowledged true is
        // passed to onPurchasesUpdated with an OK response code, the way the billing library
        // delivers updates.
        app.activity.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase(
                        "{\"productId\":\"pro_account\",\"purchaseState\":0,\"acknowledged\":true,\"purchaseToken\":\"token\"}", "")));
        app.idle(1000);

        assertTrue(app.activity.isProAccount());
        // The purchase shows the pro icon, hides the remove-ads text, opens the locked ticket and
        // hides the ads.
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.proAccountImageView).getVisibility());
        assertEquals(View.GONE, app.activity.findViewById(R.id.removeADSTextView).getVisibility());
        app.openTicket(MainActivity.FREE_TICKETS_COUNT);
        assertTrue(app.screen() instanceof TicketEducationViewFragment);
        assertEquals(View.GONE, app.activity.findViewById(R.id.adViewContainer).getVisibility());
    }

    @Test
    public void theDrawerSharesRatesAndOpensLinks() {
        AppDriver app = AppDriver.start();
        // storePage is the store path for this app's own package, and both the share text and the
        // rating link end with it.
        String storePage = "details?id=" + app.activity.getPackageName();

        openDrawerItem(app, R.id.shareTextView);
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        // The share goes through a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/" + storePage));

        openDrawerItem(app, R.id.pddContainer);
        // This drawer item opens a market details link for a different package.
        assertEquals("market://details?id=com.driverlaw.pddru", shadowOf(app.activity).getNextStartedActivity().getDataString());

        openDrawerItem(app, R.id.privacyPolicyTextView);
        assertTrue(app.screen() instanceof PrivacyPolicyViewFragment);

        openDrawerItem(app, R.id.homeTextView);
        // The home item rates the app: it opens the app's own market page and stores rated = true
        // in the default preferences.
        assertEquals("market://" + storePage, shadowOf(app.activity).getNextStartedActivity().getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app.activity).getBoolean("rated", false));
        // Rating shows no screen of its own, so Back still leaves the privacy policy for the menu.
        app.activity.onBackPressed();
        app.idle(1000);
        assertTrue(app.screen() instanceof MenuViewFragment);
    }

    @Test
    public void ukrainianIsKeptAndReadsTheSignsInUkrainian() {
        AppDriver app = AppDriver.start();

        // The changed locale survives recreation: after the restart isUA holds, and the first
        // sign's meaning comes from the Ukrainian data.
        app.activity.changeLocale(new Locale("uk"));
        app = app.restart();

        assertTrue(app.activity.isUA());
        assertEquals("Залізничний переїзд зі шлагбаумом", app.activity.getSigns().get(0).getMeaning());
    }

    @Test
    public void everyTenthStudyScreenOffersTheExamApp() {
        AppDriver app = AppDriver.start();
        // With the stored count at 9, opening a ticket makes this the tenth study screen, which
        // brings the install_exam_message dialog.
        PreferenceManager.getDefaultSharedPreferences(app.activity).edit().putInt("tests", 9).commit();

        app.openTicket(0);

        assertEquals(app.activity.getString(R.string.install_exam_message),
                ((TextView) app.dialog().findViewById(R.id.explainTextView)).getText().toString());
        // Yes opens the same market link as the drawer's other-app item.
        app.dialog().findViewById(R.id.yesButton).performClick();
        assertEquals("market://details?id=com.driverlaw.pddru", shadowOf(app.activity).getNextStartedActivity().getDataString());
    }
}
