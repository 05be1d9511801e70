/*
 * Holds a mutable board coordinate as a public row and column pair, compared by value through
 * equals and isAt, and printed as bracketed text.
 */
package com.meldelix.chess;

public class Square
{
    public int row;
    public int column;
    
    public Square( int row, int column )
    {
        this.row = row;
        this.column = column;
    }
    
    @Override
    public boolean equals( Object aThat )
    {
        Square that = (Square)aThat;
        return ( row == that.row && column == that.column );
    }
    
    public boolean isAt( int row, int column )
    {
        return ( this.row == row && this.column == column );
    }
    
    public boolean isAt( Square square )
    {
        return isAt( square.row, square.column );
    }
    
    @Override
    public String toString()
    {
        // For row 3 and column 4 this yields [3:4].
        return '[' + Integer.toString( row ) + ':' + Integer.toString( column ) + ']';
    }
}
