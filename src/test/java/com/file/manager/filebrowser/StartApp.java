package com.file.manager.filebrowser;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start example (not one of the tests): does the host's part on the folder given as -Dmedia,
 * starts the app and prints the texts the screen shows, one per line.
 * Run: mvn -B test -Dtest=StartApp -Dmedia=/path/to/folder
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppHost.serveMedia(new File(System.getProperty("media", ".")).getAbsoluteFile());
        Activity activity = AppHost.start().get();
        for (String text : AppHost.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
