/*
 * Starts a fresh MIDlet in a windowless MicroEmulator before each test, sends game-action keys to
 * whichever Canvas is current, and waits for the emulator's event thread after each key. Tests
 * make dice rolls predictable by replacing DevilWorldMidlet.random with rolls, and read private
 * screen state by reflection through get.
 */
import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** DevilWorldMidlet を MicroEmulator でウィンドウなしに動かし、キーを送るテストの土台。 */
public abstract class MidletTest
{
    protected DevilWorldMidlet midlet;
    protected Display display;
    
    /** 毎回新しい MIDlet を起動する。歩くたびの判定は既定で戦闘なしの値を返す。 */
    @Before
    public void startMidlet() throws Exception
    {
        Headless.main(new String[]{"--usesystemclassloader", "DevilWorldMidlet"});
        // The launched MIDlet is read back through MIDletBridge, and its Display is used for every
        // later key and wait.
        midlet = (DevilWorldMidlet) MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
        settle();
        DevilWorldMidlet.random = rolls(255);
    }
    
    /** 乱数の代わりに、与えた値を順に返す（最後の値はくり返す）。 */
    protected static Random rolls(final int... values)
    {
        // Only the no-argument nextInt is overridden, so other Random methods still give ordinary
        // random values; rolls(0, 1, 2) gives 0, 1, 2, 2, 2…, and with no values the first call
        // throws ArrayIndexOutOfBoundsException.
        return new Random()
        {
            private int i;
            
            public int nextInt()
            {
                return values[Math.min(i++, values.length - 1)];
            }
        };
    }
    
    /** エミュレータのイベントスレッドが、それまでに積まれたイベントを処理し終えるまで待つ。 */
    protected void settle() throws InterruptedException
    {
        // Each of three rounds queues a no-op with callSerially and waits for it to run; the
        // result of await is ignored, so a stalled thread costs up to five seconds per round and
        // the test carries on.
        for (int i = 0; i < 3; i++)
        {
            final CountDownLatch done = new CountDownLatch(1);
            display.callSerially(new Runnable()
            {
                public void run()
                {
                    done.countDown();
                }
            });
            done.await(5, TimeUnit.SECONDS);
        }
    }
    
    /** ゲームアクション（Canvas.FIRE など）のキーを times 回押す。 */
    protected void press(int action, int times) throws InterruptedException
    {
        for (int i = 0; i < times; i++)
        {
            // The current screen is fetched before every press because a key can switch screens,
            // e.g. from field to battle; the cast fails if the current Displayable is not a
            // Canvas.
            Canvas canvas = (Canvas) display.getCurrent();
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(canvas.getKeyCode(action));
            settle();
        }
    }
    
    protected void press(int action) throws InterruptedException
    {
        press(action, 1);
    }
    
    protected Displayable current()
    {
        return display.getCurrent();
    }
    
    /** タイトルで FIRE を押してゲームを始める。 */
    protected void newGame() throws InterruptedException
    {
        press(Canvas.FIRE);
    }
    
    /** 主人公の居場所を "マップ名 x,y" で返す。 */
    protected String where() throws Exception
    {
        FieldCanvas field = midlet.field;
        // Gives e.g. "/Map1.txt 25,4" at the start of a new game.
        return field.getMapName() + " " + get(field, "x") + "," + get(field, "y");
    }
    
    /** 画面クラスの private なフィールドを読む。 */
    protected static Object get(Object owner, String name) throws Exception
    {
        // getDeclaredField looks only at the object's own runtime class, so a field declared in a
        // superclass is not found and NoSuchFieldException is thrown.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}

// end of file
