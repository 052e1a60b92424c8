package com.norretor.apps.iq_test.home.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;

import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.core.dialogs.CustomDialog;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.Logger;

import java.util.List;
import java.util.Stack;

/**
 * Dialog with four buttons: Facebook, Twitter, email and share. Each action logs, records a share
 * event with a channel name through the tracker, then starts an intent from the dialog's context.
 * Facebook and Twitter try an app deep link first and fall back to a web URL on
 * ActivityNotFoundException. Email builds a chooser narrowed to apps that handle mailto, with the
 * name field formatted into the subject.
 */
public class SocialDialog extends CustomDialog implements View.OnClickListener {

    private String name;
    private AppTracker tracker;

    public SocialDialog(Context context, AppTracker tracker, String name) {
        super(new Builder<>(context));
        this.tracker = tracker;
        this.name = name;

        initializeViews();
    }

    private void initializeViews() {
        getDialog().findViewById(R.id.follow_facebook).setOnClickListener(this);
        getDialog().findViewById(R.id.follow_twitter).setOnClickListener(this);
        getDialog().findViewById(R.id.send_email).setOnClickListener(this);
        getDialog().findViewById(R.id.share_app).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_social;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow_facebook:
                openFacebook();
                break;

            case R.id.follow_twitter:
                openTwitter();
                break;

            case R.id.send_email:
                sendEmail();
                break;

            case R.id.share_app:
                shareApp();
                break;

            default:
        }
    }

    private void openFacebook() {
        Logger.d("SocialDialog", "Opening Facebook");
        tracker.trackShareEvent("facebook");

        try {
            // Deep link into the Facebook app. If nothing handles the fb: scheme, the catch tracks
            // the exception and opens the web page instead.
            getDialog().getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
        } catch (ActivityNotFoundException anfe) {
            AppTracker.trackException(anfe);
            getDialog().getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.example/studio")));
        }
    }

    private void openTwitter() {
        Logger.d("SocialDialog", "Opening Twitter");
        tracker.trackShareEvent("twitter");

        Intent intent;
        try {
            // The intent is built inside the try and reassigned in the catch, so the fallback
            // replaces the twitter: deep link with a web URL.
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("twitter://user?user_id=0000000000"));
            getDialog().getContext().startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            AppTracker.trackException(anfe);
            //Don't have Twitter installed, try web
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.example/studio"));
            getDialog().getContext().startActivity(intent);
        }
    }

    private void sendEmail() {
        Logger.d("SocialDialog", "Sending Email");
        tracker.trackShareEvent("email");

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});

        // The name passed to the constructor is formatted into the email_subject string.
        String subject = getDialog().getContext().getResources().getString(R.string.email_subject, name);

        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        getDialog().getContext().startActivity(createEmailIntent(i, "Send Email"));
    }

    /**
     * Queries the activities that handle a mailto SENDTO intent and makes one copy of the source
     * send intent for each matching package. The first copy becomes the chooser's main target and
     * the rest go in EXTRA_INITIAL_INTENTS. For example, three mail apps give one main target plus
     * two extras. With no mail apps, it falls back to a chooser over the unrestricted source.
     */
    private Intent createEmailIntent(Intent source, CharSequence chooserTitle) {
        Stack<Intent> intents = new Stack<>();
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto","contact@mail.example", null));
        List<ResolveInfo> activities = getDialog().getContext().getPackageManager()
                .queryIntentActivities(intent, 0);

        for(ResolveInfo ri : activities) {
            // Copying the source lets each target carry its own package while keeping the subject
            // and recipient extras.
            Intent target = new Intent(source);
            target.setPackage(ri.activityInfo.packageName);
            intents.add(target);
        }

        Intent chooser;
        if(!intents.isEmpty()) {
            // remove(0) takes the first-added intent rather than the top of the stack, so the
            // remaining extras keep the query's order.
            chooser = Intent.createChooser(intents.remove(0), chooserTitle);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intents.toArray(new Parcelable[intents.size()]));
        } else {
            // With no mailto handlers, every app that accepts the send intent is offered.
            chooser = Intent.createChooser(source, chooserTitle);
        }

        return chooser;
    }

    private void shareApp() {
        Logger.d("SocialDialog", "Sharing App");
        tracker.trackShareEvent("share");

        // Plain-text share wrapped in a chooser, so the user picks the target app each time.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        // Add data to the intent that defines the text to be actually shared
        String message = "Try this IQ Test to see how smart you are!\nhttp://link.example/app";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "How Smart Are You? ");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        getDialog().getContext().startActivity(Intent.createChooser(sharingIntent,  "Share IQ Test"));
    }
}
