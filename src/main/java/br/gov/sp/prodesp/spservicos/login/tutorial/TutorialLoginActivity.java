/*
 * Shows a three-page swipeable tutorial with a circle page indicator. Every way out (back key,
 * action bar Up, the skip menu item and the exit button) goes through exitTutorial. That method
 * first writes a shared-preferences flag so the intro is not shown again, then opens
 * HomeAgendaActivity as a fresh task and closes this screen.
 */
package br.gov.sp.prodesp.spservicos.login.tutorial;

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
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.HomeAgendaActivity;
import br.gov.sp.prodesp.spservicos.app.tutorial.TutorialFragment;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Activity que irá direcionar para o tutorial do app
 */
public class TutorialLoginActivity extends FragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_login);

        //Exibir icone de voltar
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Esconde a logo da action bar com um icone transparente
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        // The pager gets its adapter before the indicator is bound to it, because the indicator
        // takes its page count and position from the pager's adapter.
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        //Bind the page indicator to the pager
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }

    /**
     * Evento do botao de voltar
     */
    @Override
    public void onBackPressed() {
        // The back key does not simply pop this screen. It takes the same exit path as skipping,
        // so the preference flag is always cleared on the way out.
        exitTutorial();
    }

    /**
     * Cria menu no action bar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tutorial, menu);
        return true;
    }

    /**
     * Clique do menu do action bar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both Up and the skip item exit the same way. Any other item id is passed to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                exitTutorial();
                return true;
            case  R.id.menu_pular:
                exitTutorial();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Clique do botão sair
     */
    public void onClickSair(View view) {

        // Same exit path as the menu items. The public View-taking signature lets it be used as a
        // view click handler.
        exitTutorial();

    }

    /**
     * Popula o adapter do view pager e define as informações de cor e a imagem da ilustração conforme o cenário
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the cases in getItem. Positions 0 to 2 each map to one tutorial image.
         */
        private static int NUM_ITEMS = 3;
        /**
         * One background colour is shared by all three pages.
         */
        int bgColorLogin = Color.parseColor("#ff0000");

        MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // The default branch returns null. It is only reached if getCount grows beyond the
            // three cases handled here.
            switch (position) {
                case 0: // Fragment # 0
                    return TutorialFragment.newInstance(R.drawable.tutorial_login01, bgColorLogin);
                case 1: // Fragment # 1
                    return TutorialFragment.newInstance(R.drawable.tutorial_login02, bgColorLogin);
                case 2: // Fragment # 2
                    return TutorialFragment.newInstance(R.drawable.tutorial_login03, bgColorLogin);
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are zero-based, e.g. position 1 gives "Page 1" for the second page.
            return "Page " + position;
        }

    }

    /**
     * Finaliza o a activity e redireciona para o A Sua Agenda
     */
    public void exitTutorial() {

        // The flag is written before navigating. NEW_TASK with CLEAR_TASK empties the back stack,
        // so pressing back from the agenda screen cannot return to the tutorial, and finish closes
        // this instance too.
        updateIntroPrefs();
        Intent intent = new Intent(this, HomeAgendaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void updateIntroPrefs(){
        // The file name and key are the contract with whatever reads this flag. commit writes
        // synchronously, so the value is stored before the next activity starts.
        SharedPreferences prefs = getSharedPreferences("SPSERVICOS_SHARED_PREFS", MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("SHOW_INTRO_AGENDA_PREFS_KEY", false);
            editor.commit();
        }
    }

}
