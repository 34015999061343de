/*
 * Drives the sign reference screen through its list, theme filter, search box and detail dialog.
 * Each test starts the app with openSigns and then works on one ListView. The list is filled off
 * the main thread, so every check that follows an action goes through waitForList first.
 */
package com.norbevan.signsrussiaexamlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.norbevan.signsrussiaexamlight.model.signs.Sign;
import com.norbevan.signsrussiaexamlight.model.signs.SignTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The sign reference: list, theme filter, search and details.
 */
@RunWith(RobolectricTestRunner.class)
public class SignsTest {

    /**
     * Waiting here means each test begins with a populated list instead of racing the background
     * load.
     */
    private AppDriver openSigns() {
        AppDriver app = AppDriver.start();
        app.click(R.id.signsContainer);
        waitForList(app);
        return app;
    }

    /** The list is filled on a background thread. */
    private ListView waitForList(AppDriver app) {
        ListView list = app.activity.findViewById(R.id.signsListView);
        // Polls at most 50 rounds of a 50 ms real sleep plus app.idle(100). If the list never
        // becomes visible, it is still returned, and the caller's count assertion then fails.
        for (int i = 0; i < 50 && list.getVisibility() != ListView.VISIBLE; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            app.idle(100);
        }
        return list;
    }

    @Test
    public void theListShowsEverySignAndATappedSignItsDetails() {
        AppDriver app = openSigns();
        ListView list = waitForList(app);
        // 56 is the full, unfiltered sign count. The search test expects the same number again
        // after the search is cleared.
        assertEquals(56, list.getAdapter().getCount());

        // The item is read before the click so the dialog text can be compared with the adapter's
        // own data for position 3.
        Sign sign = (Sign) list.getAdapter().getItem(3);
        list.performItemClick(null, 3, 3);

        // The detail dialog must show the meaning of exactly the tapped sign.
        assertEquals(sign.getMeaning(), ((TextView) app.dialog().findViewById(R.id.meaningTextView)).getText().toString());
    }

    @Test
    public void theFilterLeavesOneTheme() {
        AppDriver app = openSigns();

        shadowOf(app.activity).clickMenuItem(R.id.action_filter);
        RadioGroup themes = app.dialog().findViewById(R.id.radioGroup);
        // Picks the fourth radio button. The test relies on that child standing for
        // SignTheme.THEME_2.
        themes.check(themes.getChildAt(3).getId());
        app.dialog().findViewById(R.id.applyButton).performClick();
        ListView list = waitForList(app);

        // The filter keeps 8 signs, and every one of them must have the chosen theme.
        assertEquals(8, list.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(SignTheme.THEME_2, ((Sign) list.getAdapter().getItem(i)).getTheme());
        }
    }

    @Test
    public void aSearchShowsTheSignsWhoseTextHoldsTheWordAndClosingItBringsAllBack() {
        AppDriver app = openSigns();
        SearchView search = (SearchView) shadowOf(app.activity).getOptionsMenu().findItem(R.id.action_search).getActionView();

        // The search view is expanded first so that the query can be submitted from it.
        search.setIconified(false);
        search.setQuery("шлагбаум", true);
        ListView list = waitForList(app);

        // Only 2 signs contain the word "шлагбаум".
        assertEquals(2, list.getAdapter().getCount());
        // The query is cleared without submitting it. The close button then resets the search, and
        // the same ListView is expected to hold all 56 signs again.
        search.setQuery("", false);
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        app.idle(500);
        assertEquals(56, list.getAdapter().getCount());
    }
}
