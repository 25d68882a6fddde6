/*
 * Stand-in for SurfaceVertex of the outside 3D surface canvas, which no registry serves: one point
 * of the surface that ThreeDResponse computes, x and y scaled to -10..10, z in dB.
 */
public class SurfaceVertex {
    public float x, y, z;

    public SurfaceVertex(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
