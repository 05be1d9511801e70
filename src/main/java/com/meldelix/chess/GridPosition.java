/*
 * Mutable integer x/y pair with value equality, usable as a hash key as long as its coordinates
 * are not changed while it is stored.
 */
package com.meldelix.chess;

public class GridPosition {
    public int x;
    public int y;

    public GridPosition(int inX, int inY) {
        this.x = inX;
        this.y = inY;
    }

    /**
     * Equal when both coordinates match. Anything that is not a GridPosition is never equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GridPosition)) {
            return false;
        }
        GridPosition gridPositionOther = (GridPosition) other;
        return this.x == gridPositionOther.x && this.y == gridPositionOther.y;
    }

    @Override
    public int hashCode() {
        // Mixes the coordinates, so (1,2) hashes to 31*1+2 = 33; (0,33) collides with it, but
        // equals still tells the two apart.
        return 31 * this.x + this.y;
    }

    public boolean matches(int inX, int inY) {
        return this.x == inX && this.y == inY;
    }

    /**
     * pos must be non-null, because its fields are read directly.
     */
    public boolean matchesPosition(GridPosition pos) {
        return matches(pos.x, pos.y);
    }

    @Override
    public String toString() {
        // Formats as [x:y], so (3,-1) prints as [3:-1].
        return "[" + Integer.toString(this.x) + ":" + Integer.toString(this.y) + "]";
    }
}
