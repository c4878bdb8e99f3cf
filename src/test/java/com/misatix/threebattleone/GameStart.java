/*
 * Prints the screen of a freshly started game, then runs an optional play script taken from the
 * "play" system property, printing the screen again after each step. Each step is handed to
 * GameDriver's tapAt, tap, back, key or waitFor.
 */
package com.misatix.threebattleone;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's start: runs ThreeBattleOneActivity under Robolectric and prints what the screen holds.
 * A play script may follow, steps split by ';':
 * "tap NAME" (a field named in the printout), "tap X Y", "back", "menu", "wait SECONDS".
 * mvn -B -q test -Dtest=GameStart -Dplay="tap startButton; wait 2"
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void play() {
        GameDriver game = GameDriver.start();
        System.out.println(game.describe());
        // With no property set, the split yields one empty step, which is skipped, so only the
        // first printout appears.
        for (String step : System.getProperty("play", "").split(";")) {
            String[] w = step.trim().split("\\s+");
            if (w[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + step.trim());
            switch (w[0]) {
                case "tap":
                    // Three words means coordinates; anything else is taken as a field name.
                    if (w.length == 3) {
                        game.tapAt(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    } else {
                        IEntity target = null;
                        // Scenes are searched from the root down, and the first one holding a
                        // field of that name supplies the target.
                        for (org.anddev.andengine.entity.scene.Scene s = game.scene(); s != null && target == null; s = s.getChildScene()) {
                            try {
                                target = GameDriver.field(s, w[1]);
                            } catch (IllegalArgumentException e) {
                                // not in this scene
                            }
                        }
                        game.tap(target);
                    }
                    break;
                case "back":
                    game.back();
                    break;
                case "menu":
                    game.key(android.view.KeyEvent.KEYCODE_MENU);
                    break;
                case "wait":
                    double seconds = Double.parseDouble(w[1]);
                    // A condition that never holds makes waitFor run the full time, passing both
                    // engine time and real time.
                    game.waitFor(() -> false, seconds);
                    break;
                default:
                    // An unknown step is reported, and the screen is still printed after it.
                    System.out.println("unknown step: " + w[0]);
            }
            System.out.println(game.describe());
        }
    }
}
