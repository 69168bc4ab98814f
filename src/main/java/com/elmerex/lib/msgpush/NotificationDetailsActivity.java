/*
 * Builds its view in code from the intent's extras: a title, a message text and, when a link is
 * present, a button. The button opens the link in whatever app handles it and closes this screen.
 */
package com.elmerex.lib.msgpush;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerex.video.VenusApplication;

/** The screen a push notification opens: its title and message, and its link where it has one. */
public class NotificationDetailsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("NOTIFICATION_TITLE"));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(this);
		message.setText(intent.getStringExtra("NOTIFICATION_MESSAGE"));
		layout.addView(message);
		final String uri = intent.getStringExtra("NOTIFICATION_URI");
		// A null or empty link leaves the button out, so the screen shows only the text.
		if (uri != null && !uri.equals("")) {
			Button open = new Button(this);
			// The button label comes from the app's string resources, looked up by name through
			// VenusApplication.
			open.setText(VenusApplication.getInstance().getResString("msgpush_open"));
			open.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
					finish();
				}
			});
			layout.addView(open);
		}
		setContentView(layout);
	}
}
