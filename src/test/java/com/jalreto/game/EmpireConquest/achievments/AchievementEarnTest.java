package com.jalreto.game.EmpireConquest.achievments;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.jalreto.game.EmpireConquest.StrategieActivity;
import com.jalreto.game.EmpireConquest.inGame.data.DataFile;

/** Kills in battle count for the goals they match, and are saved with the result screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class AchievementEarnTest {

	@Test
	public void aKillInBattleCountsAndIsSavedWithTheLoot() throws Exception {
		StrategieActivity a = start();
		int before = Achievment.get().lst()[0].killed;
		killEnemies(field(firstBattle(a, true), "gameBoard"));
		assertEquals(before + 1, Achievment.get().lst()[0].killed);
		frames(5000);
		// Read back from the file into the goals, the count is still there.
		Achievment goals = Achievment.get();
		DataFile.get(goals, "achievments.dat");
		assertEquals(before + 1, goals.lst()[0].killed);
	}
}
