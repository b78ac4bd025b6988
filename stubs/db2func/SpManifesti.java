package db2func;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stand-in for the stored procedure SP_MANIFESTI of the terminals' SQL Server databases, whose body
 * is not part of the portal. terminal.sql registers it on H2 with
 * CREATE FORCE ALIAS IF NOT EXISTS SP_MANIFESTI FOR 'db2func.SpManifesti.spManifesti'.
 * CreateVoyageServlet calls it through GenericSessionBean as
 * {? = call SP_MANIFESTI(visit, unit, 0, '', 'CTR'|'TOT')} and shows the rows it returns as the
 * arrival customs manifest of a vessel visit: the units discharged from the vessel (restows and
 * shifts left out), one row per unit and customs document for CTR, one row per customs document
 * with its unit count, parcels and weight for TOT. A non-blank unit keeps that unit only.
 */
public final class SpManifesti {

    private static final String FROM = " FROM LIFTING L LEFT OUTER JOIN CUSTOMS C ON C.CUSLIFTINGID = L.LIID"
            + " WHERE L.LIVISIT = ? AND L.LICARRIERTYPE = 'V' AND L.LIMOVEMENTTYPE = 'IN'"
            + " AND (L.LIRECSTATUS <> 'D' OR L.LIRECSTATUS IS NULL)"
            + " AND (L.LICOMMERCIALCLASS NOT IN ('RS', 'SH') OR L.LICOMMERCIALCLASS IS NULL)";

    private static final String BY_UNIT = "SELECT L.LIID, L.LICONTNUM, L.LIISOSZ, L.LISIZE, L.LITYPE, L.LIFULL,"
            + " L.LIWEIGHT, L.LIPOLCODE, L.LIPOLDESCR, L.LILINECODE, L.LILINEDESCR, L.LISEAL1VALUE,"
            + " C.CUSDOCTYPE, C.CUSDOCNR, C.CUSDOCDATE, C.CUSGOODS, C.CUSPARCELNR, C.CUSWEIGHT";

    private static final String TOTALS = "SELECT C.CUSDOCTYPE, C.CUSDOCNR, C.CUSDOCDATE,"
            + " COUNT(DISTINCT L.LIID) AS UNITS, SUM(C.CUSPARCELNR) AS PARCELS, SUM(C.CUSWEIGHT) AS WEIGHT";

    private SpManifesti() {
    }

    /**
     * The caller always passes 0 and '' as third and fourth argument; what the procedure did with
     * them is not known, so they are not used. H2 also calls this once with only nulls while it
     * prepares the call, to learn the columns.
     */
    public static ResultSet spManifesti(Connection con, Integer visit, String unit, Integer unused1,
            String unused2, String mode) throws SQLException {
        String u = unit == null ? "" : unit.trim();
        String where = FROM + (u.isEmpty() ? "" : " AND L.LICONTNUM = ?");
        PreparedStatement ps = con.prepareStatement("CTR".equalsIgnoreCase(mode)
                ? BY_UNIT + where + " ORDER BY L.LICONTNUM, C.CUSDOCTYPE, C.CUSDOCNR"
                : TOTALS + where + " GROUP BY C.CUSDOCTYPE, C.CUSDOCNR, C.CUSDOCDATE ORDER BY C.CUSDOCTYPE, C.CUSDOCNR");
        ps.setObject(1, visit);
        if (!u.isEmpty()) ps.setString(2, u);
        return ps.executeQuery();
    }
}
