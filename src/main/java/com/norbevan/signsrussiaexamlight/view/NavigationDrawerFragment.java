/*
 * Shows the app's navigation drawer and turns each tap on a drawer item into one action on the
 * shared controller: a screen change, rating, sharing, buying the pro account, or opening another
 * app by its package name. onCreateView inflates the panel and caches its item views.
 * onActivityCreated attaches the click listeners. The hosting activity must then call setUp, which
 * binds the drawer layout, the container view and the action-bar toggle that every listener and
 * isDrawerOpen depend on. updateViewComponents refreshes the one item whose visibility depends on
 * the account type.
 */
package com.norbevan.signsrussiaexamlight.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;

import com.norbevan.signsrussiaexamlight.R;
import com.norbevan.signsrussiaexamlight.view.base.BaseFragment;
import com.norbevan.signsrussiaexamlight.view.base.CustomDrawerLayout;
import com.norbevan.signsrussiaexamlight.viewcontroller.ViewStateControllerBase;

public class NavigationDrawerFragment extends BaseFragment {

    /**
     * All item views are looked up once in onCreateView and used without null checks in
     * addListeners and updateViewComponents, so those methods need the view to have been created
     * first.
     */
    private TextView homeTextView;
    private TextView examTextView;

    private TextView ticketsTextView;
    private TextView myExeptionsTextView;

    private TextView shareTextView;
    private TextView removeADSTextView;

    private View pddContainer;
    private View parkingContainer;
    private View govRuContainer;
    private TextView privacyPolicyTextView;

    // Выдвигающаяся вью
    private View mDrawerView;
    // Контейнер фрагмента в выдвижной панели
    private View mFragmentContainerView;

    /**
     * Both stay null until setUp runs, yet every click listener closes the drawer through them, so
     * setUp must be called before the user can tap any item.
     */
    private CustomDrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mDrawerView = inflater.inflate(
                R.layout.light_navigation_drawer_layout, container, false);

        homeTextView = (TextView) mDrawerView.findViewById(R.id.homeTextView);
        examTextView = (TextView) mDrawerView.findViewById(R.id.examTextView);

        ticketsTextView = (TextView) mDrawerView.findViewById(R.id.ticketsTextView);
        myExeptionsTextView = (TextView) mDrawerView.findViewById(R.id.myExeptionsTextView);

        shareTextView = (TextView) mDrawerView.findViewById(R.id.shareTextView);
        removeADSTextView = (TextView) mDrawerView.findViewById(R.id.removeADSTextView);

        pddContainer = mDrawerView.findViewById(R.id.pddContainer);
        parkingContainer = mDrawerView.findViewById(R.id.parkingContainer);

        privacyPolicyTextView = (TextView) mDrawerView.findViewById(R.id.privacyPolicyTextView);

        govRuContainer = mDrawerView.findViewById(R.id.govRuContainer);

        return mDrawerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the fragment gets no menu callbacks, and onOptionsItemSelected below
        // would never see the action-bar home taps.
        setHasOptionsMenu(true);

        addListeners();
    }

    private void addListeners() {
        // Each listener closes the drawer first and then hands the action to the controller. This
        // item asks the controller to rate rather than change screen.
        homeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
                controller.rate();
            }
        });

        examTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
                controller.setState(ViewStateControllerBase.VIEW_STATE.EXAM);
            }
        });

        // Билеты
        ticketsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
                controller.setState(ViewStateControllerBase.VIEW_STATE.TICKETS);
            }
        });

        myExeptionsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
                controller.setState(ViewStateControllerBase.VIEW_STATE.MY_EXEPTIONS);
            }
        });

        shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
                controller.share();
            }
        });

        removeADSTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
                controller.buyProAccount();
            }
        });

        // This and the next two items pass a fixed package name to runAppOrOpenPlayMarket; they
        // differ only in that string.
        pddContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
                controller.runAppOrOpenPlayMarket("com.driverlaw.pddru");
            }
        });

        parkingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
                controller.runAppOrOpenPlayMarket("com.norbevan.parking");
            }
        });

        govRuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
                controller.runAppOrOpenPlayMarket("com.kostyanok.testru");
            }
        });

        privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
                controller.setState(ViewStateControllerBase.VIEW_STATE.PRIVACY_POLICY);
            }
        });
    }

    public boolean isDrawerOpen() {
        // The null check lets callers ask before setUp has run, and the answer is then false.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * fragmentId is looked up in the activity's view tree, not in this fragment's, so the
     * activity's content view must already be set. controller.getSupportActionBar() must also
     * return a bar, because it is used without a null check.
     */
    public void setUp(int fragmentId, CustomDrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // The shadow is drawn on the START edge, which is the side the drawer slides in from.
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        ActionBar actionBar = controller.getSupportActionBar();

        // Показываем иконку приложения
        actionBar.setDisplayHomeAsUpEnabled(true);
        // дает возможность обрабатывать события от иконки приложения
        actionBar.setHomeButtonEnabled(true);

        // The same string resource serves as both the "open" and the "close" accessibility
        // description.
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(), mDrawerLayout,
                R.string.app_name,
                R.string.app_name
        ) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer callbacks can arrive after the fragment is detached, when getActivity()
                // would return null, so they return early.
                if (!isAdded()) {
                    return;
                }
                // Invalidating makes the activity rebuild its options menu, so the menu can differ
                // between the open and closed drawer.
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                getActivity().supportInvalidateOptionsMenu();
            }
        };

        // syncState is posted so it runs after the layout pass, when the drawer layout knows its
        // real open state, for example a drawer restored as open after rotation. Called at once,
        // the indicator could show the wrong state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // Registering the toggle as the listener is what lets it animate the indicator and reach
        // the two callbacks above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home icon by opening or closing the drawer. Any other
        // item falls through to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void updateViewComponents() {
        // Pro accounts never see the remove-ads item. The caller must run this again after the
        // account type changes, and only after onCreateView.
        removeADSTextView.setVisibility(controller.isProAccount() ? View.GONE : View.VISIBLE);
    }
}
