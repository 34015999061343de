/*
 * Turns each screen state into the matching screen in the activity's content frame, and names the
 * screen that back navigation leads to. getBackState gives the parent of a state, and changeState
 * carries out a move to a state. For a screen state, changeState builds a fragment transaction,
 * picks enter and exit animations (in some cases from prevState), replaces whatever fills
 * content_frame and stores the new fragment in currentFragment. EXIT and RATE act on the activity
 * rather than the frame. The fields manager, controller, prevState and currentFragment, and the
 * helper tryStartActivity, are inherited, not declared here.
 */
package com.norbevan.signsrussiaexamlight.viewcontroller;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.norbevan.signsrussiaexamlight.MainActivity;
import com.norbevan.signsrussiaexamlight.R;
import com.norbevan.signsrussiaexamlight.view.ChallengeExamFragment;
import com.norbevan.signsrussiaexamlight.view.ChallengeResultViewFragment;
import com.norbevan.signsrussiaexamlight.view.ExamingView;
import com.norbevan.signsrussiaexamlight.view.ExeptionWorkResultViewFragment;
import com.norbevan.signsrussiaexamlight.view.MenuViewFragment;
import com.norbevan.signsrussiaexamlight.view.MyExeptionsViewFragment;
import com.norbevan.signsrussiaexamlight.view.PrivacyPolicyViewFragment;
import com.norbevan.signsrussiaexamlight.view.ResultViewFragment;
import com.norbevan.signsrussiaexamlight.view.SearchSignViewFragment;
import com.norbevan.signsrussiaexamlight.view.SplashViewFragment;
import com.norbevan.signsrussiaexamlight.view.TicketEducationViewFragment;
import com.norbevan.signsrussiaexamlight.view.TicketsViewFrarment;

/**
 * Supplies the concrete back-navigation graph and the screen construction that the inherited
 * controller's abstract hooks ask for.
 */
public class LightViewStateController extends ViewStateControllerBase {


    /**
     * The activity passed here is what controller refers to below, used for finish, the package
     * name, the Toast context and saveAppRated.
     */
    public LightViewStateController(final MainActivity controller) {
        super(controller);
    }

    /**
     * Most content screens go back to MENU, but TICKET_EDUCATION goes back to TICKETS, so leaving
     * a single ticket returns to the ticket list. SPLASH yields null as no back target. Any other
     * state, MENU included, maps to EXIT, whose changeState branch finishes the activity.
     */
    @Override
    protected VIEW_STATE getBackState(final VIEW_STATE state) {
        switch (state) {
            case EXAM:
            case MY_EXEPTIONS:
            case RESULT:
            case SIGNS:
            case TICKETS:
            case PRIVACY_POLICY:
            case EXEPTION_WORK_RESULT: 
            case CHALLENGE_RESULT: 
            case CHALLENGE_EXAM:
                return VIEW_STATE.MENU;
            case TICKET_EDUCATION:
                return VIEW_STATE.TICKETS;
            case SPLASH:
                return null;
            default:
                return VIEW_STATE.EXIT;
        }
    }

    /**
     * Each screen branch creates a new fragment instance on every visit, so no fragment state
     * carries over from an earlier visit to the same screen. commitAllowingStateLoss lets the
     * switch go through even after the activity has saved its state, at the cost that the change
     * can be dropped if that saved state is later restored.
     */
    @Override
    protected void changeState(final VIEW_STATE state) {
        switch (state) {
            case MENU:
            	// MENU and SPLASH set no custom animations, so the frame swaps without the slide
            	// transitions used by the other screens.
            	final FragmentTransaction transaction = manager.beginTransaction();
                currentFragment = new MenuViewFragment();
                transaction.replace(R.id.content_frame, currentFragment, null);
                transaction.commitAllowingStateLoss();
                break;
            case SPLASH:
            	final FragmentTransaction transactionSplash = manager.beginTransaction();
                currentFragment = new SplashViewFragment();
                transactionSplash.replace(R.id.content_frame, currentFragment, null);
                transactionSplash.commitAllowingStateLoss();
                break;
            ////////Exam
            case EXAM:
            	final FragmentTransaction transactionEx = manager.beginTransaction();
            	// Direction depends on where the user came from. Arriving from RESULT uses
            	// left_to_center and center_to_right, and any other previous state uses
            	// right_to_center and center_to_left.
            	if (prevState == VIEW_STATE.RESULT) 
            		transactionEx.setCustomAnimations(R.anim.left_to_center, R.anim.center_to_right);
            	else
            		transactionEx.setCustomAnimations(R.anim.right_to_center, R.anim.center_to_left);
            	currentFragment = new ExamingView();
				// No tag is given, so later lookup of this fragment goes through currentFragment
				// rather than by tag.
				transactionEx.replace(R.id.content_frame, currentFragment);
				transactionEx.commitAllowingStateLoss();
                
                break;
            //////Challenge mode
            case CHALLENGE_EXAM:
            	final FragmentTransaction transactionChallExam = manager.beginTransaction();
            	// Same direction rule as EXAM: arriving from RESULT slides the other way from
            	// every other previous state.
            	if (prevState == VIEW_STATE.RESULT) 
            		transactionChallExam.setCustomAnimations(R.anim.left_to_center, R.anim.center_to_right);
            	else
            		transactionChallExam.setCustomAnimations(R.anim.right_to_center, R.anim.center_to_left);
            	currentFragment = new ChallengeExamFragment();
				transactionChallExam.replace(R.id.content_frame, currentFragment);
				transactionChallExam.commitAllowingStateLoss();
                
                break;
                
            case CHALLENGE_RESULT:
                final FragmentTransaction transactionChRes = manager.beginTransaction();
                // Unlike the two exam screens, the result screens always use the same animation
                // pair whatever the previous state was.
                transactionChRes.setCustomAnimations(R.anim.right_to_center, R.anim.center_to_left);
                currentFragment = new ChallengeResultViewFragment();
                transactionChRes.replace(R.id.content_frame, currentFragment);
                transactionChRes.commitAllowingStateLoss();
                break;
            case TICKETS:
            	final FragmentTransaction transactionTickets = manager.beginTransaction();
            	// The ticket list is the only screen here using the up and down animation pair
            	// instead of a sideways one.
            	transactionTickets.setCustomAnimations(R.anim.up_to_center, R.anim.center_to_down);
                currentFragment = new TicketsViewFrarment();
                transactionTickets.replace(R.id.content_frame, currentFragment);
                transactionTickets.commitAllowingStateLoss();
                
                break;   
            case PRIVACY_POLICY:
            	final FragmentTransaction transactionPrivacy = manager.beginTransaction();
            	transactionPrivacy.setCustomAnimations(R.anim.right_to_center, R.anim.center_to_left);
                currentFragment = new PrivacyPolicyViewFragment();
                transactionPrivacy.replace(R.id.content_frame, currentFragment);
                transactionPrivacy.commitAllowingStateLoss();
                
                break;   
            case RESULT:
            	final FragmentTransaction transactionResult = manager.beginTransaction();
            	transactionResult.setCustomAnimations(R.anim.right_to_center, R.anim.center_to_left);
                currentFragment = new ResultViewFragment();
                transactionResult.replace(R.id.content_frame, currentFragment);
                transactionResult.commitAllowingStateLoss();
                
                break;
            case EXEPTION_WORK_RESULT:
                final FragmentTransaction transactionExeptionResult = manager.beginTransaction();
                transactionExeptionResult.setCustomAnimations(R.anim.right_to_center, R.anim.center_to_left);
                currentFragment = new ExeptionWorkResultViewFragment();
                transactionExeptionResult.replace(R.id.content_frame, currentFragment);
                transactionExeptionResult.commitAllowingStateLoss();
                
                break;
            case MY_EXEPTIONS: 
                final FragmentTransaction transactionMyExeptions = manager.beginTransaction();
                transactionMyExeptions.setCustomAnimations(R.anim.right_to_center, R.anim.center_to_left);
                currentFragment = new MyExeptionsViewFragment();
                transactionMyExeptions.replace(R.id.content_frame, currentFragment);
                transactionMyExeptions.commitAllowingStateLoss();

                break;
            case TICKET_EDUCATION:
            	final FragmentTransaction transactionTicket = manager.beginTransaction();
            	// Also depends on prevState, so returning from RESULT to a ticket animates in
            	// reverse of a normal forward move.
            	if (prevState == VIEW_STATE.RESULT) 
            		transactionTicket.setCustomAnimations(R.anim.left_to_center, R.anim.center_to_right);
            	else
            		transactionTicket.setCustomAnimations(R.anim.right_to_center, R.anim.center_to_left);
                currentFragment = new TicketEducationViewFragment();
                transactionTicket.replace(R.id.content_frame, currentFragment);
                transactionTicket.commitAllowingStateLoss();
                
                break;
            case SIGNS:
                final FragmentTransaction transactionSigns = manager.beginTransaction();
            	transactionSigns.setCustomAnimations(R.anim.right_to_center, R.anim.center_to_left);
                currentFragment = new SearchSignViewFragment();
                transactionSigns.replace(R.id.content_frame, currentFragment);
                transactionSigns.commitAllowingStateLoss();
                break;
            case EXIT:
            	// No fragment transaction is made, so currentFragment keeps pointing at the last
            	// shown screen while the activity finishes.
            	controller.finish();
            	break;
            case RATE:
                // Try the market app first, then fall back to the web store page
                final String appPackageName = controller.getPackageName();
                // One intent is reused for both attempts; only its data URI is swapped before the
                // second try.
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + appPackageName));
                // A false result from tryStartActivity sends the flow to the web page URI. A
                // second false result only shows a short Toast.
                if (!tryStartActivity(intent)) {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    if (!tryStartActivity(intent))
                        Toast.makeText(controller, "Could not open Android market, please install the market app.",
                                Toast.LENGTH_SHORT).show();
                }
                // Runs whether or not either store page opened, including after the failure Toast,
                // so the app is marked as rated even when nothing was launched.
                controller.saveAppRated();
                break;
            // States not listed above leave the screen and currentFragment unchanged.
            default:
                break;
        }
    }
}
