/*
 * Runs one turn-based fight on its own screen: the midlet creates it, calls startBattle with the
 * foe, and then shows it. Key presses drive a small state machine held in status. fight, escape,
 * enemyTurn and win each apply damage or bookkeeping, refill the four message lines and pick the
 * next state. paint reads both the state and the messages to draw the foe, the hero's stats, the
 * message box and the menu row. The final states hand control back to the midlet through init,
 * escape or goField.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/** 戦闘画面。 */
public final class BattleCanvas extends Canvas implements CommandListener
{
    private DevilWorldMidlet owner;
    private Hero hero;
    private Enemy enemy;
    private String[] message;
    /**
     * Holds one of the constants below, and decides both what paint draws in the menu row and what
     * keyPressed does with LEFT, RIGHT or FIRE.
     */
    private int status;
    
    /** 内部状態：表示前 */
    private static final int STOP = 0;
    /** 内部状態：戦闘メッセージ表示 */
    private static final int OK = 1;
    /** 内部状態：たたかう選択中 */
    private static final int TOFIGHT = 2;
    /** 内部状態：にげる選択中 */
    private static final int TOESCAPE = 3;
    /** 内部状態：敵の攻撃 */
    private static final int ENEMYTURN = 4;
    /** 内部状態：戦闘勝利 */
    private static final int WIN = 5;
    /** 内部状態：戦闘敗北 */
    private static final int LOSE = 6;
    /** 内部状態：逃走成功 */
    private static final int ESCAPE = 7;
     
    /** 戦闘画面のインスタンスを生成する。 */
    BattleCanvas(DevilWorldMidlet owner, Hero hero)
    {
        this.owner = owner;
        this.hero = hero;
        
        // Filled with empty strings so paint never draws a null line, since startBattle only sets
        // messages later.
        message = new String[4];
        for (int i = 0; i < message.length; i++)
            message[i] = "";
        
        setCommandListener(this);
        status = STOP;
    }
    
    public void paint(Graphics g)
    {
        int w = getWidth();
        int h = getHeight();
        
        g.setColor(0,0,0);
        g.fillRect(0,0,w,h);
        
        int f = g.getFont().getHeight();
        // Top of the bottom panel, which is five font rows tall; for example h=240 and f=16 give
        // base 159, and the enemy is centred at y=79 above it.
        int base = h-f*5-1;
        
        //敵の描画
        g.drawRegion(DevilWorldMidlet.enemyimage, (enemy.getImage()-109)*128,0,128,128,Sprite.TRANS_NONE,w/2,base/2,g.HCENTER | g.VCENTER);
        
        //ステータス表示
        int L1 = 8;
        // Right edge for the right-aligned numbers inside the left third of the screen.
        int R1 = w/3-8;
        g.setColor(255,255,255);
        g.drawRoundRect(0,base,w/3,f*5,8,8);
        g.drawString("HP:", L1, base, g.LEFT | g.TOP);
        g.drawString(Integer.toString(hero.getHP()), R1, base, g.RIGHT | g.TOP);
        g.drawString("LV:", L1, base+f, g.LEFT | g.TOP);
        g.drawString(Integer.toString(hero.getLevel()), R1, base+f, g.RIGHT | g.TOP);
        g.drawString("EXP:", L1, base+f*2, g.LEFT | g.TOP);
        g.drawString(Integer.toString(hero.getEXP()), R1, base+f*2, g.RIGHT | g.TOP);
        g.drawString(hero.getWeaponName1(), (L1+R1)/2, base+f*3, g.HCENTER | g.TOP);
        g.drawString(hero.getWeaponName2(), (L1+R1)/2, base+f*4, g.HCENTER | g.TOP);
        
        //戦闘メッセージ
        int L2 = w/3+8;
        int R2 = w-8;
        g.setColor(255,255,255);
        // The four message lines take rows 0 to 3 of this box, leaving row 4 (base+f*4) for the
        // menu.
        g.drawRoundRect(w/3,base,w*2/3-1,f*5,8,8);
        for (int i = 0; i < message.length; i++)
            g.drawString(message[i], L2, base+f*i, g.LEFT | g.TOP);
        
        //コマンドメニュー
        if (status == OK || status == ENEMYTURN || status == WIN || status == LOSE || status == ESCAPE)
        {
            // States that only wait for FIRE show a single OK.
            g.setColor(0,255,255);
            g.drawString("OK", (L2+R2)/2, base+f*4, g.HCENTER | g.TOP);
        }
        else if (status == TOFIGHT || status == TOESCAPE)
        {
            // The highlighted choice is cyan and the other grey, and LEFT or RIGHT swaps which one
            // is highlighted.
            if (status == TOFIGHT)
                g.setColor(0,255,255);
            else
                g.setColor(192,192,192);
            g.drawString("たたかう", L2, base+f*4, g.LEFT | g.TOP);
            if (status == TOESCAPE)
                g.setColor(0,255,255);
            else
                g.setColor(192,192,192);
            g.drawString("にげる", (L2+R2)/2, base+f*4, g.LEFT | g.TOP);
        }
    }
    
    /** 戦闘を開始する。 */
    public void startBattle(Enemy enemy)
    {
        // Must run before the canvas is shown, because paint reads enemy on every draw.
        this.enemy = enemy;
        this.message[0] = enemy.getName() + " が";
        this.message[1] = "あらわれた";
        this.message[2] = "";
        this.message[3] = "";
        // The battle always opens on the fight choice, so the hero acts first.
        status = TOFIGHT;
    }
    
    /** 戦う。 */
    public void fight()
    {
        // Damage is attack minus defence, floored at 1; against an enemy with DP 15, hero AP 18
        // gives 3 and AP 10 gives 1.
        int damage = hero.getAP() - enemy.getDP();
        if (damage < 1)
            damage = 1;
        enemy.damage(damage);
        message[0] = "こうげきした";
        message[1] = Integer.toString(damage) + " のダメージ";
        // HP may already be below zero here, so the test is <= 0 rather than == 0.
        if (enemy.getHP() <= 0)
        {
            message[2] = "たおした";
            message[3] = Integer.toString(enemy.getEXP()) + " のけいけんち";
            // The result of addExp picks WIN, whose next FIRE shows the level-up text through
            // win(), or OK, which returns straight to the field.
            if (hero.addExp(enemy.getEXP()))
            {
                status = WIN;
            }
            else
            {
                status = OK;
            }
        }
        else
        {
            status = ENEMYTURN;
        }
    }
    
    /** 逃げる。 */
    public void escape()
    {
        // nextInt may be negative, so % 2 yields -1, 0 or 1, and only even values escape.
        boolean escaped = (owner.random.nextInt() % 2) == 0;
        message[0] = "にげた";
        if (escaped)
        {
            message[1] = "";
            status = ESCAPE;
        }
        else
        {
            message[1] = "しっぱい";
            status = ENEMYTURN;
        }
        message[2] = "";
    }
    
    /** 敵の攻撃。 */
    public void enemyTurn()
    {
        // Same formula as fight with the roles swapped, also floored at 1.
        int damage = enemy.getAP() - hero.getDP();
        if (damage < 1)
            damage = 1;
        hero.damage(damage);
        message[0] = "こうげきされた";
        message[1] = Integer.toString(damage) + " のダメージ";
        if (hero.getHP() <= 0)
        {
            message[2] = "しんだ";
            status = LOSE;
        }
        else
        {
            message[2] = "";
            // The hero survived, so the next round starts again at the fight choice.
            status = TOFIGHT;
        }
    }
    
    /**
     * Reached from WIN; switching to OK makes the next FIRE return to the field.
     */
    public void win()
    {
        message[0] = "レベル が あがった";
        message[1] = "";
        message[2] = "";
        message[3] = "";
        status = OK;
    }
    
    public void keyPressed(int key)
    {
        // getGameAction maps the raw key code to a game action, so the same logic works for arrow
        // keys and keypad keys.
        int action = getGameAction(key);
        
        if (status == TOFIGHT)
        {
            if (action == LEFT || action == RIGHT)
                status = TOESCAPE;
            if (action == FIRE)
                fight();
        }
        else if (status == TOESCAPE)
        {
            if (action == LEFT || action == RIGHT)
                status = TOFIGHT;
            if (action == FIRE)
                escape();
        }
        else if (status == ENEMYTURN)
        {
            if (action == FIRE)
                enemyTurn();
        }
        else if (status == WIN)
        {
            if (action == FIRE)
                win();
        }
        else if (status == LOSE)
        {
            // A loss goes back to the title screen, and the field is never shown again.
            if (action == FIRE)
                owner.init();
        }
        else if (status == ESCAPE)
        {
            // Fleeing goes through owner.escape, which drops any pending event continuation before
            // returning to the field.
            if (action == FIRE)
                owner.escape();
        }
        else if (status == OK)
        {
            // Returns to the field, where goField runs any pending continuation, such as a map
            // change after a scripted win.
            if (action == FIRE)
                owner.goField();
        }
        
        // Repaints after every key, including keys that the current state ignores.
        repaint();
    }
    
    public void commandAction(Command c, Displayable s) {}
}

// end of file
