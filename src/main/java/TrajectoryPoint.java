// Class used as structure to hold 2 rectangular coords
// Position(0), position(1); "Velocity(0), Velocity(1)" ;  accel(0) accel(1)
// And time for physical and graphics animation.

public class TrajectoryPoint {

    public double time;
    public double[] position;
    public double[] velocity;
    public double[] acceleration;

    /**
     * Each array has two entries: 0 is horizontal and 1 is vertical. Each point gets its own
     * arrays.
     */
    public TrajectoryPoint() {
        time = 0.;
        position = new double[2];
        velocity = new double[2];
        acceleration = new double[2];
    }
}
