/*
 * Drives the UnitAnnounce servlet as a logged-in user: choose a voyage, check the route and ISO
 * types shown for it, announce two units, then repeat one. The voyage 4711, route and status
 * values must come from the service the page calls. The serial is unique per run, so only the
 * repeat within the same run is refused.
 */
package it;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Unit announcement from the menu page UnitAnnounce, through LSCTServiceBroker, against the JTIS stand-in. */
public class JtisIT {

    @BeforeClass
    public static void users() throws Exception {
        Portal.addUser("jtis16", "ADMIN", "Jtis Shipping", "INT,*ALL,*ALL,*ALL");
    }

    @Test
    public void unitsAnnouncedFromThePageAndARepeatRefused() throws Exception {
        Portal p = new Portal();
        assertTrue(p.login("jtis16", "jtis16").contains("/servlet/UnitAnnounce\">Unit announcement"));
        String page = p.get("/servlet/UnitAnnounce");
        // Before a voyage is chosen, the page has no unit rows, which are named prefix0 and so on.
        assertTrue(page, page.contains("<option value=\"4711\" >JTIS EXPRESS, Voy: 001E") && !page.contains("name=\"prefix0\""));
        String chosen = p.post("/servlet/UnitAnnounce", "voyage", "4711");
        assertTrue(chosen, chosen.contains(">FDE: NEW YORK (USNYC) ---> POD: GENOA (ITGOA)<") && chosen.contains("<option value=\"45R1\">45R1 (REEFER HIGH CUBE 40)</option>"));

        // The last six digits of the current millisecond count, e.g. 1234567890123 gives 890123,
        // make the container numbers new on each run.
        String serial = String.valueOf(System.currentTimeMillis()).substring(7);
        // The prefixes, line and booking are sent partly in lower case, but the page reports JTSU,
        // so values are upper-cased; the empty third row is left out of the result.
        String done = p.post("/servlet/UnitAnnounce", "voyage", "4711", "line", "jtl", "booking", "bk16jtis", "announce", "Announce units",
                "prefix0", "jtsu", "serial0", serial, "checkDigit0", "1", "iso0", "22G1",
                "prefix1", "JTSV", "serial1", serial, "checkDigit1", "2", "iso1", "45R1", "prefix2", "", "serial2", "", "checkDigit2", "");
        assertTrue(done, done.contains("Status: OK") && done.contains("Unit JTSU" + serial + "1 announced") && done.contains("Unit JTSV" + serial + "2 announced"));

        // The same unit sent again must yield status IEX and an "already announced" line.
        String again = p.post("/servlet/UnitAnnounce", "voyage", "4711", "line", "JTL", "booking", "BK16JTIS", "announce", "Announce units",
                "prefix0", "JTSU", "serial0", serial, "checkDigit0", "1", "iso0", "22G1");
        assertTrue(again, again.contains("Status: IEX") && again.contains("Unit JTSU" + serial + "1 already announced"));
    }
}
