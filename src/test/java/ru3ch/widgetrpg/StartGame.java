package ru3ch.widgetrpg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game as Android would, with Robolectric as its host: `mvn -B test -Dtest=StartGame -Dtaps=N`.
 * The taps reach the game through the widget's broadcast before the launch; the screen is written
 * to target/start-screen.png and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

    @Test
    public void start() throws Exception {
        Context context = TestDevice.addAccount();
        // Taps default to 0. A value that is not a whole number makes parseInt throw before the
        // game starts.
        TestDevice.tapWidget(context, Integer.parseInt(System.getProperty("taps", "0")));
        MainActivity activity = TestDevice.launch().get();

        View window = activity.getWindow().getDecorView();
        // Sized to the decor view after launch. The native graphics mode makes the draw produce
        // real pixels.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, which is the project directory under mvn.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
        printTexts(window);
    }

    private static void printTexts(View view) {
        // Skipping hidden views also skips all their children, so only visible texts are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
