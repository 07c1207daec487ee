package com.gartalin.devicebee.Login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASUser;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

public class LoginActivity extends AppCompatActivity {
    EditText username, password;
    Button login;
    TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        errorText = findViewById(R.id.errorText);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = username.getText().toString().trim();
                String pass = password.getText().toString();
                if (user.isEmpty() || pass.isEmpty()) {
                    showError(getString(R.string.enter_username_and_password));
                    return;
                }
                login.setEnabled(false);
                MASUser.login(user, pass.toCharArray(), new MASCallback<MASUser>() {
                    @Override
                    public void onSuccess(MASUser result) {
                        // the session time that MainActivity checks
                        SharedPreferences.Editor editor = getSharedPreferences("pinset", MODE_PRIVATE).edit();
                        editor.putLong("time", System.currentTimeMillis());
                        editor.commit();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e.getLocalizedMessage());
                    }
                });
            }
        });
    }

    private void showError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                login.setEnabled(true);
                errorText.setText(message);
                errorText.setVisibility(View.VISIBLE);
            }
        });
    }
}
