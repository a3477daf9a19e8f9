/*
 * Shows a swipeable tutorial of eight image pages and then sends the user to HomeActivity.
 * onCreate connects a ViewPager to MyPagerAdapter, whose pages are TutorialFragment instances that
 * share one background color, and attaches a CirclePageIndicator to it. The back key, the Up
 * button, the menu_pular item and onClickSair all go through exitTutorial. That method stores
 * false under SHOW_INTRO_PREFS_KEY, starts HomeActivity in a cleared new task and finishes this
 * activity.
 */
package br.gov.sp.prodesp.spservicos.app.tutorial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;

import com.viewpagerindicator.CirclePageIndicator;

public class TutorialActivity extends FragmentActivity {

	// When requested, this adapter returns a TutorialFragment,
	// representing a page of the tutorial.
	public static class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Must match the cases in getItem, which cover positions 0 to 7. Raising it to 9 would
		 * make position 8 fall to the default case and return a null fragment.
		 */
		private static int NUM_ITEMS = 8;

		/**
		 * Parsed once per adapter, and every page gets the same color.
		 */
		int bgColor = Color.parseColor("#003399");

		MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// Returns total number of pages
		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		// Returns the fragment to display for that page
		@Override
		public Fragment getItem(int position) {

			switch (position) {
			case 0:
				return TutorialFragment.newInstance(R.drawable.tutorial01, bgColor);
			case 1:
				return TutorialFragment.newInstance(R.drawable.tutorial02, bgColor);
			case 2:
				return TutorialFragment.newInstance(R.drawable.tutorial03, bgColor);
			case 3:
				return TutorialFragment.newInstance(R.drawable.tutorial04, bgColor);
			case 4:
				return TutorialFragment.newInstance(R.drawable.tutorial05, bgColor);
			case 5:
				return TutorialFragment.newInstance(R.drawable.tutorial06, bgColor);
			case 6:
				return TutorialFragment.newInstance(R.drawable.tutorial07, bgColor);
			case 7:
				return TutorialFragment.newInstance(R.drawable.tutorial08, bgColor);
			default:
				return null;
		  }
		}

		// Returns the page title for the top indicator
		@Override
		public CharSequence getPageTitle(int position) {
			// Positions are zero-based, so the third page is titled "Page 2".
			return "Page " + position;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tutorial);

		// Show the Up button in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// A transparent ColorDrawable takes the icon's place, so the action bar shows the Up arrow
		// without a visible icon.
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

		ViewPager pager = (ViewPager) findViewById(R.id.pager);

		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// The pager gets its adapter first, because CirclePageIndicator.setViewPager needs an
		// adapter already set on the pager.
		indicator.setViewPager(pager);

	}

	@Override
	public void onBackPressed() {
		// Back does not return to a previous screen; like skip, it saves the preference and opens
		// HomeActivity.
		exitTutorial();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tutorial, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both the Up button and the skip item leave the tutorial.
		switch (item.getItemId()) {
			case android.R.id.home:
				exitTutorial();
				return true;
			case R.id.menu_pular:
				exitTutorial();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}	

	/**
	 * Public with a View parameter, the signature a layout onClick attribute needs.
	 */
	public void onClickSair(View view) {
		exitTutorial();
	}	

	public void exitTutorial() {
		// The preference is written before HomeActivity starts.
		updateIntroPrefs();
		Intent i = new Intent(this, HomeActivity.class);
		// NEW_TASK together with CLEAR_TASK removes the current task, so back from HomeActivity
		// does not return to the tutorial.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}

	/*
	 * Atualizar dados no shared preferences
	 */
	private void updateIntroPrefs() {

		SharedPreferences sharedPrefs = getSharedPreferences("SPSERVICOS_SHARED_PREFS", MODE_PRIVATE);

		if (sharedPrefs != null) {
			SharedPreferences.Editor edit = sharedPrefs.edit();
			edit.putBoolean("SHOW_INTRO_PREFS_KEY", false);
			// commit writes synchronously, so the value is stored before startActivity and finish
			// run.
			edit.commit();
		}
	}
}
