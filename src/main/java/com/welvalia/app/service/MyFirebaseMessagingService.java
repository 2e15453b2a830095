/*
 * Handles Firebase Cloud Messaging. onMessageReceived sends data messages by their "type" field:
 * "m" goes to a Google Play listing, "o" goes to an in-app screen described by JSON extras, and
 * "u" goes to an arbitrary URI. Each of these builders logs a notification_received analytics
 * event, wraps its target intent in a PendingIntent, loads an optional large icon with Glide, and
 * then passes everything through buildNotification and postNotification. Those two share the
 * channel id from resources, and postNotification takes each notification id from
 * AppPreferences.nextNotificationId. A message with a notification part also gets a plain
 * notification that opens ActivitySplash with id 0. onNewToken sends each new token to the user
 * service.
 */
package com.welvalia.app.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.welvalia.app.ActivitySplash;
import com.welvalia.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.network.ServiceProvider;

import app.util.AppPreferences;
import app.util.TokenConfig;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void showUriNotification(String title, String message, String icon, String smallIcon, String uri) {

        Intent intent;
        if (uri.contains("tel:"))
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
        else
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        Bundle bundle = new Bundle();

        if (uri.contains("t.me") || uri.contains("telegram.org") || uri.contains("tg://")) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "u_telegram");
            bundle.putString(FirebaseAnalytics.Param.SOURCE, "custom_uri");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "telegram");
        } else if (uri.contains("https://") || uri.contains("http")) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "u_website");
            bundle.putString(FirebaseAnalytics.Param.SOURCE, "custom_uri");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "website");
        } else if (uri.contains("tel:")) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "u_tel");
            bundle.putString(FirebaseAnalytics.Param.SOURCE, "custom_uri");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "tel");
        } else {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "u_not_set");
            bundle.putString(FirebaseAnalytics.Param.SOURCE, "custom_uri");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "not_set");
        }

        mFirebaseAnalytics.logEvent("notification_received", bundle);

        // Request code 0 with FLAG_ONE_SHOT means the pending intent can fire only once.
        // FLAG_IMMUTABLE satisfies the mutability flag that API 31 and later require.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getApplicationContext(),
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
        );

        // postNotification uses this same id to create the channel before posting.
        String channelId = getString(R.string.default_notification_channel_id);

        // With an icon URL, the notification is posted from the callback that receives the
        // Bitmap, or without a large icon if loading fails. onLoadCleared is empty.
        // Without an icon, it is posted at once with no large icon.
        if (icon != null && !icon.equals("")) {
            Glide.with(getApplicationContext()).asBitmap().load(icon).into(new CustomTarget<Bitmap>() {
                                                                  @Override
                                                                  public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                                      NotificationCompat.Builder b = buildNotification(pendingIntent, channelId, title, message, resource, smallIcon);
                                                                      postNotification(channelId, b);
                                                                  }

                                                                  @Override
                                                                  public void onLoadCleared(Drawable placeholder) {

                                                                  }

                                                                  @Override
                                                                  public void onLoadFailed(Drawable errorDrawable) {
                                                                      NotificationCompat.Builder b = buildNotification(pendingIntent, channelId, title, message, null, smallIcon);
                                                                      postNotification(channelId, b);
                                                                  }
                                                              }
            );
        } else {
            NotificationCompat.Builder b = buildNotification(pendingIntent, channelId, title, message, null, smallIcon);
            postNotification(channelId, b);
        }
    }

    /**
     * Posts the notification part of a message. A tap opens ActivitySplash with fromNotification
     * set, plus the data's "url" value when there is one. This path always uses the launcher icon,
     * shows no large icon and posts with id 0, so a later payload notification replaces an earlier
     * one still showing.
     */
    private void showPayloadNotification(String title, String message, Map<String, String> data) {

        Intent intent = new Intent(this, ActivitySplash.class);
        intent.putExtra("fromNotification", true);

        // A null or missing "url" entry adds no extra, which lets ActivitySplash tell the two
        // cases apart.
        if (data.get("url") != null)
            intent.putExtra("url", data.get("url"));

        // CLEAR_TOP finishes any activities above an existing ActivitySplash in the task instead
        // of stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
        );

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // createNotificationChannel on an existing id does not recreate it and may update its
            // name. This path names the channel differently from postNotification on the same id,
            // so the shown name depends on which ran last.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }

        if (notificationManager != null)
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Routes to an in-app screen described by the JSON extras, where null extras become "{}". Key
     * pairs are tested in a fixed order: page, application, movie, category, and otherwise the
     * main page. Each matching branch puts the int id and string name as extras and logs analytics
     * with the prefix p_, a_, m_ or ca_. Example: {"movieId":7,"movieName":"X"} gives extras
     * movieId=7 and movieName="X", with ITEM_ID "m_7" and SOURCE "movie".
     */
    private void showJsonNotification(String title, String message, String icon, String smallIcon, String json) {

        try {
            // Malformed JSON throws JSONException here, and the catch at the end returns without
            // posting anything.
            JSONObject jsonObject = new JSONObject(json != null ? json : "{}");

            Intent intent;
            // Both keys of a pair are required. {"pageId":3} alone falls through to the later
            // checks and ends on the main page. getInt accepts numbers and numeric strings such as
            // "3", but a non-numeric value throws and no notification is posted.
            if (jsonObject.has("pageId") && jsonObject.has("pageName")) {
                intent = new Intent(getApplicationContext(), ActivitySplash.class);
                intent.putExtra("fromNotification", true);
                intent.putExtra("pageId", jsonObject.getInt("pageId"));
                intent.putExtra("pageName", jsonObject.getString("pageName"));

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "p_" + jsonObject.getInt("pageId"));
                bundle.putString(FirebaseAnalytics.Param.SOURCE, "page");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, jsonObject.getString("pageName"));

                mFirebaseAnalytics.logEvent("notification_received", bundle);

            } else if (jsonObject.has("applicationId") && jsonObject.has("applicationName")) {
                intent = new Intent(getApplicationContext(), ActivitySplash.class);
                intent.putExtra("fromNotification", true);

                intent.putExtra("applicationId", jsonObject.getInt("applicationId"));
                intent.putExtra("applicationName", jsonObject.getString("applicationName"));

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "a_" + jsonObject.getInt("applicationId"));
                bundle.putString(FirebaseAnalytics.Param.SOURCE, "application");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, jsonObject.getString("applicationName"));

                mFirebaseAnalytics.logEvent("notification_received", bundle);

            } else if (jsonObject.has("movieId") && jsonObject.has("movieName")) {
                intent = new Intent(getApplicationContext(), ActivitySplash.class);
                intent.putExtra("fromNotification", true);
                intent.putExtra("movieId", jsonObject.getInt("movieId"));
                intent.putExtra("movieName", jsonObject.getString("movieName"));

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "m_" + jsonObject.getInt("movieId"));
                bundle.putString(FirebaseAnalytics.Param.SOURCE, "movie");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, jsonObject.getString("movieName"));

                mFirebaseAnalytics.logEvent("notification_received", bundle);

            } else if (jsonObject.has("categoryId") && jsonObject.has("categoryName")) {
                intent = new Intent(getApplicationContext(), ActivitySplash.class);
                intent.putExtra("fromNotification", true);
                intent.putExtra("categoryId", jsonObject.getInt("categoryId"));
                intent.putExtra("categoryName", jsonObject.getString("categoryName"));

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "ca_" + jsonObject.getInt("categoryId"));
                bundle.putString(FirebaseAnalytics.Param.SOURCE, "category");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, jsonObject.getString("categoryName"));

                mFirebaseAnalytics.logEvent("notification_received", bundle);

            } else {
                // Fallback when no complete key pair is present. Note that its ITEM_ID "m" is the
                // same letter that begins the movie prefix "m_".
                intent = new Intent(getApplicationContext(), ActivitySplash.class);
                intent.putExtra("fromNotification", true);

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "m");
                bundle.putString(FirebaseAnalytics.Param.SOURCE, "main");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "mainPage");

                mFirebaseAnalytics.logEvent("notification_received", bundle);
            }

            // A fresh request code per notification keeps each PendingIntent separate. Intents
            // that differ only in extras count as equal, so a shared code would hand back an
            // earlier PendingIntent that carries that notification's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    getApplicationContext(),
                    new AppPreferences(getApplicationContext()).nextNotificationId(),
                    intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
            );

            String channelId = getString(R.string.default_notification_channel_id);

            // Same icon handling as in showUriNotification: post from the Glide callbacks when an
            // icon URL is given, otherwise post at once without a large icon.
            if (icon != null && !icon.equals("")) {
                Glide.with(getApplicationContext()).asBitmap().load(icon).into(new CustomTarget<Bitmap>() {
                                                                      @Override
                                                                      public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                                          NotificationCompat.Builder b = buildNotification(pendingIntent, channelId, title, message, resource, smallIcon);
                                                                          postNotification(channelId, b);
                                                                      }

                                                                      @Override
                                                                      public void onLoadCleared(Drawable placeholder) {

                                                                      }

                                                                      @Override
                                                                      public void onLoadFailed(Drawable errorDrawable) {
                                                                          NotificationCompat.Builder b = buildNotification(pendingIntent, channelId, title, message, null, smallIcon);
                                                                          postNotification(channelId, b);
                                                                      }
                                                                  }
                );
            } else {

                NotificationCompat.Builder b = buildNotification(pendingIntent, channelId, title, message, null, smallIcon);
                postNotification(channelId, b);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a Google Play listing. For example, packageName "com.example.app" gives
     * ".../details?id=com.example.app" and the analytics ITEM_ID "gp_com.example.app".
     */
    private void showGooglePlayNotification(String title, String message, String icon, String smallIcon, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "gp_" + packageName);
        bundle.putString(FirebaseAnalytics.Param.SOURCE, "google_play");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, packageName);

        mFirebaseAnalytics.logEvent("notification_received", bundle);

        // Request code 0 with FLAG_ONE_SHOT, as in showUriNotification.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getApplicationContext(),
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);

        // Same icon handling as the other builders: post from the Glide callbacks when an icon URL
        // is given, otherwise post immediately.
        if (icon != null && !icon.equals("")) {
            Glide.with(getApplicationContext()).asBitmap().load(icon).into(new CustomTarget<Bitmap>() {
                                                                  @Override
                                                                  public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                                      NotificationCompat.Builder b = buildNotification(pendingIntent, channelId, title, message, resource, smallIcon);
                                                                      postNotification(channelId, b);
                                                                  }

                                                                  @Override
                                                                  public void onLoadCleared(Drawable placeholder) {

                                                                  }

                                                                  @Override
                                                                  public void onLoadFailed(Drawable errorDrawable) {
                                                                      NotificationCompat.Builder b = buildNotification(pendingIntent, channelId, title, message, null, smallIcon);
                                                                      postNotification(channelId, b);
                                                                  }
                                                              }
            );
        } else {
            NotificationCompat.Builder b = buildNotification(pendingIntent, channelId, title, message, null, smallIcon);
            postNotification(channelId, b);
        }
    }

    /**
     * Builds an auto-cancelling notification with the default notification sound. BigTextStyle
     * shows the whole message when the notification is expanded. The Bitmap becomes the large icon
     * only when one was loaded. The smallIcon keyword selects a drawable.
     */
    private NotificationCompat.Builder buildNotification(PendingIntent pendingIntent, String channelId, String title, String message, Bitmap icon, String smallIcon) {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        if (icon != null) {
            notificationBuilder.setLargeIcon(icon);
        }

        // Every path sets a small icon, which a notification needs before it can be posted. A null
        // or empty keyword falls back to ic_android_black_24dp.
        if (smallIcon != null && !smallIcon.equals("")) {

            // -1 marks "no keyword matched". The default case sets the fallback icon directly and
            // leaves icId at -1, so the check after the switch is skipped. Matching is
            // case-sensitive: "tv" gives ic_tv, but "TV" gives the fallback.
            @DrawableRes int icId = -1;

            switch (smallIcon) {
                case "dollar":
                    icId = R.drawable.ic_dollar;
                    break;
                case "update":
                    icId = R.drawable.ic_update_black_24dp;
                    break;
                case "vpnkey":
                    icId = R.drawable.ic_vpnkey;
                    break;
                case "battery":
                    icId = R.drawable.ic_battery_alert_black_24dp;
                    break;
                case "tv":
                    icId = R.drawable.ic_tv;
                    break;
                case "car":
                    icId = R.drawable.ic_car;
                    break;
                case "net":
                    icId = R.drawable.ic_net;
                    break;
                case "vpn":
                    icId = R.drawable.ic_vpn;
                    break;
                case "euro":
                    icId = R.drawable.ic_euro;
                    break;
                case "film":
                    icId = R.drawable.ic_film;
                    break;
                case "game":
                    icId = R.drawable.ic_game;
                    break;
                case "love":
                    icId = R.drawable.ic_heart;
                    break;
                case "earth":
                    icId = R.drawable.ic_world;
                    break;
                case "movie":
                    icId = R.drawable.ic_movie;
                    break;
                case "music":
                    icId = R.drawable.ic_music;
                    break;
                case "video":
                    icId = R.drawable.ic_video;
                    break;
                case "message":
                    icId = R.drawable.ic_message;
                    break;
                case "weather":
                    icId = R.drawable.ic_weather;
                    break;
                default:
                    notificationBuilder.setSmallIcon(R.drawable.ic_android_black_24dp);
                    break;
            }
            if (icId != -1)
                notificationBuilder.setSmallIcon(icId);

        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_android_black_24dp);
        }

        return notificationBuilder;
    }

    /**
     * Creates the channel on Android O and later, because posting there needs an existing channel.
     * It then posts with the id returned by nextNotificationId. buildNotification and the loaded
     * icon must be ready before this is called.
     */
    private void postNotification(String channelId, NotificationCompat.Builder b) {
        AppPreferences preferences = new AppPreferences(getApplicationContext());

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel name "Channel" at default importance. Repeating the call for an id that
            // already exists does not create a second channel.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }

        if (notificationManager != null)
            notificationManager.notify(preferences.nextNotificationId() /* ID of notification */, b.build());
    }

    private void afterNotificationHandled() {
    }

    /**
     * The data part and the notification part are handled independently, so a message carrying
     * both can produce two notifications.
     */
    @Override
    public void onMessageReceived(RemoteMessage remote) {

        if (remote.getData().size() > 0) {
            // String.valueOf turns a missing "type" into the text "null", which matches no case.
            // Unknown types post nothing.
            String type = String.valueOf(remote.getData().get("type"));
            String title, message, icon, smallIcon;
            switch (type) {
                case "m":
                    title = remote.getData().get("title");
                    message = remote.getData().get("message");
                    icon = remote.getData().get("icon");
                    smallIcon = remote.getData().get("smallIcon");
                    String packageName = remote.getData().get("packageName");

                    showGooglePlayNotification(title, message, icon, smallIcon, packageName);
                    break;
                case "o":
                    title = remote.getData().get("title");
                    message = remote.getData().get("message");
                    icon = remote.getData().get("icon");
                    smallIcon = remote.getData().get("smallIcon");

                    // "extras" holds the JSON for showJsonNotification. When it is absent, the
                    // main-page branch is used.
                    String json = remote.getData().get("extras");

                    showJsonNotification(title, message, icon, smallIcon, json);

                    break;
                case "u":
                    title = remote.getData().get("title");
                    message = remote.getData().get("message");

                    icon = remote.getData().get("icon");

                    smallIcon = remote.getData().get("smallIcon");

                    String uri = remote.getData().get("uri");

                    // A "u" message without a uri posts nothing, because showUriNotification calls
                    // contains on the uri.
                    if (uri != null) {
                        showUriNotification(title, message, icon, smallIcon, uri);
                    }

                    break;
            }
            afterNotificationHandled();
        }

        // This runs only for messages with a notification part that reach this method. While the
        // app is in the background, the system tray displays such messages itself.
        if (remote.getNotification() != null) {
            String title = remote.getNotification().getTitle();
            String message = remote.getNotification().getBody();

            // The full data map is passed so that a "url" entry can travel with the notification.
            showPayloadNotification(title, message, remote.getData());
        }
    }

    @Override
    public void onNewToken(String token) {
        // Registers the new token using TokenConfig.authorizationHeader. Both callbacks are empty,
        // so neither a failed call nor an error response triggers a retry or a log here.
        ServiceProvider.getUserService().registerFcmToken(TokenConfig.authorizationHeader, token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }
        });
    }
}
