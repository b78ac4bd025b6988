/*
 * Seeds WEBCDB once with rows whose keys start with I12, first deleting any left from earlier
 * runs, then looks up the remote EJBSessionGeneral bean and checks each finder against those rows.
 * The tests only read, so they share the seeded data in any order. Because the database also holds
 * other rows, most checks search the returned collections for the seeded values rather than
 * comparing whole results.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.elvafen.ejb.EJBSessionGeneral;
import com.elvafen.persistence.Company;
import com.elvafen.persistence.Customer;
import com.elvafen.persistence.JobSchedule;
import com.elvafen.persistence.News;
import com.elvafen.persistence.SingleMovement;
import com.portal.util.Form;

/** The calls of the remote EJBSessionGeneral that no page makes, on WEBCDB rows of their own (ids I12-…). */
public class SessionGeneralIT {

    /**
     * Written into COMPANY.CPLASTUPDATE and expected back unchanged from findCompanyTimestamp.
     */
    private static final Timestamp STAMP = Timestamp.valueOf("2026-01-02 03:04:05");
    /**
     * Set once in rows and shared by every test.
     */
    private static EJBSessionGeneral gen;

    @BeforeClass
    public static void rows() throws Exception {
        // Each pair is table and key column; LIKE 'I12%' also removes the seeded job names "I12
        // listed" and "I12 disabled".
        String[][] deletes = {{"CUSTOMER", "ID"}, {"DEALERS", "DLCUSTOMERID"}, {"LINE", "LINECODEUNIQUE"}, {"TRACING", "ID"},
            {"COMPANY", "ID"}, {"TERMINAL", "ID"}, {"NEWS", "ID"}, {"PORT", "ISOPORTCODE"}, {"PORTALCONFIG", "VARIABLE"}, {"WEBSCHEDULER", "JOBNAME"}};
        for (String[] d : deletes) Portal.update("WEBCDB", "DELETE FROM " + d[0] + " WHERE " + d[1] + " LIKE 'I12%'");
        // Three customers cover three kinds: C1 has a home directory, C2 belongs to group I12G,
        // and C3 is tied to line I12L.
        String customer = "INSERT INTO CUSTOMER (ID, CUCODE, CUCOMPANY, CUDIRECTORY, CUCSCOMPANYCODE, CUGROUPCSI, CUDESCRCSI, CULINECODEUNIQUE) VALUES (?, ?, ?, ?, 'Sogemar', ?, ?, ?)";
        Portal.update("WEBCDB", customer, "I12-C1", "I12C1", "I12 Shipping", "i12home", null, null, null);
        Portal.update("WEBCDB", customer, "I12-C2", "I12C2", "I12 Member", null, "I12G", "I12 Group", null);
        Portal.update("WEBCDB", customer, "I12-C3", "I12C3", "I12 Liner", null, null, null, "I12L");
        // Positional values: code, unique code, description and two numeric columns; the
        // description "I12 Line" is what findAllCustomer shows for C3, not C3's own company name.
        Portal.update("WEBCDB", "INSERT INTO LINE VALUES ('I12L', 'I12L', 'I12 Line', 1, 1)");
        // Gives C1 line I12L on terminal LSCT, which is exactly one line for
        // findAllCustomerLines("I12-C1", "LSCT").
        Portal.update("WEBCDB", "INSERT INTO DEALERS (DLCUSTOMERID, DLTYPECODE, DLSERVICECODE, DLTERMINALCODE, DLLINECODE) VALUES ('I12-C1', 'A', '*ALL', 'LSCT', 'I12L')");
        Portal.update("WEBCDB", "INSERT INTO TRACING (ID, TRMOVEMENTDATE, TRCOMPANYNAME, TRTERMINALCODE, TRCONTNUM, TRMOVEMENTTYPE, TRLINECODE, TRBOOKING)"
                + " VALUES ('I12-T1', CURRENT_TIMESTAMP, 'LSCT', 'LSCT', 'IXXU1200001', 'IN', 'I12L', 'I12BKG')");
        Portal.update("WEBCDB", "INSERT INTO COMPANY (ID, CPCOMPANYCODE, CPCOMPANYDESCR, CPPAYMENT, CPISCONNECTED, CPLASTUPDATE, CPJNDINAME)"
                + " VALUES ('I12-CO', 'I12CO', 'I12 Company', 1, 0, ?, 'jdbc/WEBDBLSCT')", STAMP);
        Portal.update("WEBCDB", "INSERT INTO TERMINAL (ID, TMCODE, TMCOMPANY, TMDESCR, TMISCONNECTED, TMTYPE) VALUES ('I12-TM', 'I12T', 'I12CO', 'I12 Terminal', 0, 'I12')");
        // Valid from today for ten days, so both the current-month search and the today-to-today
        // search in news find it.
        Portal.update("WEBCDB", "INSERT INTO NEWS (ID, TYPE, VALID_FROM, VALID_TO, TITLE, TITLE_EN, TEXT, TEXT_EN, IDCOMPANY, SOURCE, ISPUBLISHED, IDPORTAL)"
                + " VALUES ('I12-N1', 'I12N', CURRENT_DATE, CURRENT_DATE + 10, 'I12 title', 'I12 title en', 'I12 text', 'I12 text en', 'I12-CO', 'I12 source', 'Y', 'I12P')");
        Portal.update("WEBCDB", "INSERT INTO PORT VALUES ('I12PT', 'I12 Port', 'QQ')");
        Portal.update("WEBCDB", "INSERT INTO PORTALCONFIG (VARIABLE, VALUE) VALUES ('I12VAR', 'I12 value')");
        // The two jobs differ only in JOBRUNEVERY: 1440 is listed by getScheduledJobs, while -1 is
        // expected to be left out.
        String job = "INSERT INTO WEBSCHEDULER (JOBNAME, JOBCLASS, JOBMETHOD, JOBPARAMCLASSES, JOBPARAMVALUES, JOBRUNEVERY, JOBTHREAD, JOBRUNDAYS,"
                + " JOBOFFWEEKDAY, JOBOFFSTARTTIME, JOBOFFENDTIME, TERMINALCODE) VALUES (?, 'com.portal.util.Archive', 'zipFile', 'java.lang.String', 'none', ?, 'IT', 'MTWTFSS', -1, '00:00:00', '00:00:00', 'IT')";
        Portal.update("WEBCDB", job, "I12 listed", 1440);
        Portal.update("WEBCDB", job, "I12 disabled", -1);
        gen = RemoteBean.lookup(EJBSessionGeneral.class, "EJBSessionGeneralBean");
    }

    @Test
    public void customersTheirGroupsLinesAndHomes() {
        List<String> all = new ArrayList<String>();
        // Each element is a String[] joined with '|', e.g. {"I12C1", "I12 Shipping", "CUSTOMER"}
        // becomes "I12C1|I12 Shipping|CUSTOMER".
        for (Object o : gen.findAllCustomer()) all.add(String.join("|", (String[]) o));
        assertTrue(all.toString(), all.contains("I12C1|I12 Shipping|CUSTOMER") && all.contains("I12G|I12 Group|GROUP") && all.contains("I12L|I12 Line|LINE"));

        boolean group = false;
        // A null argument is passed; the flag is OR-ed over all results, so any one matching group
        // row is enough.
        for (Object o : gen.findAllCustomerGroup(null)) group |= "I12G".equals(((Customer) o).getGroupCode()) && "I12 Group".equals(((Customer) o).getGroup());
        assertTrue(group);

        Vector lines = gen.findAllCustomerLines("I12-C1", "LSCT");
        assertEquals(1, lines.size());
        assertEquals("I12L", ((Form.Selectable) lines.get(0)).getItemCode());
        assertTrue(gen.findAllCustomerHomes().contains("i12home"));
    }

    @Test
    public void linesTerminalsAndCompanies() {
        boolean line = false;
        for (Object o : gen.findAllLines()) line |= "I12L|I12 Line|LINE".equals(String.join("|", (String[]) o));
        assertTrue(line);
        // The description is expected upper-cased ("I12 LINE") although the row holds "I12 Line";
        // get() throws if no I12L row comes back.
        String[] seen = (String[]) gen.findTerminalLines("LSCT").stream().filter(o -> ((String[]) o)[0].equals("I12L")).findFirst().get();
        assertEquals("I12 LINE", seen[1]);

        Vector byType = gen.findAllTerminal("I12");
        assertEquals(1, byType.size());
        assertEquals("I12T", ((Company) byType.get(0)).getCode());
        // The description joins the company's description (found through TMCOMPANY = I12CO) and
        // the terminal's with " - ".
        assertEquals("I12 Company - I12 Terminal", ((Company) byType.get(0)).getDescription());
        // This overload takes "*" and a raw SQL condition appended by the bean.
        assertEquals(1, gen.findAllTerminal("*", "tmcode = 'I12T'").size());
        assertEquals(STAMP, gen.findCompanyTimestamp("I12CO"));
    }

    @Test
    public void movementsOfALineAndTracing() {
        // trim() allows for a padded container number.
        assertEquals("IXXU1200001", ((SingleMovement) gen.findLine("I12L").get(0)).getContNumber().trim());
        assertEquals("IXXU1200001", ((SingleMovement) gen.findTracingNew("I12BKG", 1).get(0)).getContNumber().trim());
        // The prefix "IXXU120000", one character short of the seeded number, with mode 2 and
        // terminal LSCT is expected to match the single tracing row.
        Vector byUnit = gen.findTracingNew("IXXU120000", 2, "LSCT");
        assertEquals(1, byUnit.size());
        assertEquals("I12-T1", ((SingleMovement) byUnit.get(0)).getId());
    }

    @Test
    public void news() {
        Calendar now = Calendar.getInstance();
        Date today = new Date(now.getTimeInMillis());
        // Calendar months are zero-based, so +1 passes 1 to 12.
        assertEquals("I12-N1", ((News) gen.findNews("I12P", "I12N", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1).get(0)).getId());
        // The company comes back as the description of IDCOMPANY I12-CO, not as the id.
        assertEquals("I12 Company", ((News) gen.findNews("I12P", "I12N", today, today, 0).get(0)).getCompany());
        assertEquals("I12 title", gen.findNewsById("I12-N1").getTitle());
    }

    @Test
    public void portsConfigurationAndScheduledJobs() {
        // Returns a map from port code to name for country QQ.
        assertEquals("I12 Port", gen.findCountryLocations("QQ").get("I12PT"));
        assertEquals("I12 value", gen.getPortalConfigVariable("I12VAR"));
        List<String> jobs = new ArrayList<String>();
        for (Object o : gen.getScheduledJobs()) jobs.add(((JobSchedule) o).getJobName());
        assertTrue(jobs.toString(), jobs.contains("I12 listed"));
        assertFalse(jobs.contains("I12 disabled"));
    }
}
