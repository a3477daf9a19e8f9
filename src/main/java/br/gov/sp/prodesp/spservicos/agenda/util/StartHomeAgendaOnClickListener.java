/*
 * Dialog button listener that restarts the app at HomeAgendaActivity from the given activity, then
 * dismisses the dialog if that activity is still alive.
 */
package br.gov.sp.prodesp.spservicos.agenda.util;

import android.content.DialogInterface;
import android.content.Intent;

import br.gov.sp.prodesp.spservicos.agenda.activity.privado.HomeAgendaActivity;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;

public class StartHomeAgendaOnClickListener implements DialogInterface.OnClickListener {

	private final AbstractLifecycleStateActivity from;
	
	public StartHomeAgendaOnClickListener(AbstractLifecycleStateActivity from) {
		super();
		this.from = from;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent inte = new Intent(from, HomeAgendaActivity.class);
		// CLEAR_TASK only takes effect together with NEW_TASK; together they clear the existing
		// task so the home screen becomes its only activity.
		inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		from.startActivity(inte);
		if (dialog != null && !from.isFinishingOrFinished())	dialog.dismiss();
	}

}
