import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

public class GetImageFile { 

 Applet mom;
 boolean fromJar;

  public GetImageFile(Applet g) {
    mom=g;
    fromJar = false;
  }

  public Image getImage(String filename) {
    Image fetched = null;
    MediaTracker imgt;
    URL u = this.getClass().getResource(filename);
    if (u == null) { // Must load from internet instead
      fromJar = false;
      URL base = mom.getDocumentBase();
      fetched = mom.getImage(base,filename);
    } else {         // Loading from applet's local jar file
      fromJar = true;
      fetched = mom.getImage(u);
    }

    imgt = new MediaTracker(mom);
    imgt.addImage(fetched, 0);
    try { imgt.waitForAll(); }
    catch (Exception e) {fetched=null;}

    return fetched;
  }

  public AudioClip getAudioClip(String filename) {
    AudioClip aclip = null;
    URL u = this.getClass().getResource(filename);
    if(u == null) { // Must load from internet instead
      fromJar = false;
      URL base = mom.getDocumentBase();
      aclip = mom.getAudioClip(base,filename);
    } else {          // Loading from applet's local jar file
      fromJar = true;
      aclip = mom.getAudioClip(u); 
    }
    return aclip;
  }

  public boolean wasLastLoadFromJAR() { return fromJar; }
 }
