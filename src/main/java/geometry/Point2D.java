/*
 * Holds a mutable point as two public double coordinates, which callers can read directly or
 * through the getters.
 */
package geometry;

public class Point2D {

    public double coordX;
    public double coordY;

    public Point2D(double coordX, double coordY) {
        this.coordX = coordX;
        this.coordY = coordY;
    }

    public double getCoordX() {
        return coordX;
    }

    public double getCoordY() {
        return this.coordY;
    }
}
