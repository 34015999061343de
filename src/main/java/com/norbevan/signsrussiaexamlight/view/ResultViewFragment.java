/*
 * Shows the outcome of a finished ticket or exam as a staged animation and then offers the next
 * steps. The run's data comes from the controller under the "stateData" key when the view is
 * created. init starts two image slides and a counter in parallel. The end of one slide triggers
 * the pass/fail banner, and the banner's last bounce wires up the buttons. For numbered tickets,
 * init also updates and saves the statistics. A ticket number of -1 marks an unnumbered exam,
 * which hides "next ticket", skips statistics, and makes "reply" start a fresh exam.
 */
package com.norbevan.signsrussiaexamlight.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbevan.signsrussiaexamlight.MainActivity;
import com.norbevan.signsrussiaexamlight.R;
import com.norbevan.signsrussiaexamlight.Tools;
import com.norbevan.signsrussiaexamlight.model.ExamingViewStateData;
import com.norbevan.signsrussiaexamlight.model.FileManager;
import com.norbevan.signsrussiaexamlight.view.base.BaseFragment;
import com.norbevan.signsrussiaexamlight.viewcontroller.ViewStateControllerBase;

public class ResultViewFragment extends BaseFragment {

	/**
	 * Shared by every step below. It carries the ticket number, the count of right answers and the
	 * pass flag.
	 */
	private ExamingViewStateData stateData;

	// внешние компоненты
	private ImageView resultImageView;
	private ImageView resultRightImageView;

	private TextView resultTextView;

	// Вью контейнер с тектом Пройден/не Пройден и контейнер с ним
	private TextView resultBorderTextView;
	private View resultBorderContainer;

	// Кнопки
	private Button replyButton;
	private Button nextTicketButton;
	private Button ticketsButton;
	private Button mainMenuButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The controller must hold a value of this type under "stateData" before the view is
		// created, because the ticket-number check below dereferences it at once.
		stateData = (ExamingViewStateData) controller.getCommunicationValue(
				"stateData");

		// The layout is inflated without a parent, so the fragment manager attaches the returned
		// view.
		View view = inflater.inflate(R.layout.light_result_layout, null);

		resultImageView = (ImageView) view.findViewById(R.id.resultImageView);
		resultRightImageView = (ImageView) view.findViewById(R.id.resultRightImageView);

		resultTextView = (TextView) view.findViewById(R.id.resultTextView);

		resultBorderTextView = (TextView) view.findViewById(R.id.resultBorderTextView);
		resultBorderContainer = view.findViewById(R.id.resultBorderContainer);

		replyButton = (Button) view.findViewById(R.id.replyButton);
		nextTicketButton = (Button) view.findViewById(R.id.nextTicketButton);
		ticketsButton = (Button) view.findViewById(R.id.ticketsButton);
		mainMenuButton = (Button) view.findViewById(R.id.mainMenuButton);

		// An unnumbered exam has no following ticket. The listener below also rejects -1, so the
		// hidden button and the listener agree.
		if (stateData.getTicketNumber() == -1) {
			nextTicketButton.setVisibility(View.GONE);
		}

		// Дополнительные тексты
		mainMenuButton.setText(R.string.main_menu);

		return view;
	}

	@Override
	protected void clearFields() {
		// The animated views are hidden here and are only positioned and shown again by
		// animateResult and animateTotalVerdict.
		resultImageView.setVisibility(View.INVISIBLE);
		resultRightImageView.setVisibility(View.INVISIBLE);

		resultTextView.setVisibility(View.INVISIBLE);

		resultBorderContainer.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void init() {
		controller.getSupportActionBar().setTitle(
				R.string.result);

		// The count of right answers drives all three animations.
		animateResult(stateData.getAmountRightAnswers());

		// Сохраняем статистику только если этот билет с номером
		if (stateData.getTicketNumber() != -1) {
			// The per-ticket entry is updated in memory, and then the whole statistic object is
			// written, so the stored copy matches after every numbered result.
			controller.getStatistic(
					stateData.getTicketNumber()).update(stateData);
			FileManager.saveObject(
					getActivity(), FileManager.STATISTIC, controller.getStatistic());
		}
	}

	/**
	 * Three animations run in parallel, each for 1500 ms. Only the end listener of the second
	 * image continues the sequence.
	 */
	private void animateResult(final int result) {
		// Первая часть
		int startTranslation = resultImageView.getMeasuredHeight();
		// Multiplication runs before division, so a full score always reaches 0. For example, a
		// height of 410, EXAM_SIZE 20 and result 15 give 410 - 410*15/20 = 103.
		int targetTranslation = startTranslation
				- startTranslation * result
				/ MainActivity.EXAM_SIZE;

		// Устанавливаем начальное значение
		resultTextView.setText("");
		// The text is cleared before it is shown, so no earlier value flashes before the counter
		// starts.
		resultTextView.setVisibility(View.VISIBLE);

		resultImageView.setTranslationY(startTranslation);
		resultImageView.setVisibility(View.VISIBLE);
		// Анимируем
		resultImageView.animate().translationY(targetTranslation)
				.setDuration(1500).start();

		// Вторая Часть
		resultRightImageView.setTranslationY(startTranslation);
		resultRightImageView.setVisibility(View.VISIBLE);
		// Both images use the same start, target and duration, so they move together. The listener
		// here is the only link to the verdict step.
		resultRightImageView.animate().translationY(targetTranslation)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						animateTotalVerdict(result);
					}
				})
				.setDuration(1500).start();

		// Третья часть
		ValueAnimator valueAnimator = ValueAnimator
				.ofInt(0, result);
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int value = (int) animation.getAnimatedValue();
						resultTextView.setText(value + "");
					}
				});
		valueAnimator
				.setDuration(1500);
		valueAnimator.start();
	}

	private void animateTotalVerdict(final int result) {
		// Следующий шаг анимации
		resultBorderContainer.setVisibility(View.VISIBLE);
		// The label text and color both follow isPassed. A failed run uses the default color, not
		// a separate error color.
		resultBorderTextView
				.setText(controller.getString(stateData.isPassed() ? R.string.passed
						: R.string.failed));

		int color = controller.getResources().getColor(
				stateData.isPassed() ? R.color.right
						: R.color.def);
		resultBorderTextView.setTextColor(color);

		// Анимация
		resultBorderContainer.setTranslationY(-Tools.fromDPToPX(100));
		resultBorderContainer.animate().translationY(13).setDuration(350)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);

						resultBorderContainer.animate().translationY(-5)
								.setDuration(150)
								.setListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(
											Animator animation) {
										super.onAnimationEnd(animation);

										resultBorderContainer.animate()
												.translationY(0).setDuration(150)
												.setListener(new AnimatorListenerAdapter() {
													@Override
													public void onAnimationEnd(
															Animator animation) {
														super.onAnimationEnd(animation);
														// Only the end of the last bounce reaches this call,
														// so the buttons stay inactive until the whole
														// sequence has played.
														screenAnimationCanceled();
													}
												});
									}
								});
					}
				});
	}

	/**
	 * Runs when the verdict animation ends normally; its only task is to attach the button
	 * listeners.
	 */
	private void screenAnimationCanceled() {
		addListeners();
	}

	/**
	 * Until this runs, the buttons have no click listeners, so taps during the animations do
	 * nothing.
	 */
	private void addListeners() {

		mainMenuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.setState(ViewStateControllerBase.VIEW_STATE.MENU);
			}
		});

		ticketsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.setState(ViewStateControllerBase.VIEW_STATE.TICKETS);
			}
		});

		nextTicketButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ticket numbers are treated as zero-based. With ticket TICKETS_COUNT - 1, the
				// next number equals TICKETS_COUNT, the >= test fails, and the toast is shown
				// instead.
				int ticketNumber = stateData.getTicketNumber() + 1;

				// Если билет без номера или это последний билет в списке
				if (stateData.getTicketNumber() == -1 || ticketNumber >= MainActivity.TICKETS_COUNT) {
					Toast.makeText(controller, R.string.no_more_tickets, Toast.LENGTH_LONG).show();
				} else {

					// Без про-аккаунта перейти к следующему билету можно только
					// если он входит в число бесплатных, иначе предлагаем
					// купить про-аккаунт.
					if (ticketNumber < MainActivity.FREE_TICKETS_COUNT || controller.isProAccount()) {
						// The ticket number is stored as a communication value first, and then the
						// state is switched to ticket education.
						controller.setCommunicationValue("ticketNumber", ticketNumber);
						controller.setState(ViewStateControllerBase.VIEW_STATE.TICKET_EDUCATION);
					} else {
						controller.showBuyProAccountDialog();
					}
				}
			}
		});

		replyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Если билет без номера, будем проходить экзамен без указания билета
				if (stateData.getTicketNumber() != -1) {
					// Replaying a numbered ticket reopens the same number in ticket education,
					// without the free-ticket check used by the next-ticket button.
					controller.setCommunicationValue(
							"ticketNumber", stateData.getTicketNumber());
					controller.setState(ViewStateControllerBase.VIEW_STATE.TICKET_EDUCATION);
				} else {
					controller.setState(ViewStateControllerBase.VIEW_STATE.EXAM);
				}
			}
		});
	}
}
