/*
 * A road-sign question that adds a question type and a sign theme to the shared question fields.
 * It can scale its sign picture for display and write itself as an XML question element. The int
 * constructor converts both codes through the enums' fromInt, which yields null for unknown codes.
 * Equality looks only at the question text, the image name and the answer options.
 */
package com.norbevan.signsrussiaexamlight.model.signs;

import android.content.Context;
import android.graphics.Bitmap;

import com.norbevan.signsrussiaexamlight.MainActivity;
import com.norbevan.signsrussiaexamlight.Tools;
import com.norbevan.signsrussiaexamlight.model.QuestionData;
import com.norbevan.signsrussiaexamlight.view.base.ImageManager;

import java.util.List;

public class SignQuestionData extends QuestionData {
    private QuestionType type;
    private SignTheme theme;

    public SignQuestionData(int ticketNumber, int questionNumber, int rightAnswer, String content, String help,
                            String imageContent, List<String> answerOptions, int type, int theme) {
        this(ticketNumber, questionNumber, rightAnswer, content, help, imageContent, answerOptions, QuestionType.fromInt(type), SignTheme.fromInt(theme));
    }

    public SignQuestionData(int ticketNumber, int questionNumber, int rightAnswer, String content, String help, String imageContent, List<String> answerOptions, QuestionType type, SignTheme theme) {
        super(ticketNumber, questionNumber, rightAnswer, content, help, imageContent, answerOptions);
        this.type = type;
        this.theme = theme;
    }

    @Override
    public String toString() {
        // The header line holds the ticket, the question number and the right answer separated by
        // spaces; the text, the help and one line per answer option follow.
        String toStr = ticketNumber + " " + questionNumber + " " + rightAnswer + "\n";
        toStr += content + "\n";
        toStr += help + "\n";
        for (String answ : answerOptions)
            toStr += answ + "\n";
        toStr += "type: " + type + " theme: " + theme.getIndex();
        return toStr;
    }

    public SignTheme getTheme() {return theme;}

    @Override
    public boolean equals(Object obj) {
        // Any QuestionData can compare equal, not only this subclass. Ticket and question numbers
        // are ignored, so the same question placed in two tickets matches.
        if (!(obj instanceof QuestionData)) {
            return false;
        }
        QuestionData other = (QuestionData) obj;
        return (content.equals(other.getContent()) &&
                imageContent.equals(other.getImageContent()) &&
                Tools.isEquals(answerOptions, other.getAnswerOptions()));
    }

    @Override
    public Bitmap getImage(Context context) {
        Bitmap image = null;
        if (imageContent != null && !imageContent.isEmpty()) {
            // The image name is looked up under the signs/ folder; a null or empty name skips
            // loading and the method returns null.
            image = ImageManager.getImage(context, "signs/" + imageContent);
            try {
                // Scaled to fit a quarter of MainActivity.SCREEN_WIDTH; if scaling throws, the
                // trace is printed and the unscaled image is returned.
                image = Tools.fitToBoundsUseMinimumLength(image, (int) (MainActivity.SCREEN_WIDTH * 0.25));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return image;
    }

    public QuestionType getType() {
        return type;
    }

    @Override
    public Object clone() {
        return new SignQuestionData(ticketNumber, questionNumber, rightAnswer, content,
                help, imageContent, answerOptions, type, theme);
    }

    public String getStringToFile() {
        String ret = "";
        // TYPE_1 questions are written without the img attribute; any other type, including null,
        // carries the image name.
        if (type == QuestionType.TYPE_1) {
            ret += "<question number=\"" + questionNumber + "\" ok=\"" + rightAnswer + "\" ticket=\"" + ticketNumber + "\">\n";
        } else {
            ret += "<question img=\"" + imageContent + "\" number=\"" + questionNumber + "\" ok=\"" + rightAnswer
                    + "\" ticket=\"" + ticketNumber + "\">\n";
        }
        ret += "<content>" + content + "</content>\n";
        ret += "<answers>" + "\n";
        for (String a : answerOptions)
            ret += "<answer>" + a + "</answer>" + "\n";
        ret += "</answers>" + "\n";
        ret += "</question>\n";
        return ret;
    }
}
