/*
 * Pins three mappings in EJBCommon: a terminal or company name to a data source name, a data
 * source to its terminal model, and a model to the lock hint placed after table names.
 */
package com.elvafen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Terminal code to data source, data source to model, model to lock hint: the rules every
 * terminal query rests on.
 */
public class EJBCommonTest {

    @Test
    public void dataSourceIsWebdbAndTheFirstWordOfTheCompany() {
        assertEquals("WEBDBLSCT", EJBCommon.getDataSourceName("lsct"));
        // The input is trimmed and upper-cased, and only its first word is kept, so " MCT Terminal
        // " gives WEBDB plus MCT; null gives null.
        assertEquals("WEBDBMCT", EJBCommon.getDataSourceName(" MCT Terminal "));
        assertEquals("WEBDBSOGEMAR", EJBCommon.getDataSourceName("Sogemar spa"));
        assertNull(EJBCommon.getDataSourceName(null));
    }

    @Test
    public void modelOfEachTerminalDataSource() {
        assertEquals("LSCT", EJBCommon.getTerminalModel("WEBDBLSCT"));
        // TDT, CICT and WEBCDB all share the LSCT model.
        assertEquals("LSCT", EJBCommon.getTerminalModel("WEBDBTDT"));
        assertEquals("LSCT", EJBCommon.getTerminalModel("WEBDBCICT"));
        assertEquals("MCT", EJBCommon.getTerminalModel("WEBDBMCT"));
        assertEquals("SOGEMAR", EJBCommon.getTerminalModel("WEBDBSOGEMAR"));
        assertEquals("LSCT", EJBCommon.getTerminalModel("WEBCDB"));
    }

    @Test
    public void onlySqlServerModelsTakeTheNolockHint() {
        assertEquals("(nolock)", EJBCommon.getLockByTerminalModel("LSCT"));
        assertEquals("(nolock)", EJBCommon.getLockByTerminalModel("MCT"));
        // A model without the hint, and null, give an empty string rather than null.
        assertEquals("", EJBCommon.getLockByTerminalModel("SOGEMAR"));
        assertEquals("", EJBCommon.getLockByTerminalModel(null));
    }
}
