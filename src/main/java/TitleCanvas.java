/*
 * Draws the title screen, with a centred title carrying a one-pixel blue shadow on black and a
 * credit line near the bottom, and starts the game through owner.start when the fire action is
 * pressed.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

//
// タイトル画面のCanvas
//
public final class TitleCanvas
		extends Canvas implements CommandListener {

	//
	// constructor
	//

	// コンストラクタ
	public TitleCanvas(DevilWorldMidlet owner) {
		this.owner = owner;

		// コマンドリスナーの設定
		setCommandListener(this);
	}

	//
	// Canvasの振りをする
	//

	// 描画処理
	public void paint(Graphics g) {
		int w = getWidth(); int cx = w / 2;
		int h = getHeight(); int cy = h / 2;
		int fh = g.getFont().getHeight();

		g.setColor(0);	// 背景は黒
		g.fillRect(0, 0, w, h);
		g.setColor(0x0000ff);	// タイトルとフチは青
		// The blue copy is drawn first, one pixel down and right, so the white copy drawn over it
		// leaves a blue edge.
		g.drawString("デビルワールド", cx + 1, cy + 1,
						   Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(0xffffff);	// タイトルは白
		g.drawString("デビルワールド", cx, cy,
						   Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(0xffffff);	// 製作者は白
		// The text is anchored by its bottom at h - fh, which leaves one font height of space
		// below it.
		g.drawString("(c) 2001-2005 Sample Studio", cx, h - fh,
						   Graphics.HCENTER | Graphics.BOTTOM);
	}

	// キー押下処理
	public void keyPressed(int key) {
		int action = getGameAction(key);
		// Other keys are ignored, and key presses never repaint this screen.
		if (action == Canvas.FIRE) {
			owner.start();	// 決定ボタンでゲームを開始する
		}
	}

	// コマンド選択処理
	public void commandAction(Command command, Displayable display) { }

	//
	// instance variables
	//

	// 親クラス
	private DevilWorldMidlet owner;
}
