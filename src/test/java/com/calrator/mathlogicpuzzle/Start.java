package com.calrator.mathlogicpuzzle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the game on the Robolectric phone and prints each screen. Not run with the tests.
 * mvn -q test -Dtest=Start -Dplay="tap:PLAY;wait:2;tap:240,400;drag:100,200,300,400;back"
 * Actions, in order: tap:TEXT, tap:X,Y, drag:X1,Y1,X2,Y2 (screen pixels), back, wait:SECONDS.
 * -Dconfig=FILE starts with FILE saved as the local config_android.json, as after a remote fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void play() throws IOException {
        String config = System.getProperty("config");
        if (config != null) {
            File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config_android.json");
            Files.copy(Paths.get(config), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Phone phone = Phone.start();
        System.out.println(phone.screen());
        for (String action : System.getProperty("play", "").split(";")) {
            String[] parts = action.trim().split(":", 2);
            String argument = parts.length > 1 ? parts[1].trim() : "";
            String[] numbers = argument.split(",");
            switch (parts[0]) {
                case "":
                    continue;
                case "tap":
                    if (argument.matches("\\d+,\\d+")) phone.tap(Float.parseFloat(numbers[0]), Float.parseFloat(numbers[1]));
                    else phone.tap(argument);
                    break;
                case "drag":
                    phone.drag(Float.parseFloat(numbers[0]), Float.parseFloat(numbers[1]), Float.parseFloat(numbers[2]), Float.parseFloat(numbers[3]));
                    break;
                case "back":
                    phone.back();
                    break;
                case "wait":
                    phone.seconds(Float.parseFloat(argument));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown action \"" + action + "\": use tap:TEXT, tap:X,Y, drag:X1,Y1,X2,Y2, back or wait:SECONDS");
            }
            System.out.println("> " + action.trim());
            System.out.println(phone.screen());
        }
        phone.close();
    }
}
