/*
 * Walks the hero around the maps through key presses and checks positions, warps between maps,
 * town services and when random battles start. Positions are read with where() as "map x,y", and
 * jump puts the hero on a tile directly so a test can begin next to a warp or event without
 * walking there. The default roll of 255 from MidletTest keeps steps free of battles unless a test
 * sets its own rolls.
 */
import static javax.microedition.lcdui.Canvas.DOWN;
import static javax.microedition.lcdui.Canvas.FIRE;
import static javax.microedition.lcdui.Canvas.LEFT;
import static javax.microedition.lcdui.Canvas.RIGHT;
import static javax.microedition.lcdui.Canvas.UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** タイトルからフィールド画面：開始、歩行、ワープ、町、ランダム戦闘。 */
public class FieldCanvasTest extends MidletTest
{
    /** 新しいゲームを始め、スタートから Town1 へ歩いて入る。 */
    private void enterTown1() throws Exception
    {
        // From the start at 25,4 these twelve presses walk to the Town1 entrance, and the last
        // step right enters Town1 at 6,15.
        newGame();
        press(RIGHT, 2);
        press(DOWN, 9);
        press(RIGHT);
    }
    
    @Test
    public void fireOnTitleStartsOnMap1WithNewHero() throws Exception
    {
        assertTrue(current() instanceof TitleCanvas);
        // Only FIRE starts a game; LEFT leaves the title on screen.
        press(LEFT);
        assertTrue(current() instanceof TitleCanvas);
        newGame();
        assertSame(midlet.field, current());
        assertEquals("/Map1.txt 25,4", where());
        assertEquals(1, midlet.hero.getLevel());
        assertEquals(10, midlet.hero.getHP());
    }
    
    @Test
    public void walkingStopsAtWallsAndTheMapEdge() throws Exception
    {
        newGame();
        press(RIGHT);
        assertEquals("/Map1.txt 26,4", where());
        // Three presses move only two squares: column 28 is the last one, since getMapAt(29,4)
        // reads outside the map as blank.
        press(RIGHT, 3);
        assertEquals("/Map1.txt 28,4", where());
        // Sixteen presses left from 28 stop at 13 instead of 12, so the tile at 12,4 blocks the
        // way.
        press(LEFT, 16);
        assertEquals("/Map1.txt 13,4", where());
    }
    
    @Test
    public void warpsLeadBetweenTheMaps() throws Exception
    {
        enterTown1();
        assertEquals("/Town1.txt 6,15", where());
        // Each warp sends the hero to a fixed tile on another map, e.g. leaving Town1 from 6,15
        // lands on Map1 27,13.
        press(DOWN);
        assertEquals("/Map1.txt 27,13", where());
        press(LEFT, 11);
        press(DOWN, 17);
        assertEquals("/Cave.txt 1,12", where());
        press(DOWN);
        assertEquals("/Map1.txt 16,29", where());
        
        // 西側へは洞窟のまものを倒して出る（BattleCanvasTest）
        midlet.field.jump("/Map1.txt", 3, 9);
        press(UP);
        assertEquals("/Tower1.txt 6,7", where());
        press(UP, 7);
        assertEquals("/Tower2.txt 6,1", where());
        press(UP);
        assertEquals("/Tower1.txt 6,1", where());
        press(UP);
        press(DOWN, 6);
        press(LEFT, 5);
        press(DOWN);
        assertEquals("/Tower3.txt 1,7", where());
        press(DOWN);
        assertEquals("/Tower2.txt 1,7", where());
        press(RIGHT, 5);
        press(UP, 7);
        press(DOWN, 7);
        assertEquals("/Map1.txt 3,9", where());
        press(RIGHT, 4);
        press(DOWN, 10);
        assertEquals("/Town2.txt 0,7", where());
        press(DOWN);
        assertEquals("/Map1.txt 7,18", where());
    }
    
    @Test
    public void townsHaveAnInnWeaponsAndHints() throws Exception
    {
        enterTown1();
        // Five damage leaves 5 HP, so a reading of 10 after the walk shows that the inn refilled
        // it.
        midlet.hero.damage(5);
        press(LEFT, 3);
        press(UP, 2);
        assertEquals(10, midlet.hero.getHP());
        assertArrayEquals(new String[]{"やどや です", "やどや に とまった"}, (Object[]) get(midlet.field, "message"));
        press(FIRE);
        press(RIGHT);
        press(UP);
        // Stepping onto the weapon shop buys どうの and sets AP to 8.
        assertEquals(8, midlet.hero.getAP());
        assertEquals("どうの", midlet.hero.getWeaponName1());
        press(FIRE);
        press(RIGHT);
        press(UP);
        assertArrayEquals(new String[]{"みなみ の どうくつ", "に まもの が いるぞ"}, (Object[]) get(midlet.field, "message"));
        press(FIRE);
        press(DOWN);
        assertEquals("/Town1.txt 5,15", where());
        
        // Map1 7,18 is just above Town2's entrance, so the step down enters Town2.
        midlet.field.jump("/Map1.txt", 7, 18);
        press(DOWN);
        press(RIGHT, 2);
        press(UP);
        // The Town2 weapon raises AP to 13.
        assertEquals(13, midlet.hero.getAP());
        press(FIRE);
        press(RIGHT, 2);
        press(UP);
        assertArrayEquals(new String[]{"きた の とう に", "まおう が いるかも"}, (Object[]) get(midlet.field, "message"));
    }
    
    @Test
    public void lowRollOnAFieldMapStartsThatMapsBattle() throws Exception
    {
        newGame();
        Object[][] steps = {
            {"/Map1.txt", 25, 4, RIGHT, "Ｇジェル"},
            {"/Cave.txt", 1, 12, UP, "Ｒジェル"},
            {"/Tower1.txt", 6, 7, UP, "Ｇドラゴン"},
            {"/Tower2.txt", 6, 1, DOWN, "Ｂドラゴン"},
            {"/Tower3.txt", 1, 7, UP, "Ｒドラゴン"},
        };
        for (Object[] step : steps)
        {
            // Each pass ends on the battle screen, so goField brings the field back first;
            // otherwise jump would move the hero while the key went to the battle canvas.
            midlet.goField();
            midlet.field.jump((String) step[0], (Integer) step[1], (Integer) step[2]);
            // Roll 0 makes the next step start a battle with that map's own enemy; the map name is
            // the assertion message, so a failure shows which map.
            DevilWorldMidlet.random = rolls(0);
            press((Integer) step[3]);
            assertTrue(step[0].toString(), current() instanceof BattleCanvas);
            assertEquals(step[4], ((Enemy) get(current(), "enemy")).getName());
        }
    }
    
    @Test
    public void highRollOrATownStepStartsNoBattle() throws Exception
    {
        newGame();
        // 26 is high enough that the step on Map1 starts no battle.
        DevilWorldMidlet.random = rolls(26);
        press(RIGHT);
        assertEquals("/Map1.txt 26,4", where());
        midlet.field.jump("/Town1.txt", 6, 15);
        // Even a roll of 0 starts no battle on a town step.
        DevilWorldMidlet.random = rolls(0);
        press(LEFT);
        assertSame(midlet.field, current());
        assertEquals("/Town1.txt 5,15", where());
    }
    
    @Test
    public void mapReadsBlankOutsideAndUnknownEventsDoNothing() throws Exception
    {
        newGame();
        FieldCanvas field = midlet.field;
        // Coordinates outside the map, negative or past the last column 28 or the last row, read
        // as a blank.
        assertEquals(' ', field.getMapAt(-1, 4));
        assertEquals(' ', field.getMapAt(29, 4));
        assertEquals(' ', field.getMapAt(0, 31));
        // Writes outside the map are ignored without an exception; the next read at 29,4 still
        // gives a blank.
        field.setMapAt(29, 4, 'a');
        field.setMapAt(-1, -1, 'a');
        assertEquals(' ', field.getMapAt(29, 4));
        // An event code with no action returns false and leaves the hero where he stands.
        assertFalse(Event.exec(midlet, field, 'A'));
        assertEquals("/Map1.txt 25,4", where());
    }
}

// end of file
