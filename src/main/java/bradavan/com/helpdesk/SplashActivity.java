package bradavan.com.helpdesk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Start of the app: the dashboard when a session is saved, the login otherwise.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppController.getInstance().getLoginVO() != null &&
                AppController.getInstance().getLoginVO().getId_user() != null) {
            startActivity(new Intent(this, HomeSupervisorDashboardActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
