/*
 * Shows the platform date picker as a dialog fragment and reports the chosen day to a listener.
 * Callers set the listener, the input date with its pattern and the two range flags before the
 * dialog is built, because onCreateDialog reads them only then. onDateSet formats the pick twice:
 * once in the caller's pattern and once as yyyy-MM-dd.
 */
package logistics.boxon_svd.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The platform date picker. It opens on the input date (today when that is empty or does not
 * parse) and hands the choice back in the input's format, and as yyyy-MM-dd.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Receives the pick as text, first in the current pattern (MM/dd/yyyy unless setInputDate
     * changed it) and second as yyyy-MM-dd.
     */
    public interface DateListener {
        void onDateSelected(String date, String dbDate);
    }

    private DateListener listener;
    /**
     * Empty by default, which fails to parse, so the picker opens on today.
     */
    private String inputDate = "";
    private String format = "MM/dd/yyyy";
    private boolean futureDateEnable = true;
    private boolean pastDateEnable = true;

    public void setListener(DateListener listener) {
        this.listener = listener;
    }

    public void setInputDate(String inputDate, String format) {
        this.inputDate = inputDate;
        this.format = format;
    }

    public void setFutureDateEnable(boolean futureDateEnable) {
        this.futureDateEnable = futureDateEnable;
    }

    public void setPastDateEnable(boolean pastDateEnable) {
        this.pastDateEnable = pastDateEnable;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // Parsed with the stored pattern in Locale.US; on a ParseException the calendar keeps the
        // current date and time.
        try {
            calendar.setTime(new SimpleDateFormat(format, Locale.US).parse(inputDate));
        } catch (ParseException e) {
            // no valid input date: the picker opens on today
        }
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        long now = System.currentTimeMillis();
        if (!futureDateEnable) dialog.getDatePicker().setMaxDate(now);
        // The floor is one second before now, so the current moment lies inside the allowed range.
        if (!pastDateEnable) dialog.getDatePicker().setMinDate(now - 1000);
        return dialog;
    }

    @Override
    public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // The picker's month is zero-based like Calendar.MONTH, so it goes in unchanged; the time
        // of day stays that of the current moment.
        calendar.set(year, month, dayOfMonth);
        // With no listener set, the pick is dropped.
        if (listener != null) {
            listener.onDateSelected(new SimpleDateFormat(format, Locale.US).format(calendar.getTime()),
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()));
        }
    }
}
