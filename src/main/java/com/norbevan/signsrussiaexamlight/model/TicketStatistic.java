/*
 * A per-ticket record of attempts: the best score as a percentage, the attempt count, the answers
 * and right answers summed over attempts, and the time of the last attempt. update folds one
 * finished exam into these totals. isDone and getBestResultAnswers turn the stored percentage back
 * into a count of right answers to compare with MainActivity.PASSED_VALUE. getLastAttempInText
 * writes the time since the last attempt as Russian text, choosing the plural form with
 * getTimeText.
 */
package com.norbevan.signsrussiaexamlight.model;

import com.norbevan.signsrussiaexamlight.MainActivity;

import java.io.Serializable;

public class TicketStatistic implements Serializable {
    private static final long serialVersionUID = 1L;
    private int number;
    private int bestResult;

    private int allAttemps;
    private int allAnswers;
    private int rightAnswers;
    private long lastAttemp;

    public TicketStatistic(int number){
        this.number = number;
        this.bestResult = 0;
        this.allAttemps = 0;
        this.allAnswers = 0;
        this.rightAnswers = 0;
        this.lastAttemp = 0;
    }

    /**
     * Leaves the counters and lastAttemp at zero, so getLastAttempInText gives the text for no
     * attempt.
     */
    public TicketStatistic(int number, int bestResult) {
        this.number = number;
        this.bestResult = bestResult;
    }

    public int getBestResult() {
        return bestResult;
    }

    public void setBestResult(int bestResult) {
        this.bestResult = bestResult;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getAllAttemps() {
        return allAttemps;
    }

    public void setAllAttemps(int allAttemps) {
        this.allAttemps = allAttemps;
    }

    public int getAllAnswers() {
        return allAnswers;
    }

    public void setAllAnswers(int allAnswers) {
        this.allAnswers = allAnswers;
    }

    public int getRightAnswers() {
        return rightAnswers;
    }

    public void setRightAnswers(int rightAnswers) {
        this.rightAnswers = rightAnswers;
    }

    public long getLastAttemp() {
        return lastAttemp;
    }

    public void setLastAttemp(long lastAttemp) {
        this.lastAttemp = lastAttemp;
    }

    /**
     * Every attempt adds EXAM_SIZE answers, and best is a percentage of EXAM_SIZE: 17 right of 20
     * gives 85. bestResult never decreases.
     */
    public void update(ExamingViewStateData data) {
        allAttemps++;
        lastAttemp = System.currentTimeMillis();
        allAnswers += MainActivity.EXAM_SIZE;
        int rights = data.getAmountRightAnswers();
        rightAnswers += rights;
        bestResult = Math.max((int)( rights / (float) MainActivity.EXAM_SIZE * 100), bestResult);
    }

    public String getLastAttempInText() {
        if (lastAttemp == 0)
            return "Никогда";
        // Each unit comes from the elapsed seconds, and the largest nonzero one is used: 90000 s
        // gives 1500 min and 25 h, so days is 1 and the text names one day. Under 60 s, the text
        // for just now is returned.
        int sec = (int)((System.currentTimeMillis() - lastAttemp) / 1000);
        int min = sec / 60;
        int hour = sec / 3600;
        int days = hour / 24;
        int weeks = days / 7;
        return weeks > 0 ? weeks + " " + getTimeText(weeks, "неделю", "недели", "недель") + " назад" :
               days > 0? days + " " + getTimeText(days, "день", "дня","дней") + " назад" :
               (hour > 0? hour + " " + getTimeText(hour, "час","часа", "часов") + " назад" :
                       (min > 0 ? min + " " + getTimeText(min, "минуту", "минуты","минут") + " назад" :
                               "Только что"));
    }

    public boolean isDone() {
        return getBestResultAnswers() >= MainActivity.PASSED_VALUE;
    }

    /**
     * An attempt with no right answers keeps bestResult at 0, so it does not count as started.
     */
    public boolean isStarted() {
        return bestResult > 0;
    }

    /**
     * Turns the percentage back into a count: with EXAM_SIZE 20, 85 gives 0.85 * 20 = 17.
     */
    public int getBestResultAnswers() {
        return (int)((float)bestResult / 100 * MainActivity.EXAM_SIZE);
    }

    /**
     * Word form by the last digit: one for 1, 21, 31, two for 2 to 4, 22 to 24, five for every
     * other count, 11 to 14 included.
     */
    private String getTimeText(int count, String one, String two, String five) {
        if (count % 10 == 1 && count % 100 != 11)
            return one;
        if (count % 10 >= 2 && count % 10 <= 4 && (count % 100 < 12 || count % 100 > 14))
            return two;
        return five;
    }

}
