/*
 * Shows the ending credits rolling upward and then waits for FIRE to quit the application. A Timer
 * started in the constructor runs ScrollTask every 250 ms, and while scroll is true it lowers top
 * by 10 and repaints. paint lays out every line relative to top, and it clears scroll once the
 * last line has passed above mid-screen. keyPressed exits only after that point.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/** ゲームエンディング画面。 */
public final class EndingCanvas extends Canvas implements CommandListener
{
    private DevilWorldMidlet owner;
    private Timer timer;
    /**
     * Y position of the first line, shared with ScrollTask on the timer thread.
     */
    int top;
    boolean scroll;
    
    public EndingCanvas(DevilWorldMidlet owner)
    {
        this.owner = owner;
        
        // Starting at the screen height makes the text enter from the bottom edge.
        top = getHeight();
        scroll = true;
        
        timer = new Timer();
        timer.schedule(new ScrollTask(this), 250, 250);
    }
    
    public void paint(Graphics g)
    {
        int w = getWidth();
        int h = getHeight();
         
        g.setColor(0,0,0);
        g.fillRect(0,0,w,h);
        
        int c = w/2;
        int f = g.getFont().getHeight();
        
        // Each line is placed relative to the one before it, so changing top alone moves the whole
        // roll.
        int y = top;
        
        g.setColor(255,255,255);
        g.drawString("まおう は ほろびた",c,y,g.HCENTER | g.BASELINE);
        y += h/2;
        g.drawString("fin.",c,y,g.HCENTER | g.BASELINE);
        
        y += h/2;
        g.setColor(255,255,255);
        g.drawString("デビルワールド",c+1,y+1,g.HCENTER | g.BASELINE);
        g.setColor(255,255,0);
        g.drawString("デビルワールド",c,y+0,g.HCENTER | g.BASELINE);
        
        y += f*3;
        
        g.setColor(0,255,255);
        g.drawString("きかく：",c,y,g.HCENTER | g.BASELINE);
        y += f;
        g.setColor(255,255,255);
        g.drawString("KMori",c,y,g.HCENTER | g.BASELINE);
        
        y += f*2;
        g.setColor(0,255,255);
        g.drawString("プログラム：",c,y,g.HCENTER | g.BASELINE);
        y += f;
        g.setColor(255,255,255);
        g.drawString("Ｔ.雲",c,y,g.HCENTER | g.BASELINE);
        
        y += f*2;
        g.setColor(0,255,255);
        g.drawString("グラフィック：",c,y,g.HCENTER | g.BASELINE);
        y += f;
        g.setColor(255,255,255);
        g.drawString("Ｈ-山川",c,y,g.HCENTER | g.BASELINE);
        y += f;
        g.drawString("KMori",c,y,g.HCENTER | g.BASELINE);
        
        y += f*2;
        g.setColor(0,255,255);
        g.drawString("MIDP移植：",c,y,g.HCENTER | g.BASELINE);
        y += f;
        g.setColor(255,255,255);
        g.drawString("Ｔ.雲",c,y,g.HCENTER | g.BASELINE);
        
        y += f*2;
        g.setColor(0,255,255);
        g.drawString("せいさく・ちょさく：",c,y,g.HCENTER | g.BASELINE);
        y += f;
        g.setColor(255,255,255);
        g.drawString("ＬＵＭＥＮ",c,y,g.HCENTER | g.BASELINE);
        
        y += f*2;
        g.setColor(0,255,255);
        g.drawString("サポート：",c,y,g.HCENTER | g.BASELINE);
        y += f;
        g.setColor(255,255,255);
        g.drawString("ＸＹＺ",c,y,g.HCENTER | g.BASELINE);
        
        y += h/2;
        g.setColor(255,255,255);
        g.drawString("お　わ　り",c+1,y+1,g.HCENTER | g.BASELINE);
        g.setColor(255,255,0);
        g.drawString("お　わ　り",c,y+0,g.HCENTER | g.BASELINE);
        
        // With h=240 and f=16, the last line sits at top+680, so scrolling stops once top+680 <
        // 120, that is at top = -570, which is reached after 81 ticks or about 20 seconds.
        if (y < h/2)
            scroll = false;
    }
    
    public void keyPressed(int key)
    {
        int action = getGameAction(key);
        
        if (action == FIRE)
        {
            // FIRE is ignored while the text is still moving.
            if (!scroll)
                owner.notifyDestroyed();
        }
    }
    
    public void commandAction(Command c, Displayable s) {}
}

// end of file
