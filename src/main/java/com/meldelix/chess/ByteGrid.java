/*
 * Fixed-size two-dimensional byte grid, stored as height rows of width bytes and addressed by
 * column x and row y; toString draws cells holding 0 or 1 and blanks every other value.
 */
package com.meldelix.chess;

import java.util.Arrays;

public final class ByteGrid
{
    public final byte[][] rows;
    public final int width;
    public final int height;
    
    public ByteGrid(final int width, final int height) {
        this.rows = new byte[height][width];
        this.width = width;
        this.height = height;
    }
    
    public void fill(final byte value) {
        for (final byte[] row : this.rows) {
            Arrays.fill(row, value);
        }
    }
    
    @Override
    public String toString() {
        // Each cell prints as two characters and each row ends with a newline. Example: a grid two
        // wide and one high holding 1 and 5 prints a space, 1, two spaces and a newline.
        final StringBuilder sb = new StringBuilder(this.width * 2 * this.height + 2);
        for (int i = 0; i < this.height; ++i) {
            final byte[] array = this.rows[i];
            for (int j = 0; j < this.width; ++j) {
                switch (array[j]) {
                    case 0: {
                        sb.append(" 0");
                        break;
                    }
                    case 1: {
                        sb.append(" 1");
                        break;
                    }
                    default: {
                        sb.append("  ");
                        break;
                    }
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }
    
    // cells are stored row-major, so x selects the column and y the row
    public byte getCell(final int x, final int y) {
        return this.rows[y][x];
    }
    
    /**
     * Returns the backing array itself, so writes through it change the grid.
     */
    public byte[][] getRows() {
        return this.rows;
    }
    
    public int getHeight() {
        return this.height;
    }
    
    public int getWidth() {
        return this.width;
    }
    
    /**
     * The int is narrowed to a byte, keeping its low eight bits: 300 is stored as 44, and 255 as
     * -1.
     */
    public void setCell(final int x, final int y, final int value) {
        this.rows[y][x] = (byte)value;
    }
    
    public void setFlag(final int x, final int y, final boolean flag) {
        this.rows[y][x] = (byte)(flag ? 1 : 0);
    }
}
