/*
 * Plays an intro animation and then switches the app to the menu state. onCreateView hides the
 * strokes and both texts. onActivityCreated arms a one-time flag, and init starts the animation.
 * Two strokes slide across the screen in opposite directions while the two texts fade in, one
 * after the other. When the author text finishes, tryOpenMenu asks the controller for the MENU
 * state, but only once for each time the flag is armed.
 */
package com.norbevan.signsrussiaexamlight.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norbevan.signsrussiaexamlight.MainActivity;
import com.norbevan.signsrussiaexamlight.R;
import com.norbevan.signsrussiaexamlight.view.base.BaseFragment;
import com.norbevan.signsrussiaexamlight.viewcontroller.ViewStateControllerBase;

public class SplashViewFragment extends BaseFragment {

    private FrameLayout leftStroke;
    private FrameLayout rightStroke;
    private TextView messageTextView;
    private TextView autorTextView;
    private View logoImageView;
    /**
     * Set to true in onActivityCreated and cleared after the first switch to the menu, so repeated
     * animation ends request the state change only once.
     */
    private boolean isAnimationFirstStarted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.splash_layout, null);

        messageTextView = view.findViewById(R.id.messageTextView);
        leftStroke = view.findViewById(R.id.leftStroke);
        rightStroke = view.findViewById(R.id.rightStroke);
        autorTextView = view.findViewById(R.id.autorTextView);

        leftStroke.setVisibility(View.INVISIBLE);
        rightStroke.setVisibility(View.INVISIBLE);
        messageTextView.setVisibility(View.INVISIBLE);
        autorTextView.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isAnimationFirstStarted = true;
    }

    @Override
    public void init() {
        startAnimation();
    }

    private void startAnimation(){

        leftStroke.setVisibility(View.VISIBLE);
        // The stroke starts one width to the left of its layout position and moves right by
        // SCREEN_WIDTH plus its width over 1500 ms.
        leftStroke.setTranslationX(- leftStroke.getWidth());
        int duration = 1500;
        leftStroke.animate()
                .translationXBy(MainActivity.SCREEN_WIDTH + leftStroke.getWidth())
                .setDuration(duration)
                .setStartDelay(0)
                .start();

        rightStroke.setVisibility(View.VISIBLE);
        // This mirrors the left stroke: it starts one width to the right and moves left by
        // SCREEN_WIDTH plus its width.
        rightStroke.setTranslationX(rightStroke.getWidth());
        rightStroke.animate()
                .translationXBy(- (MainActivity.SCREEN_WIDTH + rightStroke.getWidth()))
                .setDuration(duration)
                .setStartDelay(0)
                .start();

        messageTextView.setVisibility(View.VISIBLE);
        messageTextView.setAlpha(0);
        // The delay is (int)(1500 / 2 * 0.5). Integer division gives 750, and multiplying by 0.5
        // gives 375 ms.
        messageTextView.animate()
                .alpha(1)
                .setStartDelay((int)(duration / 2 * 0.5))
                .setDuration(duration)
                .start();

        autorTextView.setVisibility(View.VISIBLE);
        autorTextView.setAlpha(0);
        // This fade starts at 750 ms and ends at 2250 ms, the latest of the four animations, so
        // its end listener is what moves the app on.
        autorTextView.animate()
                .alpha(1)
                .setStartDelay(duration / 2)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animationCanceled();
                    }
                })
                .start();
    }

    private void animationCanceled(){
        tryOpenMenu();
    }

    private void tryOpenMenu(){
        // The flag lets this run only once, even if the end callback fires again.
        if (isAnimationFirstStarted) {
            controller.setState(ViewStateControllerBase.VIEW_STATE.MENU);
            isAnimationFirstStarted = false;
        }
    }
}
