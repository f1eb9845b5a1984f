/*
 * Drives a Homerun applet shown in a real Frame, with a proxy host loading its images and sounds,
 * and sends each event on the AWT event thread. The first test walks the controls in order: one
 * hit per setting, a city choice that changes the altitude and re-enables hitting, a speed scroll,
 * then clear. The second checks the air density and vapour pressure helpers, and that a humid
 * density handed to BB lengthens the range.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.lang.reflect.Proxy;
import java.net.URL;
import org.junit.jupiter.api.Test;

class HomerunTest {

    // The host's part only: a stub and context that load the images and sounds at their URL.
    static AppletStub host() {
        // One proxy implements both interfaces, so getAppletContext returns the proxy itself;
        // every other method returns null.
        return (AppletStub) Proxy.newProxyInstance(HomerunTest.class.getClassLoader(),
                new Class<?>[] {AppletStub.class, AppletContext.class}, (self, method, args) -> {
                    switch (method.getName()) {
                        case "getAppletContext": return self;
                        case "getImage": return Toolkit.getDefaultToolkit().getImage((URL) args[0]);
                        case "getAudioClip": return Applet.newAudioClip((URL) args[0]);
                        default: return null;
                    }
                });
    }

    static boolean action(Homerun applet, Object target) throws Exception {
        // A one-element array carries the flag out of the lambda; invokeAndWait blocks until the
        // event thread has run it, so the value is set before it is read.
        boolean[] handled = new boolean[1];
        EventQueue.invokeAndWait(() -> handled[0] = applet.action(new Event(target, Event.ACTION_EVENT, null), null));
        return handled[0];
    }

    @Test
    void hitChooseCityMoveSpeedAndClear() throws Exception {
        Homerun applet = new Homerun();
        applet.setStub(host());
        applet.init();
        Frame frame = new Frame("Homerun");
        frame.add(applet);
        frame.setSize(500, 300);
        frame.setVisible(true);
        try {
            assertEquals("Altitude = 593", applet.altLab.getText());
            assertEquals("Speed = 60", applet.velLab.getText());
            assertEquals("Angle = 30", applet.angLab.getText());

            assertTrue(action(applet, applet.hit));
            int milwaukee = applet.distance;
            assertTrue(milwaukee > 0);
            assertFalse(applet.hit.isEnabled());
            // With hit disabled, a second hit is reported as not handled and the distance is left
            // unchanged.
            assertFalse(action(applet, applet.hit));
            assertEquals(milwaukee, applet.distance);

            applet.alt.select("Denver");
            assertTrue(action(applet, applet.alt));
            assertEquals("Altitude = 5280", applet.altLab.getText());
            assertTrue(applet.hit.isEnabled());
            assertTrue(action(applet, applet.hit));
            assertTrue(applet.distance > milwaukee);

            applet.vel.setValue(80);
            // Scrollbar.setValue posts no event, so the scroll is delivered by hand for the speed
            // label to update.
            EventQueue.invokeAndWait(() -> applet.handleEvent(new Event(applet.vel, Event.SCROLL_ABSOLUTE, 80)));
            assertEquals("Speed = 80", applet.velLab.getText());

            assertTrue(action(applet, applet.clearButt));
            assertEquals(-1, applet.distance);
            assertTrue(applet.hit.isEnabled());
        } finally {
            // The frame is disposed in finally so a failed assertion leaves no window open.
            frame.dispose();
        }
    }

    @Test
    void airDensityFromTemperatureAndDewPoint() {
        Homerun applet = new Homerun();
        double dry = applet.makeRhoZero(288.15, 0);
        assertEquals(1.225, dry, 0.001);
        double humid = applet.makeRhoZero(303.15, 298.15);
        // Moist air at the same temperature must come out less dense than dry air.
        assertTrue(humid < applet.makeRhoZero(303.15, 0));

        assertEquals(6.11, applet.satVapPres(273.16), 0.01);
        // Inputs just either side of 50 below 273.16 must agree within 0.001, so the curve has no
        // jump there; a dew point of 70 yields the dry density.
        assertEquals(applet.satVapPres(273.16 - 49.999), applet.satVapPres(273.16 - 50), 0.001);
        assertEquals(dry, applet.makeRhoZero(288.15, 70), 1e-6);

        BB bb = new BB();
        double standard = bb.Trajectory(0, 50, 40, 0.1, true, 1000)[BB.npts - 1].position[0];
        bb.setRhoZero(humid);
        // The humid density applied through setRhoZero must carry the ball farther than BB's
        // default density.
        assertTrue(bb.Trajectory(0, 50, 40, 0.1, true, 1000)[BB.npts - 1].position[0] > standard);
    }
}
