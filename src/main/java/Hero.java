//
// 主人公のステータス
//
public final class Hero {

	//
	// accessing methods
	//

	// レベル
	public int getLevel() { return level; }

	// 経験値
	public int getEXP() { return exp; }

	// 体力
	public int getHP() { return hp; }

	// 攻撃力
	public int getAP() { return ap + weapon; }

	// 防御力
	public int getDP() { return dp; }

	// 所持武器の名前
	public String getWeaponName1() { return weaponName1; }
	public String getWeaponName2() { return weaponName2; }

	//
	// public methods
	//

	// 経験値を加算する
	public boolean addExp(int e) {
		boolean up = false;

		exp += e;
		// The threshold level*level*10 is checked against the running exp total, which never
		// resets; adding 45 at level 1 passes 10 and then 40 to reach level 3, and stops short of
		// 90.
		while (exp >= level * level * 10) {
			nextLevel();
			up = true;
		}
		// True when at least one level was gained.
		return up;
	}

	// レベルアップ処理
	public void nextLevel() {
		level++;
		// Each level also refills hp to the new maximum.
		maxhp += 10; hp = maxhp;
		ap += 3;
		dp += 3;
	}

	// 武器変更
	public void setWeapon(int ap, String name1, String name2) {
		// Replaces the previous bonus rather than adding to it; getAP adds it to the base ap.
		weapon = ap;
		weaponName1 = name1;
		weaponName2 = name2;
	}

	// ダメージを受ける
	public void damage(int damage) { hp -= damage; }

	// 寝る
	public void sleep() { hp = maxhp; }

	//
	// instance fields
	//

	// 基本ステータス
	private int level = 1;
	private int exp = 0;
	private int maxhp = 10;
	private int hp = 10;
	private int ap = 3;
	private int dp = 3;

	// 追加ステータス
	private int weapon = 0;
	private String weaponName1 = "";
	private String weaponName2 = "こんぼう";
}
