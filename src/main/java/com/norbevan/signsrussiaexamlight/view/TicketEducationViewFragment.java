/*
 * Runs one ticket in study mode: it shows each question with its optional image and answer
 * options, takes the user's picks, and checks them. A right answer plays a check-mark animation
 * and moves on. A wrong one switches to the INFORMATION state, which marks the right answer and
 * offers the help text. The shared ExamingViewStateData holds the current index, the state and the
 * recorded answers; it is saved with the screen and passed on to the result view. Control flows
 * from updateComponents, which dispatches on the state, to a rebuild and then to playAnimation.
 * That animation's end attaches the tap handlers. The next button then calls userMakeAnswer or
 * next, and next goes to the results once no index is left.
 */
package com.norbevan.signsrussiaexamlight.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norbevan.signsrussiaexamlight.MainActivity;
import com.norbevan.signsrussiaexamlight.R;
import com.norbevan.signsrussiaexamlight.Tools;
import com.norbevan.signsrussiaexamlight.model.ExamingViewStateData;
import com.norbevan.signsrussiaexamlight.model.QuestionData;
import com.norbevan.signsrussiaexamlight.model.TicketData;
import com.norbevan.signsrussiaexamlight.model.TicketStatistic;
import com.norbevan.signsrussiaexamlight.model.UserAnswerData;
import com.norbevan.signsrussiaexamlight.model.signs.QuestionType;
import com.norbevan.signsrussiaexamlight.model.signs.SignQuestionData;
import com.norbevan.signsrussiaexamlight.view.base.BaseFragment;
import com.norbevan.signsrussiaexamlight.view.base.BitmapPreviewDialogFragment;
import com.norbevan.signsrussiaexamlight.viewcontroller.ViewStateControllerBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The protected members are hooks that a subclass can override to change the ticket source, the
 * header, the back target and the back message.
 */
public class TicketEducationViewFragment extends BaseFragment {
    /**
     * Supplies the number used to build a fresh ExamingViewStateData when nothing was restored.
     */
    protected TicketStatistic ticketStatistic;
    /**
     * The ticket's questions, always re-read from the controller in createTicketData, even after a
     * restore.
     */
    protected TicketData ticketData;
    /**
     * Current question index, QUESTION or INFORMATION state, and the answers given so far;
     * serialized under "stateData".
     */
    protected ExamingViewStateData stateData;
    public TextView ticketNumberTextView;
    private ImageView imageView;
    private TextView questionTextView;
    private LinearLayout answerOptions;
    private TextView rightAnswerTextView;
    private TextView helpTextView;
    private Button continueButton;
    private HorizontalScrollView questionNumbersScrollView;
    /**
     * One cell per question in the number strip, whose tag holds the 0-based question index.
     */
    private View[] questionNumbers;
    private LinearLayout questionNumbersLayout;
    private LinearLayout informationPanel;
    private ScrollView educationViewScrollView;
    /**
     * Base stagger in milliseconds for the entry animations in playAnimation.
     */
    private long delay = 250;
    private int textSize = 14;
    /**
     * The question on screen, which can differ from stateData's current question while an answered
     * one is being reviewed.
     */
    protected QuestionData questionData;
    /**
     * Indices the user picked for the current question, in pick order; the list is replaced on
     * each rebuild and never grows past getAnswerLength().
     */
    protected List<Integer> choosedAnswers;
    private Button nextButton;
    private Button explainButton;
    private Animation animationFadeIn;
    private Animation animationFadeOut;
    private View doneImageView;
    private AdView adView;
    /**
     * Highlight that slides under the current question's cell.
     */
    private View selectionRect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up later in onActivityCreated, once getView() returns this layout.
        return inflater.inflate(R.layout.light_examing_view, null);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run first, because the number strip needs ticketData.getSize() and the restore
        // check below reads stateData.
        createTicketData(savedInstanceState);

        // Counts ticket sessions under the default-preferences key "tests"; this runs again after
        // every restore, and commit writes it synchronously.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(controller);
        int t = pref.getInt("tests", 0);
        t++;
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("tests", t);
        edit.commit();


        // The layout has to be found before createQuestionNumbersContainer, which adds its cells
        // to it.
        questionNumbersLayout = (LinearLayout) getView().findViewById(R.id.examinViewQuestionNumbers);
        createQuestionNumbersContainer();

        ticketNumberTextView = (TextView) getView().findViewById(R.id.examingViewTicketNumberTextView);
        imageView = (ImageView) getView().findViewById(R.id.examingViewImageView);
        questionTextView = (TextView) getView().findViewById(R.id.examingViewQuestionTextView);
        answerOptions = (LinearLayout) getView().findViewById(R.id.examingViewAnswerOptions);
        questionNumbersScrollView = (HorizontalScrollView) getView().findViewById(R.id.examingViewQuestionNumersScrollView);
        informationPanel = (LinearLayout) getView().findViewById(R.id.examingViewInformationPanel);

        rightAnswerTextView = (TextView) getView().findViewById(R.id.examingViewRightAnswerTextView);
        helpTextView = (TextView) getView().findViewById(R.id.examingViewHelpTextView);
        continueButton = (Button) getView().findViewById(R.id.examingViewNextButton);
        nextButton = (Button) getView().findViewById(R.id.nextButton);
        explainButton = (Button) getView().findViewById(R.id.explainButton);
        educationViewScrollView = (ScrollView) getView().findViewById(R.id.educationViewScrollView);
        selectionRect = getView().findViewById(R.id.selectionRect);
        doneImageView = getView().findViewById(R.id.doneImageView);
        // Kept invisible until startRightAnimation flashes it.
        doneImageView.setAlpha(0);
        // A restored screen has no answered question on it, so it goes on as "continue" does.
        if (savedInstanceState != null && stateData.getState() == ExamingViewStateData.State.INFORMATION)
            next();
        else
            updateComponents();
        updateAdmob();
        controller.tryShowInstallExamDialog();
    }

    /**
     * Builds one square cell per question, with the side taken from the question_number dimension.
     * Labels are 1-based and tags are 0-based: a 20-question ticket gets labels 1..20 and tags
     * 0..19.
     */
    private void createQuestionNumbersContainer() {
        questionNumbers = new View[ticketData.getSize()];

        Resources resources = controller.getResources();
        final int questionNumberSize = (int) resources.getDimension(R.dimen.question_number);

        for (int i = 0; i < questionNumbers.length; i++) {
            View view = controller.getLayoutInflater().inflate(R.layout.light_question_number_container, questionNumbersLayout, false);
            ((TextView) view.findViewById(R.id.textView)).setText(String.valueOf(i + 1));
            view.setTag(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(questionNumberSize, questionNumberSize);


            questionNumbersLayout.addView(view, params);
            questionNumbers[i] = view;
        }
    }

    /**
     * Recolours every cell from its state and re-binds its tap handler. An answered question opens
     * in review, and an unanswered one opens for answering. The strip then scrolls so the current
     * cell sits near mid-screen, and the highlight moves under it.
     */
    private void updateQuestionNumbersContainer() {
        for (int i = 0; i < questionNumbers.length; i++) {
            questionNumbers[i].findViewById(R.id.line).setBackgroundResource(stateData.getQuestionStateColor(i));
            questionNumbers[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer index = (Integer) v.getTag();
                    if (stateData.isQuestionHaveAnswer(index)) {
                        showPrevQuestion(v);
                    } else {
                        showQuestion(index);
                    }
                }
            });
        }

        // The index comes from questionData, so the strip also follows a reviewed question and not
        // only stateData's current one.
        final View view = questionNumbers[ticketData.getQuestionIndex(questionData)];
        int left = view.getLeft();
        int scrollX = left + view.getWidth();
        // Simplifies to left minus half the screen width. For left 900 and width 1080 it gives
        // 360, plus 10dp; for left 300 it is negative and becomes 0, so early cells leave the
        // strip at its start.
        scrollX -= (MainActivity.SCREEN_WIDTH / 2 + view.getWidth());

        if (scrollX > 0) {
            scrollX += Tools.fromDPToPX(10);
        } else {
            scrollX = 0;
        }


        // Animates the scroll view's scrollX property to the target over 250 ms instead of
        // jumping.
        final ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(questionNumbersScrollView, "scrollX", scrollX);
        scrollAnimator.setDuration(250);
        scrollAnimator.start();

        selectionRect.animate().translationX(left);


    }

    /**
     * Does nothing when that index is already shown in QUESTION state, so tapping the current
     * unanswered cell doesn't rebuild it or restart its animations.
     */
    private void showQuestion(int index) {
        if (stateData.getCurrentQuestion() != index
                || stateData.getState() != ExamingViewStateData.State.QUESTION) {
            stateData.setCurrentQuestion(index);
            stateData.setState(ExamingViewStateData.State.QUESTION);
            updateComponents();
        }
    }

    /**
     * Sets the action bar title to the 1-based ticket number; any exception while building it is
     * only printed, and the title stays as it was.
     */
    @Override
    protected void init() {
        super.init();
        try {
            controller.getSupportActionBar().setTitle(String.format(getString(R.string.ticket_number), questionData.getTicketNumber() + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the screen for stateData's current question with no answer marked. It returns early
     * when stateData reports no next question.
     */
    private void updateQuestionComponents() {
        if (!stateData.hasNext()) {
            return;
        }

        choosedAnswers = new ArrayList<Integer>();
        questionData = getQuestionData();
        // Must follow the questionData assignment, because the strip's scroll target is looked up
        // from questionData.
        updateQuestionNumbersContainer();

        updateTicketNumberInformation();

        updateImageContainer(questionData);

        questionTextView.setText(questionData.getContent());

        updateAnswerContainer(questionData, false);

        // Both buttons stay hidden until answerAnimationCanceled shows the next button after the
        // entry animations.
        nextButton.setVisibility(View.GONE);
        explainButton.setVisibility(View.GONE);


        playAnimation();
    }

    /**
     * Opens an answered question for review, with the right option marked and every other option
     * marked as an error. It leaves stateData's current index and choosedAnswers untouched.
     */
    private void showPrevQuestion(View v) {
        Integer index = (Integer) v.getTag();
        questionData = getQuestionData(index);

        nextButton.setVisibility(View.GONE);
        explainButton.setVisibility(View.GONE);

        updateTicketNumberInformation();

        questionTextView.setText(questionData.getContent());

        updateImageContainer(questionData);

        updateQuestionNumbersContainer();

        updateAnswerContainer(questionData, true);

        // INFORMATION stops answerAnimationCanceled from attaching selection handlers and makes
        // the next button call next(), which carries on with the next open question.
        stateData.setState(ExamingViewStateData.State.INFORMATION);
        nextButton.setText(R.string.continue_education);

        playAnimation();
    }

    /**
     * Clears and refills the options. A four-sign question gets a single FourSignsView whose
     * children are the sign cells; other questions get one inflated row per option string. With
     * showRightAnswer and right answer 2 of 4, cell 2 gets right_rect and cells 0, 1 and 3 get
     * error_rect.
     */
    private void updateAnswerContainer(final QuestionData question, boolean showRightAnswer) {
        answerOptions.removeAllViews();
        if (isFourSignsQuestion()) {
            FourSignsView fourSignsView = new FourSignsView(controller, question);
            answerOptions.addView(fourSignsView, fourSignsView.linearLayoutParams);
            if (showRightAnswer)
                for (int i = 0; i < fourSignsView.getChildCount(); i++)
                    fourSignsView.getChildAt(i).setBackgroundResource(question.getRightAnswer() == i ? R.drawable.right_rect : R.drawable.error_rect);
        } else {
            // Counts rows in option order so each row can be compared with getRightAnswer().
            int index = 0;
            for (String opt : question.getAnswerOptions()) {
                FrameLayout answerContainerView = (FrameLayout) controller.getLayoutInflater().inflate(R.layout.light_answer_container, answerOptions, false);
                ((TextView) answerContainerView.findViewById(R.id.textView)).setText(opt);
                View lineView = answerContainerView.findViewById(R.id.line);
                if (showRightAnswer) {
                    lineView.setBackgroundResource(question.getRightAnswer() == index ? R.color.right : R.color.error);
                    answerContainerView.setOnClickListener(null);
                }
                answerOptions.addView(answerContainerView);
                index++;
            }
        }
    }

    private void updateAnswerContainerSelection() {
        updateAnswerContainerSelection(choosedAnswers);
    }

    /**
     * Shows the given picks. For sign cells, a picked cell gets current_rect and grows to 1.08;
     * the others shrink to 0.89 while anything is picked and return to 1 when the list is empty.
     * For text rows, a picked row's line turns to the current colour and the row slides 21dp
     * right.
     */
    private void updateAnswerContainerSelection(List<Integer> answers) {
        ViewGroup answerContainer;
        // Sign cells are the children of the FourSignsView held at child 0, so the loop walks that
        // view instead of answerOptions.
        if (isFourSignsQuestion())
            answerContainer = (ViewGroup) answerOptions.getChildAt(0);
        else answerContainer = answerOptions;

        for (int i = 0; i < answerContainer.getChildCount(); i++) {
            View v = answerContainer.getChildAt(i);
            boolean selected = answers.contains(i);
            if (isFourSignsQuestion()) {
                v.setBackgroundResource(selected ? R.drawable.current_rect : R.drawable.default_rect);
                v.animate().scaleX(selected ? 1.08f : answers.isEmpty() ? 1 : 0.89f)
                        .scaleY(selected ? 1.08f : answers.isEmpty() ? 1 : 0.89f)
                        .setDuration(250).start();
            } else {
                v.findViewById(R.id.line).setBackgroundResource(selected ? R.color.current : R.color.def);
                v.animate().translationX(Tools.fromDPToPX(selected ? 21 : 0))
                        .setDuration(250).start();
            }
        }
    }

    /**
     * Rebuilds the current question while stateData reports a next one, and goes to the results
     * otherwise.
     */
    private void openCurrentQuestion() {
        if (stateData.hasNext()) {
            updateComponents();
        } else {
            showResultView();
        }
    }



    private QuestionData getQuestionData(int index) {
        return ticketData.getQuestion(index);
    }

    /**
     * Hides the banner for a pro account and loads a fresh request otherwise. This is the only
     * place adView gets assigned.
     */
    private void updateAdmob() {
        adView = (AdView) getView().findViewById(R.id.adViewContainer);
        if (controller.isProAccount()) {
            adView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // adView is set only in updateAdmob, so each lifecycle hook checks for null in case it
        // runs before that.
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only stateData is read back, in createTicketData; the ticket itself comes from the
        // controller again.
        outState.putSerializable("stateData", stateData);
        outState.putSerializable("ticketData", ticketData);
    }

    /**
     * Picks the ticket through the controller's "ticketNumber" communication value. It takes
     * stateData from the bundle when the screen is restored and builds a new one otherwise.
     */
    protected void createTicketData(Bundle savedInstanceState) {
        final int ticketNumber = (Integer) controller.getCommunicationValue("ticketNumber");
        ticketStatistic = controller.getStatistic(ticketNumber);
        ticketData = controller.getTickets().get(ticketNumber);

        if (savedInstanceState == null) {
            stateData = new ExamingViewStateData(ticketStatistic.getNumber());
        } else {
            stateData = (ExamingViewStateData) savedInstanceState.getSerializable("stateData");
        }
    }

    /**
     * Dispatches on the stored state, so the same call can either build a question or show its
     * outcome.
     */
    protected void updateComponents() {
        switch (stateData.getState()) {
            case INFORMATION:
                updateInformationComponents();
                break;
            case QUESTION:
                updateQuestionComponents();
                break;
        }
    }

    /**
     * Marks the outcome on the views already built for the question. For right answer 1 with picks
     * [3], option 1 is marked right, option 3 is marked as an error, and 0 and 2 get the default.
     * It then removes their tap handlers so the answer is locked.
     */
    private void updateInformationComponents() {
        int right = questionData.getRightAnswer();

        ViewGroup answerContainer;
        if (isFourSignsQuestion())
            answerContainer = (ViewGroup) answerOptions.getChildAt(0);
        else answerContainer = answerOptions;

        for (int i = 0; i < answerContainer.getChildCount(); i++) {
            boolean isRight = right == i;
            View view = answerContainer.getChildAt(i);

            if (isFourSignsQuestion()) {
                view.setBackgroundResource(isRight ? R.drawable.right_rect
                        : choosedAnswers.contains(i) ? R.drawable.error_rect : R.drawable.default_rect);
            } else {
                view.findViewById(R.id.line).
                        setBackgroundResource(isRight ? R.color.right
                                : choosedAnswers.contains(i) ? R.color.error : R.color.def);
            }

            view.setOnClickListener(null);
        }

        // The next button keeps the listener from answerAnimationCanceled, which checks the state
        // at tap time, so it now calls next().
        nextButton.setText(R.string.continue_education);
        explainButton.setVisibility(questionData.isHasHelp() ? View.VISIBLE : View.GONE);
        explainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExplainDialog();
            }
        });
    }

    /**
     * Shows questionData's help text in an untitled dialog with a transparent background; the
     * close image dismisses it.
     */
    private void showExplainDialog() {
        final Dialog dialog = new Dialog(controller);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.light_explain_dialog_layout);
        TextView textView = (TextView) dialog.findViewById(R.id.explainTextView);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.closeImageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        textView.setText(questionData.getHelp());
        dialog.show();
    }

    /**
     * Hides the image view when the question has no image. Otherwise it shows the bitmap and
     * stores it in the tag, where the preview handler reads it.
     */
    private void updateImageContainer(QuestionData question) {
        if (question.getImage(getActivity()) == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Bitmap bitmap = question.getImage(controller);
            imageView.setImageBitmap(bitmap);
            imageView.setTag(bitmap);
        }
    }

    /**
     * Plays the entry animations. The image slides in if there is one, and the question text
     * starts after one delay. The answers fade in one after another: with a delay of 250 and no
     * image they start at 500, 750 and 1000 ms, and with an image at 750, 1000 and 1250 ms.
     */
    private void playAnimation() {
        if (questionData.getImage(getActivity()) != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The preview opens only after the slide-in ends, and the bitmap is passed
                    // through the "bitmapToPreview" communication value.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Bitmap bitmap = (Bitmap) v.getTag();
                            controller.setCommunicationValue("bitmapToPreview", bitmap);
                            BitmapPreviewDialogFragment fragment = new BitmapPreviewDialogFragment();
                            controller.showDialogFragment(fragment);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            imageView.startAnimation(animation);
        }

        Animation toplineAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate);
        toplineAnimation.setStartOffset(delay);
        questionTextView.startAnimation(toplineAnimation);

        // the answers become clickable once the last started animation ends
        Animation lastAnimation = toplineAnimation;

        ViewGroup answerContainer;
        if (isFourSignsQuestion())
            answerContainer = (ViewGroup) answerOptions.getChildAt(0);
        else answerContainer = answerOptions;
        for (int i = 0; i < answerContainer.getChildCount(); i++) {
            View v = answerContainer.getChildAt(i);

            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_button);
            if (questionData.getImage(getActivity()) == null) {
                animation.setStartOffset((i + 1) * delay + delay);
            } else {
                animation.setStartOffset((i + 1) * delay + delay * 2);
            }
            v.startAnimation(animation);
            lastAnimation = animation;
        }
        // With no answer views, this is still the question-text animation, so the handlers below
        // are attached anyway.
        lastAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                answerAnimationCanceled();
            }
        });
    }

    /**
     * Runs when the last entry animation ends. It makes the screen usable: it shows the next
     * button and scrolls back to the top.
     */
    private void answerAnimationCanceled() {
        // In QUESTION state the answers get selection handlers. In INFORMATION state the answer is
        // locked and the explain button is shown when the question has help.
        if (stateData.getState() != ExamingViewStateData.State.INFORMATION) {
            ViewGroup answerContainer;
            if (isFourSignsQuestion())
                answerContainer = (ViewGroup) answerOptions.getChildAt(0);
            else answerContainer = answerOptions;
            for (int i = 0; i < answerContainer.getChildCount(); i++) {
                View v = answerContainer.getChildAt(i);
                // Kept as a boxed Integer so that remove below uses remove(Object) and drops this
                // value instead of the element at that position.
                final Integer answerIndex = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (choosedAnswers.contains(answerIndex)) {
                            choosedAnswers.remove(answerIndex);
                        } else {
                            if (choosedAnswers.size() == questionData.getAnswerLength()) {
                                // When the selection is already full, the last picked answer is
                                // dropped so the new one takes its place and the count never
                                // exceeds getAnswerLength(). With an answer length of 1, tapping B
                                // after A leaves [B]. The kept part is copied, because the answer
                                // is saved with the screen's state.
                                choosedAnswers = new ArrayList<>(choosedAnswers.subList(0, questionData.getAnswerLength() - 1));
                            }
                            choosedAnswers.add(answerIndex);
                        }

                        updateAnswerContainerSelection();
                    }
                });
            }
            // In QUESTION state the button submits the picks.
            nextButton.setText(R.string.next);
        } else {
            explainButton.setVisibility(questionData.isHasHelp() ? View.VISIBLE : View.GONE);
            explainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExplainDialog();
                }
            });
        }

        nextButton.setVisibility(View.VISIBLE);
        // The action is chosen by the state at tap time, so the same listener first submits and
        // then continues after a wrong answer.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (stateData.getState()) {
                    case INFORMATION:
                        next();
                        break;
                    case QUESTION:
                        userMakeAnswer();
                        break;
                }
            }
        });
        // Brings the question text back into view after a long answer list.
        educationViewScrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Empty hook called on every question change, for a subclass that shows extra ticket
     * information.
     */
    protected void updateTicketNumberInformation() {
    }

    /**
     * Needs exactly getAnswerLength() picks, and shows a toast otherwise. A right answer flashes
     * the check mark and moves on. A wrong one is recorded with addMyExeption, and then the
     * outcome view is shown.
     */
    protected void userMakeAnswer() {
        if (choosedAnswers.size() != questionData.getAnswerLength()) {
            Toast.makeText(controller, R.string.makemark, Toast.LENGTH_LONG).show();
        } else {
            UserAnswerData userAnswerData = new UserAnswerData(choosedAnswers, questionData);
            // Stored under the question's own number, not its position in the ticket.
            stateData.setUserAnswer(userAnswerData, questionData.getQuestionNumber());
            if (userAnswerData.isRight()) {
                startRightAnimation();
                next();
            } else {
                stateData.setState(ExamingViewStateData.State.INFORMATION);
                controller.addMyExeption(questionData);
                updateComponents();

            }
        }
    }

    /**
     * Resets opacity and scale each time so that repeated right answers replay from full size,
     * then grows the mark eightfold while fading it out.
     */
    private void startRightAnimation() {
        doneImageView.setAlpha(1f);
        doneImageView.setScaleX(1f);
        doneImageView.setScaleY(1f);
        doneImageView.animate()
                .scaleX(8f)
                .scaleY(8f)
                .alpha(0f)
                .start();
    }


    private int findNextIndex() {
        return stateData.findNextIndex();
    }

    /**
     * A result of -1 from findNextIndex means no question is left, so the options are cleared and
     * the results are opened.
     */
    protected void next() {
        int nextIndex = findNextIndex();
        if (nextIndex == -1) {
            answerOptions.removeAllViews();
            showResultView();
        } else {
            showQuestion(nextIndex);
        }
    }

    /**
     * Shows an interstitial, hands stateData to the result view through a communication value, and
     * switches the controller state.
     */
    protected void showResultView() {

        controller.displayInterstitial();
        controller.setCommunicationValue("stateData", stateData);
        controller.setState(ViewStateControllerBase.VIEW_STATE.RESULT);
    }

    /**
     * Uses stateData's current index, which is not necessarily the question on screen during a
     * review.
     */
    public QuestionData getQuestionData() {
        return ticketData.getQuestion(stateData.getCurrentQuestion());
    }

    public void onBackPressed() {
        showOnBackMessage();
    }

    /**
     * Asks for confirmation before leaving. Yes shows an interstitial and switches to
     * getBackState(), while No or the close image only dismiss the dialog.
     */
    protected void showOnBackMessage() {
        final Dialog dialog = new Dialog(controller);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.back_state_dialog_layout);
        TextView textView = (TextView) dialog.findViewById(R.id.explainTextView);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.closeImageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        textView.setText(getTextToOnBackMessage());
        View yesButton = dialog.findViewById(R.id.yesButton);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                controller.displayInterstitial();
                controller.setState(getBackState());
            }
        });
        View no = dialog.findViewById(R.id.noButton);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Leaving returns to the ticket list unless a subclass overrides this.
     */
    protected ViewStateControllerBase.VIEW_STATE getBackState() {
        return ViewStateControllerBase.VIEW_STATE.TICKETS;
    }

    /**
     * True only for a SignQuestionData of TYPE_1; it reads the questionData field, so it depends
     * on which question was loaded last.
     */
    private boolean isFourSignsQuestion() {
        return questionData instanceof SignQuestionData && ((SignQuestionData) questionData).getType() == QuestionType.TYPE_1;
    }

    /**
     * Hook returning the banner layout resource for this screen.
     */
    protected int getBannerId() {
        return R.layout.exam_on_ticket_banner;
    }

    protected int getExamSize() {
        return MainActivity.EXAM_SIZE;
    }

    /**
     * Hook returning the text shown in the leave-confirmation dialog.
     */
    protected int getTextToOnBackMessage() {
        return R.string.test_back_alert_in_ticket;
    }
}
