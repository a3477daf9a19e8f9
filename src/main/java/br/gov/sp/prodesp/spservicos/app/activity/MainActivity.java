/*
 * Splash screen that shows the normal logo or the election-period logo. After five seconds it
 * opens HomeActivity with the IS_NOTIFICATION flag passed on, then finishes itself.
 */
package br.gov.sp.prodesp.spservicos.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.application.LojaApplication;

public class MainActivity extends AbstractLifecycleStateActivity implements Runnable {

    private boolean isNotification;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ImageView imgLogo = (ImageView)findViewById(R.id.logoinicial);
        imgLogo.setImageResource( (LojaApplication.periodoEleitoral) ? R.drawable.splash_eleitoral : R.drawable.splash);

        // Read once here and forwarded by run, so HomeActivity can open the notifications screen.
        isNotification = getIntent().getBooleanExtra("IS_NOTIFICATION", false);

        handler = new Handler();
        // 5000 ms. The callback is removed in onDestroy, so a splash the user left, or one
        // recreated by a rotation, opens no HomeActivity of its own.
        handler.postDelayed(this, 5000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void run() {
        Intent intent = new Intent(MainActivity.this, HomeActivity.class);
        intent.putExtra("IS_NOTIFICATION", isNotification);

        startActivity(intent);
        finish();
    }
}
