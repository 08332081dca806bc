/** ゲームイベントクラス。 */
public class Event
{
    /**
     * Maps an event code to its action and returns false only for unknown codes; a known code
     * still returns true when none of its map-name branches match. Codes chain together: 77 shows
     * a message carrying 1001, 1001 starts a battle carrying 1002, and goField runs 1002 after a
     * win. 78, 2001 and 2002 follow the same pattern.
     */
    public static boolean exec(DevilWorldMidlet midlet, FieldCanvas field, int code)
    {
        if (code == 49) //町
        {
            field.jump("/Town1.txt", 6, 15);
        }
        else if (code == 50) //町
        {
            field.jump("/Town2.txt", 0, 7);
        }
        else if (code == 67) //大陸
        {
            // The same code leads back to different spots on the main map depending on which town
            // the hero is in.
            if (field.getMapName().equals("/Town1.txt"))
            {
                field.jump("/Map1.txt", 27, 13);
            }
            else if (field.getMapName().equals("/Town2.txt"))
            {
                field.jump("/Map1.txt", 7, 18);
            }
        }
        else if (code == 68) //大陸
        {
            field.jump("/Map1.txt", 3, 9);
        }
        else if (code == 69) //洞窟
        {
            field.jump("/Cave.txt", 1, 12);
        }
        else if (code == 70) //大陸・塔
        {
            if (field.getMapName().equals("/Cave.txt"))
            {
                field.jump("/Map1.txt", 16, 29);
            }
            else if (field.getMapName().equals("/Tower1.txt"))
            {
                field.jump("/Tower2.txt", 6, 1);
            }
            else if (field.getMapName().equals("/Tower2.txt"))
            {
                field.jump("/Tower3.txt", 1, 7);
            }
        }
        else if (code == 37) //塔・下階
        {
            if (field.getMapName().equals("/Tower2.txt"))
            {
                field.jump("/Tower1.txt", 6, 1);
            }
            else if (field.getMapName().equals("/Tower3.txt"))
            {
                field.jump("/Tower2.txt", 1, 7);
            }
        }
        else if (code == 71) //塔
        {
            field.jump("/Tower1.txt", 6, 7);
        }
        else if (code == 77) //まもの出現
        {
            // The second argument is the event code that follows the message, and plain messages
            // pass 0.
            field.setMessage(new String[]{"まもの だ",},1001);
        }
        else if (code == 1001) //戦い
        {
            // In constructor order the stats are hp 50, ap 18, dp 15 and exp 50.
            midlet.goBattle(new Enemy("まもの",'s',50,18,15,50),1002);
        }
        else if (code == 1002) //勝利後にマップを書き換える
        {
            // This runs only through goField after a won battle; fleeing clears the continuation
            // and losing returns to the title, so in those cases the map stays unchanged.
            field.setMapAt(5,1,'d');
        }
        else if (code == 78) //魔王
        {
            field.setMessage(new String[]{"おまえ が まおうか","いかにも",},2001);
        }
        else if (code == 2001) //戦い
        {
            // Continuation 2002 leads to the ending once this enemy is defeated.
            midlet.goBattle(new Enemy("まおう",'t',100,32,35,100),2002);
        }
        else if (code == 2002) //エンディング
        {
            midlet.ending();
        }
        else if (code == 35) //やど屋に泊まる
        {
            // The hero sleeps before the inn message is shown.
            midlet.hero.sleep();
            field.setMessage(new String[]{"やどや です","やどや に とまった",},0);
        }
        else if (code == 38) //武器をもらう
        {
            if (field.getMapName().equals("/Town1.txt"))
            {
                // Sets the weapon's strength and its two name parts, which BattleCanvas shows on
                // two rows.
                midlet.hero.setWeapon(5,"どうの","つるぎ");
                field.setMessage(new String[]{"ぶき を やろう","どうのつるぎ を","もらった"},0);
            }
            else if (field.getMapName().equals("/Town2.txt"))
            {
                midlet.hero.setWeapon(10,"ゆうしゃ","のつるぎ");
                field.setMessage(new String[]{"ぶき を やろう","ゆうしゃのつるぎ を","もらった"},0);
            }
        }
        else if (code == 36) //助言
        {
            if (field.getMapName().equals("/Town1.txt"))
            {
                field.setMessage(new String[]{"みなみ の どうくつ","に まもの が いるぞ",},0);
            }
            else if (field.getMapName().equals("/Town2.txt"))
            {
                field.setMessage(new String[]{"がんばれ",},0);
            }
        }
        else if (code == 92) //助言
        {
            if (field.getMapName().equals("/Town2.txt"))
            {
                field.setMessage(new String[]{"きた の とう に","まおう が いるかも",},0);
            }
        }
        else
        {
            return false;
        }
        
        return true;
    }
}

// end of file
