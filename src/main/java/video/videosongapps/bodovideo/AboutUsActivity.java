package video.videosongapps.bodovideo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opened from the drawer's About us entry; shows the about text of its layout.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
