/*
 * Runs the launcher screen under Robolectric against a local RiddleServer and reports what it
 * shows in two forms: every visible non-empty text, printed to standard output, and a PNG of the
 * whole window. The server must be running before the activity is built, because its port goes
 * into the address handed to RitaHome. The finally block stops the server even when setup, drawing
 * or writing throws. printTexts walks the view tree depth-first, starting at the decor view.
 */
package example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.riddleswithrita.RitaHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.RiddleServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as a user would: the server stand-in on a free local port, then the launcher
 * activity RitaHome pointed at it. Prints the texts on screen and writes target/rita-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartRita {

    @Test
    public void start() throws Exception {
        // Port 0 asks for any free port; the port actually bound is read back through port()
        // below.
        RiddleServer server = RiddleServer.start(0);
        try {
            ActivityController<RitaHome> controller = Robolectric.buildActivity(RitaHome.class);
            // The address is written into the instance before setup() drives the lifecycle, so
            // onCreate already sees it; it is passed as the string's characters converted to an
            // int array.
            controller.get().encodedServerUrl = RiddleServer.levelsUrl(server.port()).chars().toArray();
            RitaHome home = controller.setup().get();
            // Idling the main looper runs the work posted during startup, so the printed texts and
            // the picture show the settled screen.
            shadowOf(home.getMainLooper()).idle();

            View screen = home.getWindow().getDecorView();
            System.out.println("RitaHome shows:");
            printTexts(screen);

            // The bitmap takes the decor view's laid-out size, which follows from the
            // w360dp-h640dp qualifiers on the class; NATIVE graphics mode makes draw produce real
            // pixels.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The path is relative to the working directory, so the target directory must already
            // exist or FileOutputStream throws.
            File file = new File("target/rita-home.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree, so texts inside a
     * hidden group never print; an empty TextView prints nothing, but a group's children are still
     * visited.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
