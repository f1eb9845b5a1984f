/*
 * Lets the user pick a city elevation, a launch speed and an angle, computes the ball's flight
 * with BB.Trajectory, and animates it over a ballpark image, with sounds, ending with the carry
 * distance in feet. init loads the media and builds the controls. action reads the controls,
 * converts them to metric and runs the physics, then sets xball, yball, newball, batterindex and
 * distance. It calls paint directly after each change, and paint reads those fields. Two
 * off-screen images are shared: img keeps the background plus every ball drawn so far, and imgback
 * is rebuilt from img on each paint with the batter and distance on top.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;

public class Homerun extends Applet {

    // Create trajectory history class from instantiation of BB.
    TrajectoryPoint[] history;

    // Objects for panel graphics
    Image img = null, imgback = null, back, ball;
    /**
     * Three swing frames; batterindex picks one, and a negative index makes paint skip the batter
     * and the distance text.
     */
    Image[] batter;
    boolean erase = true;
    int batterindex = -1;
    /**
     * Set by action when xball and yball hold a new ball position; paint stamps the ball onto img
     * once and clears the flag, so the trail builds up one dot per frame.
     */
    boolean newball;
    int xball, yball;
    Graphics gi = null, g2;

    BB bb;

    /**
     * Cleared while a hit runs and afterwards, and set again only by moving a control or pressing
     * Clear, so the same settings cannot be hit twice in a row.
     */
    boolean okToHit;
    Choice alt;
    Scrollbar vel, ang;
    String[] cities =
            {"New York", "St. Louis", "Milwaukee", "Kansas City", "Atlanta",
                    "Denver", "Pike's Peak"};
    /**
     * Feet, matched to cities by index; action divides by M2FT to get meters.
     */
    int[] elevations =
            {55, 470, 593, 800, 1050, 5280, 14109};
    Button hit, clearButt;
    double initialAltitude, initialVelocity, initialAngle;
    Font distFont;
    Label altLab, velLab, angLab;
    final double M2FT = 3.28084;
    final double MPS2MPH = 2.23694;
    /**
     * -1 means no distance to show; paint draws the text only when it is positive.
     */
    int distance = -1;

    AudioClip batSound, fanSound;

    // Applets method init(), executed on application load
    public void init() {

        GetMediaFile img_src = new GetMediaFile(this);

        // Load sounds
        batSound = img_src.getAudioClip("woodbat.au");
        fanSound = img_src.getAudioClip("fans.au");
        // Load images
        back = img_src.getImage("ballpark.gif");
        ball = img_src.getImage("ball.gif");
        batter = new Image[3];
        batter[0] = img_src.getImage("batter0.gif");
        batter[1] = img_src.getImage("batter1.gif");
        batter[2] = img_src.getImage("batter2.gif");
        batterindex = 0;
        newball = false;
        okToHit = true;
        bb = new BB();

        distFont = new Font("sansserif", Font.BOLD, 14);
        setLayout(new BorderLayout());
        Color c1 = new Color(1, 153, 1);
        setBackground(c1);

        // Initial settings for Trajectory equation.
        //    Altitudes:  NewYork  StLouis Milwaukee KansasCity Atlanta Denver
        //                  55      470     593       800        1050   5280
        initialAltitude = 1609;
        initialAngle = 40;
        initialVelocity = 40;

        hit = new Button("Hit it");
        clearButt = new Button("Clear");
        alt = new Choice();
        alt.setForeground(Color.black);
        for (int i = 0; i < cities.length; i++) alt.addItem(cities[i]);
        // Index 2 selects Milwaukee, 593 ft.
        alt.select(2);
        // AWT scrollbars stop at maximum minus the visible amount, so speed runs 1..135 mph and
        // angle 0..90 degrees.
        vel = new Scrollbar(Scrollbar.HORIZONTAL, 60, 5, 1, 140);
        ang = new Scrollbar(Scrollbar.HORIZONTAL, 30, 5, 0, 95);
        altLab = new Label("Altitude = " + elevations[alt.getSelectedIndex()], Label.CENTER);
        velLab = new Label("Speed = " + vel.getValue(), Label.CENTER);
        angLab = new Label("Angle = " + ang.getValue(), Label.CENTER);

        Panel line1 = new Panel();
        line1.setLayout(new BorderLayout(1, 1));
        line1.setBackground(c1);
        line1.setForeground(Color.white);
        line1.add("North", alt);
        line1.add("South", altLab);

        Panel line2 = new Panel();
        line2.setLayout(new BorderLayout(1, 1));
        line2.setBackground(c1);
        line2.setForeground(Color.white);
        line2.add("North", vel);
        line2.add("South", velLab);

        Panel line3 = new Panel();
        line3.setLayout(new BorderLayout(1, 1));
        line3.setBackground(c1);
        line3.setForeground(Color.white);
        line3.add("North", ang);
        line3.add("South", angLab);

        Panel controls = new Panel();
        controls.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 1));
        controls.setBackground(c1);
        controls.add(line1);
        controls.add(line2);
        controls.add(line3);
        controls.add(hit);
        controls.add(clearButt);

        add("South", controls);
        show();
        repaint();
    }

    public boolean handleEvent(Event e) {
        // Scrollbar moves only relabel and re-enable hitting; the values are read when Hit is
        // pressed.
        if (e.target == vel) {
            velLab.setText("Speed = " + vel.getValue());
            okToHit = true;
            hit.enable(true);
            return true;
        } else if (e.target == ang) {
            angLab.setText("Angle = " + ang.getValue());
            okToHit = true;
            hit.enable(true);
            return true;
        } else {
            return super.handleEvent(e);
        }
    }

    public boolean action(Event e, Object o) {
        if (e.target == alt) {
            altLab.setText("Altitude = " + elevations[alt.getSelectedIndex()]);
            okToHit = true;
            hit.enable(true);
            return true;
        } else if (e.target == hit && okToHit) {
            okToHit = false;
            hit.enable(false);
            batSound.play();
            distance = -1;
            // Swings the batter through frames 1 and 2, 200 ms apart. The loop blocks the event
            // thread, so frames are painted synchronously through getGraphics rather than by
            // repaint.
            for (int i = 1; i < 3; i++) {
                try {
                    Thread.sleep(200);
                } catch (Exception ig) {
                }
                batterindex = i;
                paint(getGraphics());
            }
            // Get user's selection of Ht Velocity and angle
            // from choice and scrollbars and units conversion.
            initialAltitude = elevations[alt.getSelectedIndex()] / M2FT;
            initialVelocity = vel.getValue() / MPS2MPH;
            initialAngle = ang.getValue();
            // Compute the trajectory and show it in sequence
            history = bb.Trajectory(initialAltitude, initialVelocity,
                    initialAngle, 0.1, true, 1000);
            boolean ffcued = false;
            // Starts at index 2, so the first two points near the bat are never drawn.
            for (int i = 2; i < bb.npts; i++) {
                // Scale converts ft to an appropriate number of pixels
                xball = 18 + (int) Math.round(325 * history[i].position[0] * M2FT / 400);
                yball = 170 - (int) Math.round(150 * history[i].position[1] * M2FT / 200);
                newball = true;
                // The crowd sound plays once, the first time the ball passes pixel 345.
                if (!ffcued && xball > 345) {
                    ffcued = true;
                    fanSound.play();
                }
                paint(getGraphics());
                try {
                    Thread.sleep(60);
                } catch (Exception ig) {
                }
            }
            // The last point is the interpolated landing at launch height, so its x, in feet, is
            // the carry.
            distance = (int) Math.round(history[bb.npts - 1].position[0] * M2FT);
            batterindex = 0;
            paint(getGraphics());
            return true;
        } else if (e.target == clearButt) {
            // Dropping both buffers makes the next paint rebuild img from the bare background,
            // which erases the trail.
            if (img!=null) {
                img.flush();
                imgback.flush();
            }
            img = null;
            imgback = null;
            distance = -1;
            paint(getGraphics());
            okToHit = true;
            hit.enable(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Skips the default background clear; paint always draws the whole frame from the buffers.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {


        // Built lazily at the background's size, so back must already be loaded; GetMediaFile
        // waits on a MediaTracker for that.
        if (img == null) {
            img = createImage(back.getWidth(this), back.getHeight(this));
            gi = img.getGraphics();
            gi.drawImage(back, 0, 0, this);
            imgback = createImage(back.getWidth(this), back.getHeight(this));
        }
        gi = img.getGraphics();
        if (newball) gi.drawImage(ball, xball, yball, this);
        newball = false;
        // Batter and text go only on the imgback copy, so they never stay in the trail held in
        // img.
        g2 = imgback.getGraphics();
        g2.drawImage(img, 0, 0, this);
        if (batterindex >= 0) {
            int x = 15;
            // Frame 2 is drawn 6 pixels further left than the others.
            if (batterindex == 2) x = 9;
            g2.drawImage(batter[batterindex], x, 154, this);
            if (distance > 0) {
                g2.setFont(distFont);
                g2.setColor(Color.black);
                // Black text one pixel down and right under the white text gives a drop shadow.
                g2.drawString(distance + " feet", 351, 211);
                g2.setColor(Color.white);
                g2.drawString(distance + " feet", 350, 210);
            }
        }
        g.drawImage(imgback, 0, 0, this);
        g2.dispose();
        gi.dispose();
        g.dispose();
    }

    // Computes air density from Temperature, moisture, and Baro Pressure
    public double makeRhoZero(double tk, double tdk) {
        double tvk; // virtual temperature
        double pmb = 1013.2; // pressure in millibars
        tvk = virtualTemperature(tk, tdk, pmb);
        return 352.9867216 / tvk;
    }

    // virtual temperature
    public double virtualTemperature(double tk, double tdk, double pmb) {
        // Each g/kg of mixing ratio raises the temperature by 0.0609 percent; for example, 10 g/kg
        // multiplies tk by 1.00609.
        return tk * (1 + 0.000609 * mixingRatio(tdk, pmb));
    }

    // saturation vapor pressure
    public double satVapPres(double tk) {

        double p1 = 6.1104546;
        double p2 = 4.4423510e-1;
        double p3 = 1.4302099e-2;
        double p4 = 2.6454708e-4;
        double p5 = 3.0357098e-6;
        double p6 = 2.0972268e-8;
        double p7 = 6.0487594e-11;
        double p8 = -1.4696870e-13;

//  "Approximate" saturation vapor pressures for x<-50.
        double[] x = new double[31];
        x[0] = 0.06485546857696639;
        x[1] = 0.03783195122560735;
        x[2] = 0.02224449342887902;
        x[3] = 0.013182892842468312;
        x[4] = 0.007874020771412448;
        x[5] = 0.004739730494884733;
        x[6] = 0.0028751203550435793;
        x[7] = 0.001757430376758103;
        x[8] = 0.0010824173951885098;
        x[9] = 0.0006717089391856059;
        x[10] = 0.0004199647026320394;
        x[11] = 0.0002645243638634699;
        x[12] = 0.00016784796373681322;
        x[13] = 0.00010728539763162038;
        x[14] = 6.907426344961356e-05;
        x[15] = 4.479404897680843e-05;
        x[16] = 2.925704195639373e-05;
        x[17] = 1.9245291263499416e-05;
        x[18] = 1.2749137241074795e-05;
        x[19] = 8.505070102755051e-06;
        x[20] = 5.713400253349711e-06;
        x[21] = 3.864650296738762e-06;
        x[22] = 2.632109719650053e-06;
        x[23] = 1.8049107293057043e-06;
        x[24] = 1.2460785055581605e-06;
        x[25] = 8.660705713468708e-07;
        x[26] = 6.059822176688955e-07;
        x[27] = 4.2682119794324277e-07;
        x[28] = 3.026165085143795e-07;
        x[29] = 2.15963854234914e-07;
        x[30] = 1.5512895457833687e-07;

        double tc;

        // Celsius from kelvin. Above -50 C a degree-7 polynomial is evaluated in Horner form.
        tc = tk - 273.16;
        if (tc > -50.) {
            return p1 + tc * (p2 + tc * (p3 + tc * (p4 + tc * (p5 + tc * (p6 + tc * (p7 + tc * p8))))));
        } else {
            // Below -50 C the table holds one value per 5 degrees. For example, tc = -62 gives y =
            // 2.4 and i = 2, so the result is x[2] + 0.4*(x[3]-x[2]). At -200 C and below, i
            // reaches 30 and a floor of 1e-7 is returned.
            double y = (-tc - 50.) / 5.e0;
            int i = (int) y;
            if (i < x.length - 1) {
                return x[i] + (y % 1) * (x[i + 1] - x[i]);
            } else {
                return 1.e-7;
            }
        }
    }

    // Computes mixing ratio (in grams/kG).
    public double mixingRatio(double tdk, double pmb) {
        double e;
        e = satVapPres(tdk);
        // Uses the dewpoint's saturation vapor pressure as the actual vapor pressure e, giving
        // 621.97*e/(p-e) in g/kg.
        return 621.97 * e / (pmb - e);
    }
}
