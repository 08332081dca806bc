/*
 * Shows a tile map loaded from a text resource, keeps the hero at the centre of the screen, and
 * handles walking and message dialogs. jump loads a map and places the hero. read parses the map
 * into map, which getMapAt, setMapAt and paint use, so jump must run before the canvas is painted
 * or receives keys. While status is WALK, keyPressed moves the hero, hands tiles that are not
 * lowercase letters to Event.exec and rolls encounters after each step. setMessage switches to
 * MESSAGE, where paint adds a stats box and a message box until a key closes them.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

//
// マップの描画を行うCanvas
//
public final class FieldCanvas
		extends Canvas implements CommandListener {

	//
	// constructor
	//

	public FieldCanvas(DevilWorldMidlet owner) {
		this.owner = owner;
	}

	//
	// public methods
	//

	// ワープさせる
	public void jump(String map, int x, int y) {
		// Also forces WALK, so any message box that is open is dropped.
		this.x = x;
		this.y = y;
		mapname = map;
		status = WALK;

		// マップを読み込む
		try {
			read(map);
		} catch (IOException e) { }
	}

	// メッセージを表示させる
	public void setMessage(String[] msg, int ev) {
		message = msg;
		eventcontinue = ev;
		status = MESSAGE;
	}

	// マップの読み込み
	private void read(String name)
			throws IOException {
		InputStream stream = getClass().getResourceAsStream(name);

		// 大きさを読み込む（カンマまたは改行で区切る）
		int width = 0;
		int height = 0;
		// The header is two decimal numbers, width then height, each ended by a comma, CR, LF or
		// end of stream; "20,15" followed by a newline gives width 20 and height 15.
		for (;;) {
			int c = stream.read();
			if (c < 0 || c == ',' || c == '\r' || c == '\n') break;
			width = width * 10 + (c - '0');
		}
		// When the header line ends in CR LF, this loop stops at CR and the LF is left for the
		// body loop, where x is 0, so it is ignored.
		for (;;) {
			int c = stream.read();
			if (c < 0 || c == ',' || c == '\r' || c == '\n') break;
			height = height * 10 + (c - '0');
		}

		// マップの記憶場所を確保
		map = new char[height][];
		// Every row gets the same width, and each cell starts as '\0'.
		for (int y = 0; y < height; y++) {
			map[y] = new char[width];
		}

		// マップを読み込む
		int x = 0;
		int y = 0;
		for (;;) {
			int ch = stream.read();
			if (ch < 0) break;
			// A line break only advances the row when the current row holds characters, so CR LF
			// pairs and blank lines never create empty rows.
			if (ch == '\r' || ch == '\n') {
				if (x > 0) { y++; x = 0; }
			} else {
				// Characters beyond the declared width or height are dropped while x still counts
				// them; cells never written stay '\0', which paint draws as background and
				// keyPressed treats as blocked.
				if (y < map.length && x < map[y].length) {
					map[y][x] = (char)ch;
				}
				x++;
			}
		}
		stream.close();
	}

	// マップの取得
	public char getMapAt(int x, int y) {
		// Outside the map every query returns a space, so the area around a map draws as
		// background and cannot be entered.
		if (x < 0 || y < 0 || y >= map.length || x >= map[y].length) {
			return ' ';
		}
		return map[y][x];
	}

	// マップの変更
	public void setMapAt(int x, int y, char ch) {
		// Writes outside the map are ignored, matching getMapAt.
		if (x < 0 || y < 0 || y >= map.length || x >= map[y].length) {
			return;
		}
		map[y][x] = ch;
	}

	// 現在のマップ名
	public String getMapName() { return mapname; }

	//
	// Canvasの振りをする
	//

	// 描画処理
	public void paint(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		// Screen tile (0,0) is the hero's tile, with its top-left corner at (x0, y0); for a width
		// of 240, x0 is 104.
		int x0 = w/2 - sz/2;	// 原点は画面中央
		int y0 = h/2 - sz/2;

		// マップの描画
		for (int y = (0-y0)/sz - 1; y < (h-y0)/sz + 1; y++) {
			for (int x = (0-x0)/sz - 1; x < (w-x0)/sz + 1; x++) {
				char ch = getMapAt(this.x + x, this.y + y);
				if (ch == ' ' || ch == '\0') {
					// 背景の描画
					g.fillRect(x*sz+x0, y*sz+y0, sz, sz);
				} else if (ch >= 'a' && ch <= 'z') {
					// The sprite sheet is one row of 32-pixel cells; a lowercase letter picks the
					// cell at its alphabet index, so 'c' draws the cell at x 64.
					g.drawRegion(owner.image, (ch-'a')*sz, 0,
						sz, sz, Sprite.TRANS_NONE, x*sz+x0, y*sz+y0, Graphics.LEFT|Graphics.TOP);
				} else if (ch >= 'A' && ch <= 'Z') {
					// Uppercase letters use the same cells as their lowercase forms.
					g.drawRegion(owner.image, (ch-'A')*sz, 0,
						sz, sz, Sprite.TRANS_NONE, x*sz+x0, y*sz+y0, Graphics.LEFT|Graphics.TOP);
				} else if (ch >= '1' && ch <= '9') {
					// All digits share cell 1.
					g.drawRegion(owner.image, sz, 0,
						sz, sz, Sprite.TRANS_NONE, x*sz+x0, y*sz+y0, Graphics.LEFT|Graphics.TOP);
				} else if (ch == '%') {
					// The symbols map to fixed cells: '%' to 5, '#' and '&' to 10, '$' and
					// backslash to 11; any other character leaves the tile undrawn.
					g.drawRegion(owner.image, sz*5, 0,
						sz, sz, Sprite.TRANS_NONE, x*sz+x0, y*sz+y0, Graphics.LEFT|Graphics.TOP);
				} else if (ch == '#' || ch == '&') {
					g.drawRegion(owner.image, sz*10, 0,
						sz, sz, Sprite.TRANS_NONE, x*sz+x0, y*sz+y0, Graphics.LEFT|Graphics.TOP);
				} else if (ch == '$' || ch == '\\') {
					g.drawRegion(owner.image, sz*11, 0,
						sz, sz, Sprite.TRANS_NONE, x*sz+x0, y*sz+y0, Graphics.LEFT|Graphics.TOP);
				}
			}
		}
		// 主人公の描画（画面中央）
		g.setColor(0x0000ff);
		// The hero is always drawn from cell 14 at the centre tile, over whatever tile lies there.
		g.drawRegion(owner.image, sz*14, 0,
			sz, sz, Sprite.TRANS_NONE, x0, y0, Graphics.LEFT|Graphics.TOP);

		if (status == MESSAGE) {
			int fh = g.getFont().getHeight();
			// The dialog is five font lines tall and sits one pixel above the bottom edge; the
			// left third holds hero stats and the other two thirds hold the message.
			int dlgh = fh*5;
			int dlgy = h - dlgh - 1;
			Hero hero = owner.hero;

			// ステータスの描画
			int xi = 8;
			int xs = (w / 3) - 8;
			g.setColor(0x000000);
			g.fillRoundRect(0, dlgy, w / 3, dlgh, 8, 8);
			g.setColor(0xffffff);
			g.drawRoundRect(0, dlgy, w / 3, dlgh, 8, 8);
			g.drawString("HP:", xi, dlgy, Graphics.LEFT|Graphics.TOP);
			g.drawString(Integer.toString(hero.getHP()), xs, dlgy, Graphics.RIGHT|Graphics.TOP);
			g.drawString("LV:", xi, dlgy+fh, Graphics.LEFT|Graphics.TOP);
			g.drawString(Integer.toString(hero.getLevel()), xs, dlgy+fh, Graphics.RIGHT|Graphics.TOP);
			g.drawString("EXP:", xi, dlgy+fh*2, Graphics.LEFT|Graphics.TOP);
			g.drawString(Integer.toString(hero.getEXP()), xs, dlgy+fh*2, Graphics.RIGHT|Graphics.TOP);
			g.drawString(hero.getWeaponName1(), (xi+xs)/2, dlgy+fh*3, Graphics.HCENTER|Graphics.TOP);
			g.drawString(hero.getWeaponName2(), (xi+xs)/2, dlgy+fh*4, Graphics.HCENTER|Graphics.TOP);

			// メッセージの描画
			xi = w/3 + 8;
			xs = w - 8;
			g.setColor(0x000000);
			g.fillRoundRect(w/3, dlgy, w*2/3 - 1, dlgh, 8, 8);
			g.setColor(0xffffff);
			g.drawRoundRect(w/3, dlgy, w*2/3 - 1, dlgh, 8, 8);
			// Message lines start at the top of the box, one font height apart; the fifth line
			// holds OK.
			for (int i = 0; i < message.length; i++) {
				g.drawString(message[i], xi, dlgy + i*fh, Graphics.LEFT|Graphics.TOP);
			}
			g.setColor(0x00ffff);
			g.drawString("OK", (xi+xs)/2, dlgy+fh*4, Graphics.HCENTER|Graphics.TOP);
		}
	}

	// キー押下処理
	public void keyPressed(int key) {
		int action = getGameAction(key);

		if (status == WALK) {
			int ox = x;
			int oy = y;

			if (action == Canvas.LEFT) x--;
			if (action == Canvas.RIGHT) x++;
			if (action == Canvas.UP) y--;
			if (action == Canvas.DOWN) y++;

			// 移動できない場合は元に戻す
			char ch = getMapAt(x, y);
			// Only tiles 'a' to 'g' can be walked on; when no direction was pressed, ch is the
			// current tile, so FIRE on a walkable tile does nothing.
			if (ch < 'a' || ch > 'g') {
				x = ox;
				y = oy;
			}

			// 移動した場合、またはイベントがある場合
			if (ch < 'a' || ch > 'z') {
				// マップチップ(記号)に関するイベント
				Event.exec(owner, this, ch);
			}
			// Event.exec above receives the character of the blocked tile, so digits, symbols,
			// spaces and '\0' act as event triggers while 'h' to 'z' simply block; encounters roll
			// only after a real step onto a walkable tile.
			if (ch >= 'a' && ch <= 'g' && (x != ox || y != oy)) {
				// 移動してそれに成功した
				encount();
			}
		} else if (status == MESSAGE) {
			// 選択またはメッセージがない場合
			if (action == Canvas.FIRE || eventcontinue == 0) {
				// status is reset before Event.exec so that an event which calls setMessage again
				// can open a new box without it being overwritten.
				status = WALK;
				if (eventcontinue > 0) {
					// マップ以外に関するイベント
					Event.exec(owner, this, eventcontinue);
				}
			}
		}
		// Repaints after every key in both states.
		repaint();
	}

	// 戦闘タイミング
	private void encount() {
		// rand is 0 to 255, so a threshold of 13 is about 5 percent and 26 about 10 percent; on
		// /Map1.txt each step has two 13-in-256 chances, about 10 percent in total.
		int rand = owner.random.nextInt() & 255;
		if (mapname.equals("/Map1.txt")) {
			if (rand < 13) {
				// Ｇジェル
				owner.goBattle(new Enemy("\uff27\u30b8\u30a7\u30eb",
					'm', 10, 3, 1, 1));
			} else if (rand < 26) {
				// Ｂジェル
				owner.goBattle(new Enemy("\uff22\u30b8\u30a7\u30eb",
					'n', 15, 3, 3, 2));
			}
			return;
		}
		// The cave and the first two towers give each enemy 26 in 256, about 20 percent in total;
		// /Tower3.txt has one enemy at 52 in 256, and any other map name never starts a battle.
		if (mapname.equals("/Cave.txt")) {
			if (rand < 26) {
				// Ｒジェル
				owner.goBattle(new Enemy("\uff32\u30b8\u30a7\u30eb",
					'o', 20, 7, 8, 4));
			} else if (rand < 52) {
				// Ｇドラゴン
				owner.goBattle(new Enemy("\uff27\u30c9\u30e9\u30b4\u30f3",
					'p', 30, 11, 10, 5));
			}
			return;
		}
		if (mapname.equals("/Tower1.txt")) {
			if (rand < 26) {
				// Ｇドラゴン
				owner.goBattle(new Enemy("\uff27\u30c9\u30e9\u30b4\u30f3",
					'p', 30, 11, 10, 5));
			} else if (rand < 52) {
				// Ｂドラゴン
				owner.goBattle(new Enemy("\uff22\u30c9\u30e9\u30b4\u30f3",
					'q', 35, 20, 20, 10));
			}
			return;
		}
		if (mapname.equals("/Tower2.txt")) {
			if (rand < 26) {
				// Ｂドラゴン
				owner.goBattle(new Enemy("\uff22\u30c9\u30e9\u30b4\u30f3",
					'q', 35, 20, 20, 10));
			} else if (rand < 52) {
				// Ｒドラゴン
				owner.goBattle(new Enemy("\uff32\u30c9\u30e9\u30b4\u30f3",
					'r', 50, 25, 26, 20));
			}
			return;
		}
		if (mapname.equals("/Tower3.txt")) {
			if (rand < 52) {
				// Ｒドラゴン
				owner.goBattle(new Enemy("\uff32\u30c9\u30e9\u30b4\u30f3",
					'r', 50, 25, 26, 20));
			}
			return;
		}
	}

	// コマンド選択処理
	public void commandAction(Command command, Displayable display) { }

	//
	// static final values
	//

	// サイズ32ドットのマップチップを使用
	private static final int sz = 32;

	// 状態
	private static final int WALK = 0;	// 通常時
	/**
	 * While the status is MESSAGE, keys never move the hero.
	 */
	private static final int MESSAGE = 1;	// メッセージ表示中

	//
	// instance variables
	//

	// 親クラス
	private DevilWorldMidlet owner;

	// 現在のマップ位置
	private int x;
	private int y;

	// マップ
	private char[][] map;
	/**
	 * Resource path of the loaded map; encount compares it to choose enemies.
	 */
	private String mapname;

	// メッセージ
	private String[] message;
	/**
	 * Event number run when the message box closes; 0 means none and lets any key close the box.
	 */
	private int eventcontinue;

	// 現在の状態
	private int status;
}
