/*
 * Builds a title-less dialog whose only content is an ImageView showing the bitmap the activity
 * holds under "bitmapToPreview". That value is read only here, when the dialog is created, so it
 * must be stored before the dialog is shown. Tapping the picture dismisses the dialog.
 */
package com.norbevan.signsrussiaexamlight.view.base;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.norbevan.signsrussiaexamlight.MainActivity;
import com.norbevan.signsrussiaexamlight.R;

/**
 * Shows the picture stored under the "bitmapToPreview" communication value; a tap closes it.
 */
public class BitmapPreviewDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MainActivity controller = (MainActivity) getActivity();
        Dialog dialog = new Dialog(controller);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        ImageView imageView = new ImageView(controller);
        // setAdjustViewBounds lets the view resize to keep the picture's aspect ratio.
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap((Bitmap) controller.getCommunicationValue("bitmapToPreview"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(imageView);
        return dialog;
    }
}
