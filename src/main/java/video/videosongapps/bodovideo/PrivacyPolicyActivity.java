package video.videosongapps.bodovideo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opened from the drawer's Privacy entry; shows the privacy policy text of its layout.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
