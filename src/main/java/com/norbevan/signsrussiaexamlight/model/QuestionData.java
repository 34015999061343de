/*
 * One test question: its ticket and question numbers, the index of the right option, text,
 * optional help, an optional image asset name and the answer options. equals compares only the
 * ticket and question numbers, so TicketData's contains, indexOf and remove find questions by that
 * pair. getImage loads the asset as a .png, or else as a .jpg, and scales it with Tools to
 * MainActivity.SCREEN_WIDTH.
 */
package com.norbevan.signsrussiaexamlight.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norbevan.signsrussiaexamlight.MainActivity;
import com.norbevan.signsrussiaexamlight.Tools;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public class QuestionData implements Serializable {

	private static final long serialVersionUID = 1L;
	protected int ticketNumber;
	protected int questionNumber;
	protected int rightAnswer;
	protected String content;
	protected List<String> answerOptions;
	protected String help;
	protected String imageContent;

	public QuestionData(int ticketNumber, int questionNumber, int rightAnswer, String content, String help, String image, List<String> answerOptions){
		this.ticketNumber = ticketNumber;
		this.questionNumber = questionNumber;
		this.rightAnswer = rightAnswer;
		this.answerOptions = answerOptions;
		this.content = content;
		this.help  = help;
		this.imageContent = image;
	}

	public int getRightAnswer(){
		return rightAnswer;
	}

	public String getContent() {
		return content;
	}

	public Bitmap getImage(Context context) {
		Bitmap bitmap = null;
		if (imageContent != null && !imageContent.isEmpty()) {
			try {
				// A missing .png throws and the .jpg is tried next. If both fail, the error is
				// printed and null is returned, as it also is when no image name is set.
				InputStream stream = context.getAssets().open(imageContent + ".png");
				bitmap = BitmapFactory.decodeStream(stream);
				stream.close();
				bitmap = Tools.fitToBoundsUseMinimumLength(bitmap,
						MainActivity.SCREEN_WIDTH);
			} catch (Exception e) {
				try {
					InputStream stream = context.getAssets().open(imageContent + ".jpg");
					bitmap = BitmapFactory.decodeStream(stream);
					stream.close();
					bitmap = Tools.fitToBoundsUseMinimumLength(bitmap,
							MainActivity.SCREEN_WIDTH);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public String getHelp() {
		return help;
	}

	public List<String> getAnswerOptions(){
		return answerOptions;
	}

	public int getQuestionNumber(){
		return questionNumber;
	}

	public int getTicketNumber(){
		return ticketNumber;
	}

	@Override
	public String toString(){
		String question = "";
		question += (ticketNumber) + " " + questionNumber+ " " + rightAnswer + "\n";
		question += content + "\n";
		question += help + "\n";
		for (String s: answerOptions)
			question += s + "\n";
		return question;
	}

	@Override
	public boolean equals (Object object){
		if (object instanceof QuestionData){
			QuestionData question = (QuestionData)object;
			return ticketNumber == question.getTicketNumber() && questionNumber == question.getQuestionNumber();
		}
		return false;
	}

	/**
	 * The Integer is unboxed and compared by value, so a null argument throws.
	 */
	public boolean isRight(Integer answer) {
		return rightAnswer == answer;
	}

	public void setTicketNumber(int ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public boolean isHasHelp() {
		return help != null && !help.isEmpty();
	}

	public String getImageContent() {
		return imageContent;
	}

	public int getAnswerLength() {
		return 1;
	}

	/**
	 * Ticket numbers at or above MainActivity.FREE_TICKETS_COUNT count as new.
	 */
	public boolean isNew() {
		return ticketNumber >= MainActivity.FREE_TICKETS_COUNT;
	}
}
