package com.calrator.mathlogicpuzzle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the game on the Robolectric phone and prints each screen. Not run with the tests.
 * mvn -q test -Dtest=Start -Dplay="tap:PLAY;wait:2;tap:240,400;drag:100,200,300,400;back"
 * Actions, in order: tap:TEXT, tap:X,Y, drag:X1,Y1,X2,Y2 (screen pixels), back, wait:SECONDS.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void play() {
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
