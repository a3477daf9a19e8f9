/*
 * FragmentActivity base that records when onDestroy has run, so isFinishingOrFinished is true once
 * the activity is finishing or already destroyed.
 */
package br.gov.sp.prodesp.spservicos.app;

import android.support.v4.app.FragmentActivity;

public class AbstractLifecycleStateActivity extends FragmentActivity implements ActivityI {

	private boolean destroyed = false;
	
	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}
	
	@Override
	public boolean isFinishingOrFinished() {
		return isFinishing() || destroyed;
	}

}
