/*
 * Shows a date picker dialog that opens on the stored day, month and year, and passes the chosen
 * date, with the EditText given to setCampo, to the registered listener. The dialog reads those
 * fields only when it is built, so setDay, setMonth and setYear must be called before it is shown.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

/**
 * Dialogo de escolha de data; sem data definida abre no dia de hoje. O mes e o do Calendar (0 a 11).
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Receives the picked year, the Calendar month (0 to 11) and the day, plus the field set by
     * setCampo, so that one listener can serve several fields.
     */
    public interface OnDateSetDialogListener {
        void setDataNascimento(int ano, int mes, int dia, EditText campo);
    }

    private OnDateSetDialogListener listener;
    private EditText campo;
    private int day;
    private int month;
    private int year;

    /**
     * Defaults are set at construction, so a fragment whose setters are never called opens on
     * today.
     */
    public DatePickerFragment() {
        Calendar hoje = Calendar.getInstance();
        day = hoje.get(Calendar.DAY_OF_MONTH);
        month = hoje.get(Calendar.MONTH);
        year = hoje.get(Calendar.YEAR);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Later setter calls do not move a picker that is already open.
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int ano, int mes, int dia) {
        // With no listener, the chosen date is dropped.
        if (listener != null) {
            listener.setDataNascimento(ano, mes, dia, campo);
        }
    }

    public void setListener(OnDateSetDialogListener listener) {
        this.listener = listener;
    }

    public void setCampo(EditText campo) {
        this.campo = campo;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
