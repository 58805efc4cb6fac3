/*
 * Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX is not served here). A
 * FragmentActivity whose support action bar is the platform's: setSupportActionBar hands the
 * toolbar on to Activity.setActionBar (the app's theme has no window action bar).
 */
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
