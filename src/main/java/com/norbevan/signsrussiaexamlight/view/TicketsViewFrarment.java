/*
 * Lists every ticket statistic that MainActivity holds and sends a tap either to the pro purchase
 * offer or to studying that ticket. The adapter reads the activity's own statistics list, so each
 * row shows the current values whenever it is drawn. The chosen ticket reaches the study screen
 * through the "ticketNumber" communication value, which is set before the state changes.
 */
package com.norbevan.signsrussiaexamlight.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norbevan.signsrussiaexamlight.MainActivity;
import com.norbevan.signsrussiaexamlight.R;
import com.norbevan.signsrussiaexamlight.model.TicketStatistic;
import com.norbevan.signsrussiaexamlight.view.base.BaseFragment;
import com.norbevan.signsrussiaexamlight.viewcontroller.ViewStateControllerBase;

/**
 * The ticket list: each ticket with its best result and last attempt. Tickets from
 * FREE_TICKETS_COUNT on need the pro account.
 */
public class TicketsViewFrarment extends BaseFragment {

    private ListView ticketsListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tickets_layout, null);
        ticketsListView = view.findViewById(R.id.ticketsListView);
        // Resource id 0 is never inflated, because getView is overridden and inflates ticket_item
        // itself.
        ticketsListView.setAdapter(new ArrayAdapter<TicketStatistic>(controller, 0, controller.getStatistic()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, so every field, the lock included, is set again to
                // keep one ticket's values off another's row.
                if (convertView == null) {
                    convertView = LayoutInflater.from(controller).inflate(R.layout.ticket_item, parent, false);
                }
                TicketStatistic statistic = getItem(position);
                ((TextView) convertView.findViewById(R.id.ticketNumberTextView))
                        .setText(String.format(getString(R.string.ticket_number), position + 1));
                ((TextView) convertView.findViewById(R.id.bestResultTextView))
                        .setText(String.format(getString(R.string.best_result), statistic.getBestResultAnswers(), MainActivity.EXAM_SIZE));
                ((TextView) convertView.findViewById(R.id.lastAttempTextView))
                        .setText(String.format(getString(R.string.last_attemp), statistic.getLastAttempInText()));
                // Done takes priority over started; a ticket that is neither gets the default
                // colour.
                convertView.findViewById(R.id.ticketStateView).setBackgroundResource(statistic.isDone() ? R.color.right
                        : statistic.isStarted() ? R.color.current : R.color.def);
                // With FREE_TICKETS_COUNT at 14, positions 0 to 13 are free, and 14 to 39 show the
                // lock until the pro account is bought.
                convertView.findViewById(R.id.lockTextView).setVisibility(isLocked(position) ? View.VISIBLE : View.GONE);
                return convertView;
            }
        });
        ticketsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isLocked(position)) {
                    controller.showBuyProAccountDialog();
                } else {
                    // The list position is used as the ticket index.
                    controller.setCommunicationValue("ticketNumber", position);
                    controller.setState(ViewStateControllerBase.VIEW_STATE.TICKET_EDUCATION);
                }
            }
        });
        return view;
    }

    private boolean isLocked(int ticket) {
        return ticket >= MainActivity.FREE_TICKETS_COUNT && !controller.isProAccount();
    }

    @Override
    protected void init() {
        // Called by BaseFragment; the title is set each time the screen is set up.
        controller.getSupportActionBar().setTitle(R.string.tickets);
    }
}
