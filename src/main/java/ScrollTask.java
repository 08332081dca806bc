/*
 * Timer task that moves the ending text up by 10 pixels and repaints on each tick while the canvas
 * still scrolls.
 */
import java.util.TimerTask;

/** スクロールタイマータスク。 */
class ScrollTask extends TimerTask
{
    private final EndingCanvas canvas;
    
    ScrollTask(EndingCanvas canvas)
    {
        this.canvas = canvas;
    }
    
    public void run()
    {
        if (canvas.scroll)
        {
            canvas.top -= 10;
            canvas.repaint();
        }
    }
}

// end of file
