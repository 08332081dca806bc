/*
 * Drives battles through key presses on the emulated MIDlet and checks the messages, HP, levels
 * and where the hero ends up. Each test fixes the dice with rolls before the step that starts a
 * battle. meetGreenJelly returns the battle screen's message array, and later assertions read it
 * after more presses, so they rely on the screen updating that same array. Levels are set by
 * adding experience first; the totals used here (10, 40, 810, 3610) are each 10×(level−1)² for the
 * level the tests expect.
 */
import static javax.microedition.lcdui.Canvas.FIRE;
import static javax.microedition.lcdui.Canvas.LEFT;
import static javax.microedition.lcdui.Canvas.RIGHT;
import static javax.microedition.lcdui.Canvas.UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** 戦闘画面：たたかう、にげる、敵の攻撃、勝ち負け、まもの、まおうとエンディング。 */
public class BattleCanvasTest extends MidletTest
{
    /** Map1 で一歩進み、Ｇジェル（HP10 AP3 DP1 EXP1）と戦う。 */
    private String[] meetGreenJelly(int... rolls) throws Exception
    {
        newGame();
        // With a single 0 every roll is 0, so the first step right starts a battle; any later
        // values in the array are used by the battle itself.
        DevilWorldMidlet.random = rolls(rolls);
        press(RIGHT);
        return (String[]) get(current(), "message");
    }
    
    private Enemy enemy() throws Exception
    {
        return (Enemy) get(current(), "enemy");
    }
    
    @Test
    public void fightUntilTheEnemyFallsThenLevelUpAndBackToTheField() throws Exception
    {
        String[] message = meetGreenJelly(0);
        // Nine experience plus the one the jelly gives makes ten, which is enough for level 2,
        // while addExp(9) alone is not, as addExpRaisesSeveralLevelsAtOnce shows.
        midlet.hero.addExp(9);
        press(FIRE);
        // AP3 - DP1、敵は AP3 - DP3 でも 1
        assertEquals("2 のダメージ", message[1]);
        assertEquals(8, enemy().getHP());
        press(FIRE);
        assertEquals("1 のダメージ", message[1]);
        assertEquals(9, midlet.hero.getHP());
        // Presses alternate between the hero's hit and the enemy's turn: four more 2-point hits
        // take the jelly from 8 to 0, with three enemy turns between them, which is seven presses.
        press(FIRE, 7);
        assertEquals("たおした", message[2]);
        assertEquals("1 のけいけんち", message[3]);
        assertEquals(2, midlet.hero.getLevel());
        press(FIRE);
        assertEquals("レベル が あがった", message[0]);
        press(FIRE);
        assertSame(midlet.field, current());
        assertEquals("/Map1.txt 26,4", where());
    }
    
    @Test
    public void escapeFailsOnAnOddRollAndSucceedsOnAnEvenOne() throws Exception
    {
        // Roll 0 starts the battle, 1 goes to the first escape attempt, which fails, and 2,
        // repeated from then on, lets the second attempt succeed.
        String[] message = meetGreenJelly(0, 1, 2);
        press(LEFT);
        press(FIRE);
        assertEquals("しっぱい", message[1]);
        press(FIRE);
        assertEquals(9, midlet.hero.getHP());
        press(RIGHT);
        press(FIRE);
        assertEquals("にげた", message[0]);
        assertEquals("", message[1]);
        press(FIRE);
        assertSame(midlet.field, current());
    }
    
    @Test
    public void lostBattleReturnsToTheTitleAndTheNextGameHasANewHero() throws Exception
    {
        String[] message = meetGreenJelly(0, 1);
        Hero lost = midlet.hero;
        // With 1 repeated after the opening 0, every escape fails; each round is an escape attempt
        // and the enemy's 1-point hit, so ten rounds take 10 HP to 0.
        for (int i = 0; i < 10; i++)
        {
            press(LEFT);
            press(FIRE, 2);
        }
        assertEquals("しんだ", message[2]);
        press(FIRE);
        assertTrue(current() instanceof TitleCanvas);
        // Keeping the old Hero reference shows that newGame builds a fresh hero at full HP on the
        // start tile rather than reusing the dead one.
        newGame();
        assertNotSame(lost, midlet.hero);
        assertEquals(10, midlet.hero.getHP());
        assertEquals("/Map1.txt 25,4", where());
    }
    
    @Test
    public void monsterStaysAfterAnEscapeAndOpensTheWayOutWhenBeaten() throws Exception
    {
        newGame();
        midlet.hero.addExp(810);
        midlet.field.jump("/Cave.txt", 1, 12);
        press(UP, 11);
        press(RIGHT, 4);
        assertArrayEquals(new String[]{"まもの だ"}, (Object[]) get(midlet.field, "message"));
        press(FIRE);
        assertEquals("まもの", enemy().getName());
        // The even roll 0 makes the escape succeed, and the monster tile 'M' at (5,1) stays in
        // place after it.
        DevilWorldMidlet.random = rolls(0);
        press(LEFT);
        press(FIRE, 2);
        assertSame(midlet.field, current());
        assertEquals('M', midlet.field.getMapAt(5, 1));
        
        // 255 puts back the no-battle default for the steps that follow; pressing right at the
        // monster brings up its message again, and FIRE starts the fight.
        DevilWorldMidlet.random = rolls(255);
        press(RIGHT);
        press(FIRE);
        // レベル10（AP30 DP30）：4 回たたかい、3 回こうげきされ、OK で戻る
        press(FIRE, 8);
        assertSame(midlet.field, current());
        // Once beaten, the tile becomes 'd', and two more steps lead out to the west side of Map1.
        assertEquals('d', midlet.field.getMapAt(5, 1));
        press(RIGHT, 2);
        assertEquals("/Map1.txt 3,9", where());
    }
    
    @Test
    public void beatingTheDemonKingShowsTheEndingWhichEndsTheMidlet() throws Exception
    {
        newGame();
        midlet.hero.addExp(3610);
        midlet.field.jump("/Tower3.txt", 1, 7);
        press(UP, 2);
        assertArrayEquals(new String[]{"おまえ が まおうか", "いかにも"}, (Object[]) get(midlet.field, "message"));
        press(FIRE);
        assertEquals("まおう", enemy().getName());
        // レベル20（AP60 DP60）：4 回たたかい、3 回こうげきされ、OK で戻る
        press(FIRE, 8);
        // The cast fails unless winning goes straight to EndingCanvas.
        EndingCanvas ending = (EndingCanvas) current();
        // FIRE during the scroll leaves the ending on screen and the MIDlet running.
        press(FIRE);
        assertSame(ending, current());
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        
        // 巻物を終わり近くまで進め、タイマーが止めるのを待つ
        ending.top = -400;
        // Polls 50 times at 100 ms, about five seconds, for the timer to clear scroll.
        for (int i = 0; i < 50 && ending.scroll; i++)
            Thread.sleep(100);
        assertFalse(ending.scroll);
        // The key is sent through the display access directly instead of press, so no settle runs
        // on this MIDlet's display afterwards; the loop then waits up to about five seconds for
        // MIDletBridge to report a different current MIDlet.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(ending.getKeyCode(FIRE));
        for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
            Thread.sleep(100);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
    
    @Test
    public void addExpRaisesSeveralLevelsAtOnce()
    {
        Hero hero = new Hero();
        // addExp returns whether the level rose; 9 and then 31 make 40 in total, which skips level
        // 2 and reaches level 3 in one call.
        assertFalse(hero.addExp(9));
        assertTrue(hero.addExp(31));
        assertEquals(3, hero.getLevel());
        assertEquals(30, hero.getHP());
        assertEquals(9, hero.getAP());
    }
}

// end of file
