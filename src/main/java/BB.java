/**
 * Point-mass flight of a ball in a vertical plane with gravity and altitude-dependent drag. sigma,
 * delta and theta hold the last SimpleAtmosphere result, which Accel reads right after setting it.
 */
public class BB {

    double sigma, delta, theta;
    /**
     * Static, so it is shared by every instance. Trajectory and VacuumTrajectory set it to the
     * count of filled entries in the array they return.
     */
    public static int npts = 0;

    double PI = 3.14159265;
    double FT2METERS = 0.3048;
    double G = 9.8;
    double LBS2KG = 0.45359237;
    double RHOZERO = 1.225;  // Standard Air Density
    /**
     * Treats 9.125 inches as a circumference: 9.125/12 ft / PI = 0.242 ft = 0.0738 m. MASS is
     * 0.3203 lb = 0.1453 kg.
     */
    double DIAM = 9.125 / (12 * PI) * FT2METERS;
    double MASS = 0.3203125 * LBS2KG;
    /**
     * Fixed at construction (about 0.00428 m^2). setRhoZero changes only RHOZERO. These
     * initializers depend on the fields declared above them.
     */
    double SREF = 0.25 * PI * DIAM * DIAM;

    public void setRhoZero(double r) {
        RHOZERO = r;
    }

    // Computes body acceleration from gravity and air drag.
    public double[] Accel(double t, double[] pos, double[] vel) {
        double[] accel = new double[2]; // accel comp in x, y
        // Unit vector pointing up, so y grows upward and gravity is subtracted below.
        double[] g = {0, 1};
        double[] Force = new double[2]; // Total force comp on body x, y
        double[] unitVector = new double[2];
        double cd;

        // Magnitude ^2 and magnitude of velocity.
        double vel2 = Math.pow(vel[0], 2) + Math.pow(vel[1], 2);
        // At zero speed the next two divisions are 0/0, and the unit vector becomes NaN.
        double vel1 = Math.sqrt(vel2);

        // Direction of drag is opposite of flight velocity
        unitVector[0] = vel[0] / vel1;
        unitVector[1] = vel[1] / vel1;

        // Get atmospheric stuff. y in meters, 1000m/km.
        SimpleAtmosphere(0.001 * pos[1]);
        // The SimpleAtmosphere call above must run first: it sets sigma and theta for this
        // altitude. The altitude is in km, so pos[1] is in meters.
        double rho = sigma * RHOZERO;
        double Reynolds = rho * vel1 * DIAM / MetricViscosity(theta);
        cd = CdSphere(Reynolds);
        // The dynamic pressure times Cd; multiplied by SREF below it becomes a force in newtons.
        double drag = cd * (0.5 * rho * vel2);

        // Force component is just product of
        // drag * reference area * unit vector of vel.
        drag = drag * SREF;
        Force[0] = -drag * unitVector[0];
        Force[1] = -drag * unitVector[1];

        accel[0] = Force[0] / MASS - G * g[0];
        accel[1] = Force[1] / MASS - G * g[1];

        return accel;
    }

    // Returns drag coefficient of a sphere as a function of Re
    public double CdSphere(double Re) {

        double Cd;

        // The pieces meet at Re = 1 (24), Re = 400 (24 * 400^-0.646 = 0.50) and Re = 2e6 (about
        // 0.18). At Re = 3e5, Cd drops from 0.5 to about 0.08. Re <= 0 gives no drag.
        if (Re <= 0) {
            Cd = 0;
        } else if (Re <= 1) {
            Cd = 24 / Re;
        } else if (Re <= 4e2) {
            Cd = 24 * Math.pow(Re, -.646);
        } else if (Re <= 3e5) {
            Cd = 0.5;
        } else if (Re <= 2e6) {
            Cd = 3.66e-4 * Math.pow(Re, .4275);
        } else {
            Cd = 1.8e-1;
        }

        return Cd;
    }

    // Interpolates between the last two trajectory points to find
    // the coordinates where the path crosses ySurface.
    public TrajectoryPoint CorrectFinalPosition(double ySurface, TrajectoryPoint h1, TrajectoryPoint h2) {
        // Fraction of the step at which y reaches ySurface. For example, h1.y = 2, h2.y = -1 and
        // ySurface = 0 give 2/3. Equal y values in h1 and h2 divide by zero.
        double dfrac = (ySurface - h1.position[1]) / (h2.position[1] - h1.position[1]);
        TrajectoryPoint hfinal = new TrajectoryPoint();

        hfinal.time = h1.time + dfrac * (h2.time - h1.time);
        hfinal.position[0] = h1.position[0] + dfrac * (h2.position[0] - h1.position[0]);
        hfinal.position[1] = h1.position[1] + dfrac * (h2.position[1] - h1.position[1]);
        hfinal.velocity[0] = h1.velocity[0] + dfrac * (h2.velocity[0] - h1.velocity[0]);
        hfinal.velocity[1] = h1.velocity[1] + dfrac * (h2.velocity[1] - h1.velocity[1]);
        hfinal.acceleration[0] = h1.acceleration[0] + dfrac * (h2.acceleration[0] - h1.acceleration[0]);
        hfinal.acceleration[1] = h1.acceleration[1] + dfrac * (h2.acceleration[1] - h1.acceleration[1]);
        return hfinal;
    }

    // Computes atmospheric viscosity in Newtons*sec/meter^2.
    // Temperature relative to that at sea level.
    public double MetricViscosity(double Temp) {
        double m0 = 1.458e-6;
        double s = 110.4;
        // Sutherland's law. For Temp = 1 (288.15 K) it gives about 1.79e-5 N*s/m^2.
        double TempK = 288.15 * Temp;  // Kelvins
        return m0 * Math.sqrt(TempK * TempK * TempK) / (TempK + s);
    }

    // sigma and delta depend on Altitude above sea level in km.
    public void SimpleAtmosphere(double H) {
        double Re = 6369;          // Earth radius in km
        double eta = 34.163195;

        // Converts geometric to geopotential height. For example, 11 km becomes 11*6369/6380 =
        // 10.98 km, and the 11 km test below uses this converted value.
        H = H * Re / (H + Re);     // relation between geometric and geopotential H
        if (H < 11) {
            // Temperature ratio falls linearly below 11 km
            theta = 1 - 6.5 / 288.15 * H;
            // The exponent eta/6.5 is about 5.256.
            delta = Math.pow(theta, eta / 6.5);
        } else {
            // Constant temperature, exponential pressure decay above 11 km
            theta = 216.65 / 288.15;
            // 0.22336 is the lower branch's delta at H = 11 ((216.65/288.15)^5.256), so pressure
            // is continuous there.
            delta = .22336110 * Math.exp(-eta * (H - 11) / 216.65);
        }
        // Density ratio equals pressure ratio divided by temperature ratio (ideal gas).
        sigma = delta / theta;
    }

    // BaseBallKutta computes the next Trajectory point using
    // Runge Kutta integration method.
    public TrajectoryPoint BaseBallKutta(TrajectoryPoint history0, double deltaT) {

        double[] deltaPos0 = new double[2];
        double[] deltaPos1 = new double[2];
        double[] deltaPos2 = new double[2];
        double[] deltaPos3 = new double[2];
        double[] deltaVel0 = new double[2];
        double[] deltaVel1 = new double[2];
        double[] deltaVel2 = new double[2];
        double[] deltaVel3 = new double[2];
        double[] posEst = new double[2];
        double[] velEst = new double[2];

        double t = history0.time;
        // These alias history0's arrays and are only read, so history0 is left unchanged.
        double[] pos = history0.position;
        double[] vel = history0.velocity;
        double[] accel = Accel(t, pos, vel);

        // Step 1
        deltaPos0[0] = deltaT * vel[0];
        deltaPos0[1] = deltaT * vel[1];
        deltaVel0[0] = deltaT * accel[0];
        deltaVel0[1] = deltaT * accel[1];

        posEst[0] = pos[0] + .5 * deltaPos0[0];
        posEst[1] = pos[1] + .5 * deltaPos0[1];
        velEst[0] = vel[0] + .5 * deltaVel0[0];
        velEst[1] = vel[1] + .5 * deltaVel0[1];

        // velEst here equals vel + 0.5*deltaVel0, the same midpoint velocity Step 2 uses for
        // deltaPos1.
        double[] deltaAccel1 = Accel(t + .5 * deltaT, posEst, velEst);

        // Step 2
        deltaPos1[0] = deltaT * (vel[0] + .5 * deltaVel0[0]);
        deltaPos1[1] = deltaT * (vel[1] + .5 * deltaVel0[1]);
        deltaVel1[0] = deltaT * deltaAccel1[0];
        deltaVel1[1] = deltaT * deltaAccel1[1];

        posEst[0] = pos[0] + .5 * deltaPos1[0];
        posEst[1] = pos[1] + .5 * deltaPos1[1];
        velEst[0] = vel[0] + .5 * deltaVel1[0];
        velEst[1] = vel[1] + .5 * deltaVel1[1];

        double[] deltaAccel2 = Accel(t + .5 * deltaT, posEst, velEst);

        // Step 3
        deltaPos2[0] = deltaT * (vel[0] + .5 * deltaVel1[0]);
        deltaPos2[1] = deltaT * (vel[1] + .5 * deltaVel1[1]);
        deltaVel2[0] = deltaT * deltaAccel2[0];
        deltaVel2[1] = deltaT * deltaAccel2[1];

        posEst[0] = pos[0] + deltaPos2[0];
        posEst[1] = pos[1] + deltaPos2[1];
        velEst[0] = vel[0] + deltaVel2[0];
        velEst[1] = vel[1] + deltaVel2[1];

        double[] deltaAccel3 = Accel(t + deltaT, posEst, velEst);

        // Step 4
        deltaPos3[0] = deltaT * (vel[0] + deltaVel2[0]);
        deltaPos3[1] = deltaT * (vel[1] + deltaVel2[1]);
        deltaVel3[0] = deltaT * deltaAccel3[0];
        deltaVel3[1] = deltaT * deltaAccel3[1];

        // Increment Position from 0 to 1

        TrajectoryPoint history1 = new TrajectoryPoint();

        history1.time = t + deltaT;
        // Classic fourth-order weights 1, 2, 2, 1 over 6. The middle terms are added twice instead
        // of multiplied.
        history1.position[0] = history0.position[0] + 1.0 / 6.0 * (deltaPos0[0] + deltaPos1[0] + deltaPos1[0] + deltaPos2[0] + deltaPos2[0] + deltaPos3[0]);

        history1.position[1] = history0.position[1] + 1.0 / 6.0 * (deltaPos0[1] + deltaPos1[1] + deltaPos1[1] + deltaPos2[1] + deltaPos2[1] + deltaPos3[1]);

        history1.velocity[0] = history0.velocity[0] + 1.0 / 6.0 * (deltaVel0[0] + deltaVel1[0] + deltaVel1[0] + deltaVel2[0] + deltaVel2[0] + deltaVel3[0]);

        history1.velocity[1] = history0.velocity[1] + 1.0 / 6.0 * (deltaVel0[1] + deltaVel1[1] + deltaVel1[1] + deltaVel2[1] + deltaVel2[1] + deltaVel3[1]);

        // Costs one extra Accel call so the stored point carries the acceleration at its own
        // state.
        history1.acceleration = Accel(history1.time, history1.position, history1.velocity);

        return history1;
    }

    /**
     * theta is in degrees and hides the field theta. The returned array has length imax, and only
     * the first npts entries are filled.
     */
    public TrajectoryPoint[] Trajectory(double y0, double v0, double theta, double dT, boolean flatFrame, int imax) {

        double y0eff;   // initial altitude

        // convert to rectangular velocity components

        y0eff = y0;
        double[] posinit = new double[2];
        posinit[0] = 0.;
        posinit[1] = y0eff;
        double[] velinit = new double[2];
        velinit[0] = v0 * Math.cos(theta * PI / 180.0);   // initial x velocity
        velinit[1] = v0 * Math.sin(theta * PI / 180.0);   // initial y velocity
        double t = 0.0;
        double[] accelinit = Accel(t, posinit, velinit);

        // Envoke the fourth order Runge-Kutta
        // Starting at time = 0 ends when y returns to originating ht
        TrajectoryPoint[] history;
        history = new TrajectoryPoint[imax];
        int i;

        history[0] = new TrajectoryPoint();
        history[0].time = t;
        history[0].position = posinit;
        history[0].velocity = velinit;
        history[0].acceleration = accelinit;

        // Stops at the first point below the launch height. If none falls below it before imax, or
        // imax < 2, i ends at imax and history[i] after the loop is out of bounds.
        for (i = 1; i < imax; i++) {
            history[i] = BaseBallKutta(history[i - 1], dT);
            if (history[i].position[1] < y0eff) {
                break;
            }
        }

        // compute correct values
        history[i] = CorrectFinalPosition(y0eff, history[i - 1], history[i]);

        if (flatFrame) {
            // Shifts heights so the launch point is y = 0. This must run before history[0] is
            // zeroed, since every point subtracts its y.
            for (int ii = 1; ii < (i + 1); ii++) history[ii].position[1] -= history[0].position[1];
            history[0].position[1] = 0;
        }
        // Includes the interpolated landing point at index i.
        npts = i + 1;
        return history;
    }


    // Computes trajectory in vacuum
    public TrajectoryPoint[] VacuumTrajectory(double y0, double v0, double theta, double dT, boolean flatFrame, int imax) {

// convert to rectangular velocity components

        double v0x = v0 * Math.cos(theta * PI / 180.0);   // initial x velocity
        double v0y = v0 * Math.sin(theta * PI / 180.0);   // initial y velocity
        double t = 0.0;   // Start time.
        TrajectoryPoint[] history;

        history = new TrajectoryPoint[imax];

        // Stops when y returns to originating ht
        int i;
        // The break can only happen for i >= 1, because y is 0 at t = 0. Reaching imax without
        // going below 0 leaves i out of bounds for the correction that follows.
        for (i = 0; i < imax; i++) {
            history[i] = new TrajectoryPoint();
            history[i].time = t;
            history[i].position[0] = v0x * t;
            history[i].position[1] = t * (v0y - 0.5 * G * t);
            history[i].velocity[0] = v0x;
            history[i].velocity[1] = v0y - G * t;
            history[i].acceleration[0] = 0;
            history[i].acceleration[1] = -G;
            // Heights here start at 0, so the crossing test and correction use 0.
            if (history[i].position[1] < 0) {
                break;
            }
            t += dT;
        }

        // Do correction
        history[i] = CorrectFinalPosition(0, history[i - 1], history[i]);

        npts = i + 1;
        return history;
    }

    public static void main(String[] args) {
        BB bbChurch = new BB();
        double y0 = 1609.;
        double vx = 50.;
        double angle = 40;

        double dt = 0.1;
        int imax = 1000;
        boolean flatframe = true;
        TrajectoryPoint trajectory[] = bbChurch.Trajectory(y0, vx, angle, dt, flatframe, imax);
        // Entries from npts onward are null.
        for (int i = 0; i < npts; i++)
            System.out.println("history = " + trajectory[i].position[0] + " " + trajectory[i].position[1]);

    }
}
