package braravo.fragment.date;

import android.app.DialogFragment;

/**
 * Time picker fragment; AddFeed shows its pickers itself and only constructs this one.
 */
public class TimePickerFragment extends DialogFragment {
}
