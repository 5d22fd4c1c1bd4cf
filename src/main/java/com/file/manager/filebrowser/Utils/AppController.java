package com.file.manager.filebrowser.Utils;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.file.manager.filebrowser.MainActivity;
import com.file.manager.filebrowser.R;

/**
 * The application: holds the listener that receives MainActivity's back presses and creates the
 * notification channel the scan services post to.
 */
public class AppController extends Application {

    /**
     * Channel of the scan services' foreground notification.
     */
    private static final String CHANNEL_ID = "com.file.manager.filebrowser.ANDROID";

    private static AppController instance;

    private MainActivity.ButtonBackPressListener buttonBackPressed;

    /**
     * The running application, set in onCreate.
     */
    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // From Android O startForeground needs an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public MainActivity.ButtonBackPressListener getButtonBackPressed() {
        return buttonBackPressed;
    }

    public void setButtonBackPressed(MainActivity.ButtonBackPressListener buttonBackPressed) {
        this.buttonBackPressed = buttonBackPressed;
    }
}
