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
    }
}
