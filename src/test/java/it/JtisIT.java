package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.dorratra.xmlrpc.service.announcement.base.AnnouncementMessageStatus;
import app.dorratra.xmlrpc.service.announcement.base.IsoCode;
import app.dorratra.xmlrpc.service.announcement.base.UnitAnnouncement;

import com.elvafen.lsct.broker.LSCTServiceBroker;
import com.elvafen.util.Environment;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.ServletException;

import org.junit.BeforeClass;
import org.junit.Test;

/** J54: the JTIS lists and the unit announcement through LSCTServiceBroker, against the stand-in. */
public class JtisIT {

    @BeforeClass
    public static void envEntries() throws Exception {
        // the env-entries of web.xml, as the portal sees them
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put("UnitAnnouncement.User", "portal");
        env.put("UnitAnnouncement.Password", "portal");
        env.put("UnitAnnouncement.ServiceURI", "http://localhost:8090/xmlrpc");
        Field f = Environment.class.getDeclaredField("envEntries");
        f.setAccessible(true);
        f.set(null, env);
    }

    @Test
    public void listsByNameAndUnitAnnouncement() throws Exception {
        LSCTServiceBroker broker = LSCTServiceBroker.getInstance();
        Object[] iso = broker.getJTISList("isoCodes", new Object[0]);
        assertEquals("45R1 (REEFER HIGH CUBE 40)", ((IsoCode) iso[1]).getItemDescription());

        String serial = String.valueOf(System.currentTimeMillis()).substring(7);
        UnitAnnouncement unit = new UnitAnnouncement("JTSU", serial, "1", new Date(), "BK10JTIS", "COPARN TEN", new Date());
        AnnouncementMessageStatus status = broker.callJTISUnitAnnouncementService("announceUnits", new Object[] { unit });
        assertTrue(status.isOk());
        assertEquals("JTSU" + serial + "1", status.getUnitAnnouncementList().get(0).getUnitNumber());
        assertEquals(AnnouncementMessageStatus.IEX, broker.callJTISUnitAnnouncementService("announceUnits", new Object[] { unit }).getStatus());
        boolean recorded = false;
        for (Object o : broker.getJTISList("unitAnnouncements", new Object[0])) {
            recorded |= ((UnitAnnouncement) o).getBookingNumber().equals("BK10JTIS") && ((UnitAnnouncement) o).getSerial().equals(serial);
        }
        assertTrue(recorded);
    }

    @Test(expected = ServletException.class)
    public void unknownListIsAnError() throws Exception {
        LSCTServiceBroker.getInstance().getJTISList("noSuchList", new Object[0]);
    }
}
