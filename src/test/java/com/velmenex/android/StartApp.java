package com.velmenex.android;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The README's start command (not a test: surefire runs it only when named with -Dtest=StartApp). Starts the server
 * replacement, boots MyApplication and the launcher as the manifest declares them, lets the app's own flow run to
 * the first screen that waits for the user, prints that screen's visible text and draws it to target/start-screen.png.
 * With -Dstart.consent=true it then agrees to the privacy popup, skips the guide and does the same for the screen the flow reaches
 * (target/main-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        int port = AppDriver.startServer();
        System.out.println("Server replacement on http://127.0.0.1:" + port);
        AppDriver driver = new AppDriver();
        driver.launch();
        Activity screen = driver.run(Duration.ofSeconds(Long.getLong("start.seconds", 3)));
        System.out.println("Screen: " + (screen == null ? "none" : screen.getClass().getName()));
        System.out.println("---- visible text ----");
        System.out.print(AppDriver.visibleText());
        System.out.println("----------------------");
        AppDriver.screenshot("target/start-screen.png");
        System.out.println("Picture: target/start-screen.png");
        // -Dstart.consent=true: the user agrees to the privacy popup, and the flow goes on to the main screen
        android.widget.TextView agree = AppDriver.text("同意并继续");
        if (Boolean.getBoolean("start.consent") && agree != null) {
            agree.performClick();
            driver.run(Duration.ofSeconds(2));
            android.widget.TextView skipGuide = AppDriver.view(R.id.tv_jump);   // this version's guide
            if (skipGuide != null) {
                skipGuide.performClick();
            }
            screen = driver.run(Duration.ofSeconds(Long.getLong("start.seconds", 3) + 7));
            System.out.println("After consent: " + (screen == null ? "none" : screen.getClass().getName()));
            System.out.println("---- visible text ----");
            System.out.print(AppDriver.visibleText());
            System.out.println("----------------------");
            AppDriver.screenshot("target/main-screen.png");
            System.out.println("Picture: target/main-screen.png");
        }
    }
}
