/*
 * Checks BB's trajectory code: the run printed by main, drag trajectories against each other and
 * against a vacuum run and the range formula, and the drag curve, atmosphere and viscosity helpers
 * at fixed inputs.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class BBTest {

    @Test
    void mainPrintsTheTrajectoryFromTheOriginToTheGround() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured and System.out is restored in finally, so a failing main still leaves
        // later tests printing normally.
        System.setOut(new PrintStream(printed));
        try {
            BB.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // trim drops the trailing line break so split yields no empty last element, and \\R
        // matches any line ending.
        String[] lines = printed.toString().trim().split("\\R");
        assertEquals(BB.npts, lines.length);
        for (String line : lines) assertTrue(line.matches("history = \\S+ \\S+"), line);
        assertEquals("history = 0.0 0.0", lines[0]);
        String[] last = lines[lines.length - 1].split(" ");
        assertEquals(113.6, Double.parseDouble(last[2]), 0.05);
        // The landing height must print exactly as 0.0, not merely within a tolerance.
        assertEquals("0.0", last[3]);
    }

    @Test
    void trajectoryLandsOnItsStartHeightAndCarriesFurtherInThinnerAir() {
        BB bb = new BB();
        // With the flag false heights stay absolute, so the path ends at its start height 1609;
        // with it true the same path starts and lands at 0 with an identical x.
        TrajectoryPoint[] raw = bb.Trajectory(1609, 50, 40, 0.1, false, 1000);
        assertEquals(1609, raw[BB.npts - 1].position[1], 1e-9);

        TrajectoryPoint[] high = bb.Trajectory(1609, 50, 40, 0.1, true, 1000);
        TrajectoryPoint landing = high[BB.npts - 1];
        assertEquals(0, high[0].position[1]);
        assertEquals(0, landing.position[1], 1e-9);
        assertEquals(raw[BB.npts - 1].position[0], landing.position[0], 1e-9);

        TrajectoryPoint[] sea = bb.Trajectory(0, 50, 40, 0.1, true, 1000);
        assertTrue(landing.position[0] > sea[BB.npts - 1].position[0] + 5);

        // The same instance serves every run here, so zero density, which removes drag, must be
        // set after the drag runs above.
        bb.setRhoZero(0);
        TrajectoryPoint[] noAir = bb.Trajectory(0, 40, 45, 0.01, true, 1000);
        double noAirRange = noAir[BB.npts - 1].position[0];
        TrajectoryPoint[] vacuum = bb.VacuumTrajectory(0, 40, 45, 0.01, true, 1000);
        assertEquals(vacuum[BB.npts - 1].position[0], noAirRange, 1e-6);
    }

    @Test
    void vacuumTrajectoryMatchesTheRangeFormula() {
        TrajectoryPoint[] vacuum = new BB().VacuumTrajectory(0, 40, 45, 0.01, true, 1000);
        TrajectoryPoint landing = vacuum[BB.npts - 1];
        // At 45 degrees sin 2θ is 1, so v²/g gives 1600 / 9.8 ≈ 163.27.
        assertEquals(40 * 40 / 9.8, landing.position[0], 0.05);
        assertEquals(0, landing.position[1], 1e-9);
    }

    @Test
    void dragCurveAtmosphereAndViscosity() {
        BB bb = new BB();
        assertEquals(0, bb.CdSphere(0));
        assertEquals(48, bb.CdSphere(0.5), 1e-12);
        assertEquals(0.5, bb.CdSphere(400), 0.01);
        assertEquals(0.5, bb.CdSphere(1e5));
        assertEquals(0.134, bb.CdSphere(1e6), 0.001);
        assertEquals(0.18, bb.CdSphere(3e6));

        bb.SimpleAtmosphere(0);
        assertEquals(1, bb.sigma);
        assertEquals(1, bb.theta);
        assertEquals(1, bb.delta);
        bb.SimpleAtmosphere(20);
        assertEquals(216.65 / 288.15, bb.theta, 1e-9);
        assertEquals(0.0546, bb.delta, 0.0005);
        // sigma must equal delta divided by theta at the same height.
        assertEquals(bb.delta / bb.theta, bb.sigma, 1e-12);

        assertEquals(1.789e-5, bb.MetricViscosity(1), 1e-8);
    }
}
