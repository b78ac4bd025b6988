/*
 * Calls the remote GenericSession bean, obtained through RemoteBean.lookup, and checks its effects
 * with rows read or written directly through Portal. The tests cover a parameterised select on a
 * named data source, a failing query chain whose earlier update must be undone, and a stored
 * procedure run twice. They also run the JNDICommon naming dump against the running server. Each
 * test deletes its own marker rows before seeding, so the tests can be run again.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Timestamp;
import java.util.List;
import java.util.Vector;

import javax.naming.Context;

import org.junit.Test;

import com.elvafen.ejb.GenericSession;
import com.elvafen.persistence.GenericData;
import com.portal.util.JNDICommon;

/** The remote GenericSession: records by SQL on a named data source, and a stored procedure; the naming tree dump. */
public class GenericSessionIT {

    @Test
    public void recordsBySqlOnANamedDataSource() throws Exception {
        Portal.update("WEBDBTDT", "DELETE FROM LINE WHERE LINECODE = 'I12G'");
        Portal.update("WEBDBTDT", "INSERT INTO LINE VALUES ('I12G', 'I12GU', 'I12 Generic line')");
        // The last argument names the data source; rows come back as GenericData, read by column
        // name.
        Vector rows = RemoteBean.lookup(GenericSession.class, "GenericSessionBean")
                .executeSelectQuery("SELECT LINECODEUNIQUE, LINEDESCRIPTION FROM LINE WHERE LINECODE = ?", new Object[] {"I12G"}, "WEBDBTDT");
        assertEquals(1, rows.size());
        assertEquals("I12 Generic line", ((GenericData) rows.get(0)).get("LINEDESCRIPTION"));
    }

    @Test
    public void aChainThatFailsUndoesItsEarlierUpdates() throws Exception {
        Portal.update("WEBCDB", "DELETE FROM WEBSTATDATA WHERE ID_CUSTOMER = 'I22-QC'");
        Portal.update("WEBCDB", "INSERT INTO WEBSTATDATA (ID_CUSTOMER, ID_WS, STATNAME, STATVALUE, HITS) VALUES ('I22-QC', 'I22WS', 'unit', 'IXXU2200001', 1)");
        String[] chain = {"UPDATE WEBSTATDATA SET HITS = HITS + 1 WHERE ID_CUSTOMER = ?", "SELECT COUNT(*) FROM WEBSTATDATA WHERE ID_CUSTOMER = ?"};
        Object[] pars = {new Object[] {"I22-QC"}, new Object[] {"I22-QC"}};
        // The chain reports false, and HITS staying at 1 afterwards shows that the first
        // statement's increment was rolled back.
        assertFalse(RemoteBean.lookup(GenericSession.class, "GenericSessionBean").executeQueryChain(chain, new Object[] {null, 0}, pars, "WEBCDB"));
        assertEquals(1, ((Number) Portal.query("WEBCDB", "SELECT HITS FROM WEBSTATDATA WHERE ID_CUSTOMER = 'I22-QC'").get(0)[0]).intValue());
    }

    @Test
    public void namingTreeOfTheRunningPortal() throws Exception {
        ByteArrayOutputStream dump = new ByteArrayOutputStream();
        // System.out is replaced to capture the dump; the finally block restores it and clears the
        // context factory, so later output and lookups work as before.
        PrintStream out = System.out;
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
        System.setOut(new PrintStream(dump, true));
        try {
            JNDICommon.main(new String[0]);
        } finally {
            System.setOut(out);
            System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
        }
        // The dump must list the bean under its name and remote interface.
        assertTrue(dump.toString(), dump.toString().contains("GenericSessionBean!com.elvafen.ejb.GenericSession"));
    }

    @Test
    public void storedProcedure() throws Exception {
        Portal.update("WEBCDB", "DELETE FROM WEBSTATDATA WHERE ID_CUSTOMER = 'I12-GS'");
        GenericSession gs = RemoteBean.lookup(GenericSession.class, "GenericSessionBean");
        Object[] hit = {"I12-GS", "I12WS", "unit", "IXXU1200001", new Timestamp(System.currentTimeMillis())};
        // Both calls use the same key values; one row with HITS 2 shows that the second call
        // incremented the existing row rather than inserting another.
        gs.executeStoredProcedure("UPDATE_BIZ_STATS", hit, "WEBCDB");
        gs.executeStoredProcedure("UPDATE_BIZ_STATS", hit, "WEBCDB");
        List<Object[]> stats = Portal.query("WEBCDB", "SELECT HITS FROM WEBSTATDATA WHERE ID_CUSTOMER = 'I12-GS' AND STATVALUE = 'IXXU1200001'");
        assertEquals(1, stats.size());
        assertEquals(2, ((Number) stats.get(0)[0]).intValue());
    }
}
