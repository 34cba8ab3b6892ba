/*
 * Checks the counting rules of AchievmentNeed directly on bare GoodMan units. A goal tied to one
 * hero id ignores other heroes' kills, and a goal pays its gold once when done. The count and done
 * state survive a write and read through MyOutputStream and MyInputStream. A week's goal posts a
 * banner at half its count, and a damage goal shows its progress as a percent after a render pass.
 */
package com.jalreto.game.EmpireConquest.achievments;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.jalreto.game.EmpireConquest.MsgUi;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.lib.MyInputStream;
import com.jalreto.game.lib.MyOutputStream;
import com.jalreto.game.lib.textSharing.TextContent;

/** How kills count: per hero, within a day, done once with its gold, and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class AchievementRulesTest {

	static GoodMan unit(int id) {
		// Only the id is set, which is all the kill and hit counting reads here. All other
		// constructor arguments are null or zero.
		GoodMan g = new GoodMan(null, null, null, 0, 0, 0, 0, 0, 0, 0);
		g.id = id;
		return g;
	}

	@Test
	public void killsCountByHeroAndDayAndPayOnce() throws Exception {
		start();
		GoodMan mage = unit(1), warrior = unit(0), monster = unit(21);
		// Two kills by hero id 1 are needed. nointermsg keeps the goal from posting progress
		// banners.
		AchievmentNeed mageGoal = new AchievmentNeed("Beginner", 500).tokill(2).from(1).nointermsg();
		mageGoal.kill(warrior, monster);
		// A warrior's kill does not count toward the mage's goal.
		assertEquals(0, mageGoal.killed);
		// Two kills within one day.
		AchievmentNeed day = new AchievmentNeed("GoodDay", 500).tokillIn(2, 1).nointermsg();
		int gold = TeamManager.get().or();
		for (int i = 0; i < 3; i++) {
			mageGoal.kill(mage, monster);
			day.kill(warrior, monster);
		}
		// Both goals are done after three kills, one more than each needs.
		assertTrue(mageGoal.done && day.done);
		// Each goal pays its 500 once: two goals make 1000, and the third kill pays nothing more.
		assertEquals(gold + 1000, TeamManager.get().or());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		MyOutputStream out = new MyOutputStream(bytes);
		day.write(out);
		out.close();
		AchievmentNeed back = new AchievmentNeed();
		back.read(new MyInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		// The read-back count is 3, not the target of 2: kills past the goal are still kept and
		// written.
		assertEquals(3, back.killed);
		assertTrue(back.done);
	}

	/** A week's goal counts the kills of the last seven days and posts its halfway banner. */
	@Test
	public void aWeeksGoalPostsItsBannerAtHalfway() throws Exception {
		start();
		GoodMan gunslinger = unit(2), monster = unit(30);
		// Four kills within seven days. There is no nointermsg, so banners are posted.
		AchievmentNeed week = new AchievmentNeed("GoodWeek", 500).tokillIn(4, 7);
		// msgs is private and static, so it is read by reflection with a null instance.
		java.lang.reflect.Field f = MsgUi.class.getDeclaredField("msgs");
		f.setAccessible(true);
		java.util.List<?> msgs = (java.util.List<?>) f.get(null);
		week.kill(gunslinger, monster);
		int before = msgs.size();
		week.kill(gunslinger, monster);
		// The second of four kills reaches 50%, and exactly one banner is added.
		assertEquals(before + 1, msgs.size());
		TextContent banner = field(msgs.get(msgs.size() - 1), "msg");
		assertEquals("Good week: 50% done", banner.getText());
		// Two of four kills are not enough.
		assertFalse(week.done);
		week.kill(gunslinger, monster);
		week.kill(gunslinger, monster);
		assertTrue(week.done);
	}

	/** A damage goal's row shows its percent. */
	@Test
	public void aDamageGoalShowsItsPercent() throws Exception {
		start();
		GoodMan warrior = unit(0), monster = unit(21);
		AchievmentNeed damage = new AchievmentNeed("Noob", 500).todomage(100).nointermsg();
		// A hit of 40 against a goal of 100 is 40 percent.
		damage.hit(warrior, monster, 40);
		// The percent label is only updated by the render pass, so it must run before the text is
		// read.
		damage.onRenderProc();
		assertEquals("40%", damage.percent.getText());
	}
}
