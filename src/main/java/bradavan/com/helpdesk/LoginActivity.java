/*
 * Posts the typed user and password to Login. On code 200 it stores the answer as the session and
 * opens the dashboard. Any other code shows the service's message, and transport or parse errors
 * show the general error.
 */
package bradavan.com.helpdesk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Login against the service; the answer becomes the session kept by AppController.
 */
public class LoginActivity extends AppCompatActivity {
    private static String URL_LOGIN = "WebServices/WS_HelpDesk/wsLogin.svc/Login";
    EditText user, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        user = (EditText) findViewById(R.id.user_login);
        password = (EditText) findViewById(R.id.password_login);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be filled; otherwise no request is sent.
                if (user.getText().toString().equalsIgnoreCase("") || password.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(LoginActivity.this, getString(R.string.not_text), Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });
    }

    public void login() {
        JSONObject param = new JSONObject();
        try {
            param.put("Usuario", user.getText().toString());
            param.put("Password", password.getText().toString());
        } catch (Exception e) {
            Log.i("OS_TEST", "ERROR " + e.toString());
        }
        AppController.getInstance().sendToService(URL_LOGIN, AppController.toRequestBody(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\", "");
                try {
                    // Drops the quotes around the escaped JSON text the service returns.
                    JSONObject jsonObject = new JSONObject(response.substring(1, response.length() - 1));
                    if (jsonObject.optInt("code", -1) == 200) {
                        // Saved to preferences, so the splash skips the login on the next start.
                        AppController.getInstance().setLoginVO(jsonObject);
                        startActivity(new Intent(LoginActivity.this, HomeSupervisorDashboardActivity.class));
                        // Removes the login from the back stack, so Back does not return to it.
                        finish();
                    } else {
                        // Falls back to the general error text when the answer has no mensaje.
                        Toast.makeText(LoginActivity.this, jsonObject.optString("mensaje", getString(R.string.error_general)), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.i("OS_TEST", "ERROR " + e.toString());
                    Toast.makeText(LoginActivity.this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());
                Toast.makeText(LoginActivity.this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
