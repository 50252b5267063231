package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens of the other version (forgot password, unprinted vouchers, download page).
 * They use nothing beyond AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
