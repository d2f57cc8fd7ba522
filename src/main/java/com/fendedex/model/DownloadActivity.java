/*
 * Gets its data through static fields rather than the Intent. AppUtils.recDownload stores the
 * receiver and the app JSON before this screen opens, onCreate fills the name from info's "app"
 * entry, and a tap on download also tells the receiver true with the link, then closes the screen.
 */
package com.fendedex.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

/**
 * Shows the recommended app's name; its download button opens the app's link.
 */
public class DownloadActivity
    extends Activity
{

    /**
     * Both are set before this activity opens; onCreate needs info to hold an "app" entry with a
     * name and a link.
     */
    static Inventory info;
    static RecDownloadCallback receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.fendedex.sdk.r.R.layout.download);
        final JsonObject app = info.get("app");
        ((TextView)findViewById(com.fendedex.sdk.r.R.id.app_name)).setText(app.get("name").getAsString());
        findViewById(com.fendedex.sdk.r.R.id.download).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String link = app.get("link").getAsString();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                receiver.receive(true, link);
                finish();
            }
        });
    }

}
