/*
 * Builds the main menu screen. It inflates the layout, finds each tile and its badges, and on each
 * resume grows the six tiles in views into place one after another. It then uses timed Handler
 * posts to fill in the progress bars, the exceptions count, the done badges and the challenge
 * record. All delays derive from speed and startDelaySpeed, so these details appear while and
 * after the tiles grow in. Click listeners send each tile to a controller state, the controller
 * also supplies progress, purchase and sign-in data, and Play Games leaderboard results arrive
 * asynchronously and are applied on the UI thread.
 */
package com.norbevan.signsrussiaexamlight.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.norbevan.signsrussiaexamlight.MainActivity;
import com.norbevan.signsrussiaexamlight.R;
import com.norbevan.signsrussiaexamlight.Tools;
import com.norbevan.signsrussiaexamlight.animation.AnimatorPath;
import com.norbevan.signsrussiaexamlight.animation.PathEvaluator;
import com.norbevan.signsrussiaexamlight.animation.PathPoint;
import com.norbevan.signsrussiaexamlight.model.SimpleActionListener;
import com.norbevan.signsrussiaexamlight.model.TicketData;
import com.norbevan.signsrussiaexamlight.view.base.BaseFragment;
import com.norbevan.signsrussiaexamlight.viewcontroller.ViewStateControllerBase;

import java.util.Locale;

public class MenuViewFragment extends BaseFragment {
    private View ticketsContainer;
    private View ticketsDoneImageView;
    private TextView ticketsProgressTextView;
    private View ticketsProgressFrameLayout;

    private View examContainer;
    private View examDoneImageView;
    private TextView examProgressTextView;
    private View examProgressFrameLayout;

    private View signsContainer;
    private View signDoneImageView;
    private TextView signProgressTextView;
    private View signProgressFrameLayout;

    private View workOnExceptionsContainer;
    private View workOnExeptionsDoneImageView;
    private TextView exeptionsTextView;

    private View proAccountContainer;
    private View proAccountImageView;

    private View rateContainer;
    private View rateDoneImageView;

    private View pddContainer;
    private View pddDoneImageView;

    private View challangeContainer;
    private View resultTableButton;
    private View challengeButton;
    private TextView myChallengeBestResultTextView;
    private TextView myChallengeRankTextView;

    private MenuItem localeButton;

    /**
     * Tiles that start at zero scale and grow in array order; a tile's index sets its start delay,
     * so reordering the array changes the sequence. The rate and pdd tiles are not in it and are
     * never scaled.
     */
    private View[] views;
    /**
     * Duration in ms of each tile's scale animation, and the base from which every other delay and
     * duration in this class is computed.
     */
    int speed = 200;
    /**
     * Divisor for the gap between tiles: 200 / 4 = 50 ms per index.
     */
    int startDelaySpeed = 4;
    /**
     * Choice in the language dialog: 0 maps to the "uk" locale and 1 to "ru". It is reset from
     * controller.isUA() each time the dialog opens.
     */
    private int language;

    private float[] animStartPoint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.light_menu_layout, null);
        ticketsContainer = view.findViewById(R.id.ticketsContainer);
        signsContainer = view.findViewById(R.id.signsContainer);
        examContainer = view.findViewById(R.id.examContainer);
        workOnExceptionsContainer = view.findViewById(R.id.workOnExceptionsContainer);
        proAccountContainer = view.findViewById(R.id.proAccountContainer);
        rateContainer = view.findViewById(R.id.rateContainer);
        pddContainer = view.findViewById(R.id.pddContainer);
        workOnExeptionsDoneImageView = view.findViewById(R.id.workOnExeptionsDoneImageView);
        exeptionsTextView = (TextView) view.findViewById(R.id.exeptionsTextView);
        ticketsProgressTextView = (TextView) view.findViewById(R.id.ticketsProgressTextView);
        ticketsProgressFrameLayout = view.findViewById(R.id.ticketsProgressFrameLayout);
        ticketsDoneImageView = view.findViewById(R.id.ticketsDoneImageView);
        examProgressTextView = (TextView) view.findViewById(R.id.examProgressTextView);
        examProgressFrameLayout = view.findViewById(R.id.examProgressFrameLayout);
        examDoneImageView = view.findViewById(R.id.examDoneImageView);
        signProgressTextView = (TextView) view.findViewById(R.id.signProgressTextView);
        signProgressFrameLayout = view.findViewById(R.id.signProgressFrameLayout);
        signDoneImageView = view.findViewById(R.id.signDoneImageView);
        proAccountImageView = view.findViewById(R.id.proAccountImageView);
        rateDoneImageView = view.findViewById(R.id.rateDoneImageView);
        pddDoneImageView = view.findViewById(R.id.pddDoneImageView);
        challangeContainer = view.findViewById(R.id.challangeContainer);
        resultTableButton = view.findViewById(R.id.resultTableButton);
        challengeButton = view.findViewById(R.id.challengeButton);
        myChallengeBestResultTextView = (TextView) view.findViewById(R.id.myBestResultTextView);
        myChallengeRankTextView = (TextView) view.findViewById(R.id.myChallengeRankTextView);

        // The order here is the grow-in order: tickets first at 0 ms, pro account last at 250 ms.
        views = new View[]{ticketsContainer, signsContainer, challangeContainer, examContainer, workOnExceptionsContainer, proAccountContainer};
        // Must run after the lookups above because it touches those fields; it hides everything so
        // the first onResume can animate it in.
        prepareToAnimation();

        return view;
    }

    @Override
    protected void updateActionBar() {
        controller.showMenuButton();
    }

    /**
     * Collapses the tiles to zero scale and hides every badge and label. The progress frames use
     * INVISIBLE rather than GONE, so they keep their layout space for the later slide. This runs
     * only when the view is created, so a later onResume on the same view starts with the tiles
     * already at full scale and the badges as they were left.
     */
    private void prepareToAnimation() {
        for (View v : views) {
            v.setScaleX(0f);
            v.setScaleY(0f);
        }
        workOnExeptionsDoneImageView.setVisibility(View.GONE);
        exeptionsTextView.setVisibility(View.GONE);
        ticketsProgressTextView.setVisibility(View.GONE);
        ticketsProgressFrameLayout.setVisibility(View.INVISIBLE);
        ticketsDoneImageView.setVisibility(View.GONE);
        examProgressTextView.setVisibility(View.GONE);
        examProgressFrameLayout.setVisibility(View.INVISIBLE);
        examDoneImageView.setVisibility(View.GONE);
        signProgressTextView.setVisibility(View.GONE);
        signProgressFrameLayout.setVisibility(View.INVISIBLE);
        signDoneImageView.setVisibility(View.GONE);
        proAccountImageView.setVisibility(View.GONE);
        rateDoneImageView.setVisibility(View.GONE);
        pddDoneImageView.setVisibility(View.GONE);
        myChallengeBestResultTextView.setVisibility(View.GONE);
        myChallengeRankTextView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Re-shows the action bar for the menu, because the controller's action bar is shared with
        // the other screens.
        controller.getSupportActionBar().show();
        // Without this, onCreateOptionsMenu below is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title and start point before the animations are scheduled, then lets the
        // controller decide whether to show its promotion dialog on top.
        updateComponents();
        startAnimation();
        controller.tryShowPromoteExamDialog();
    }

    private void updateComponents() {
        controller.getSupportActionBar().setTitle(R.string.short_app_name);
        // Bottom centre of the screen, recomputed on each resume from MainActivity's stored screen
        // size.
        animStartPoint = new float[] { MainActivity.SCREEN_WIDTH / 2, MainActivity.SCREEN_HEIGHT };
    }

    public void adsRemoved(){
        // A zero delay re-checks the badges on the next message loop pass, so the pro account
        // badge appears without replaying the tile animation.
        startPassedAnimation(0);
    }

    /**
     * setOnClickListener replaces any earlier listener, so calling this again from every
     * startPassedAnimation does not stack handlers.
     */
    private void addListeners() {
        ticketsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.setState(ViewStateControllerBase.VIEW_STATE.TICKETS);
            }
        });
        signsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.setState(ViewStateControllerBase.VIEW_STATE.SIGNS);
            }
        });
        examContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.setState(ViewStateControllerBase.VIEW_STATE.EXAM);
            }
        });
        workOnExceptionsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no exceptions stored, the user gets a toast and stays on the menu instead
                // of opening an empty exceptions screen.
                if (controller.isHasMyExeptions()) {
                    controller.setState(ViewStateControllerBase.VIEW_STATE.MY_EXEPTIONS);
                } else {
                    Toast.makeText(controller, R.string.no_exeptions, Toast.LENGTH_LONG).show();
                }
            }
        });
        proAccountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An account that is already pro gets a toast instead of the purchase dialog, so
                // the purchase cannot be started twice from here.
                if (controller.isProAccount()) {
                    Toast.makeText(controller, getString(R.string.pro_account_is_already_purchased), Toast.LENGTH_LONG).show();
                } else {
                    controller.showBuyProAccountDialog();
                }
            }
        });
        rateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.runAppOrOpenPlayMarket("com.norbevan.regionavtocodesua");
            }
        });
        pddContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.runAppOrOpenPlayMarket("com.norbevan.parking");
            }
        });
        challengeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-in user goes straight to the challenge exam. Otherwise sign-in is
                // started and the controller is handed an action that opens the challenge exam.
                if (controller.isSignedIn()) {
                    controller.setState(ViewStateControllerBase.VIEW_STATE.CHALLENGE_EXAM);
                } else {
                    controller.startSignInIntent();
                    controller.setSimpleActionListener(new SimpleActionListener() {
                        @Override
                        public void onAction() {
                            controller.setState(ViewStateControllerBase.VIEW_STATE.CHALLENGE_EXAM);
                        }
                    });
                    // The label tells the two sign-in entry points apart: START here, RESULT_TABLE
                    // on the results button.
                    controller.getTracker().send(new HitBuilders.EventBuilder()
                            .setCategory("CHALLENGE")
                            .setAction("TO_SIGN_IN")
                            .setLabel("START")
                            .build());
                }
            }
        });
        resultTableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sign-in flow as the challenge button, but the action hands off to
                // showLeaderboard instead of the challenge state.
                if (controller.isSignedIn()) {
                    controller.showLeaderboard();
                } else {
                    controller.startSignInIntent();
                    controller.setSimpleActionListener(new SimpleActionListener() {
                        @Override
                        public void onAction() {
                            controller.showLeaderboard();
                        }
                    });
                    controller.getTracker().send(new HitBuilders.EventBuilder()
                            .setCategory("CHALLENGE")
                            .setAction("TO_SIGN_IN")
                            .setLabel("RESULT_TABLE")
                            .build());
                }
            }
        });
    }

    private void curveAnimation(View view, int i, final int time, String propertyName) {
        AnimatorPath animPath = new AnimatorPath();
        animPath.moveTo(animStartPoint[0] - view.getX() - view.getWidth() / 2, animStartPoint[1] - view.getY());
        float centerPointX = MainActivity.SCREEN_WIDTH / 2;
        float centerPointY = MainActivity.SCREEN_HEIGHT / 2;
        animPath.curveTo(centerPointX - view.getWidth() / 2, centerPointY - view.getHeight() / 2 , centerPointX + view.getWidth() / 2, centerPointY + view.getHeight() / 2, 0, 0);
        ObjectAnimator anim = ObjectAnimator.ofObject(this, propertyName, new PathEvaluator(), animPath.getPoints().toArray());
        anim.setDuration(time);
        anim.setStartDelay(time * i / 3);
        anim.start();
    }

    private void startAnimation() {
        for (int i = 0; i < views.length; i++) {
            final View view = views[i];
            // Worked timing: tile i starts at 200 / 4 * i ms and scales from 0 to 1 over 200 ms,
            // so with six tiles the starts fall at 0, 50, 100, 150, 200 and 250 ms.
            view.animate().scaleX(1f).scaleY(1f).setDuration(speed).setStartDelay(speed / startDelaySpeed * i).start();
        }
        // The moment the last tile finishes growing: 50 * (6 - 1) + 200 = 450 ms. Each detail
        // below waits a fraction of this.
        int time = speed / startDelaySpeed * (views.length - 1) + speed;
        startTicketsAnimation(time);
        startChallengeAnimation(time);
        startExamAnimation(time);
        startWorkOnExeptionsAnimation(time);
        startPassedAnimation(time);
    }

    private void startPassedAnimation(int time) {
        // Listeners are attached at once, not after the delay, so the tiles are clickable while
        // they are still growing.
        addListeners();
        Runnable runnable = new Runnable() {
            public void run() {
                // The badge needs exactly 100; for example, 99 leaves it hidden.
                if (controller.getTicketsProgress() == 100) {
                    ticketsDoneImageView.setVisibility(View.VISIBLE);
                }
                if (controller.getExamProgress() == 100) {
                    examDoneImageView.setVisibility(View.VISIBLE);
                }
                // The done badge here means the user has no exceptions left to work on, which is
                // the opposite test from the click handler's.
                if (!controller.isHasMyExeptions()) {
                    workOnExeptionsDoneImageView.setVisibility(View.VISIBLE);
                }
                if (controller.isProAccount()) {
                    proAccountImageView.setVisibility(View.VISIBLE);
                }
                if (Tools.isAppInstalled("com.norbevan.regionavtocodesua")) {
                    rateDoneImageView.setVisibility(View.VISIBLE);
                }
                if (Tools.isAppInstalled("com.norbevan.parking")) {
                    pddDoneImageView.setVisibility(View.VISIBLE);
                }
            }
        };
        // The Handler binds to the calling thread's looper, so this must run on the main thread.
        // With the default speed the badges appear at 450 ms, or right away when adsRemoved passes
        // 0.
        new Handler().postDelayed(runnable, time);
    }

    private void startExamAnimation(int time) {
        Runnable runnable = new Runnable() {
            public void run() {
                final int progress = controller.getExamProgress();
                examProgressFrameLayout.setVisibility(View.VISIBLE);
                // The bar's full travel is half the screen width minus two label margins. The same
                // value is used as the start offset and as the scale for the fill.
                int fullHeight = (int) (MainActivity.SCREEN_WIDTH / 2 - 2 * controller.getResources().getDimension(R.dimen.menu_label_left_margin));
                examProgressFrameLayout.setTranslationY(fullHeight);
                // The frame starts pushed down by fullHeight and slides up in proportion to
                // progress over 600 ms. For example, with fullHeight 400 and progress 75 it ends
                // at 400 - 0.75 * 400 = 100; progress 0 leaves it at 400 (empty) and progress 100
                // brings it to 0 (full).
                examProgressFrameLayout.animate().translationY((int) (fullHeight - progress / 100f * fullHeight)).setDuration(speed * 3).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        examProgressTextView.setVisibility(View.VISIBLE);
                        // Shows the value read when the runnable started, not a fresh one, so the
                        // text always matches where the bar stopped.
                        examProgressTextView.setText(progress + "%");
                    }
                }).start();
            }
        };
        // 450 / 4 = 112 ms in integer division, so the bar starts filling while the later tiles
        // are still growing.
        new Handler().postDelayed(runnable, time / 4);
    }

    private void startTicketsAnimation(int time) {
        Runnable runnable = new Runnable() {
            public void run() {
                final int progress = controller.getTicketsProgress();
                ticketsProgressFrameLayout.setVisibility(View.VISIBLE);
                int fullHeight = (int) (MainActivity.SCREEN_WIDTH / 2 - 2 * controller.getResources().getDimension(R.dimen.menu_label_left_margin));
                ticketsProgressFrameLayout.setTranslationY(fullHeight);
                // Same fill as the exam bar above, driven by the tickets progress.
                ticketsProgressFrameLayout.animate().translationY((int) (fullHeight - progress / 100f * fullHeight)).setDuration(speed * 3).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ticketsProgressTextView.setVisibility(View.VISIBLE);
                        ticketsProgressTextView.setText(progress + "%");
                    }
                }).start();
            }
        };
        new Handler().postDelayed(runnable, time / 4);
    }

    private void startWorkOnExeptionsAnimation(int time) {
        Runnable runnable = new Runnable() {
            public void run() {
                TicketData exeptionsTicket = controller.getExeptionsTicket();
                // With an empty exceptions ticket the count stays GONE; otherwise it shows the
                // number of questions, for example "5".
                if (!exeptionsTicket.isEmpty()) {
                    exeptionsTextView.setVisibility(View.VISIBLE);
                    exeptionsTextView.setText(exeptionsTicket.getSize() + "");
                }
            }
        };
        // 450 / 2 = 225 ms after resume.
        new Handler().postDelayed(runnable, time / 2);
    }

    /**
     * Setters called by ObjectAnimator through the property names passed to curveAnimation; keep
     * their names and the PathPoint parameter type as they are.
     */
    public void setTicketsAnimation(PathPoint position) {
        ticketsContainer.setTranslationX(position.mX);
        ticketsContainer.setTranslationY(position.mY);
    }

    public void setSignsAnimation(PathPoint position) {
        signsContainer.setTranslationX(position.mX);
        signsContainer.setTranslationY(position.mY);
    }

    public void setExamAnimation(PathPoint position) {
        examContainer.setTranslationX(position.mX);
        examContainer.setTranslationY(position.mY);
    }

    public void setWorkOnExceptionsAnimation(PathPoint position) {
        workOnExceptionsContainer.setTranslationX(position.mX);
        workOnExceptionsContainer.setTranslationY(position.mY);
    }

    public void setRemoveADSAnimation(PathPoint position) {
        proAccountContainer.setTranslationX(position.mX);
        proAccountContainer.setTranslationY(position.mY);
    }

    public void setRateAnimation(PathPoint position) {
        rateContainer.setTranslationX(position.mX);
        rateContainer.setTranslationY(position.mY);
    }

    public void setPddAnimation(PathPoint position) {
        pddContainer.setTranslationX(position.mX);
        pddContainer.setTranslationY(position.mY);
    }

    private void animationsfinished() {
        controller.setMainMenuAnimationShowed(true);
        addListeners();
    }

    private void startChallengeAnimation(int time) {
        // Only a signed-in user's score is loaded. Both result listeners are registered with the
        // activity, so the Tasks API removes them when the activity stops.
        if (controller.isSignedIn()) {
            Games.getLeaderboardsClient(controller, GoogleSignIn.getLastSignedInAccount(controller))
                    .loadCurrentPlayerLeaderboardScore("YOUR_LEADERBOARD_ID", LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                    .addOnSuccessListener(controller, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardScore> annotatedData) {
                            // Rank 0 means no rank and is shown as a placeholder.
                            long currentRank = 0;
                            if (annotatedData != null) {
                                if (annotatedData.get() != null) {
                                    // A missing score leaves rank 0 and keeps the stored best time
                                    // unchanged. An unknown rank (-1) counts as no rank too.
                                    currentRank = Math.max(annotatedData.get().getRank(), 0);
                                    long rawScore = annotatedData.get().getRawScore();
                                    // Stores the leaderboard score through the controller before
                                    // the UI update, so getMyBestTime in updateChallengeComponents
                                    // can see the new value.
                                    controller.updateMyBestTime(rawScore);
                                }
                                updateChallengeComponentsInUiThread(currentRank);
                            }
                            else {
                                updateChallengeComponentsInUiThread(0);
                            }
                        }
                    }).addOnFailureListener(controller, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A failed load shows the same placeholders as a missing score.
                    updateChallengeComponentsInUiThread(0);
                }
            });
        }
        else {
            // Without sign-in the placeholders are filled at once on the calling thread, with no
            // leaderboard request.
            updateChallengeComponents(0);
        }
    }

    /**
     * Moves the update onto the UI thread, because the leaderboard callbacks can arrive after the
     * user has left the menu.
     */
    private void updateChallengeComponentsInUiThread(final long currentRank) {
        controller.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from updating the views at that point is printed instead of
                // propagated.
                try {
                    updateChallengeComponents(currentRank);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateChallengeComponents(long currentRank) {
        myChallengeBestResultTextView.setVisibility(View.VISIBLE);
        myChallengeRankTextView.setVisibility(View.VISIBLE);

        long myBestTime = controller.getMyBestTime();
        // A best time of 0 means no record and shows "--:--.--"; any other value is formatted as
        // minutes, seconds and hundredths with no hours.
        String stringTime = myBestTime == 0 ? "--:--.--" : Tools.getStringTimeFromMilisecondsWithOutHours(myBestTime);
        String message = String.format(getResources().getString(R.string.my_challenge_record), stringTime);
        myChallengeBestResultTextView.setText(message);
        // Rank 0 covers no sign-in, no score, an unknown rank and a failed load.
        if (currentRank == 0) {
            myChallengeRankTextView.setText("--:--");
        }
        else {
            // Ranks above 999 are capped in the label: 1500 shows "999+" and 42 shows "42".
            myChallengeRankTextView.setText(currentRank > 999 ? "999+" : currentRank + "");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.language_menu, menu);
        localeButton = menu.findItem(R.id.localeButton);
        // The title shows the current locale, but the item is then hidden, so the language dialog
        // cannot be opened from the action bar as configured.
        localeButton.setTitle(controller.isUA() ? "UA" : "RU");
        localeButton.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.localeButton) {
            showLanguageDialog();
        }
        // Returns true for every item, so no selection on this menu is passed on to other
        // handlers.
        return true;
    }

    private void showLanguageDialog() {
        // Preselects the current language so the dialog opens on it.
        language = controller.isUA() ? 0 : 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(controller);
        builder.setTitle(getString(R.string.language));
        // A tap only records the choice. Nothing changes until the positive button is pressed.
        builder.setSingleChoiceItems(R.array.language, language, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                language = which;
            }
        });
        // The neutral button has an empty handler, so it only closes the dialog and discards the
        // pending choice.
        builder.setNeutralButton(R.string.close,          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(R.string.choice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Applies the choice recorded in language: 0 gives "uk" and anything else gives
                // "ru".
                controller.changeLocale(new Locale(language == 0 ? "uk" : "ru"));
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void init() {

    }
}
