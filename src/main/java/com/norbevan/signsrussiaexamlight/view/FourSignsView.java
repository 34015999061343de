/*
 * Builds a square block of four answer-option sign images, laid out two by two and sized from the
 * screen width. Each constructor runs init, which takes a side of 65% of MainActivity.SCREEN_WIDTH
 * and derives one cell size from it. It then loads each bitmap through ImageManager from "signs/"
 * plus the option name and pins each cell to a corner using FrameLayout gravity. Finally it
 * prepares linearLayoutParams so that a parent LinearLayout can add the view at the same size,
 * centred horizontally.
 */
package com.norbevan.signsrussiaexamlight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norbevan.signsrussiaexamlight.MainActivity;
import com.norbevan.signsrussiaexamlight.R;
import com.norbevan.signsrussiaexamlight.Tools;
import com.norbevan.signsrussiaexamlight.model.QuestionData;
import com.norbevan.signsrussiaexamlight.view.base.ImageManager;

import java.util.List;

public class FourSignsView extends FrameLayout {

    private QuestionData questionData;

    private ImageView leftTopImageView;
    private ImageView rightTopImageView;
    private ImageView leftBottomImageView;
    private ImageView rightBottomImageView;

    /**
     * This field is public so the owner can pass it to a LinearLayout's addView; init assigns it
     * last, with the FULL_SIZE side and horizontal centring.
     */
    public LinearLayout.LayoutParams linearLayoutParams;

    public FourSignsView(Context context, QuestionData questionData) {
        super(context);
        this.questionData = questionData;
        // init reads questionData, so it must be assigned before this call.
        init();
    }

    public FourSignsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FourSignsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int padding = Tools.fromDPToPX(13);
        int edgePadding = Tools.fromDPToPX(13);
        int edgePaddingHalf = Tools.fromDPToPX(6);

        int FULL_SIZE = (int) (MainActivity.SCREEN_WIDTH * 0.65);
        // One row holds three paddings: the outer left, the gap and the outer right. The rest is
        // split between the two cells. For example, a 1000 px screen gives FULL_SIZE 650, and if
        // 13 dp converts to 39 px, signSize = (650 - 117) / 2 = 266.
        int signSize = (FULL_SIZE - edgePadding * 3) / 2;

        // Options 0 to 3 fill top-left, top-right, bottom-left and bottom-right in that order, so
        // the list needs at least four entries; otherwise get throws IndexOutOfBoundsException.
        List<String> optionsPath = questionData.getAnswerOptions();

        leftTopImageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(signSize, signSize);
        // A FrameLayout stacks its children, so gravity is what puts each cell in its corner, and
        // the margins then inset it from the edges.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.setMargins(edgePadding, edgePadding, edgePadding / 2, 0);

        leftTopImageView.setImageBitmap(ImageManager.getImage(getContext(), "signs/" + optionsPath.get(0)));
        leftTopImageView.setBackgroundResource(R.drawable.default_rect);
        addView(leftTopImageView, layoutParams);

        rightTopImageView = new ImageView(getContext());
        layoutParams = new LayoutParams(signSize, signSize);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.setMargins(edgePaddingHalf, edgePadding, edgePadding, 0);

        rightTopImageView.setImageBitmap(ImageManager.getImage(getContext(), "signs/" + optionsPath.get(1)));
        rightTopImageView.setBackgroundResource(R.drawable.default_rect);
        addView(rightTopImageView, layoutParams);

        //bottom
        leftBottomImageView = new ImageView(getContext());
        layoutParams = new LayoutParams(signSize, signSize);
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        layoutParams.setMargins(edgePadding, edgePadding, Tools.fromDPToPX(7), edgePadding);

        leftBottomImageView.setImageBitmap(ImageManager.getImage(getContext(), "signs/" + optionsPath.get(2)));
        leftBottomImageView.setBackgroundResource(R.drawable.default_rect);
        addView(leftBottomImageView, layoutParams);

        rightBottomImageView = new ImageView(getContext());
        layoutParams = new LayoutParams(signSize, signSize);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.setMargins(edgePaddingHalf, edgePadding, edgePadding, edgePadding);

        rightBottomImageView.setImageBitmap(ImageManager.getImage(getContext(), "signs/" + optionsPath.get(3)));
        rightBottomImageView.setBackgroundResource(R.drawable.default_rect);
        addView(rightBottomImageView, layoutParams);

        // These FrameLayout params set the view's own size to a FULL_SIZE square for a FrameLayout
        // parent; linearLayoutParams below covers a LinearLayout parent.
        LayoutParams mainParams = new LayoutParams(FULL_SIZE, FULL_SIZE);
        setLayoutParams(mainParams);

        // Inner padding shrinks each drawn bitmap inside its cell, so the default_rect background
        // shows as a frame around the sign.
        leftTopImageView.setPadding(padding, padding, padding, padding);
        rightTopImageView.setPadding(padding, padding, padding, padding);
        leftBottomImageView.setPadding(padding, padding, padding, padding);
        rightBottomImageView.setPadding(padding, padding, padding, padding);

        linearLayoutParams = new LinearLayout.LayoutParams(FULL_SIZE, FULL_SIZE);
        linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

    }
}
