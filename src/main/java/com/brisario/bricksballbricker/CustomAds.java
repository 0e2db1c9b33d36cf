/*
 * Full-screen promotional activity. On creation it picks one random index for three arrays and
 * shows that banner drawable. A tap on the banner logs an Answers content-view event and opens the
 * store page for the matching package. The close area finishes the activity with a fade
 * transition.
 */
package com.brisario.bricksballbricker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.Random;

public class CustomAds extends Activity {

    RelativeLayout ads_image, close_image;
    /**
     * bannerimage, clickPkg and clickName are read at the same index, so all three must keep equal
     * length; the index is bounded by clickPkg.length.
     */
    int bannerimage[] = new int[]{R.drawable.ads, R.drawable.ads1,R.drawable.ads3};
    String clickPkg[] = new String[]{"bricks.vs.snake","bricks.vs.snake","bricks.vs.snake"};
    String clickName[] = new String[]{"Bricks VS Snake","Bricks VS Snake","Bricks VS Snake"};
    int number = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ads);
        // Pick one of the promoted apps at random
        Random r = new Random();
        // nextInt(3) returns 0 to 2; for example, 1 selects R.drawable.ads1 with package
        // bricks.vs.snake and name Bricks VS Snake.
        number = r.nextInt(clickPkg.length);

        ads_image = findViewById(R.id.ads_image);
        ads_image.setBackgroundResource(bannerimage[number]);
        ads_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName("Cust " + clickName[number])
                        .putContentType("Cust " + clickName[number])
                        .putContentId("Cust " + clickName[number]));
                try {
                    // The https store URL is tried first; if no activity can handle it, the
                    // ActivityNotFoundException branch retries with the market scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + clickPkg[number])));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + clickPkg[number])));
                }
            }
        });

        close_image = findViewById(R.id.layout_close);
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Runs after finish() to replace the default exit animation with the fade pair.
                overridePendingTransition(R.anim.fadeout, R.anim.fadein);
            }
        });
    }
}
