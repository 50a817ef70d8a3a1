package cz.jz.orenotifier;

/**
 * A block position: the three whole coordinates of a block in the world.
 */
public class Point3D {
	private int x;
	private int y;
	private int z;
	
	public Point3D(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	/**
	 * True when all three coordinates are equal.
	 */
	public boolean compare(Point3D point) {
		// A null point throws NullPointerException.
		return (this.x == point.getX() && this.y == point.getY() && this.z == point.getZ());
	}
	
	/**
	 * The distance in blocks: the largest of the three absolute coordinate differences, the measure
	 * of the cubic scan, so a hit is never farther than the range that found it.
	 */
	public int getRange(Point3D point) {
		// For (3, -5, 2) against the origin the differences are 3, 5 and 2, so the range is 5.
		return Math.max(Math.abs(this.x - point.getX()), 
				Math.max(Math.abs(this.y - point.getY()), Math.abs(this.z - point.getZ())));
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public int getZ() {
		return z;
	}
}
