/*
 * Checks the screen shown after pressing K: a trim pattern it does not recognise moves to the
 * first choice, Sentry, on one click, and repeated clicks wrap round through None.
 */
package com.github.dorraria.csat.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.dorraria.csat.Game;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsatConfigScreenTest {
    @TempDir
    Path dir;

    @Test
    void cyclingWrapsAroundAndAnUnknownValueStartsOver() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // The pattern "bogus" matches no known pattern, so the first click below shows the first
        // pattern rather than stepping on from an unknown position.
        Files.writeString(dir.resolve("config/csat.json"), "{\"helmetTrim\":{\"pattern\":\"bogus\",\"material\":\"resin\"}}");
        Game game = new Game(dir).run("press K");
        game.click("Trim Pattern").click("Trim Material");
        assertTrue(game.texts().containsAll(java.util.List.of("Sentry", "None")));
        // From Sentry, 18 more clicks land on None and one more returns to Sentry, so the cycle
        // holds 19 entries: None plus 18 patterns.
        for (int i = 0; i < 18; i++) game.click("Trim Pattern");
        assertTrue(game.texts().contains("None"));
        game.click("Trim Pattern");
        assertTrue(game.texts().contains("Sentry"));
    }
}
