/** 敵クラス。 */
public final class Enemy
{
    private String name;
    /**
     * BattleCanvas subtracts 109 from this char and multiplies the result by 128 to pick a frame;
     * for example 's' gives an x offset of 768.
     */
    private char image;
    private int exp;
    private int hp;
    private int ap;
    private int dp;
    
    public Enemy(String name, char image, int hp, int ap, int dp, int exp)
    {
        this.name = name;
        this.image = image;
        this.hp = hp;
        this.ap = ap;
        this.dp = dp;
        this.exp = exp;
    }
    
    public String getName()
    {
        return name;
    }
    
    public char getImage()
    {
        return image;
    }
    
    public int getEXP()
    {
        return exp;
    }
    
    public int getHP()
    {
        return hp;
    }
    
    public int getAP()
    {
        return ap;
    }
    
    public int getDP()
    {
        return dp;
    }
    
    public void damage(int damage)
    {
        // There is no floor, so hp may go negative, and callers test <= 0.
        hp -= damage;
    }
}

// end of file
