/* Stand-in for miuix.appcompat.app.DatePickerDialog (not served): the platform DatePickerDialog does its work. */
package miuix.appcompat.app;

import android.content.Context;

public class DatePickerDialog extends android.app.DatePickerDialog {
    public DatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
