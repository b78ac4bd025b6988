/*
 * Checks the static role predicates of Rights on Vectors of rows built in place, where each row's
 * fourth field is one terminal code or *ALL.
 */
package com.elvafen.persistence;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** The role checks every service makes on the user's rights (DEALERS rows). */
public class RightsTest {

    /**
     * Wraps the rows in a raw Vector, in argument order, because the Rights predicates take a
     * Vector of rows.
     */
    private static Vector rights(Rights... r) {
        Vector v = new Vector();
        for (Rights x : r) v.add(x);
        return v;
    }

    @Test
    public void typeMatchesOnTheTerminalOrOnAllTerminals() {
        Vector agentLsct = rights(new Rights("MSC", "*ALL", "A", "LSCT"));
        assertTrue(Rights.isAgent(agentLsct, "LSCT"));
        assertFalse(Rights.isAgent(agentLsct, "TDT"));
        assertFalse(Rights.isCarrier(agentLsct, "LSCT"));
        // The type list is comma separated and case is not significant: "c,a" matches the A row,
        // and *ANY as the terminal matches the row bound to LSCT.
        assertTrue(Rights.isCustomerType(agentLsct, "c,a", "LSCT"));
        assertTrue(Rights.isCustomerType(agentLsct, "A", "*ANY"));

        Vector forwarderEverywhere = rights(new Rights("*ALL", "*ALL", "CF", "*ALL"));
        assertTrue(Rights.isCustomsForwarder(forwarderEverywhere, "MCT"));
        // A CF row does not count as type C, so type codes are compared whole, not by prefix.
        assertFalse(Rights.isCustomerType(forwarderEverywhere, "C", "MCT"));
    }

    @Test
    public void ediMembershipCountsOnlyOnAllTerminals() {
        // The E row grants EDI membership only when its terminal is *ALL, even when LSCT itself is
        // asked.
        assertFalse(Rights.isEDIMember(rights(new Rights("*ALL", "*ALL", "E", "LSCT")), "LSCT"));
        assertTrue(Rights.isEDIMember(rights(new Rights("*ALL", "*ALL", "E", "*ALL")), "LSCT"));
    }

    @Test
    public void internalMembershipOnTheTerminalOrEverywhere() {
        assertTrue(Rights.isContshipMember(rights(new Rights("*ALL", "*ALL", "INT", "TDT")), "TDT"));
        assertFalse(Rights.isContshipMember(rights(new Rights("*ALL", "*ALL", "INT", "TDT")), "LSCT"));
        assertTrue(Rights.isContshipMember(rights(new Rights("*ALL", "*ALL", "INT", "*ALL")), "LSCT"));
    }

    @Test
    public void goodsAccessForTheListedTypesOnly() {
        // A C row grants goods access beside a row of another type, while rows of types A, CF and
        // T alone grant none.
        assertTrue(Rights.hasGoodsAccess(rights(new Rights("X", "*ALL", "C", "LSCT"), new Rights("X", "*ALL", "DOG", "LSCT"))));
        assertFalse(Rights.hasGoodsAccess(rights(new Rights("X", "*ALL", "A", "LSCT"), new Rights("X", "*ALL", "CF", "LSCT"), new Rights("X", "*ALL", "T", "LSCT"))));
    }
}
