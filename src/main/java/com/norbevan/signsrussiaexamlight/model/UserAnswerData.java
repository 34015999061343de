/*
 * Pairs a question with the option indexes the user chose and an optional text of the chosen
 * option. isRight checks every chosen index against the question's one right answer. An empty list
 * therefore counts as right, and any wrong index makes the whole answer wrong.
 */
package com.norbevan.signsrussiaexamlight.model;

import java.io.Serializable;
import java.util.List;

public class UserAnswerData implements Serializable {
    private QuestionData questionData;
    private List<Integer> answer;
    private String answerOption;

    public UserAnswerData(List<Integer> answer, QuestionData questionData){
        this.answer = answer;
        this.setQuestionData(questionData);
    }

    public boolean isRight(){
        for (Integer i: answer)
            if (!questionData.isRight(i))
                return false;
        return true;
    }

    public String getAnswerOption(){
        return answerOption;
    }

    public void setAnswerOption(String option) {
        this.answerOption = option;
    }

    public void setAnswer(List<Integer> answer) {
        this.answer = answer;
    }

    public QuestionData getQuestionData() {
        return questionData;
    }

    public void setQuestionData(QuestionData questionData) {
        this.questionData = questionData;
    }
}
