package com.github.dorraria.csat;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.github.dorraria.csat.gui.CsatConfigScreen;

import java.nio.file.Path;

import net.minecraft.class_437;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JobsTest {
	@TempDir
	Path dir;

	@Test
	void pressingKInTheWorldOpensTheConfigScreen() {
		Game game = new Game(dir).run("press K");
		class_437 screen = assertInstanceOf(CsatConfigScreen.class, game.screen());
		game.run("press K");
		assertSame(screen, game.screen());
	}
}
