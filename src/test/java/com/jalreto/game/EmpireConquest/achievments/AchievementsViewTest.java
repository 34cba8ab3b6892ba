package com.jalreto.game.EmpireConquest.achievments;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.elrinix.Engine;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.HomeScene;
import com.jalreto.game.EmpireConquest.StrategieActivity;

/** Home → Achievements: the eighteen goals, built and saved on the first visit; Back → Home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class AchievementsViewTest {

	@Test
	public void theListOpensFromHomeAndBackReturns() throws Exception {
		StrategieActivity a = start();
		HomeScene h = homeAfterFirstRun();
		tap(a, (Control) field(h, "achievments"));
		frames(1500);
		Achievment s = (Achievment) Engine.getScene();
		assertEquals(18, s.lst().length);
		// Each row is as wide as the list, which its description's scale needs.
		for (AchievmentNeed row : s.lst())
			assertEquals(s.achievmentList.getWidth(), row.getWidth(), 0);
		assertTrue(tracked("Achievments"));
		assertTrue(new File(a.getFilesDir().getAbsolutePath() + "achievments.dat").exists());
		back(a);
		frames(1000);
		assertTrue(Engine.getScene() instanceof HomeScene);
	}
}
