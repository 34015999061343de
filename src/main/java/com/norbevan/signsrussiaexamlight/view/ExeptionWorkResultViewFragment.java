/*
 * Shows the result of a mistakes-work session. It reads counters from the state object that the
 * controller hands over under the key "stateData", fills three counters and one explanatory
 * sentence, and switches the controller to the menu when OK is pressed. onCreateView finds the
 * views, and only afterwards does onActivityCreated fill them and attach the listener, so that
 * order must be kept.
 */
package com.norbevan.signsrussiaexamlight.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norbevan.signsrussiaexamlight.R;
import com.norbevan.signsrussiaexamlight.model.ExamingViewStateData;
import com.norbevan.signsrussiaexamlight.view.base.BaseFragment;
import com.norbevan.signsrussiaexamlight.viewcontroller.ViewStateControllerBase;

public class ExeptionWorkResultViewFragment extends BaseFragment {

    private ExamingViewStateData stateData;
    private TextView questionsTextView;
    private TextView rightTextView;
    private TextView errorTextView;
    private TextView explainTextView;
    private Button okButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the controller stored an ExamingViewStateData under this key before
        // showing the fragment; any other type fails here with ClassCastException.
        stateData = (ExamingViewStateData) controller.getCommunicationValue("stateData");

        // Inflating with a null parent means the layout's root layout parameters are not applied
        // until the fragment host attaches the returned view.
        View view = inflater.inflate(R.layout.light_work_on_exeptions, null);
        questionsTextView = (TextView) view.findViewById(R.id.questionsTextView);
        rightTextView = (TextView) view.findViewById(R.id.rightTextView);
        errorTextView = (TextView) view.findViewById(R.id.errorTextView);
        explainTextView = (TextView) view.findViewById(R.id.explainTextView);
        okButton = (Button)view.findViewById(R.id.okButton);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both calls use the fields that onCreateView assigned, and that callback runs earlier in
        // the fragment lifecycle.
        updateComponents();
        addListeners();
    }

    private void addListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation is handed back to the controller, which swaps this screen for the
                // menu state.
                controller.setState(ViewStateControllerBase.VIEW_STATE.MENU);
            }
        });
    }

    private void updateComponents() {
        int amountAnswers = stateData.getAmountAnswers();
        int amountRightAnswers = stateData.getAmountRightAnswers();
        int amountErrors = stateData.getAmountErrors();
        int tottalAnswers = stateData.getTottalAnswers();

        // The arguments fill the format placeholders in this order: total, answered, right,
        // errors, then total minus right; for example, 20 total and 15 right gives 5.
        String string = String.format(controller.getResources().getString(R.string.work_mistakes),
                tottalAnswers,
                amountAnswers,
                amountRightAnswers,
                amountErrors,
                tottalAnswers - amountRightAnswers
        );

        questionsTextView.setText("" + amountAnswers);
        rightTextView.setText(String.valueOf(amountRightAnswers));
        errorTextView.setText(String.valueOf(amountErrors));
        explainTextView.setText(string);
    }

    @Override
    protected void init() {
        controller.getSupportActionBar().setTitle(R.string.result);
    }

    @Override
    protected void clearFields() {

    }
}
