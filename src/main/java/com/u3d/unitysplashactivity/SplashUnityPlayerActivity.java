/*
 * Shows a splash view over the Unity player at launch, plays a logo sound after a configured
 * delay, and fades the splash out when HideSplash is called after the sound has ended. It also
 * forwards lifecycle events to the SDK once its helper reports initialization, and offers asset
 * and OBB byte loading, locale queries, notification clearing and a native alert dialog. The
 * splash flags tie the flow together: onCreate sets isAudioRunning, and the sound's end or failure
 * clears it. A HideSplash that arrives earlier only records waitFadeOut, so the audio path replays
 * it, while isFadeOutRunning blocks a second fade until the removal runnable finishes.
 */
package com.u3d.unitysplashactivity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.pritatix.sdk.PritatixSDK;
import com.norvofen.NORVOFENHelper;
import com.u3d.IGameCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class SplashUnityPlayerActivity extends MessagingUnityPlayerActivity
{
    /**
     * Log tag for every message in this class; all of them are written at error level.
     */
    static final String TAG = "com.u3d.unitysplash";
    /**
     * Inflated in onCreate, added to mUnityPlayer, and removed and nulled by the fade's finish
     * runnable; null means no splash is showing or none could be inflated.
     */
    private View splashView = null;
    ImageView logoView = null;
    /**
     * Created lazily in playMediaPlayer and released either when the fade finishes or in
     * onDestroy, whichever comes first.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Starts true so that a HideSplash arriving before the delayed sound has even started is still
     * deferred; it is cleared when the sound completes or fails to load, or when the splash cannot
     * be set up.
     */
    boolean isAudioRunning = true;
    /**
     * True from the moment HideSplash accepts a request until onFinished runs, so repeated calls
     * during the fade return early.
     */
    boolean isFadeOutRunning = false;
    /**
     * A HideSplash call deferred because audio was still playing. HideSplash and the audio paths
     * that clear isAudioRunning hold the activity's lock, so a deferred call is never missed.
     */
    boolean waitFadeOut = false;

    /**
     * Synchronized so the flag checks here are atomic with the audio callbacks that clear
     * isAudioRunning. The view work is posted to the main looper, so a caller on any thread can
     * request the hide.
     */
    public synchronized void HideSplash()
    {
        // This branch only logs and execution continues; the posted work below does nothing when
        // there is no view.
        if (splashView == null)
        {
            Log.e(TAG, "HideSplash Error, splashView == null");
        }

        if (isFadeOutRunning)
        {
            Log.e(TAG, "HideSplash Error, isFadeOutRunning");
            return;
        }

        // For example, HideSplash arrives at 1 s and the sound ends at 3 s: waitFadeOut is set
        // now, onCompletion calls HideSplash again at 3 s with isAudioRunning false, and the fade
        // starts then.
        if (isAudioRunning)
        {
            Log.e(TAG, "HideSplash Error, isAudioRunning");
            waitFadeOut = true;
            return;
        }

        isFadeOutRunning = true;

        // Runs on the main thread, either from the animation's end or directly when no fade
        // animation exists, and clearing isFadeOutRunning last lets a later HideSplash be accepted
        // again.
        final Runnable onFinished = new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "HideSplash OnFinished");
                if (splashView != null)
                {
                    Log.e(TAG, "HideSplash remove splashView");
                    mUnityPlayer.removeView(splashView);
                    splashView = null;
                    logoView = null;
                }
                if (mediaPlayer != null)
                {
                    Log.e(TAG, "HideSplash stop mediaPlayer");
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                isFadeOutRunning = false;
            }
        };

        final Context context = this;
        // The activity lock is already released when this runnable executes on the UI thread, so
        // it reads splashView without it.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (splashView != null)
                {
                    Log.e(TAG, "HideSplash run");
                    // 加载动画
                    int fadeOutId = getResources().getIdentifier("splash_fadeout", "anim", getPackageName());
                    // Without a fade animation the splash is removed at once.
                    if (fadeOutId == 0)
                    {
                        Log.e(TAG, "fadeOutId anim is null");
                        isAudioRunning = false;
                        onFinished.run();
                        return;
                    }

                    Animation animation = AnimationUtils.loadAnimation(context, fadeOutId);
                    // 在闪屏视图上播放淡出动画
                    splashView.startAnimation(animation);
                    // Attaching the listener just after startAnimation still catches start and
                    // end, because the animation only advances when the view draws on this same
                    // main thread after the runnable returns.
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            Log.e(TAG, "HideSplash onAnimationStart");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Log.e(TAG, "HideSplash onAnimationEnd");
                            onFinished.run();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            Log.e(TAG, "HideSplash onAnimationRepeat");
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads a whole file from the APK's assets into memory; returns null when the asset cannot be
     * opened or read.
     */
    public byte[] LoadStreamFile(String fileName)
    {
        byte[] data = null;
        try
        {
            InputStream fis = this.getAssets().open(fileName) ;
            data = readBytes(fis);
        }
        catch (IOException e)
        {
            return null;
        }
        return data;
    }

    /**
     * Reads one entry of the expansion zip at obbFileName into a byte array; returns null when the
     * zip or entry cannot be opened or read, and a null stream also yields null through readBytes.
     */
    public byte[] LoadStreamFileFromObb(String obbFileName, String assetName)
    {
        byte [] data = null;
        try
        {
            ZipResourceFile file = new ZipResourceFile(obbFileName);
            InputStream fis = file.getInputStream(assetName);
            data = readBytes(fis);
        }
        catch (IOException e)
        {
            return null;
        }
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The activity is registered with the helper before any splash work, ahead of the
        // lifecycle forwarding below.
        NORVOFENHelper.SetCurrentActivity(this);

        // Re-arms the deferral so that HideSplash calls are held until the logo sound ends or
        // fails.
        isAudioRunning = true;
        waitFadeOut = false;

        // 加载布局文件
        LayoutInflater inflater = LayoutInflater.from(this);

        // The id is looked up under the "drawable" type but inflated as a layout; it is 0 when no
        // such resource exists.
        int splashId = getResources().getIdentifier("game_splash_config", "drawable", getPackageName());
        try
        {
            splashView = inflater.inflate(splashId, null);
        }
        catch (Resources.NotFoundException | InflateException e)
        {
            // An absent splash resource (id 0), or one that is not a layout, leaves splashView
            // null.
        }
        if (splashView == null)
        {
            // Clearing the flag means a later HideSplash is not held waiting for a sound that will
            // never play.
            isAudioRunning = false;
            Log.e(TAG, "splashView is null");
            return;
        }
        // Added on top of the Unity player's view so it covers the game until the fade removes it.
        mUnityPlayer.addView(splashView);

        // The delay comes from a string resource; without it no sound plays and isAudioRunning is
        // cleared so HideSplash can proceed.
        int logoDelayId = getResources().getIdentifier("logo_audio_delay", "string", getPackageName());
        if (logoDelayId == 0)
        {
            Log.e(TAG, "logo_audio_delay is null");
            isAudioRunning = false;
            return;
        }
        // The string must hold a plain integer of milliseconds; for example "500" delays the sound
        // by half a second, and any other text throws from onCreate.
        int logoAudioDelay = Integer.parseInt(getString(logoDelayId));
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playMediaPlayer();}
        }, logoAudioDelay);
    }

    //SDK初始化完成后，将生命周期事件转发给SDK
    @Override
    protected void onStart()
    {
        super.onStart();
        if (NORVOFENHelper.isInitFinished())
        {
            PritatixSDK.getInstance().onStart();
        }

        // Clears every notification this app has posted each time the activity starts or resumes.
        CancelAllNotifications();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (NORVOFENHelper.isInitFinished())
        {
            PritatixSDK.getInstance().onResume();
        }

        CancelAllNotifications();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (NORVOFENHelper.isInitFinished())
        {
            PritatixSDK.getInstance().onPause();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (NORVOFENHelper.isInitFinished())
        {
            PritatixSDK.getInstance().onStop();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (NORVOFENHelper.isInitFinished())
        {
            PritatixSDK.getInstance().onDestroy();
        }

        // Releases the player here when the activity is destroyed before the fade's finish
        // runnable could do it.
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        if (NORVOFENHelper.isInitFinished())
        {
            PritatixSDK.getInstance().onRestart();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (NORVOFENHelper.isInitFinished())
        {
            PritatixSDK.getInstance().onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (NORVOFENHelper.isInitFinished())
        {
            PritatixSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (NORVOFENHelper.isInitFinished())
        {
            PritatixSDK.getInstance().onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (NORVOFENHelper.isInitFinished())
        {
            PritatixSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Synchronized, and the player is only created when none exists. Every failure path clears
     * isAudioRunning and replays a deferred HideSplash, so a pending hide is never stranded by a
     * broken sound.
     */
    private synchronized void playMediaPlayer()
    {
        try
        {
            if (mediaPlayer == null)
            {
                Log.e(TAG, "playMediaPlayer ");
                // Evaluates to 0 when the resource is missing; a null result from
                // MediaPlayer.create and an exception caught below both lead to the same fallback.
                int logoAudioId = getResources().getIdentifier("logo_audio", "raw", getPackageName());

                mediaPlayer = MediaPlayer.create(this, logoAudioId);
                if (mediaPlayer == null)
                {
                    Log.e(TAG, "playMediaPlayer mediaPlayer == null");
                    isAudioRunning = false;
                    if (waitFadeOut)
                    {
                        // The lock is reentrant, so calling the synchronized HideSplash from
                        // inside this synchronized method does not block.
                        HideSplash();
                    }
                    return;
                }
                mediaPlayer.setLooping(false);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.e(TAG, "playMediaPlayer onCompletion");
                        // The completion callback runs outside playMediaPlayer's synchronized
                        // block, so it takes the activity lock itself to keep the flag update
                        // atomic with HideSplash.
                        synchronized (SplashUnityPlayerActivity.this)
                        {
                            isAudioRunning = false;
                            if (waitFadeOut)
                            {
                                Log.e(TAG, "playMediaPlayer waitFadeOut");
                                HideSplash();
                            }
                        }
                    }
                });
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception On initMediaPlayer");
            Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
            e.printStackTrace();
            isAudioRunning = false;
            if (waitFadeOut)
            {
                HideSplash();
            }
        }
    }

    /**
     * Copies the stream through a 1024-byte buffer into memory. For example, a 2500-byte stream
     * may be read as 1024, 1024 and 452 bytes before -1 ends the loop, giving a 2500-byte array.
     * The buffer variable is then reused for the result, a null stream gives null, and the stream
     * is closed on both the success and failure paths.
     */
    private static byte[] readBytes(InputStream in) {
        byte[] b = null;
        if (in == null) return b;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b = new byte[1024];
        int count;
        try {
            while ((count = in.read(b, 0, 1024)) != -1) {
                out.write(b, 0, count);
            }

            b = out.toByteArray();
            out.close();
            in.close();
        } catch (IOException e) {
            try {
                in.close();
            } catch (IOException closeError) {
                // The read error is the one that counts; null is returned for it.
            }
            return null;
        }
        return b;
    }

    /**
     * Returns the device's Android ID string, or "" if the lookup throws.
     */
    public String getAndroidId()
    {
        try
        {
            return Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Exception ex)
        {
            return "";
        }
    }

    /**
     * On API 24 and above this takes the first entry of the configuration's locale list, and on
     * older versions the single locale field; it returns null if either throws.
     */
    Locale getLocale()
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return getResources().getConfiguration().getLocales().get(0);
            }else{
                return getResources().getConfiguration().locale;
            }
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Returns the region code of the current locale, such as "US" for en_US, or "" when there is
     * no locale.
     */
    public String GetSystemLocal()
    {
        String country = "";
        try
        {
            Locale locale = getLocale();
            if (locale != null)
            {
                country = locale.getCountry();
            }
        }
        catch (Exception e)
        {
        }
        return country;
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void CancelAllNotifications() {
        NotificationManager manager = getNotificationManager();
        if (manager == null) {
            return;
        }
        manager.cancelAll();
    }

    /**
     * Returns the language code of the current locale, such as "en", or "" when there is no
     * locale.
     */
    public String GetSystemLanguage()
    {
        String lang = "";
        try
        {
            Locale locale = getLocale();
            if (locale != null)
            {
                lang = locale.getLanguage();
            }
        }
        catch (Exception e)
        {

        }
        return  lang;
    }

    /**
     * Builds and shows the dialog on the calling thread with no posting, unlike HideSplash, so
     * callers need to be on the UI thread. Both buttons dismiss the dialog before invoking call(),
     * never callWitObject.
     */
    public void ShowMySystemAlert(
            String title,
            String tip,
            String okText,
            IGameCallback okCall,
            String cancelText,
            IGameCallback cancelCall
    )
    {
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        // 设置对话框的标题
        builder.setTitle(title);
        // 设置对话框的内容
        builder.setMessage(tip);
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (okCall !=null)
                {
                    okCall.call();
                }
            }
        });

        // With a null cancelText the dialog has only the OK button, and cancelCall is ignored.
        if (cancelText !=null)
        {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (cancelCall !=null)
                    {
                        cancelCall.call();
                    }
                }
            });
        }

        AlertDialog alertDialog= builder.create();
        alertDialog.show();
    }
}
