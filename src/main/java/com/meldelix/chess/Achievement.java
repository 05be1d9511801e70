/*
 * Holds one achievement's name, description, category, level, star progress and points as public
 * mutable fields, with a copying clone and a compact text form.
 */
package com.meldelix.chess;

public class Achievement
{
    public String name;
    public String description;
    public String category;
    public int level;
    public int stars;
    public int maxStars;
    public int points;

    public Achievement(String n, String d, String c, int l, int s, int m, int p)
    {
        name = n;
        description = d;
        category = c;
        level = l;
        stars = s;
        maxStars = m;
        points = p;
    }

    @Override
    public Achievement clone()
    {
        // new String(...) throws NullPointerException on null, so cloning needs non-null name,
        // description and category; the boxed Integers unbox straight back to int.
        return new Achievement(new String(name), new String(description), new String( category), new Integer(level), new Integer(stars), new Integer( maxStars ), new Integer( points ));
    }

    @Override
    public String toString(){
        StringBuffer b = new StringBuffer();

        // Category and points are left out; for example level 3 with 2 of 5 stars gives
        // {Lvl=3,Name=Rook,Desc=Win,Stars=2/5}.
        b.append('{')
        .append("Lvl=").append(level).append(',')
        .append("Name=").append(name).append(',')
        .append("Desc=").append(description).append(',')
        .append("Stars=").append(stars).append('/').append(maxStars)
        .append('}');

        return b.toString();

    }
}
