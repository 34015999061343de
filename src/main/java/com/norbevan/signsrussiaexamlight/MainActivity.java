/*
 * Holds the app's shared data and runs every screen. On creation it restores the saved language,
 * ticket statistics, exam totals and mistakes through FileManager, and parses signs and tickets
 * with DataParser. It starts ads, analytics and billing, then hands screens to
 * LightViewStateController, beginning with the splash. Screens reach the activity through the
 * static getInstance and pass values to each other through the communication map. The methods that
 * change the mistakes, exam totals or language save the new value at once. A pro purchase, whether
 * found at billing setup or made through buyProAccount, ends in proAccountPurchased, which hides
 * the ads and refreshes the drawer and menu.
 */
package com.norbevan.signsrussiaexamlight;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;
import com.norbevan.signsrussiaexamlight.model.ExamingStatistic;
import com.norbevan.signsrussiaexamlight.model.ExamingViewStateData;
import com.norbevan.signsrussiaexamlight.model.ExeptionQuestion;
import com.norbevan.signsrussiaexamlight.model.FileManager;
import com.norbevan.signsrussiaexamlight.model.QuestionData;
import com.norbevan.signsrussiaexamlight.model.SimpleActionListener;
import com.norbevan.signsrussiaexamlight.model.TicketData;
import com.norbevan.signsrussiaexamlight.model.TicketStatistic;
import com.norbevan.signsrussiaexamlight.model.signs.Sign;
import com.norbevan.signsrussiaexamlight.model.signs.SignTheme;
import com.norbevan.signsrussiaexamlight.view.MenuViewFragment;
import com.norbevan.signsrussiaexamlight.view.NavigationDrawerFragment;
import com.norbevan.signsrussiaexamlight.view.base.CustomDrawerLayout;
import com.norbevan.signsrussiaexamlight.viewcontroller.LightViewStateController;
import com.norbevan.signsrussiaexamlight.viewcontroller.ViewStateControllerBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The only activity. It reads the signs and tickets, keeps the statistics, the mistakes, the
 * language and the account state, and shows the screens through LightViewStateController.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * The count a ticket's best result is shown out of in the ticket list, as in 18 of 20.
     */
    public static final int EXAM_SIZE = 20;
    /**
     * createStatistic makes one TicketStatistic for each index 0 to 39, and getTicketsProgress
     * divides by this count.
     */
    public static final int TICKETS_COUNT = 40;
    /**
     * Tickets from this index on hold the new signs and need the pro account.
     */
    public static final int FREE_TICKETS_COUNT = 14;
    public static final int PASSED_VALUE = 18;
    /**
     * Filled in pixels from the display metrics in onCreate; both stay zero until the first
     * onCreate runs.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    /**
     * One generator shared by every caller.
     */
    public static Random random = new Random();

    /**
     * The in-app product id that buyProAccount queries and handlePurchases looks for in each
     * purchase.
     */
    private static final String PRO_ACCOUNT_SKU = "pro_account";
    private static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";
    private static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_ID";
    private static final String TRACKING_ID = "YOUR_TRACKING_ID";
    private static final String PDD_EXAM_PACKAGE = "com.driverlaw.pddru";
    /**
     * onActivityResult acts only on this code; results carrying RC_LEADERBOARD are ignored.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LEADERBOARD = 9004;

    /**
     * Set to the newest activity in onCreate and never cleared; Tools.isAppInstalled and the
     * screens reach the activity through it, and it is null before the first onCreate.
     */
    private static MainActivity instance;

    private LightViewStateController viewStateController;
    private NavigationDrawerFragment navigationDrawerFragment;
    private CustomDrawerLayout drawerLayout;
    /**
     * Values handed from one screen to the next by key. A value stays until the same key is
     * written again, and an unknown key gives null.
     */
    private final Map<String, Object> communicationValues = new HashMap<>();
    private List<Sign> signs;
    private List<TicketData> tickets;
    private ArrayList<TicketStatistic> statistic;
    private ExamingStatistic examingStatistic;
    private ArrayList<ExeptionQuestion> exeptions;
    private Locale locale;
    private BillingClient billingClient;
    /**
     * Only ever set to true, by proAccountPurchased. Each launch starts false until the billing
     * query finds the purchase.
     */
    private boolean proAccount;
    private InterstitialAd interstitialAd;
    private Tracker tracker;
    private SimpleActionListener simpleActionListener;
    private boolean mainMenuAnimationShowed;
    /**
     * Not saved, so the promote dialog can appear once per activity instance.
     */
    private boolean promoteExamDialogShowed;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // The screens keep their state in this activity, which a recreated activity no longer
        // holds, so no screen is restored: every start begins with the splash.
        super.onCreate(null);
        instance = this;
        setContentView(R.layout.activity_main);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;

        // The saved locale, or Russian on first start. It is applied before loadData, the same
        // order changeLocale uses, so the data loads under the chosen configuration.
        locale = (Locale) FileManager.loadObject(this, FileManager.LOCALE, new Locale("ru"));
        applyLocale();
        loadData();
        // Each load is given a default built here: 40 new TicketStatistic objects, an empty
        // ExamingStatistic, or an empty mistake list. The casts expect each key to hold the type
        // saved under it.
        statistic = (ArrayList<TicketStatistic>) FileManager.loadObject(this, FileManager.STATISTIC, createStatistic());
        examingStatistic = (ExamingStatistic) FileManager.loadObject(this, FileManager.EXAMING_STATISTIC, new ExamingStatistic());
        exeptions = (ArrayList<ExeptionQuestion>) FileManager.loadObject(this, FileManager.EXEPTIONS, new ArrayList<ExeptionQuestion>());

        // The first interstitial is requested now so that displayInterstitial can find one loaded
        // later. Billing connects in the background and may turn on the pro account after the
        // screens appear.
        tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(INTERSTITIAL_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        connectBilling();

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);
        // The splash has no action bar and no drawer; the menu brings both.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getSupportActionBar().hide();

        // setState needs the controller, so the controller is built only after the drawer and
        // action bar are set up.
        viewStateController = new LightViewStateController(this);
        setState(ViewStateControllerBase.VIEW_STATE.SPLASH);
    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in connectBilling; the client is always built in onCreate.
        billingClient.endConnection();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity does not finish by default; the controller decides
        // what back does on each screen.
        viewStateController.onBackPressed();
    }

    private void loadData() {
        // Parses all signs first, then builds the tickets from that same list. changeLocale calls
        // this again, which replaces both lists.
        DataParser parser = new DataParser(this);
        signs = parser.getAllSigns();
        tickets = parser.loadSignTickets(signs);
    }

    private ArrayList<TicketStatistic> createStatistic() {
        ArrayList<TicketStatistic> statistic = new ArrayList<>();
        for (int i = 0; i < TICKETS_COUNT; i++) {
            statistic.add(new TicketStatistic(i));
        }
        return statistic;
    }

    public void setState(ViewStateControllerBase.VIEW_STATE state) {
        viewStateController.setState(state);
    }

    public void setCommunicationValue(String key, Object value) {
        communicationValues.put(key, value);
    }

    public Object getCommunicationValue(String key) {
        return communicationValues.get(key);
    }

    /**
     * The drawer, locked during the splash, opens from the menu button again.
     */
    public void showMenuButton() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void setMainMenuAnimationShowed(boolean showed) {
        mainMenuAnimationShowed = showed;
    }

    public void showDialogFragment(DialogFragment fragment) {
        fragment.show(getSupportFragmentManager(), null);
    }

    ///////// Signs and tickets

    public List<Sign> getSigns() {
        return signs;
    }

    /**
     * Walks all signs in load order and keeps those whose theme matches by ==. A theme with no
     * signs gives an empty list.
     */
    public List<Sign> getSignsByTheme(SignTheme theme) {
        List<Sign> themeSigns = new ArrayList<>();
        for (Sign sign : signs) {
            if (sign.getTheme() == theme) {
                themeSigns.add(sign);
            }
        }
        return themeSigns;
    }

    public List<TicketData> getTickets() {
        return tickets;
    }

    ///////// Statistics

    public ArrayList<TicketStatistic> getStatistic() {
        return statistic;
    }

    /**
     * The ticket number is the list index, 0 to 39; any other number throws
     * IndexOutOfBoundsException.
     */
    public TicketStatistic getStatistic(int ticket) {
        return statistic.get(ticket);
    }

    /**
     * Done tickets in percent of all tickets.
     */
    public int getTicketsProgress() {
        // Integer percent, rounded down: 7 done tickets out of 40 give 700 / 40 = 17.
        int done = 0;
        for (TicketStatistic ticketStatistic : statistic) {
            if (ticketStatistic.isDone()) {
                done++;
            }
        }
        return done * 100 / TICKETS_COUNT;
    }

    public int getExamProgress() {
        return examingStatistic.getExamProgress();
    }

    /**
     * Adds the finished exam to the totals and saves them at once, so getExamProgress and
     * tryShowPromoteExamDialog see it.
     */
    public void examFinished(ExamingViewStateData stateData) {
        examingStatistic.addData(stateData);
        FileManager.saveObject(this, FileManager.EXAMING_STATISTIC, examingStatistic);
    }

    ///////// Mistakes

    /**
     * Keeps each wrong question once, by its ticket and question number.
     */
    public void addMyExeption(QuestionData question) {
        if (findExeption(question) == null) {
            // Only the two numbers are stored; getExeptionsTicket finds the question again in the
            // loaded tickets.
            exeptions.add(new ExeptionQuestion(question.getTicketNumber(), question.getQuestionNumber()));
            FileManager.saveObject(this, FileManager.EXEPTIONS, exeptions);
        }
    }

    /**
     * For a question that is not stored, findExeption returns null and removing null changes
     * nothing. The list is saved once after the loop, even when nothing was removed.
     */
    public void removeMyExeptions(List<QuestionData> questions) {
        for (QuestionData question : questions) {
            exeptions.remove(findExeption(question));
        }
        FileManager.saveObject(this, FileManager.EXEPTIONS, exeptions);
    }

    /**
     * Linear search by ticket and question number; returns the first match, or null when there is
     * none.
     */
    private ExeptionQuestion findExeption(QuestionData question) {
        for (ExeptionQuestion exeption : exeptions) {
            if (exeption.getExeptionTicketNumber() == question.getTicketNumber()
                    && exeption.getExeptionQuestionNumber() == question.getQuestionNumber()) {
                return exeption;
            }
        }
        return null;
    }

    public boolean isHasMyExeptions() {
        return !exeptions.isEmpty();
    }

    /**
     * The stored mistakes as one ticket. The questions are the loaded tickets' own objects and
     * keep their numbers, which removeMyExeptions matches.
     */
    public TicketData getExeptionsTicket() {
        TicketData ticket = new TicketData(-1);
        for (ExeptionQuestion exeption : exeptions) {
            // The stored numbers index the tickets list and each ticket's questions, so they must
            // fit the loaded data. Questions come in the order the mistakes were added.
            ticket.addQuestion(tickets.get(exeption.getExeptionTicketNumber()).getQuestion(exeption.getExeptionQuestionNumber()));
        }
        return ticket;
    }

    ///////// Language

    public boolean isUA() {
        // Compares only the language code, so any Ukrainian locale counts; every other language
        // gives false.
        return "uk".equals(locale.getLanguage());
    }

    /**
     * Saves the locale first, then updates the configuration and reloads signs and tickets.
     * Statistics and mistakes are kept, since they are stored by ticket and question numbers.
     */
    public void changeLocale(Locale locale) {
        this.locale = locale;
        FileManager.saveObject(this, FileManager.LOCALE, locale);
        applyLocale();
        loadData();
    }

    private void applyLocale() {
        // Changes the configuration of this activity's resources, so strings looked up afterwards
        // come in the new language.
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    ///////// Pro account and ads

    public boolean isProAccount() {
        return proAccount;
    }

    private void connectBilling() {
        // The activity itself receives purchase updates through onPurchasesUpdated. Pending
        // purchases are allowed, but handlePurchases acts only on PURCHASED ones.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Existing purchases are queried only after a successful setup, which restores the
                // pro account on each start. A failed or lost connection leaves proAccount false
                // and is not retried here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult result, final List<Purchase> purchases) {
                            // The query answer may arrive off the main thread, and handlePurchases
                            // touches views, so the call is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handlePurchases(purchases);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void showBuyProAccountDialog() {
        showQuestionDialog(R.string.buy_pro_account_message, new SimpleActionListener() {
            @Override
            public void onAction() {
                buyProAccount();
            }
        });
    }

    public void buyProAccount() {
        // The product is looked up first because the billing flow needs its SkuDetails; the
        // outcome of the purchase arrives through onPurchasesUpdated.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(PRO_ACCOUNT_SKU))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
                // The checks run left to right and stop at the first true one: a failed query,
                // missing or empty details, or a launch that does not return OK each show the
                // toast. launchBillingFlow runs only when details exist.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetails == null
                        || skuDetails.isEmpty() || billingClient.launchBillingFlow(MainActivity.this,
                        BillingFlowParams.newBuilder().setSkuDetails(skuDetails.get(0)).build())
                        .getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    showPurchaseFailed();
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any other response, including the user cancelling, shows the purchase-failed toast.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else {
            showPurchaseFailed();
        }
    }

    private void showPurchaseFailed() {
        // Callers can be on a billing thread, and a toast must be shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, R.string.purchase_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void handlePurchases(List<Purchase> purchases) {
        // Every purchase is checked, so the pro account turns on if any of them holds the product
        // in the PURCHASED state. Pending purchases are skipped until a later update.
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(PRO_ACCOUNT_SKU) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Google Play refunds a purchase that is not acknowledged.
                if (!purchase.isAcknowledged()) {
                    // The acknowledge result is ignored; the account turns on at once whatever the
                    // answer.
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        }
                    });
                }
                proAccountPurchased();
            }
        }
    }

    /**
     * Runs once for each matching purchase and repeats the same updates each time. It refreshes
     * the drawer, tells the menu screen if it is showing, and hides the banner container if the
     * current layout has one.
     */
    private void proAccountPurchased() {
        proAccount = true;
        navigationDrawerFragment.updateViewComponents();
        if (viewStateController.getCurrentFragment() instanceof MenuViewFragment) {
            ((MenuViewFragment) viewStateController.getCurrentFragment()).adsRemoved();
        }
        View adView = findViewById(R.id.adViewContainer);
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    public void displayInterstitial() {
        // Shows an ad only for a free account with an ad already loaded, then requests the next ad
        // at once. A call made before that ad loads shows nothing.
        if (!isProAccount() && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public Tracker getTracker() {
        return tracker;
    }

    ///////// Sign-in, leaderboard and best time

    public boolean isSignedIn() {
        // Counts as signed in whenever a last signed-in account exists.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    /**
     * The action set with setSimpleActionListener runs once the sign-in comes back signed in.
     */
    public void startSignInIntent() {
        startActivityForResult(GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent(), RC_SIGN_IN);
    }

    public void setSimpleActionListener(SimpleActionListener simpleActionListener) {
        this.simpleActionListener = simpleActionListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listener is cleared after either outcome so a later sign-in does not rerun an old
        // action; results with other request codes pass through untouched.
        if (requestCode == RC_SIGN_IN) {
            if (GoogleSignIn.getSignedInAccountFromIntent(data).isSuccessful()) {
                if (simpleActionListener != null) {
                    simpleActionListener.onAction();
                }
            } else {
                Toast.makeText(this, R.string.sign_in_failed, Toast.LENGTH_LONG).show();
            }
            simpleActionListener = null;
        }
    }

    public void submitResultToLeaderboard(long time) {
        // Uses the last signed-in account, which isSignedIn reports.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(LEADERBOARD_ID, time);
    }

    public void showLeaderboard() {
        // The leaderboard screen opens only when the intent request succeeds; on failure nothing
        // is shown.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .getLeaderboardIntent(LEADERBOARD_ID)
                .addOnSuccessListener(this, new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_LEADERBOARD);
                    }
                });
    }

    private SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * The best challenge time in milliseconds; 0 when there is none.
     */
    public long getMyBestTime() {
        return getDefaultPreferences().getLong("myBestTime", 0);
    }

    /**
     * Keeps the time when it beats the best one or there is none, and says whether it did.
     */
    public boolean updateMyBestTime(long time) {
        // With no best time stored (0), any time is kept. With a best of 90000, a time of 85000 is
        // stored and gives true, while 90000 or more gives false, so a tie does not count.
        long bestTime = getMyBestTime();
        if (bestTime != 0 && time >= bestTime) {
            return false;
        }
        getDefaultPreferences().edit().putLong("myBestTime", time).apply();
        return true;
    }

    ///////// Links

    public void rate() {
        // Rating is its own screen state; the controller handles it.
        setState(ViewStateControllerBase.VIEW_STATE.RATE);
    }

    public void saveAppRated() {
        getDefaultPreferences().edit().putBoolean("rated", true).apply();
    }

    public void share() {
        // The shared text ends with the store page of this app's own package name.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    /**
     * Starts the app when it is installed, else opens its store page: the market app first, then
     * the web page.
     */
    public void runAppOrOpenPlayMarket(String packageName) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startActivity(intent);
            return;
        }
        // tryStartActivity reports whether an app took the intent. The same intent is reused with
        // the web address, and the result of that second try is not checked.
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!viewStateController.tryStartActivity(intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            viewStateController.tryStartActivity(intent);
        }
    }

    ///////// Dialogs

    /**
     * Offers the PDD exam app on every tenth study screen while it is not installed.
     */
    public void tryShowInstallExamDialog() {
        // This method reads the "tests" count but does not change it. A count of 0, as on first
        // start, is also a multiple of 10, so 0, 10 and 20 show the offer and 5 does not.
        int tests = getDefaultPreferences().getInt("tests", 0);
        if (tests % 10 == 0 && !Tools.isAppInstalled(PDD_EXAM_PACKAGE)) {
            showQuestionDialog(R.string.install_exam_message, new SimpleActionListener() {
                @Override
                public void onAction() {
                    runAppOrOpenPlayMarket(PDD_EXAM_PACKAGE);
                }
            });
        }
    }

    /**
     * Suggests the exam, once a start, when a ticket is done and no exam has been taken.
     */
    public void tryShowPromoteExamDialog() {
        // The flag is set before the dialog shows, so the offer appears at most once per activity
        // instance even when the user answers no.
        if (!promoteExamDialogShowed && getTicketsProgress() > 0 && examingStatistic.getAllExams() == 0) {
            promoteExamDialogShowed = true;
            showQuestionDialog(R.string.promote_exam_message, new SimpleActionListener() {
                @Override
                public void onAction() {
                    setState(ViewStateControllerBase.VIEW_STATE.EXAM);
                }
            });
        }
    }

    /**
     * Builds a fresh untitled dialog with a transparent background. The close icon and No only
     * dismiss it; Yes dismisses first and then runs the action.
     */
    private void showQuestionDialog(int message, final SimpleActionListener yesAction) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.back_state_dialog_layout);
        ((TextView) dialog.findViewById(R.id.explainTextView)).setText(message);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.closeImageView).setOnClickListener(closeListener);
        dialog.findViewById(R.id.noButton).setOnClickListener(closeListener);
        dialog.findViewById(R.id.yesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                yesAction.onAction();
            }
        });
        dialog.show();
    }
}
