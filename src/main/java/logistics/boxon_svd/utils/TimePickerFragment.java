package logistics.boxon_svd.utils;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The platform 24-hour time picker. It opens on the input time (now when that is empty or does not
 * parse) and hands the choice back in the input's format, and as HH:mm:ss.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    public interface TimeListener {
        void onTimeSelected(String time, String dbTime);
    }

    private TimeListener listener;
    private String inputTime = "";
    private String format = "HH:mm";

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    public void setInputTime(String inputTime, String format) {
        this.inputTime = inputTime;
        this.format = format;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(format, Locale.US).parse(inputTime));
        } catch (ParseException e) {
            // no valid input time: the picker opens on now
        }
        return new TimePickerDialog(requireContext(), this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);
    }

    @Override
    public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        if (listener != null) {
            listener.onTimeSelected(new SimpleDateFormat(format, Locale.US).format(calendar.getTime()),
                    new SimpleDateFormat("HH:mm:ss", Locale.US).format(calendar.getTime()));
        }
    }
}
