/*
 * Entry point that owns the shared images, random source, hero and field screen, and switches the
 * display among the title, field, battle and ending screens. Scripted battles carry a follow-up
 * event code that goField runs after a win and escape discards.
 */
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/** DevilWorld for MIDP. アプリのエントリーポイント。 */
public final class DevilWorldMidlet extends MIDlet
{
    /** 勇者。 */
    public Hero hero;
    
    /** フィールド画面 */
    public FieldCanvas field;
    
    /** ゲームイベント時のイベント内継続用。 */
    private int eventcontinue;
    
    /**
     * Static so that the canvases can read the sprite sheets through the class name.
     */
    public static Image image; 
    public static Image enemyimage;
    public static Random random;
    
    public DevilWorldMidlet()
    {
        try
        {
            image = Image.createImage("/dw.png");
            enemyimage = Image.createImage("/enemy.png");
        }
        catch (Exception e)
        {
            // If either resource fails to load, both are replaced by blank mutable images; the
            // enemy sheet is wide enough for eight 128-pixel frames.
            image = Image.createImage(32*21,32);
            enemyimage = Image.createImage(128*8,128);
        }
        
        random = new Random();
        
        init();
    }
    
    public void startApp()
    {
    }
    
    public void pauseApp()
    {
    }
    
    public void destroyApp(boolean unconditional)
    {
    }
    
    public void init()
    {
        Display disp = Display.getDisplay(this);
        disp.setCurrent(new TitleCanvas(this));
    }

    public void start()
    {
        // A fresh hero and field are built for each new game, and the hero starts on /Map1.txt at
        // 25,4.
        hero = new Hero();
        
        field = new FieldCanvas(this);
        field.jump("/Map1.txt",25,4);
        
        Display disp = Display.getDisplay(this);
        disp.setCurrent(field);
        
        eventcontinue = 0;
    }
    
    public void goField()
    {
        Display disp = Display.getDisplay(this);
        disp.setCurrent(field);
        
        if (eventcontinue > 0)
        {
            int t = eventcontinue;
            // Cleared before exec because exec may call goBattle with a new continuation, and
            // clearing afterwards would wipe it.
            eventcontinue = 0;
            Event.exec(this, field, t);
        }
    }
    
    public void escape()
    {
        eventcontinue = 0;
        goField();
    }
    
    public void goBattle(Enemy enemy)
    {
        // Each battle gets a new canvas, and startBattle runs before setCurrent so that enemy is
        // set before the first paint.
        BattleCanvas battle = new BattleCanvas(this, this.hero);
        battle.startBattle(enemy);
        Display disp = Display.getDisplay(this);
        disp.setCurrent(battle);
    }
    
    public void goBattle(Enemy enemy, int eventcontinue)
    {
        this.eventcontinue = eventcontinue;
        goBattle(enemy);
    }
    
    public void ending()
    {
        Display disp = Display.getDisplay(this);
        disp.setCurrent(new EndingCanvas(this));
    }
}

// end of file
