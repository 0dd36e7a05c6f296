/*
 * An event list whose date range is chosen with two date picker dialogs and stored as the event
 * filter in Preferences. onCreateView builds both dialogs from the stored dates. onActivityCreated
 * then runs, and it replaces the fields with any dialogs restored after recreation, so onDateSet
 * can tell them apart by identity. Picking one end of the range can move the other end so that the
 * start stays before the end, and every pick requests a remote refresh.
 */
package cz.bravorio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import cz.jalmevel.util.CalendarUtils;
import cz.bravorio.utils.Preferences;

import java.util.Calendar;
import java.util.Date;

public class EventListMultiDayFragment extends EventListFragment implements
		DatePickerDialog.OnDateSetListener, View.OnClickListener {
	/**
	 * Fragment manager tags used both to show the dialogs and to find them again after recreation.
	 */
	public static final String DATEPICKER_FROM_TAG = "datepickerfrom";
	public static final String DATEPICKER_TO_TAG = "datepickerto";
	public static final String PARAM_FROM = "param_date_from";
	public static final String PARAM_TO = "param_date_to";

	private DatePickerDialog datePickerDialogFrom;
	private DatePickerDialog datePickerDialogTo;
	private Button btnFrom;
	private Button btnTo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// reattach this fragment as listener of date picker dialogs restored
		// after recreation
		if (savedInstanceState != null) {
			DatePickerDialog dpdFrom = (DatePickerDialog) getFragmentManager()
					.findFragmentByTag(DATEPICKER_FROM_TAG);
			if (dpdFrom != null) {
				dpdFrom.setOnDateSetListener(this);
				datePickerDialogFrom = dpdFrom;
			}

			DatePickerDialog dpdTo = (DatePickerDialog) getFragmentManager()
					.findFragmentByTag(DATEPICKER_TO_TAG);
			if (dpdTo != null) {
				dpdTo.setOnDateSetListener(this);
				datePickerDialogTo = dpdTo;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);

		// One Calendar serves both dialogs, and it is reset with setTime before each read. The
		// month passed to each dialog is Calendar's zero-based value.
		final Calendar c = Calendar.getInstance();
		c.setTime(Application.App.getPreferences().getFilterEventFrom());
		datePickerDialogFrom = DatePickerDialog.newInstance(this,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), false);
		datePickerDialogFrom.setYearRange(2010, 2036);
		datePickerDialogFrom.setCloseOnSingleTapDay(true);

		c.setTime(Application.App.getPreferences().getFilterEventTo());
		datePickerDialogTo = DatePickerDialog.newInstance(this,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), false);
		datePickerDialogTo.setYearRange(2010, 2036);
		datePickerDialogTo.setCloseOnSingleTapDay(true);

		btnFrom = (Button) rootView.findViewById(R.id.dtFrom);
		btnTo = (Button) rootView.findViewById(R.id.dtTo);

		btnFrom.setOnClickListener(this);
		btnTo.setOnClickListener(this);

		// Both buttons start with the stored filter dates in the "EE dd.MM.yyyy" pattern, a short
		// weekday name followed by day.month.year.
		btnFrom.setText(CalendarUtils.format(Application.App.getPreferences()
				.getFilterEventFrom(), "EE dd.MM.yyyy"));
		btnTo.setText(CalendarUtils.format(
				Application.App.getPreferences().getFilterEventTo(),
				"EE dd.MM.yyyy"));

		return rootView;
	}

	@Override
	protected int getListLayoutId() {
		// This layout must contain the dtFrom and dtTo buttons that onCreateView looks up.
		return R.layout.fragment_event_list_multi_day;
	}

	@Override
	public void onClick(View v) {
		if (v == btnFrom) {
			// The tag matches the one onActivityCreated searches for, so a dialog that is open
			// during recreation gets its listener back.
			datePickerDialogFrom.show(getFragmentManager(), DATEPICKER_FROM_TAG);
		} else if (v == btnTo) {
			datePickerDialogTo.show(getFragmentManager(), DATEPICKER_TO_TAG);
		}
	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {
		Preferences p = Application.App.getPreferences();

		// Compared by identity; onActivityCreated puts a dialog restored after recreation in the
		// field.
		if (datePickerDialog == datePickerDialogFrom) {
			// The start is stored at the beginning of its day and the end at the end of its day,
			// so both chosen days are covered in full.
			Date dFrom = CalendarUtils.dayStart(CalendarUtils.create(day,
					month, year));
			p.putFilterEventFrom(dFrom);
			btnFrom.setText(CalendarUtils.format(dFrom, "EE dd.MM.yyyy"));

			Date dTo = p.getFilterEventTo();
			// If the new start is after the stored end, the end moves to the start plus
			// DEFAULT_DAYS_INTERVAL days. For example, picking a start on the 10th when the end is
			// the 5th moves the end to the 10th plus the interval.
			if (CalendarUtils.is1After2(dFrom, dTo)) {
				dTo = CalendarUtils.shiftDays(dFrom, Application.App.DEFAULT_DAYS_INTERVAL);
				p.putFilterEventTo(CalendarUtils.dayEnd(dTo));
				btnTo.setText(CalendarUtils.format(dTo, "EE dd.MM.yyyy"));
			}
		}

		// This check runs separately from the start branch. It mirrors that branch by moving the
		// start back DEFAULT_DAYS_INTERVAL days from the new end when the start would fall after
		// it.
		if (datePickerDialog == datePickerDialogTo) {
			Date dTo = CalendarUtils.dayEnd(CalendarUtils.create(day, month,
					year));
			p.putFilterEventTo(dTo);
			btnTo.setText(CalendarUtils.format(dTo, "EE dd.MM.yyyy"));

			Date dFrom = p.getFilterEventFrom();
			if (CalendarUtils.is1After2(dFrom, dTo)) {
				dFrom = CalendarUtils.shiftDays(dTo, -Application.App.DEFAULT_DAYS_INTERVAL);
				p.putFilterEventFrom(CalendarUtils.dayStart(dFrom));
				btnFrom.setText(CalendarUtils.format(dFrom, "EE dd.MM.yyyy"));
			}
		}

		// request a refresh after the date filter change
		getMainActivity().getModelManager().requestRemoteRefresh(3);
	}

	/**
	 * Stores the model type under the inherited PARAM_TAB_PAGE key.
	 */
	public static EventListFragment newInstance(int modelType) {
		EventListFragment fragment = new EventListMultiDayFragment();

		Bundle args = new Bundle();
		args.putInt(PARAM_TAB_PAGE, modelType);
		fragment.setArguments(args);

		return fragment;
	}
}
