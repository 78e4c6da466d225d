package com.norremex.maker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * The app's start under Robolectric, as the launcher does it: the Application from the manifest, then
 * MainActivity. Tasks for today come from -Dtasks="title HH:mm;title HH:mm" and are saved first.
 * Prints the visible texts and the selected tab. Where Robolectric's native graphics run (x86_64 Linux:
 * -Drobolectric.graphicsMode=NATIVE), it also draws the screen into target/screen.png.
 * Run: mvn -q test -Dtest=AppStart -Dtasks="..."
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws IOException {
        for (String entry : System.getProperty("tasks", "").split(";")) {
            if (entry.trim().isEmpty()) continue;
            String[] parts = entry.trim().split(" (?=\\d\\d:\\d\\d$)");
            AppTestSupport.addTask(parts[0], new Date(), parts.length > 1 ? parts[1] : "12:00");
        }
        Activity activity = AppTestSupport.startMain().get();
        System.out.println("== screen of " + activity.getClass().getSimpleName());
        AppTestSupport.texts(activity.getWindow().getDecorView()).forEach(System.out::println);
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        System.out.println("== tab: " + nav.getMenu().findItem(nav.getSelectedItemId()).getTitle());
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) return;
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
    }
}
