package com.elvafen.ejb;

import com.elvafen.persistence.Company;
import com.elvafen.persistence.Customer;
import com.elvafen.persistence.CustomsFlows;
import com.elvafen.persistence.DailyGateMovements;
import com.elvafen.persistence.FilesToDownload;
import com.elvafen.persistence.FilesUploaded;
import com.elvafen.persistence.Functions;
import com.elvafen.persistence.GenericData;
import com.elvafen.persistence.JobSchedule;
import com.elvafen.persistence.News;
import com.elvafen.persistence.Rights;
import com.elvafen.persistence.SingleMovement;
import com.elvafen.persistence.Terminal;
import com.elvafen.persistence.UnitIn;
import com.elvafen.util.EJBCommon;
import com.elvafen.util.Environment;
import com.elvafen.util.UserForLogin;
import com.portal.util.Form;
import com.portal.util.PortalEJBException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

/**
 * Container-managed transactions with REQUIRED: each business method runs in the caller's
 * transaction, or in a new one the container starts, even though every method here only reads.
 * Being stateless, an instance may serve any client between calls, so all per-call data lives in
 * local variables and the fields hold only constants and the container-injected context.
 */
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
@Stateless
public class EJBSessionGeneralBean implements EJBSessionGeneral {

    @Resource 
    private SessionContext mySessionCtx;

    private static final long serialVersionUID = 3206093459760846163L;


    /**
     * Seconds passed to PreparedStatement.setQueryTimeout by every query in this bean; when the
     * limit is exceeded the JDBC driver abandons the statement and reports it as an SQLException,
     * which then goes through the same handlers as any other SQL error.
     */
    public static final int QUERY_TIMEOUT = 30;

    /**
     * Values of typePar for findTracing and findTracingNew: BOOKING selects the distinct container
     * numbers of a booking, CONTNUM selects detailed movements of a container; getBOOKING and
     * getCONTNUM return them from a static context.
     */
    public static final int BOOKING = 1;
    public static final int CONTNUM = 2;
    /**
     * Run of spaces from which the three-argument findTracing and findTracingNew cut a substring,
     * padding a container number so the search key reaches 14 characters before the trailing
     * wildcard.
     */
    private static final String SPACES = "              ";

    public static final int HISTORY = 1;
    public static final int LATEST = 0;

	/**
	 * SQL state compared in the SQLException handlers; a match is treated as a request the client
	 * cancelled and answered with null, false or the value gathered so far instead of an
	 * exception.
	 */
	private static final String PROCESS_INTERRUPTED_BY_CLIENT_REQUEST = "57014";

    /**
     * Builds one selection list from three UNIONed groups for a fixed company code, matched
     * case-insensitively through ucase. The groups are standard enabled lines that have customers,
     * customer groups other than 'VAR' with a non-blank description, and customers with no group
     * or group 'VAR'. Each element is a String[3] of {code, description, type}, where type is
     * 'LINE', 'GROUP' or 'CUSTOMER', and the list is ordered by description. count(*) is selected
     * but never read; GROUP BY collapses duplicates to one row per description and code.
     */
    public Vector findAllCustomer() {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";
        Vector theKeys = new Vector();
        String type = null;
        String code = null;
        String descr = null;
        String[] linev = null;
        String savedDescr = "";

        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // The three branches share the aliases cudescr, cucode and cutype so UNION can merge
            // them and the final ORDER BY can sort on cudescr; UNION also drops rows repeated
            // across branches.
            stmt =
                    "SELECT linedescr as cudescr , linecodeunique as cucode, 'LINE' as cutype, count(*) "
                    + "from customer , line "
                    + "where culinecodeunique = linecodeunique "
                    + "and isstandard = 1 and isenabled =1 and ucase(cucscompanycode) = 'SOGEMAR' "
                    + "group by linedescr, linecodeunique "
                    + "UNION "
                    + "(select cudescrcsi as cudescr, cugroupcsi as cucode, 'GROUP' as cutype, count(*) "
                    + "from customer "
                    + "where cugroupcsi is not null "
                    + "and cugroupcsi <> 'VAR' and ucase(cucscompanycode) = 'SOGEMAR' "
                    + "and cudescrcsi <> '' and cudescrcsi is not null "
                    + "group by cudescrcsi, cugroupcsi) "
                    + "UNION "
                    + "(select cucompany as cudescr, cucode, 'CUSTOMER' as cutype, count(*) "
                    + "from customer "
                    + "where ucase(cucscompanycode) = 'SOGEMAR' "
                    + "and (cugroupcsi is null "
                    + "or cugroupcsi = 'VAR') "
                    + "group by cucompany,cucode) "
                    + "ORDER BY cudescr";

            ps = jdbcConn.prepareStatement(stmt);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            // Each row gets a fresh array because the Vector stores references; reusing one array
            // would make every element show the values of the last row.
            while (result.next()) {
                linev = new String[3];

                descr = result.getString("cudescr");
                code = result.getString("cucode");
                type = result.getString("cutype");

                linev[0] = code;
                linev[1] = descr;
                linev[2] = type;

                theKeys.addElement(linev);
                code = null;
                linev = null;
                descr = null;
            }

            // An empty result is turned into null, so callers must test for null before iterating
            // rather than checking the size.
            return (theKeys.size() <= 0 ? null : theKeys);
        } catch (SQLException ex) {
            // A cancelled query returns null exactly like an empty result; any other SQL error
            // becomes an EJBException carrying only the driver message, so the SQL state is lost
            // to the caller.
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else {
                return null;
            }
        } catch (Exception ex) {
            throw new EJBException("EJB Exception " + ex.getMessage());
        } finally {
            // Runs on every exit path, including the returns inside the catch blocks, so the
            // connection is handed back even after a cancellation or an error.
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Lists the standard, enabled lines a customer may act for at one terminal, taken from DEALERS
     * rows of type 'A' or 'C' bound either to that terminal or to the '*ALL' wildcard. Elements
     * are Item objects of code and description ordered by description, usable in a selection
     * control through Form.Selectable. Unlike most finders here, a null terminalCode and an empty
     * result both give an empty Vector; only a cancelled query gives null.
     */
    public Vector findAllCustomerLines(String customerId, String terminalCode) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        String stmt = "";
        Connection con = null;
        Vector<Item> items = new Vector<Item>();
        Item item = null;
        
        // Checked before any connection is opened because terminalCode.trim() below would
        // otherwise throw; the caller still receives a usable empty list.
        if(terminalCode == null) {
            return items;
        }
        
        try {
            con = EJBCommon.checkConnection("WEBCDB");

            // A dealer row with terminal '*ALL' grants the line at every terminal; line codes
            // starting with '*AL' are excluded from the list itself.
            stmt = 
                   "SELECT LINE.LINECODEUNIQUE, LINE.LINEDESCR "
                +  "FROM ADDB2.DEALERS, ADDB2.LINE "
                +  "WHERE DEALERS.DLLINECODE = LINE.LINECODEUNIQUE "
                +  "AND DEALERS.DLCUSTOMERID = ? "
                +  "AND (DEALERS.DLTERMINALCODE = ? OR DEALERS.DLTERMINALCODE = '*ALL') "
                +  "AND LINE.ISENABLED = 1 "
                +  "AND LINE.ISSTANDARD = 1 "
                +  "AND LINECODEUNIQUE NOT LIKE '*AL%'"
                +  "AND DEALERS.DLTYPECODE IN ('A', 'C') "
                +  "ORDER BY LINE.LINEDESCR";

            ps = con.prepareStatement(stmt);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            ps.setString(1, customerId);
            // The terminal code is trimmed but customerId is bound as given, so the id must match
            // the stored value exactly, padding included.
            ps.setString(2, terminalCode.trim());
            
            rs = ps.executeQuery();

            while (rs.next()) {
                items.add(new Item(rs.getString("LINECODEUNIQUE"), rs.getString("LINEDESCR")));
            }
            
        } 
        catch (SQLException ex) {
        	if(!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)){
                throw new EJBException("EJBWebSessionGeneral  findAllCustomerLines: SQLException " + ex.getMessage());
            }
            else {
                return null;
            }
        } 
        catch (Exception ex) {
            throw new EJBException("EJBWebSessionGeneral findAllCustomerLines: Exception " + ex.getMessage());
        }
        finally {
            EJBCommon.closeResources(ps, rs, con);
        }
        return items;
    }

    /**
     * Loads one customer by id into a Customer; fields this query does not map, such as group or
     * line codes, keep whatever the Customer constructor gives them. No row yields null.
     */
    public Customer findCustomerByPrimaryKey(String customerIdPar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";
        Customer cust = null;

        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            stmt = 
                    "select * from customer " 
                    + "where id = ?";

            ps = jdbcConn.prepareStatement(stmt);
            ps.setString(1, customerIdPar);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            // The loop overwrites cust on each row, so if several rows shared one id the last one
            // read would be returned.
            while (result.next()) {
                cust = new Customer();
                cust.setCustomerId(result.getString("id"));
                cust.setCode(result.getString("cucode"));
                cust.setSurname(result.getString("cusurname"));
                cust.setName(result.getString("cuname"));
                cust.setDirectory(result.getString("cudirectory"));
                cust.setEdiAlias(result.getString("cuedialias"));
                cust.setCompany(result.getString("cucompany"));
                cust.setCargoManifestType(result.getString("cucargomanifesttype"));
                cust.setTerminalCode(result.getString("cutermcode"));
                // Read as BigDecimal, so a NULL column gives null rather than zero.
                cust.setMctMonitorCode(result.getBigDecimal("cumctmonitorcode"));
            }

            return cust;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else {
                return null;
            }
        } catch (Exception ex) {
            throw new EJBException("EJB Exception " + ex.getMessage());
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Reads every portalconfig row and copies four recognised variables into static setters of
     * UserForLogin: EDISERVER to the root directory, MAILGATEWAY to the mail gateway directory,
     * RXM to the rxm command and REPORTS to the print directory; other variables are ignored.
     * Because the setters are static, the values are held at class level and seen by all code
     * using UserForLogin, while the returned object is just a newly constructed instance. A
     * cancelled query returns null after some static values may already have been set.
     */
    public UserForLogin findGeneralParameter() {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";
        String var = null;
        String val = null;
        String altVal = null;
        UserForLogin user = null;

        Connection jdbcConn = null;

        try {
            user = new UserForLogin();
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // The whole table is read; the selection of the four variables happens in Java below.
            stmt = "select * from portalconfig";

            ps = jdbcConn.prepareStatement(stmt);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            // A later row with the same variable overwrites the earlier value, since each match
            // simply calls the setter again; a NULL VARIABLE makes equals throw, which is rethrown
            // as EJBException.
            while (result.next()) {
                var = result.getString("VARIABLE");
                val = result.getString("VALUE");
                altVal = result.getString("ALTVALUE");

                if (var.equals("EDISERVER")) {
                    UserForLogin.setRootDir(val);
                } else if (var.equals("MAILGATEWAY")) {
                    UserForLogin.setMailgtwDir(val);
                } else if (var.equals("RXM")) {
                    UserForLogin.setRxmCommand(val);
                } else if (var.equals("REPORTS")) {
                    UserForLogin.setPrintDir(val);
                }
            }
            
            return user;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else {
                return null;
            }
        } catch (Exception ex) {
            throw new EJBException("EJB Exception " + ex.getMessage());
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Returns one Customer per row from three UNIONed groups. Customers attached to a standard
     * enabled line get the line description as group text and the line code as codeUnique. Grouped
     * customers other than 'VAR' without a line, and ungrouped or 'VAR' customers, get the group
     * description or company name and their own customer code as codeUnique. The company filter is
     * an exact, case-sensitive comparison with a mixed-case literal, unlike the ucase test in
     * findAllCustomer. No rows give an empty Vector; a cancelled query gives null.
     */
    public Vector findAllCustomerGroup(String condition) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Vector theKeys = new Vector();

        Connection jdbcConn = null;
        Customer cust = null;

        String stmt = "";

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // Each branch selects the same seven columns in the same order so the UNION lines up;
            // the second and third branches alias cucode as linecodeunique so codeUnique is filled
            // on every row.
            stmt = 
                    "select linedescr as cudescr , linecodeunique, cucode, cucompany,cugroupcsi,cudescrcsi, count(*) " +  
                    "from customer , line " +  
                    "where culinecodeunique = linecodeunique " +  
                    "and isstandard = 1 and isenabled =1 and cucscompanycode = 'Sogemar' " +  
                    "group by linedescr, linecodeunique, cucode,cucompany, cugroupcsi,cudescrcsi " +  
                    "union " + 
                    "(select cudescrcsi as cudescr, cucode as linecodeunique, cucode, cucompany, cugroupcsi ,cudescrcsi, count(*) " +  
                    "from customer " +  
                    "where cugroupcsi is not null " +  
                    "and cugroupcsi <> 'VAR' and cucscompanycode = 'Sogemar' " + 
                    "and culinecodeunique is null " +  
                    "group by cudescrcsi, cucode, cucode, cucompany, cugroupcsi,cudescrcsi) " +  
                    "union " + 
                    "(select cucompany as cudescr, cucode as linecodeunique ,cucode, cucompany, cugroupcsi, cudescrcsi ,count(*) " +  
                    "from customer " + 
                    "where cucscompanycode = 'Sogemar' and (cugroupcsi is null " + 
                    "or cugroupcsi = 'VAR') " + 
                    "group by cucompany,cucode, cucode,cucompany, cugroupcsi, cudescrcsi) " + 
                    "order by cudescr";

            ps = jdbcConn.prepareStatement(stmt);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();
            

            while (result.next()) {
                cust = new Customer();
                cust.setCompany(result.getString("cucompany"));
                cust.setCode(result.getString("cucode"));
                cust.setGroupCode(result.getString("cugroupcsi"));
                // cudescr is the first column of every branch; the fallback to cudescrcsi only
                // applies when that column is NULL, for instance a line row whose description is
                // missing.
                cust.setGroup(result.getString("cudescr") != null ? result.getString("cudescr") : result.getString("cudescrcsi"));
                // For line rows this is the line's unique code; for the other branches it is the
                // customer code aliased into the same column.
                cust.setCodeUnique(result.getString("linecodeunique"));
                theKeys.addElement(cust);
                cust = null;
            }

            return theKeys;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException -- EJBSESSIONGENERAL (findAllCustomerGroup)" + ex.getMessage());
            } else {
                return null;
            }
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Lists standard, enabled lines ordered by description as String[3] {code, description,
     * 'LINE'}, the same element shape as findAllCustomer, so code that reads one list can read the
     * other.
     */
    public Vector findAllLines() {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";
        Vector theKeys = new Vector();
        String line = null;
        String[] linev = null;
        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            stmt = "select linecodeunique,linedescr from line " + "where isenabled = 1 and isstandard = 1 "
                    + "order by linedescr ";

            ps = jdbcConn.prepareStatement(stmt);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                linev = new String[3];
                line = result.getString("linecodeunique");

                // NULL codes and codes starting with '*' are skipped, and a missing description
                // falls back to the code so the display text is never null. Example: the row
                // ('ABC', NULL) becomes {'ABC', 'ABC', 'LINE'}.
                if (line != null && !line.startsWith("*")) {
                    linev[0] = line;
                    linev[1] = result.getString("linedescr") != null ? result.getString("linedescr") : line;
                    linev[2] = "LINE";
                    theKeys.addElement(linev);
                }

                line = null;
                linev = null;
            }

            // Null instead of an empty Vector when every row was filtered out or none existed.
            return (theKeys.size() <= 0 ? null : theKeys);
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else {
                return null;
            }
        } catch (Exception ex) {
            throw new EJBException("EJB Exception " + ex.getMessage());
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }
    
    /**
     * Collects the distinct customer directories that are not NULL and not blank after rtrim, each
     * trimmed in Java before it is stored. Null when no customer has a directory; a cancelled
     * query also gives null.
     */
    public Vector findAllCustomerHomes() {
        PreparedStatement ps = null;
        ResultSet result = null;
        Vector homes = new Vector();
        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            ps = jdbcConn.prepareStatement(
                    "SELECT DISTINCT cudirectory AS home " 
                    + "FROM customer " 
                    + "WHERE cudirectory IS NOT NULL " 
                    + "AND rtrim(cudirectory) <> ''");

            ps.setQueryTimeout(QUERY_TIMEOUT);

            result = ps.executeQuery();

            while (result.next()) {
                homes.addElement(result.getString("home").trim());
            }

            return (homes.size() <= 0 ? null : homes);
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJBWebSessionGeneral (findAllCustomerHomes) "+ex.toString());
            } else
                return null;
        } catch (Exception ex) {
            /* Ritorna l'eccezione al bean */
            throw new EJBException("EJBWebSessionGeneral (findAllCustomerHomes) "+ex.toString());
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Lines with tracing rows at the given terminal, read from VIEW_STD_LINES. The subquery maps
     * each tracing line code to its unique line code, and the outer query returns that code plus
     * the upper-cased name, ordered by the name (ORDER BY 2). Elements are String[2] {code, name},
     * with the name falling back to the code. A null terminal returns null before a connection is
     * opened, and an empty result also gives null.
     */
    public Vector findTerminalLines(String terminalCode) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";
        Vector theKeys = new Vector();
        String line = null;
        String[] linev = null;
        Connection jdbcConn = null;

        if (terminalCode == null)
            return null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            stmt = "SELECT std.LINECODE, UCASE(std.LINENAME) as name FROM VIEW_STD_LINES std "
                    + "WHERE std.LINECODE IN (SELECT DISTINCT l1.LINECODEUNIQUE FROM TRACING, LINE l1 "
                    + "WHERE l1.LINECODE=TRLINECODE AND TRTERMINALCODE=?) ORDER BY 2";

            ps = jdbcConn.prepareStatement(stmt);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            ps.setString(1, terminalCode);
            result = ps.executeQuery();

            while (result.next()) {
                linev = new String[2];
                line = result.getString("LINECODE");

                if (line != null) {
                    linev[0] = line;
                    linev[1] = result.getString("NAME") != null ? result.getString("NAME") : line;
                    theKeys.addElement(linev);
                }
                linev = null;
            }

            return (theKeys.size() <= 0 ? null : theKeys);
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException (findTerminalLinesByCondition) " + ex.toString());
            } else {
                return null;
            }
        } catch (Exception ex) {
            throw new EJBException("EJB Exception (findTerminalLinesByCondition) " + ex.toString());
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Summarises tracing rows per booking and turns each into a selectable entry coloured by
     * progress, with the booking used as both code and description. condition is appended right
     * after the join predicate and before GROUP BY, so it must begin with 'and'; null is treated
     * as no condition. Null when no booking qualifies or the query is cancelled.
     */
    public Vector findLineBookingsByCondition(String condition) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        String stmt = "";
        Vector v = new Vector();

        String booking = null;
        int total = 0;
        int executed = 0;
        Connection jdbcConn = null;

        if (condition == null) {
            condition = "";
        }

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // The CASE yields 1 only for status 'E' and NULL otherwise, and COUNT skips NULLs, so
            // 'executed' counts executed rows while count(*) counts all rows of the booking.
            stmt = "SELECT TRBOOKING, count(*) as total, count(case when TRMOVEMENTSTATUS = 'E' then 1 else NULL end) as executed "
                    + "FROM TRACING, LINE WHERE LINECODE=TRLINECODE " + condition 
                    + " GROUP BY TRBOOKING";

            ps = jdbcConn.prepareStatement(stmt);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            rs = ps.executeQuery();

            while (rs.next()) {
                booking = rs.getString("TRBOOKING");
                total = rs.getInt("total");
                executed = rs.getInt("executed");

                // Colour by progress: total 5 with executed 0 gives red, executed 3 gives orange,
                // executed 5 gives green. Rows with a NULL booking form their own group and are
                // skipped here.
                if (booking != null) {
                    v.addElement(Form.getSelectableInstance(booking, booking, executed == 0 ? "red" : executed < total ? "orange" : "green"));
                }
            }

            return v.size() <= 0 ? null : v;
        } catch (SQLException ex) {
        	if(!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)){
                throw new EJBException("EJB SQLException (findLineBookingsByCondition) " + ex.toString());
            } else
                return null;
        } catch (Exception ex) {
            throw new EJBException("EJB Exception (findLineBookingsByCondition) " + ex.toString());
        } finally {
            EJBCommon.closeResources(ps, rs, jdbcConn);
        }
    }

    /**
     * Container numbers of tracing rows that match the appended condition, which follows the join
     * predicate and so must begin with 'and' (null means none). Nothing is de-duplicated or sorted
     * here: a container with several matching movements appears once per movement unless the
     * condition itself adds DISTINCT-like grouping or ordering. NULL numbers are dropped; null
     * when nothing remains.
     */
    public Vector findBookingUnitsByCondition(String condition) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";
        Vector theKeys = new Vector();
        String unit = null;

        Connection jdbcConn = null;

        if (condition == null)
            condition = "";

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            stmt = "SELECT TRCONTNUM FROM TRACING, LINE WHERE LINECODE=TRLINECODE " + condition;

            ps = jdbcConn.prepareStatement(stmt);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                unit = result.getString("TRCONTNUM");

                if (unit != null) {
                    theKeys.addElement(unit);
                }
            }

            return theKeys.size() <= 0 ? null : theKeys;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException (findBookingUnitsByCondition) " + ex.toString());
            } else
                return null;
        } catch (Exception ex) {
            throw new EJBException("EJB Exception (findBookingUnitsByCondition) " + ex.toString());
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Connected terminals with their company code, ordered by company description and then
     * terminal description. An empty termcodePar lists them all, and a non-empty one restricts the
     * list to the trimmed code. A null argument throws inside the try and, like every other
     * failure including a cancelled query, is rethrown as EJBException because only Exception is
     * caught. No match gives an empty Vector, not null.
     */
    public Vector findTerminal(String termcodePar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Vector theKeys = new Vector();

        Connection jdbcConn = null;
        Terminal term = new Terminal();
        String stmt = "";
        String tmcode = "";

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            stmt = 
                   "select tmcode,cpcompanycode,tmdescr "+
                    "from terminal,company "+
                    "where terminal.tmcompany= company.cpcompanycode "+
                    "and terminal.tmisconnected = 1 ";

            // The placeholder is added only for a non-empty code, and the identical test guards
            // setString below, so the number of placeholders and bound values always agree.
            if (!termcodePar.equals(""))
                stmt +=  " and terminal.tmcode = ?";

            stmt += " order by cpcompanydescr, terminal.tmdescr";

            ps = jdbcConn.prepareStatement(stmt);

            if (!termcodePar.equals(""))
                ps.setString(1, termcodePar.trim());

            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                term = new Terminal();
                term.setTerminal(result.getString("tmcode"));
                term.setCompany(result.getString("cpcompanycode"));
                term.setTerminalDescr(result.getString("tmdescr"));
                theKeys.addElement(term);
                term = null;
            }

            return theKeys;
        } catch (Exception ex) {
            throw new EJBException("EJB SQLException " + ex.toString() + " " + ex.getMessage());
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Terminal codes with a display description, returned as Company objects holding code and
     * description. A terminalType starting with '*' after trimming means every type; otherwise
     * tmtype must equal the trimmed value. conditionPar is wrapped in parentheses before being
     * ANDed in, so an OR inside it cannot escape the join predicate. Null when nothing matches or
     * the query is cancelled.
     */
    public Vector findAllTerminal(String terminalType, String conditionPar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";
        Vector theKeys = new Vector();

        Connection jdbcConn = null;
        Company cmp = null;

        String condition = "";

        try {
            // The wildcard test is made before the SQL is built and repeated when binding, so the
            // '?' for tmtype is bound only when it was added.
            if(!terminalType.trim().startsWith("*")) {
                condition = " AND tmtype = ? ";
            }

            if(!Form.isEmpty(conditionPar)) {
                condition += " and (" + conditionPar + ") ";
            }

            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // The description drops the company part when a terminal's company code equals its own
            // code: terminal 'X' of company 'X' shows only its description, while terminal 'T1' of
            // company 'X' shows the company description, ' - ', then the terminal description.
            // ORDER BY 2 sorts on that computed text.
            stmt =
                   "SELECT tmcode, (case when tmcompany=tmcode then '' else cpcompanydescr || ' - ' end) || tmdescr as descr "
                    + "FROM terminal, company WHERE tmcompany=cpcompanycode " + condition + " ORDER BY 2";

            ps = jdbcConn.prepareStatement(stmt);

            if(!terminalType.trim().startsWith("*")) {
                ps.setString(1, terminalType.trim());
            }

            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                cmp = new Company();
                cmp.setCode(result.getString("tmcode"));
                cmp.setDescription(result.getString("descr"));
                theKeys.addElement(cmp);
                cmp = null;
            }

            return (theKeys.size() <= 0 ? null : theKeys);
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Delegates with null as the extra condition.
     */
    public Vector findAllTerminal(String terminalType) {
        return this.findAllTerminal(terminalType, null);
    }

    /**
     * Company code owning a terminal, comparing company codes case-insensitively on both sides.
     * Every failure, a cancelled query included, becomes an EJBException.
     */
    public String findCompany(String terminalPar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String companyCode = null;
        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            ps = jdbcConn
                    .prepareStatement("select cpcompanycode from company,terminal "
                            + "where upper(cpcompanycode) = upper(tmcompany) " + "and tmcode = ?");

            ps.setString(1, terminalPar);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            // If several rows match, the loop keeps the last code read; no match leaves
            // companyCode null.
            while (result.next()) {
                companyCode = result.getString("cpcompanycode");
            }

            return companyCode;
        } catch (Exception ex) {
            throw new EJBException("EJB SQLException " + ex.toString() + " " + ex.getMessage());
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Connected companies ordered by code, each with trimmed code and description and the payment
     * value read as a short. Null when no company is connected or the query is cancelled.
     */
    public Vector findCompany() {
        PreparedStatement ps = null;
        ResultSet result = null;
        Vector theKeys = new Vector();

        Connection jdbcConn = null;
        Company cp = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            ps = jdbcConn
                    .prepareStatement("select cpcompanycode, cpcompanydescr,cppayment from company "
                            + "where cpisconnected=1 " + "order by cpcompanycode");
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                cp = new Company();
                cp.setCode(result.getString("cpcompanycode").trim());
                cp.setDescription(result.getString("cpcompanydescr").trim());
                // getShort returns 0 for a NULL payment column, per JDBC.
                cp.setPayment(result.getShort("cppayment"));
                theKeys.addElement(cp);
                cp = null;
            }

            return (theKeys.size() <= 0 ? null : theKeys);
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Country names keyed by two-letter ISO code; null when the table is empty or the query is
     * cancelled.
     */
    public LinkedHashMap findAllCountries() {
        PreparedStatement ps = null;
        ResultSet result = null;
        
        LinkedHashMap table = new LinkedHashMap();
        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            ps = jdbcConn.prepareStatement("select iso2, countryname from country order by countryname");
                    
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {               
                // The LinkedHashMap keeps insertion order, so iteration follows the query's
                // ordering by country name; a repeated code would replace the name but keep the
                // position of its first insertion.
                table.put(result.getString("iso2"), result.getString("countryname"));
            }

            return (table.size() <= 0 ? null : table);
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJBSessionGeneral (findAllCountries) SQLException: "+ex.getMessage());
            } else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Ports of one country keyed by port code, from the port table filtered on the ISO country
     * code. Null when the table yields nothing or the query is cancelled.
     */
    public TreeMap findCountryLocations(String ISO2CountryCode) {
        PreparedStatement ps = null;
        ResultSet result = null;
        
        TreeMap table = new TreeMap();
        Connection jdbcConn = null;

        // A null or blank code returns null without opening a connection; a non-blank code is
        // bound untrimmed.
        if (ISO2CountryCode == null || ISO2CountryCode.trim().equals("")) {
            return null;
        }

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");
            ps = jdbcConn.prepareStatement("select isoportcode, portname from port where iso2countrycode = ? order by portname");
            ps.setString(1, ISO2CountryCode);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                // The TreeMap orders entries by key, so iteration runs in port-code order rather
                // than the name order the query produces; a duplicate port code keeps the last
                // name read.
                table.put(result.getString("isoportcode"), result.getString("portname"));
            }

            return (table.size() <= 0 ? null : table);
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJBSessionGeneral (findCountryLocations) SQLException: "+ex.getMessage());
            } else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Customs flow records from the data source named by dsNamePar, limited to declarants whose
     * customs authorisation code starts with 'DE' and ordered by data_ora_ricezione descending.
     * The caller's condition is inserted after that filter and before ORDER BY, so it must begin
     * with 'and'. Strings are trimmed with NULL mapped to the empty string, while the two
     * timestamps stay null when absent. Any failure, a cancelled query included, is wrapped in
     * PortalEJBException; null when nothing matches.
     */
    public Vector findDbhCustomsFlows(String dsNamePar, String customerID, String condition) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Vector theKeys = new Vector();
        Connection jdbcConn = null;

        String nrFlusso = null;
        String nrFlussoOrig = null;
        String nrFlussoDogane = null;
        String status = null;
        String company = null;
        String email = null;
        java.sql.Timestamp dataOraRicez = null;
        java.sql.Timestamp dataOraInvioSDA = null;

        try {
            jdbcConn = EJBCommon.checkConnection(dsNamePar);

            // Customer and user come in through comma joins, so a flow appears once for every user
            // of the matching customer, each copy carrying that user's e-mail; the status
            // description is outer-joined, so flows with an unknown status are kept.
            ps = jdbcConn.prepareStatement(
                   "select usemail,cucompany,nr_flusso_orig,nr_flusso,nr_flusso_dogane,data_ora_ricezione,external_filename,data_ora_invio_sda,description "
                    + "from customer,user,flussi_idoc left outer join flussi_descrizione_status on status = code "
                    + "where  usidcustomer = customer.id "
                    + " and cucustomsauthcode = cod_dichiarante "
                    + " and cucustomsauthcode like 'DE%' " + condition
                    + " order by data_ora_ricezione desc");

            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                nrFlusso = result.getString("NR_FLUSSO") != null ? result.getString("NR_FLUSSO").trim() : "";
                
                // A non-blank external file name takes precedence over NR_FLUSSO_ORIG as the
                // original flow number; a NULL or blank one falls back. Example: EXTERNAL_FILENAME
                // '  ' with NR_FLUSSO_ORIG 'A1 ' gives 'A1'.
                if (result.getString("EXTERNAL_FILENAME") != null && !result.getString("EXTERNAL_FILENAME").trim().equals("")) {
                    nrFlussoOrig = (result.getString("EXTERNAL_FILENAME") != null) ?
                                     result.getString("EXTERNAL_FILENAME").trim() : "";
                }
                else {
                    nrFlussoOrig = (result.getString("NR_FLUSSO_ORIG") != null) ?
                                     result.getString("NR_FLUSSO_ORIG").trim() : "";
                }

                nrFlussoDogane = (result.getString("NR_FLUSSO_DOGANE") != null) ?
                                   result.getString("NR_FLUSSO_DOGANE").trim() : "";

                // status holds the joined description text, not the raw status code, and is empty
                // when the outer join found no description row.
                status = (result.getString("DESCRIPTION") != null) ?
                           result.getString("DESCRIPTION").trim() : "";

                company = (result.getString("CUCOMPANY") != null) ?
                            result.getString("CUCOMPANY").trim() : "";

                email = (result.getString("USEMAIL") != null) ?
                          result.getString("USEMAIL").trim() : "";

                // Timestamps are copied as read, so NULL columns stay null, unlike the string
                // fields above.
                dataOraRicez = result.getTimestamp("DATA_ORA_RICEZIONE");
                dataOraInvioSDA = result.getTimestamp("DATA_ORA_INVIO_SDA");

                CustomsFlows customFlows = new CustomsFlows();
                customFlows.setNrFlusso(nrFlusso);
                customFlows.setNrFlussoOrig(nrFlussoOrig);
                customFlows.setNrFlussoDogane(nrFlussoDogane);
                customFlows.setStatus(status);
                customFlows.setCompany(company);
                customFlows.setEmail(email);
                customFlows.setDataOraRicez(dataOraRicez);
                customFlows.setDataOraInvioSDA(dataOraInvioSDA);

                theKeys.addElement(customFlows);
                customFlows = null;
            }

            return theKeys.size() <= 0 ? null : theKeys;
        } catch (Exception ex) {
            throw new PortalEJBException("EJBSessionGeneral", "findDbhCustomsFlows", ex);
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }
    
    /**
     * Same mapping as findDbhCustomsFlows without the external-file-name preference, but flows are
     * tied to customers through customs_opcode: a flow belongs to a customer when the first four
     * characters of nr_flusso_orig equal one of that customer's operation codes. Every failure
     * becomes PortalEJBException, and an empty result gives null.
     */
    public Vector findCustomsFlows(String dsNamePar, String customerID, String condition) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Vector theKeys = new Vector();
        Connection jdbcConn = null;

        String nrFlusso = null;
        String nrFlussoOrig = null;
        String nrFlussoDogane = null;
        String status = null;
        String company = null;
        String email = null;
        java.sql.Timestamp dataOraRicez = null;
        java.sql.Timestamp dataOraInvioSDA = null;

        try {
            jdbcConn = EJBCommon.checkConnection(dsNamePar);

            // condition is spliced between the first predicate and the opcode predicates and is
            // followed by text starting with a space, so it must begin with 'and'; as in
            // findDbhCustomsFlows, a flow is repeated for each user of its customer.
            ps = jdbcConn.prepareStatement(
                    "select usemail,cucompany,nr_flusso_orig,nr_flusso,nr_flusso_dogane,data_ora_ricezione,data_ora_invio_sda,description "
                    + "from customer,user,customs_opcode,flussi_idoc left outer join flussi_descrizione_status on status = code "
                    + "where usidcustomer = customer.id " 
                    + condition
                    + " and opcode = left(nr_flusso_orig,4) "
                    + " and  opcustomerid = customer.id "
                    + "order by data_ora_ricezione desc");

            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                nrFlusso = result.getString("NR_FLUSSO") != null ? result.getString("NR_FLUSSO").trim() : "";
                // No external file name is read here, so the original flow number always comes
                // from NR_FLUSSO_ORIG.
                nrFlussoOrig = (result.getString("NR_FLUSSO_ORIG") != null) ?
                                 result.getString("NR_FLUSSO_ORIG").trim() : "";
                nrFlussoDogane = (result.getString("NR_FLUSSO_DOGANE") != null) ?
                                   result.getString("NR_FLUSSO_DOGANE").trim() : "";
                status = (result.getString("DESCRIPTION") != null) ?
                           result.getString("DESCRIPTION").trim() : "";
                company = (result.getString("CUCOMPANY") != null) ?
                            result.getString("CUCOMPANY").trim() : "";
                email = (result.getString("USEMAIL") != null) ?
                          result.getString("USEMAIL").trim() : "";
                dataOraRicez = result.getTimestamp("DATA_ORA_RICEZIONE");
                dataOraInvioSDA = result.getTimestamp("DATA_ORA_INVIO_SDA");

                CustomsFlows customFlows = new CustomsFlows();
                customFlows.setNrFlusso(nrFlusso);
                customFlows.setNrFlussoOrig(nrFlussoOrig);
                customFlows.setNrFlussoDogane(nrFlussoDogane);
                customFlows.setStatus(status);
                customFlows.setCompany(company);
                customFlows.setEmail(email);
                customFlows.setDataOraRicez(dataOraRicez);
                customFlows.setDataOraInvioSDA(dataOraInvioSDA);

                theKeys.addElement(customFlows);
                customFlows = null;
            }

            return theKeys.size() <= 0 ? null : theKeys;
        } catch (Exception ex) {
            throw new PortalEJBException("EJBSessionGeneral", "findCustomsFlows", ex);
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Last-update timestamp of a company from the first matching row; null when the company is
     * unknown, the column is NULL or the query is cancelled.
     */
    public java.sql.Timestamp findCompanyTimestamp(String companyPar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");
            ps = jdbcConn.prepareStatement("select cplastupdate from company "
                    + "where cpcompanycode = ?");
            ps.setString(1, companyPar);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            if (result.next()) {
                return result.getTimestamp("cplastupdate");
            } else
                return null;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Same Customer shape as findAllCustomerGroup, for customers chosen by condition, which
     * becomes the whole WHERE body. condition must therefore be non-empty and must not start with
     * 'and' or 'where'. No match gives an empty Vector; a cancelled query gives null.
     */
    public Vector findCustomerGroup(String condition) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Vector theKeys = new Vector();

        Connection jdbcConn = null;
        Customer cust = null;

        String stmt = "";

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // The outer join keeps customers whose line is missing, non-standard or disabled;
            // their line columns come back NULL, so codeUnique stays null for them.
            stmt = 
                    "select cu.id, cucompany,cucode, cugroupcsi, cudescrcsi, linedescr as cudescrunique, linecodeunique " +
                    "from  customer cu "+
                    "left outer join line on (culinecodeunique = linecodeunique and isstandard = 1 and isenabled = 1)  " +
                    "where " + condition;

            ps = jdbcConn.prepareStatement(stmt);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                cust = new Customer();
                cust.setCompany(result.getString("cucompany"));
                cust.setCode(result.getString("cucode"));
                cust.setGroupCode(result.getString("cugroupcsi"));
                // Uses the line description when the join found a line, otherwise the customer's
                // own group description.
                cust.setGroup(
                        result.getString("cudescrunique") != null ?
                        		result.getString("cudescrunique") : result.getString("cudescrcsi"));
                cust.setCodeUnique(result.getString("linecodeunique"));
                theKeys.addElement(cust);
                cust = null;
            }

            return theKeys;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException -- EJBSESSIONGENERAL (findCustomerGroup)" + ex.getMessage());
            } else {
                return null;
            }
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * True when at least one customer with this code belongs to this group; only existence is
     * tested. A cancelled query returns false, which callers cannot tell apart from 'not in
     * group'.
     */
    public boolean hasCustomerGroup(String customercodePar, String groupcodePar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Connection jdbcConn = null;

        String stmt = "";
        boolean status = false;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // The selected columns are never read; the first call to next() alone decides the
            // answer.
            stmt = "select id, cucompany, cucode, cugroupcsi, cudescrcsi from customer "
                    + "where cugroupcsi = ? "
                    + "and cucode = ?";

            ps = jdbcConn.prepareStatement(stmt);
            ps.setString(1, groupcodePar);
            ps.setString(2, customercodePar);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            if (result.next()) {
                status = true;
            }
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException -- EJBSESSIONGENERAL (findCustomerGroup)" + ex.getMessage());
            } else
                return status;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }

        return status;
    }

    /**
     * Like the two-argument form but accepts either of two codes. Example: group 'G' with codes
     * 'C1' and 'R1' returns true when only 'R1' is in G. A cancelled query also returns false.
     */
    public boolean hasCustomerGroup(String customercodePar, String respcodePar, String groupcodePar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Connection jdbcConn = null;

        String stmt = "";
        boolean status = false;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // Binding order is group, then respcodePar, then customercodePar; since the codes are
            // ORed, swapping the two would not change the result.
            stmt = "select id from customer "
                    + "where cugroupcsi = ? "
                    + "and (cucode = ? or cucode = ?)";

            ps = jdbcConn.prepareStatement(stmt);
            ps.setString(1, groupcodePar);
            ps.setString(2, respcodePar);
            ps.setString(3, customercodePar);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            if (result.next()) {
                status = true;
            }
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException -- EJBSESSIONGENERAL (findCustomerGroup)" + ex.getMessage());
            } else
                return status;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }

        return status;
    }

    /**
     * Gate movements with status 'E' and a carrier type other than 'V', for one line at one
     * terminal on the calendar day of movDatePar, oldest first, read from the caller-named data
     * source. '*ALL' in any case for unitTypePar or movTypePar removes that filter; otherwise the
     * value must equal trfull or trmovementtype. Strings are trimmed with NULL mapped to empty;
     * null when nothing matches, and any error becomes PortalEJBException.
     */
    public Vector findDailyGateMovements(String dsNamePar, String terminalPar, String linePar, java.sql.Timestamp movDatePar, String unitTypePar, String movTypePar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Vector theKeys = new Vector();
        Connection jdbcConn = null;
        DailyGateMovements dailyGateMov = null;

        String unit;
        String line;
        String movType;
        String unitType;
        java.sql.Timestamp dateMovement;

        try {
            jdbcConn = EJBCommon.checkConnection(dsNamePar);

            // Evaluated before the SQL text is built because both the text and the parameter
            // numbering depend on these flags; a null argument throws here and is wrapped like any
            // other failure.
            boolean allUnitTypes = unitTypePar.equalsIgnoreCase("*ALL");
            boolean allMovTypes = movTypePar.equalsIgnoreCase("*ALL");
            String condUnitType = allUnitTypes ? "" : " and trfull = ?";
            String condMovType = allMovTypes ? "" : " and trmovementtype = ?";

            String stmt = "select trcontnum, trfull, line.linecodeunique, trmovementtype, trmovementdate "+
                    			  "from tracing,line " +
                   				  "where trterminalcode = ? " +
                    			  "and trcarriertype <> 'V' " +
                    			  "and trlinecode = line.linecode " +
                    			  "and line.linecodeunique = ? " +
                    			  "and trmovementstatus = 'E' " +
                    			  "and DATE(trmovementdate) = ? " + condUnitType + condMovType +
                    			  " order by trmovementdate asc";

            ps = jdbcConn.prepareStatement(stmt);
            ps.setString(1, terminalPar);
            // A null line is bound as an empty string instead of SQL NULL.
            ps.setString(2, linePar!=null?linePar:"");
            ps.setTimestamp(3, movDatePar);

            // Optional parameters follow the three fixed ones in the order their predicates were
            // appended. Example: unit type 'F' with movement '*ALL' binds 'F' at 4 and nothing at
            // 5; with both specific, the unit type goes to 4 and the movement type to 5.
            int parIndex = 4;
            if (!allUnitTypes)
                ps.setString(parIndex++, unitTypePar);
            if (!allMovTypes)
                ps.setString(parIndex, movTypePar);

            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                unit = (result.getString("trcontnum") != null) ?
                 result.getString("trcontnum").trim() : "";
                line = (result.getString("linecodeunique") != null) ?
                 result.getString("linecodeunique").trim() : "";
                movType = (result.getString("trmovementtype") != null) ?
                 result.getString("trmovementtype").trim() : "";
                unitType = (result.getString("trfull") != null) ? result.getString("trfull").trim() : "";
                dateMovement = result.getTimestamp("trmovementdate");

                dailyGateMov = new DailyGateMovements();
                dailyGateMov.setUnit(unit);
                dailyGateMov.setLine(line);
                dailyGateMov.setMovType(movType);
                dailyGateMov.setUnitType(unitType);
                dailyGateMov.setDateMovement(dateMovement);

                theKeys.addElement(dailyGateMov);
                dailyGateMov = null;
            }
            return theKeys.size() <= 0 ? null : theKeys;
        } catch (Exception ex) {
            throw new PortalEJBException("EJBSessionGeneral", "findDailyGateMovements", ex);
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Rights of one customer from DEALERS, enriched by two outer joins: the customer whose code
     * equals the dealer's code, for its company name, and the standard line, for its description.
     * Missing joins fall back: the line code becomes empty, the line description falls back to the
     * line code, and the dealer code and company name become empty strings. Null when the customer
     * has no rows or the query is cancelled.
     */
    public Vector findDealers(String customerIdPar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        ResultSet result1 = null;
        PreparedStatement ps1 = null;

        Vector theKeys = new Vector();
        Collection coll = null;
        Vector vColl = null;
        Connection jdbcConn = null;
        Rights right = null;
        String stmt = "";

        Customer cust = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // The customer join requires a non-empty dealer code, so rights with an empty code get
            // an empty company name rather than matching customers whose code is empty.
            stmt = 
                    "select dltypecode,dlservicecode,dlterminalcode,dllinecode,dlsogemarcode, cucompany,linedescr from dealers "+ 
                    "left outer join customer on (dlsogemarcode = cucode and dlsogemarcode <> '') "+ 
                    "left outer join line on (dllinecode = linecodeunique and isstandard = 1 ) "+ 
                    "where  dlcustomerid = ?";

            ps = jdbcConn.prepareStatement(stmt);
            ps.setString(1, customerIdPar);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            int i = 0;

            while (result.next()) {
                right = new Rights();
                right.setLine(result.getString("dllinecode") != null ? result.getString("dllinecode") : "");
                // getLine() already holds the empty-string-substituted code set on the previous
                // line, so this fallback is never null.
                right.setLineDescription(result.getString("linedescr") != null ? result.getString("linedescr") : right.getLine());
                right.setService(result.getString("dlservicecode"));
                right.setTerminal(result.getString("dlterminalcode"));
                right.setType(result.getString("dltypecode"));
                right.setSogemarCode(result.getString("dlsogemarcode") != null ?
                                     result.getString("dlsogemarcode").trim() : "");
                right.setSogemarDescription(result.getString("cucompany") != null ?
                                            result.getString("cucompany") : "");
                theKeys.addElement(right);
                right = null;
            }

            return theKeys.size() <= 0 ? null : theKeys;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Every IN movement recorded under this line code, newest first, one SingleMovement per row
     * with no limit on the count. Null when there are none or the query is cancelled.
     */
    public Vector findLine(String linePar) {
        PreparedStatement ps = null;
        ResultSet result = null;

        Connection jdbcConn = null;
        Vector theKeys = new Vector();

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // linePar is compared with the raw tracing line code, not with LINE.linecodeunique as
            // in the other line lookups here.
            ps = jdbcConn
                    .prepareStatement("select id,trmovementdate,trcompanyname,trterminalcode,trcontnum,trmovementtype, "
                            + "trcommercialclass,trmovementstatus,trcarriertype,trcarriercallsign,trcarrierbucode, "
                            + "trcarriernamedescr,trvoyageclientnr,trvoyagebunr,trlinecode,trlinedescr, "
                            + "trvessellinecode,trvessellinedescr,trservicebucode,trvesselcalldate, "
                            + "trbooking,trpol,trpoldescr,trpodcode,trpoddescr,trfinaldecode,trfinaldedescr, "
                            + "trnextterminalcode,trfull,trtimestamp, "
                            + "userlast,datelast from tracing "
                            + "where trlinecode = ? and trmovementtype = 'IN' " + "order by trmovementdate desc");

            ps.setString(1, linePar);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            int i = 0;

            while (result.next()) {
                SingleMovement singleMov = new SingleMovement();
                singleMov.setId(result.getString("id"));
                singleMov.setMovementDate(result.getTimestamp("trmovementdate"));
                singleMov.setCompanyName(result.getString("trcompanyname"));
                singleMov.setTerminal(result.getString("trterminalcode"));
                singleMov.setContNumber(result.getString("trcontnum"));
                singleMov.setMovementType(result.getString("trmovementtype"));
                singleMov.setCommercialClass(result.getString("trcommercialclass"));
                singleMov.setMovementStatus(result.getString("trmovementstatus"));
                singleMov.setCarrierType(result.getString("trcarriertype"));
                singleMov.setCarrierCallSign(result.getString("trcarriercallsign"));
                singleMov.setCarrierBuCode(result.getString("trcarrierbucode"));
                singleMov.setCarrierNameDescr(result.getString("trcarriernamedescr"));
                singleMov.setVoyageClientNr(result.getString("trvoyageclientnr"));
                singleMov.setVoyageBuNr(result.getString("trvoyagebunr"));
                singleMov.setLineCode(result.getString("trlinecode"));
                singleMov.setLineDescr(result.getString("trlinedescr"));
                singleMov.setVesselLineCode(result.getString("trvessellinecode"));
                singleMov.setVesselLineDescr(result.getString("trvessellinedescr"));
                singleMov.setServiceBuCode(result.getString("trservicebucode"));
                singleMov.setVesselCallDate(result.getTimestamp("trvesselcalldate"));
                singleMov.setBookingNumber(result.getString("trbooking"));
                singleMov.setPolCode(result.getString("trpol"));
                singleMov.setPolDescr(result.getString("trpoldescr"));
                singleMov.setPodCode(result.getString("trpodcode"));
                singleMov.setPodDescr(result.getString("trpoddescr"));
                singleMov.setFinalDeCode(result.getString("trfinaldecode"));
                singleMov.setFinalDeDescr(result.getString("trfinaldedescr"));
                singleMov.setNextTerminalCode(result.getString("trnextterminalcode"));
                singleMov.setFE(result.getString("trfull"));
                singleMov.setTimestamp(result.getTimestamp("trtimestamp"));
                theKeys.add(singleMov);
            }

            return theKeys.size() <= 0 ? null : theKeys;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.toString() + " " + ex.getMessage());
            } else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Menu entries for a customer, each a Functions object with description, parent description,
     * page and icon. The function table is WEBFUNCTION when the PortalExecMode environment entry
     * equals 'production' in any case, and FUNCTION otherwise. Aliases f1 (the entry) and f2 (its
     * parent) both read that table. Null when no entry qualifies or the query is cancelled.
     */
    public Vector findMenu(String customerIdPar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";

        Vector theKeys = new Vector();
        Connection jdbcConn = null;

        // Resolved before the try block, so an exception from reading the environment entry is not
        // translated into EJBException here.
        boolean isProduction = Environment.getJavaEnvEntryString("PortalExecMode").equalsIgnoreCase("production");
        String funcTableName = isProduction ? "WEBFUNCTION" : "FUNCTION";

        Functions fun = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // An id starting with '*' is used directly as the customer type; DEALERS is listed in
            // FROM without a predicate, and DISTINCT folds the repeated rows that produces.
            if (customerIdPar.startsWith("*")) {
                stmt = 
                       "select distinct f1.fudescription as funcdescr,f2.fudescription as mefather,f1.fuhtmlpage as htmlpage,f1.fuicon as icon ,"+
                        "meorder,meterminal from DEALERS, MENU, "+funcTableName+" f1, "+funcTableName+" f2 "+
                        "where (f1.id = mefunctionid) and (f2.id = mefather) "+
                        "and mecustomertype = ? " +
                        "order by meorder asc";

            }
            else {
                // A regular customer sees an entry through a dealer right whose type equals the
                // menu's customer type. The right's type must not start with '*', the entry must
                // not be tied to a specific customer, and the terminals must match or one side
                // must start with '*'. The customer also sees entries assigned to its own id whose
                // terminal matches or is a wildcard. GROUP BY with max(meorder) merges an entry
                // reachable through several rights into one row positioned by its highest order.
                stmt = 
                       "select f1.fudescription as funcdescr,f2.fudescription as mefather, f1.fuhtmlpage as htmlpage, f1.fuicon as icon, max(meorder) as pos "+ 
                        "from DEALERS, MENU, "+funcTableName+" f1, "+funcTableName+" f2 "+  
                        "where (f1.id = mefunctionid) and (f2.id = mefather) and "+ 
                        "((dlcustomerid = ? and mecustomertype = dltypecode and left(dltypecode, 1) <> '*' and (mecustomerid is null or rtrim(mecustomerid) = '') and (left(meterminal, 1)='*' or dlterminalcode=meterminal or left(dlterminalcode, 1)='*')) "+ 
                        " or (mecustomerid = ? and (dlterminalcode=meterminal or left(meterminal, 1)='*'))) "+
                        "group by f1.fudescription,f2.fudescription,f1.fuhtmlpage,f1.fuicon "+
                        "order by mefather, pos, funcdescr";
            }

            ps = jdbcConn.prepareStatement(stmt);

            // Se il customerIdPar non è utente sogemar, setta i parametri ANCHE COME CUSTOMER
            if (!customerIdPar.startsWith("*")) {
                // The same id fills both placeholders, one for the dealer-right path and one for
                // the customer-specific path.
                ps.setString(1, customerIdPar);
                ps.setString(2, customerIdPar);
            } else {
                ps.setString(1, customerIdPar);
            }

            ps.setQueryTimeout(QUERY_TIMEOUT);

            result = ps.executeQuery();

            while (result.next()) {
                fun = new Functions();
                fun.setDescription(result.getString("funcdescr"));
                fun.setFather(result.getString("mefather"));
                fun.setHtmlPage(result.getString("htmlpage"));
                fun.setIcon(result.getString("icon"));
                theKeys.add(fun);
                fun = null;
            }

            return theKeys.size() <= 0 ? null : theKeys;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.toString() + " " + ex.getMessage());
            } else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Upload monitor rows mapped to FilesUploaded, every text column trimmed and NULL turned into
     * an empty string; dates are kept as strings. condition follows the table name directly, so it
     * must begin with 'where' or 'order by', or be empty for all rows. No match gives an empty
     * Vector; a cancelled query gives null.
     */
    public Vector findMonitorIn(String condition) {
        PreparedStatement ps = null;
        ResultSet result = null;

        Vector theKeys = new Vector();
        Connection jdbcConn = null;
        FilesUploaded upl = null;
        Functions fun = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            ps = jdbcConn.prepareStatement(
                    "select * from monitor_in "+condition);

            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                upl = new FilesUploaded();
                upl.setFilename(result.getString("mifilename") != null ?
                result.getString("mifilename").trim() : "");
                upl.setNewFilename(result.getString("minewfilename") != null ?
                result.getString("minewfilename").trim() : "");
                upl.setTipoMsg(result.getString("mitipomsg") != null ?
                result.getString("mitipomsg").trim() : "");
                upl.setTransmissionStatus(result.getString("mitransmissionstatus") != null ?
                result.getString("mitransmissionstatus").trim() : "");
                upl.setTranslationStatus(result.getString("mitranslationstatus") != null ?
                result.getString("mitranslationstatus").trim() : "");
                upl.setLog(result.getString("milog") != null ?
                result.getString("milog").trim() : "");
                upl.setSender(result.getString("misender") != null ?
                result.getString("misender").trim() : "");
                upl.setRecipient(result.getString("mirecipient") != null ?
                result.getString("mirecipient").trim() : "");
                upl.setMsgEdi(result.getString("mimsgedi") != null ?
                result.getString("mimsgedi").trim() : "");
                upl.setVessel(result.getString("mivessel") != null ?
                result.getString("mivessel").trim() : "");
                upl.setTransmissionDate(result.getString("mitransmissiondate") != null ?
                result.getString("mitransmissiondate").trim() : "");
                upl.setTranslationDate(result.getString("mitranslationdate") != null ?
                result.getString("mitranslationdate").trim() : "");
                // getLong returns 0 for a NULL size.
                upl.setFilesize(result.getLong("mifilesize"));

                theKeys.add(upl);
                upl = null;
            }

            return theKeys;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
               throw new EJBException("EJBSESSIONGENERAL (findMonitorIn): "+
           					"SQLException "+ex.getMessage());
           }
           else
               return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Download monitor rows as FilesToDownload, with condition appended after the table name as in
     * findMonitorIn; strings are copied as read here, so NULL columns stay null. No match gives an
     * empty Vector; a cancelled query gives null.
     */
    public Vector findMonitorOut(String condition) {
        PreparedStatement ps = null;
        ResultSet result = null;

        Vector theKeys = new Vector();
        FilesToDownload mout = null;
        Connection jdbcConn = null;
        Functions fun = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            ps = jdbcConn.prepareStatement(
                    "select * from monitor_out "+condition);

            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                mout = new FilesToDownload();
                mout.setUsername(result.getString("mousername"));
                mout.setDownloadDate(result.getString("modownloaddate"));
                mout.setFilename(result.getString("mofilename"));
                mout.setTipoMsg(result.getString("motipomsg"));
                mout.setSender(result.getString("mosender"));
                mout.setRecipient(result.getString("morecipient"));
                mout.setMsgEdi(result.getString("momsgedi"));
                mout.setVessel(result.getString("movessel"));
                mout.setFiledate(result.getString("mofiledate"));
                mout.setFilesize(result.getLong("mofilesize"));
                theKeys.add(mout);
                mout = null;
            }

            return theKeys;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
               throw new EJBException("EJBSESSIONGENERAL (findMonitorIn): "+
           					"SQLException "+ex.getMessage());
           }
           else
               return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Published news of one portal and type whose valid_from falls in the given year and month,
     * with month as 1 to 12 as the SQL month function returns it. Results are newest first and
     * carry the company description. No match gives an empty Vector; a cancelled query gives null.
     */
    public Vector findNews(String idPortal, String typePar, int year, int month) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";

        Vector theKeys = new Vector();
        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            stmt = "select news.id, news.type, news.valid_from, news.valid_to, news.title, news.title_en, news.text, news.text_en, "
                    + "company.cpcompanydescr, news.pic1, news.pic2, news.att1, news.att2, news.source  "
                    + "from news, company  " + "where news.idcompany=company.id and news.ispublished = 'Y' "
                    + "and news.idportal = ? and news.type = ? and year(news.valid_from) = ? and month(news.valid_from) = ?  "
                    + "order by news.valid_from desc ";

            ps = jdbcConn.prepareStatement(stmt);
            ps.setString(1, idPortal);
            ps.setString(2, typePar);
            ps.setInt(3, year);
            ps.setInt(4, month);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                News news = new News();
                news.setId(result.getString("id"));
                news.setType(result.getString("type"));
                news.setTitle(result.getString("title"));
                news.setEnglishTitle(result.getString("title_en"));
                news.setCompany(result.getString("cpcompanydescr"));
                news.setValidfrom(result.getDate("valid_from"));
                news.setValidto(result.getDate("valid_to"));
                news.setText(result.getString("text"));
                news.setEnglishText(result.getString("text_en"));
                
                news.setPic1(result.getString("pic1"));
                news.setPic2(result.getString("pic2"));
                news.setAtt1(result.getString("att1"));
                news.setAtt2(result.getString("att2"));

                news.setSource(result.getString("source"));
                // The query only returns rows with ispublished = 'Y', so every News here is
                // flagged published without reading the column.
                news.setPublish(true);

                theKeys.addElement(news);
                news = null;
            }

            return theKeys;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJBSessionGeneral (findNews) EJB SQLException " + ex.getMessage());
            } else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Published news of one portal, in one of two modes chosen by queryPar. Mode 0 returns news of
     * typePar that are still current: valid_from on or after fromdatePar, or valid_to on or after
     * todatePar. Mode 1 returns news of any type that expired before fromdatePar; typePar and
     * todatePar are not part of that query. queryPar must be 0 or 1, because no statement is
     * prepared for other values.
     */
    public Vector findNews(String idPortal, String typePar, Date fromdatePar, Date todatePar, int queryPar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";

        Vector theKeys = new Vector();
        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // The statement and its bindings are chosen together in each case, so each case binds
            // exactly the placeholders of its own SQL.
            switch (queryPar) {
            case 0:
                stmt = "select news.id, news.type,news.valid_from,news.valid_to,"
                        + " news.title, news.text, news.title_en, news.text_en, company.cpcompanydescr, " +
                        		"news.pic1,news.pic2,news.att1,news.att2,news.source  "
                        + "from news, company  "
                        + "where news.idcompany=company.id and news.ispublished='Y' "
                        + "and news.type = ? "
                        + "and (news.valid_from >= ? or news.valid_to >= ?) and news.idportal = ? "
                        + "order by news.valid_from desc ";

                ps = jdbcConn.prepareStatement(stmt);
                ps.setString(1, typePar);
                ps.setDate(2, fromdatePar);
                ps.setDate(3, todatePar);
                ps.setString(4, idPortal);

                break;
            // Binding order here is the date at 1 and the portal at 2.
            case 1:
                stmt = "select news.id, news.type, news.valid_from, news.valid_to, news.title, news.text, news.title_en,"
                        + " news.text_en, company.cpcompanydescr, news.pic1, news.pic2, news.att1, news.att2, news.source  "
                        + "from news, company  "
                        + "where news.idcompany=company.id and news.ispublished = 'Y' "
                        + "and news.valid_to < ? and news.idportal = ? "
                        + "order by news.valid_from desc ";

                ps = jdbcConn.prepareStatement(stmt);
                ps.setDate(1, fromdatePar);
                ps.setString(2, idPortal);

                break;
            }

            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                News news = new News();
                news.setId(result.getString("id"));
                news.setType(result.getString("type"));
                news.setTitle(result.getString("title"));
                news.setEnglishTitle(result.getString("title_en"));
                news.setCompany(result.getString("cpcompanydescr"));
                news.setValidfrom(result.getDate("valid_from"));
                news.setValidto(result.getDate("valid_to"));
                news.setText(result.getString("text"));
                news.setEnglishText(result.getString("text_en"));

                news.setPic1(result.getString("pic1"));
                news.setPic2(result.getString("pic2"));
                news.setAtt1(result.getString("att1"));
                news.setAtt2(result.getString("att2"));

                news.setSource(result.getString("source"));

                news.setPublish(true);

                theKeys.addElement(news);
                news = null;
            }

            return theKeys;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Search variant of findNews. Each non-empty filter among type, title, text and source adds a
     * LIKE predicate with the value wrapped in '%' on both sides, and title and text each test
     * both the local and the English column. Predicates are joined with AND in that fixed order
     * and their values are queued in likePars in the same order, so placeholder numbers always
     * line up. The two modes match the five-argument findNews.
     */
    public Vector findNews(String idPortal, String typePar, Date fromdatePar, Date todatePar, int queryPar,
            String titlePar, String textPar, boolean isPubPar, String sourcePar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";

        Vector theKeys = new Vector();
        Connection jdbcConn = null;

        try {
            String selectStr = "";
            String wherePar = null;
            String orderByStr = "";
            List<String> likePars = new ArrayList<String>();

            // USER is outer-joined on NEWS.PUBLISHER, so news without a matching user stay in the
            // result with a null publisher name.
            selectStr = "SELECT NEWS.ID, NEWS.TYPE, NEWS.VALID_FROM, NEWS.VALID_TO, NEWS.TITLE, NEWS.TEXT, NEWS.TITLE_EN, NEWS.TEXT_EN, "
                    + "COMPANY.CPCOMPANYDESCR, NEWS.PIC1, NEWS.PIC2, NEWS.ATT1, NEWS.ATT2, NEWS.SOURCE, NEWS.SOURCE_LINK, USER.USFULLNAME FROM "
                    + "COMPANY,NEWS LEFT OUTER JOIN USER ON USER.ID = NEWS.PUBLISHER";

            orderByStr = " ORDER BY NEWS.VALID_FROM DESC";

            // The filter strings must be non-null; an empty string means no filter.
            if (!typePar.equals("")) {
                wherePar = "NEWS.TYPE LIKE ?";
                likePars.add("%" + typePar + "%");
            }

            // wherePar stays null until the first predicate is added, which decides whether ' AND
            // ' is needed. Example: type '' and title 'port' give '(NEWS.TITLE LIKE ? OR
            // NEWS.TITLE_EN LIKE ?)' with likePars ['%port%', '%port%'].
            if (!titlePar.equals("")) {
                wherePar = (wherePar == null ? "" : wherePar + " AND ") + "(";

                wherePar = wherePar + "NEWS.TITLE LIKE ? OR ";
                wherePar = wherePar + "NEWS.TITLE_EN LIKE ?)";
                likePars.add("%" + titlePar + "%");
                likePars.add("%" + titlePar + "%");
            }

            if (!textPar.equals("")) {
                wherePar = (wherePar == null ? "" : wherePar + " AND ") + "(";

                wherePar = wherePar + "NEWS.TEXT LIKE ? OR ";
                wherePar = wherePar + "NEWS.TEXT_EN LIKE ?)";
                likePars.add("%" + textPar + "%");
                likePars.add("%" + textPar + "%");
            }

            if (!sourcePar.equals("")) {
                wherePar = wherePar == null ? "" : wherePar + " AND ";

                wherePar = wherePar + "NEWS.SOURCE LIKE ?";
                likePars.add("%" + sourcePar + "%");
            }

            // The join predicate always comes last, so the WHERE clause is valid even when no
            // filter was given.
            wherePar = wherePar == null ? "" : wherePar + " AND ";
            wherePar = wherePar + "NEWS.IDCOMPANY = COMPANY.ID";

            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // the LIKE filters come first in the statement, the fixed parameters follow them
            int parIndex = 1;

            // Example for mode 0 with title 'port' and source 'x': likePars fill positions 1 to 3,
            // fromdatePar goes to 4, todatePar to 5 and idPortal to 6. Any queryPar other than 0
            // or 1 leaves ps unprepared.
            switch (queryPar) {
            case 0:

                wherePar = wherePar + " AND (NEWS.VALID_FROM >= ? OR NEWS.VALID_TO >= ?) AND NEWS.ISPUBLISHED = 'Y' AND news.idportal = ?";

                stmt = selectStr + " WHERE " + wherePar + orderByStr;

                ps = jdbcConn.prepareStatement(stmt);
                for (String likePar : likePars) {
                    ps.setString(parIndex++, likePar);
                }
                ps.setDate(parIndex++, fromdatePar);
                ps.setDate(parIndex++, todatePar);
                ps.setString(parIndex, idPortal);

                break;
            case 1:

                wherePar = wherePar + " AND NEWS.VALID_TO < ? AND NEWS.ISPUBLISHED = 'Y' AND news.idportal = ?";

                stmt = selectStr + " WHERE " + wherePar + orderByStr;

                ps = jdbcConn.prepareStatement(stmt);
                for (String likePar : likePars) {
                    ps.setString(parIndex++, likePar);
                }
                ps.setDate(parIndex++, fromdatePar);
                ps.setString(parIndex, idPortal);

                break;
            }

            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                News news = new News();
                news.setId(result.getString("id"));
                news.setType(result.getString("type"));
                news.setTitle(result.getString("title"));
                news.setEnglishTitle(result.getString("title_en"));
                news.setCompany(result.getString("cpcompanydescr"));
                news.setValidfrom(result.getDate("valid_from"));
                news.setValidto(result.getDate("valid_to"));

                news.setSource(result.getString("SOURCE"));
                news.setSourceLink(result.getString("SOURCE_LINK"));
                news.setPublisher(result.getString("USFULLNAME"));

                // Body text is copied only for current news; expired results carry titles and
                // metadata only.
                if (queryPar == 0) {
                    news.setText(result.getString("text"));
                    news.setEnglishText(result.getString("text_en"));
                }

                news.setPic1(result.getString("pic1"));
                news.setPic2(result.getString("pic2"));
                news.setAtt1(result.getString("att1"));
                news.setAtt2(result.getString("att2"));

                news.setPublish(true);

                theKeys.addElement(news);
                news = null;
            }

            return theKeys;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * One news item by id, with its attachment titles looked up in webresource by matching each
     * attachment path. The outer joins keep the news when an attachment has no resource row,
     * leaving that title null. Unlike the list finders, the published flag reflects the stored
     * ispublished value, so unpublished items are returned too. Null when the id is unknown or the
     * query is cancelled.
     */
    public News findNewsById(String idPar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";

        Connection jdbcConn = null;

        News news = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // The FROM list mixes explicit outer joins with a comma join to company, which is
            // related to news in the WHERE clause.
            stmt = "select news.id, news.type,news.valid_from,news.valid_to, "
                    + "news.title,news.text,news.title_en,news.text_en,company.cpcompanydescr, news.pic1, news.pic2, news.att1, news.att2, "
                    + "wr1.wrtitle as att1title, wr2.wrtitle as att2title, news.ispublished, news.source, "
                    + "news.source_link, news.publisher from news "
                    + "left outer join webresource wr1 on news.att1=wr1.wrpath "
                    + "left outer join webresource wr2 on news.att2=wr2.wrpath, "
                    + "company where news.id = ? and company.id=news.idcompany";

            ps = jdbcConn.prepareStatement(stmt);
            ps.setString(1, idPar);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            if (result.next()) {
                news = new News();
                news.setId(result.getString("id"));
                news.setType(result.getString("type"));
                news.setTitle(result.getString("title"));
                news.setEnglishTitle(result.getString("title_en"));
                news.setCompany(result.getString("cpcompanydescr"));
                news.setValidfrom(result.getDate("valid_from"));
                news.setValidto(result.getDate("valid_to"));
                news.setText(result.getString("text"));
                news.setEnglishText(result.getString("text_en"));

                news.setPic1(result.getString("pic1"));
                news.setPic2(result.getString("pic2"));
                news.setAtt1(result.getString("att1"));
                news.setAtt2(result.getString("att2"));

                news.setAtt1Title(result.getString("att1title"));
                news.setAtt2Title(result.getString("att2title"));

                // 'Y' in any case counts as published; every other value gives false.
                news.setPublish(result.getString("ispublished").equalsIgnoreCase("Y"));

                news.setSource(result.getString("source"));
                news.setSourceLink(result.getString("source_link"));
                news.setPublisher(result.getString("publisher"));
            }

            return news;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Resolves one code to a description and a selection code by trying it three ways in a UNION:
     * as a standard enabled line code joined to its customers, as a customer group code, and as a
     * customer code. The same linePar fills all three placeholders. Null when nothing matches or
     * the query is cancelled; other failures become EJBException.
     */
    public Rights findSogemarRightsByLine(String linePar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";
        String code = "";
        Rights r = null;
        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");
            stmt = "select linedescr as descr, cugroupcsi as groupcode, cucode as code, count(*)  from customer ," +
            		"line  where culinecodeunique = linecodeunique and  (linecodeunique = ?) " +
            		"and isenabled = 1 and isstandard = 1 " +
            		" group by linedescr, cugroupcsi, cucode union " +
            		" (select  cudescrcsi as descr, cugroupcsi as groupcode, cucode as code, count(*) " +
            		"from customer " +
            		" where cugroupcsi = ? " +
            		" group by cudescrcsi, cugroupcsi, cucode) union " +
            		" (select cucompany as descr, cugroupcsi as groupcode, cucode as code, count(*) " +
            		"from customer where cucode = ? "+
            		"group by cucompany, cugroupcsi, cucode)";

            ps = jdbcConn.prepareStatement(stmt);
            ps.setString(1, linePar);
            ps.setString(2, linePar);
            ps.setString(3, linePar);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            // Only the first row is used, and the statement has no ORDER BY, so when the code
            // matches more than one branch the database's row order decides which one wins.
            if (result.next()) {
                r = new Rights();
                r.setSogemarDescription(result.getString("descr"));
                code = result.getString("groupcode");
                // A real group, meaning non-null and not 'VAR' in any case, is returned as '*'
                // plus the group code; otherwise the row's customer code is used. Example: group
                // 'G1' gives '*G1'; group 'VAR' or NULL with customer 'C7' gives 'C7'.
                if(!(code!=null && !code.equalsIgnoreCase("VAR")))
                    r.setSogemarCode(result.getString("code"));
                else
                    r.setSogemarCode("*"+code);
            }
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException EJBSessionGeneral findRight" + ex.getMessage());
            } else
                return null;
        } catch (Exception ex) {
            throw new EJBException("EJB Exception EJBSessionGeneral findRight "+ex.getMessage());
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
        return r;
    }

    /**
     * IN and OUT movements of one container at one terminal, newest first, with at most 11
     * returned. The container number is trimmed, while the terminal code is bound as given. Null
     * when there are none or the query is cancelled.
     */
    public Vector findTerminalTracing(String terminalPar, String containerPar) {
        PreparedStatement ps = null;
        ResultSet result = null;

        Vector theKeys = new Vector();
        Connection jdbcConn = null;
        String stmt = "";

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // LINE is outer-joined on the raw line code, so codeunique is null for unknown lines;
            // TERMINAL is an inner join, so movements at terminals missing from TERMINAL are not
            // listed.
            stmt = 
                   "select tr.id,trmovementdate,trcompanyname,TMDESCR,trterminalcode,trcontnum,trmovementtype, "+ 
                    "trcommercialclass,trmovementstatus,trcarriertype,trcarriercallsign,trcarrierbucode, "+ 
                    "trcarriernamedescr,trvoyageclientnr,trvoyagebunr,trlinecode,trlinedescr, "+ 
                    "trvessellinecode,trvessellinedescr,trservicebucode,trvesselcalldate, "+ 
                    "trbooking,trpol,trpoldescr,trpodcode,trpoddescr,trfinaldecode,trfinaldedescr, "+ 
                    "trnextterminalcode,trfull,trtimestamp, li.linecodeunique as codeunique, "+
                    "trcustomercode, trrespcode, "+
                    "tr.userlast,tr.datelast from tracing tr " + 
                    "left outer join line li on (tr.trlinecode = li.linecode),TERMINAL tm " + 
                    " where TRTERMINALCODE = TMCODE and (trmovementtype = 'IN' or trmovementtype = 'OUT' ) " + 
                    " and trcontnum = ? "+
                    " and trterminalcode = ?" +
                    " order by trmovementdate desc";

            ps = jdbcConn.prepareStatement(stmt);
            ps.setString(1, containerPar.trim());
            ps.setString(2, terminalPar);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            int i = 0;

            // next() is evaluated before the counter, so the test passes for i from 0 to 10 and
            // stops at the twelfth row, which is fetched but not mapped: 11 movements at most.
            while (result.next() && i++ < 11) {
                SingleMovement singleMov = new SingleMovement();
                singleMov.setId(result.getString("id"));
                singleMov.setMovementDate(result.getTimestamp("trmovementdate"));
                singleMov.setCompanyName(result.getString("trcompanyname"));
                singleMov.setTerminal(result.getString("trterminalcode"));
                singleMov.setContNumber(result.getString("trcontnum"));
                singleMov.setMovementType(result.getString("trmovementtype"));
                singleMov.setCommercialClass(result.getString("trcommercialclass"));
                singleMov.setMovementStatus(result.getString("trmovementstatus"));
                singleMov.setCarrierType(result.getString("trcarriertype"));
                singleMov.setCarrierCallSign(result.getString("trcarriercallsign"));
                singleMov.setCarrierBuCode(result.getString("trcarrierbucode"));
                singleMov.setCarrierNameDescr(result.getString("trcarriernamedescr"));
                singleMov.setVoyageClientNr(result.getString("trvoyageclientnr"));
                singleMov.setVoyageBuNr(result.getString("trvoyagebunr"));
                singleMov.setCustomerCode(result.getString("trcustomercode"));
                singleMov.setRespCode(result.getString("trrespcode"));
                singleMov.setLineCode(result.getString("codeunique"));
                singleMov.setLineDescr(result.getString("trlinedescr"));
                singleMov.setVesselLineCode(result.getString("trvessellinecode"));
                singleMov.setVesselLineDescr(result.getString("trvessellinedescr"));
                singleMov.setServiceBuCode(result.getString("trservicebucode"));
                singleMov.setVesselCallDate(result.getTimestamp("trvesselcalldate"));
                singleMov.setBookingNumber(result.getString("trbooking"));
                singleMov.setPolCode(result.getString("trpol"));
                singleMov.setPolDescr(result.getString("trpoldescr"));
                singleMov.setPodCode(result.getString("trpodcode"));
                singleMov.setPodDescr(result.getString("trpoddescr"));
                singleMov.setFinalDeCode(result.getString("trfinaldecode"));
                singleMov.setFinalDeDescr(result.getString("trfinaldedescr"));
                singleMov.setNextTerminalCode(result.getString("trnextterminalcode"));
                singleMov.setFE(result.getString("trfull"));
                singleMov.setTimestamp(result.getTimestamp("trtimestamp"));
                singleMov.setTerminalDescr(result.getString("TMDESCR"));
                theKeys.addElement(singleMov);
                singleMov = null;
            }

            return theKeys.size() <= 0 ? null : theKeys;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Counts units held at a terminal: movements of type IN with status 'E' and trliftingoutexec
     * 'N', grouped by commercial class, trisosz and trfull. Rows are also grouped by unique line
     * code, or, for the fixed company, by customer, responsible and line codes. The terminal
     * predicate is appended to the caller's condition, so condition must begin with 'and' or be
     * empty, and the terminal placeholder is always the last one. Any failure, a cancelled query
     * included, becomes EJBException. No match gives an empty Vector.
     */
    public Vector findTotal(String condition, String commclassPar, String termcodePar, String companyPar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Vector theKeys = new Vector();

        Connection jdbcConn = null;
        String stmt = "";
        String company = "";
        String terminal = "";

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");
            condition += " and trterminalcode = ?";
            
            company = companyPar.toUpperCase();

            // the commercial class parameter is bound unless the SOGEMAR query without class is used
            boolean bindCommClass = true;

            // A null companyPar throws on toUpperCase and is rethrown as EJBException. When the
            // upper-cased company contains the fixed company code, rows are joined to customer to
            // report customer, responsible and line codes; any other company gets totals per
            // unique line code.
            if (company.indexOf("SOGEMAR") >= 0) {
                // With no class requested, rows of class IM, EX, empty or NULL are counted and the
                // statement has no class placeholder.
                if(commclassPar.equals("")) {
                    bindCommClass = false;
                    stmt =
                           "select trcustomercode, trrespcode, culinecodeunique, trcommercialclass, trisosz, trfull,count(*) as totunit from tracing, customer "+ 
                            "where  trcustomercode = cucode and  trmovementtype = 'IN'  and trliftingoutexec = 'N'  and trmovementstatus = 'E'  "+
                            "and (trcommercialclass in ('IM','EX','') or trcommercialclass is null)  "+condition+ 
                            " group by trcustomercode, trrespcode, culinecodeunique, trcommercialclass, trisosz, trfull "+ 
                            " order by trcustomercode, trrespcode, trcommercialclass";
                }
                else {
                    // Otherwise the requested class joins IM and EX in the IN list; the per-line
                    // query below treats the class the same way.
                    stmt =
                           "select trcustomercode, trrespcode, culinecodeunique, trcommercialclass,trisosz, trfull,count(*) as totunit from tracing, customer "+ 
                            "where  trcustomercode = cucode and  trmovementtype = 'IN'  and trliftingoutexec = 'N'  and trmovementstatus = 'E'  "+
                            "and trcommercialclass in ('IM','EX',?)  "+condition+ 
                            " group by trcustomercode, trrespcode, culinecodeunique, trcommercialclass, trisosz, trfull "+ 
                            " order by trcustomercode, trrespcode, trcommercialclass";
                }
            }
            else {
                // This statement lists tracing and line without a predicate relating them, so
                // condition has to supply that join.
                stmt =
                       "select linecodeunique,trcommercialclass,trisosz, trfull,count(*) as totunit from tracing,line  "+ 
                        "where trmovementtype = 'IN'  and trliftingoutexec = 'N'  and trmovementstatus = 'E'  "+
                        "and trcommercialclass in ('IM','EX',?)  "+condition+
                        " group by linecodeunique, trcommercialclass, trisosz, trfull "+ 
                        " order by linecodeunique, trcommercialclass";
            }

            ps = jdbcConn.prepareStatement(stmt);

            // Example: the fixed company with class '' binds only the terminal, at 1; with class
            // 'XX' it binds 'XX' at 1 and the terminal at 2; other companies always bind the class
            // at 1 and the terminal at 2.
            int parIndex = 1;
            if (bindCommClass)
                ps.setString(parIndex++, commclassPar);
            ps.setString(parIndex, termcodePar.trim());

            ps.setQueryTimeout(QUERY_TIMEOUT);

            result = ps.executeQuery();


            while (result.next()) {
                UnitIn unitIn = new UnitIn();
                unitIn.setTerminal(termcodePar.trim());
                // The company test is repeated because the two statements return different
                // columns; reading customer columns from the per-line query would fail.
                if (company.indexOf("SOGEMAR") >= 0) {
                    unitIn.setCustomerCode(result.getString("trcustomercode") != null ?
                                           result.getString("trcustomercode") : "");
                    unitIn.setRespCode(result.getString("trrespcode") != null ?
                                       result.getString("trrespcode") : "");
                    unitIn.setLine(result.getString("culinecodeunique") != null ?
                                   result.getString("culinecodeunique") : "");
                } else {
                    unitIn.setLine(result.getString("linecodeunique"));
                }
                unitIn.setCommercialClass(result.getString("trcommercialclass") != null ?
                                          result.getString("trcommercialclass") : "");
                unitIn.setSize(result.getString("trisosz"));
                unitIn.setFull(result.getString("trfull"));
                unitIn.setTotUnit(result.getInt("totunit"));
                theKeys.addElement(unitIn);
                unitIn = null;
            }

            return theKeys;
        } catch (Exception ex) {
            throw new EJBException("EJB SQLException " + ex.toString() + " " + ex.getMessage());
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Download queue rows as FilesToDownload, with NULL strings mapped to empty and a NULL status
     * reported as 'NOTDOWNLOADED'. condition follows the table name and must begin with 'where' or
     * be empty. No match gives an empty Vector; a cancelled query gives null.
     */
    public Vector findToDwl(String condition) {
        PreparedStatement ps = null;
        ResultSet result = null;

        Vector theKeys = new Vector();
        Connection jdbcConn = null;
        FilesToDownload dwl = null;
        Functions fun = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            ps = jdbcConn.prepareStatement(
                    "select * from download "+condition);

            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                dwl = new FilesToDownload();
                dwl.setFilename(result.getString("dwfilename") == null ?
                "" : result.getString("dwfilename"));
                dwl.setMsgEdi(result.getString("dwmsgedi") == null ?
                "" : result.getString("dwmsgedi"));
                dwl.setTipoMsg(result.getString("dwtipomsg") == null ?
                "" : result.getString("dwtipomsg"));
                dwl.setVessel(result.getString("dwvessel") == null ?
                "" : result.getString("dwvessel"));
                dwl.setSender(result.getString("dwsender") == null ?
                "" : result.getString("dwsender"));
                // A download without a stored status is reported as not downloaded, so callers can
                // treat status as never empty.
                dwl.setStatus(result.getString("dwstatus") == null ?
                "NOTDOWNLOADED" : result.getString("dwstatus"));
                dwl.setDownloadDate(result.getString("dwdownloaddate") == null ?
                "" : result.getString("dwdownloaddate"));
                dwl.setRecipient(result.getString("dwrecipient") == null ?
                 "" : result.getString("dwrecipient"));
                dwl.setFiledate(result.getString("dwfiledate") == null ?
                "" : result.getString("dwfiledate"));
                dwl.setFilepath(result.getString("dwfilepath") == null ?
                "" : result.getString("dwfilepath"));
                dwl.setCustomsStatus(result.getString("dwcustomsstatus") == null ?
                                     "" : result.getString("dwcustomsstatus"));
                // getInt and getLong read NULL counts and sizes as 0.
                dwl.setCount(result.getInt("dwcountdwl"));
                dwl.setId(result.getString("id"));
                dwl.setFilesize(result.getLong("dwfilesize"));

                theKeys.add(dwl);
                dwl = null;
            }

            return theKeys;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
               throw new EJBException("EJBSESSIONGENERAL (findToDwl): "+
           					"SQLException "+ex.getMessage());
           }
           else
               return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }
    
    /**
     * Download rows of one customer for CODECO, COARRI and TPFREP messages whose id starts with
     * datePar, highest id first. The prefix test selects by date only when ids begin with text in
     * the same format as datePar. Unlike findToDwl, the customs status is not read.
     */
    public Vector findToDwlByDate(String customerIdPar, String datePar)
    {
        PreparedStatement ps = null;
        ResultSet result = null;

        Vector theKeys = new Vector();
        FilesToDownload dwl = null;
        Functions fun = null;

        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // datePar + '%' turns the id test into a prefix match.
            ps =
                 jdbcConn.prepareStatement("select * from download "+
                                           "where dwcustomerid = ? "+
                                           "and dwmsgedi IN ('CODECO', 'COARRI','TPFREP') "+
                                            "and id like ? "+
                                           "order by id desc");
            ps.setString(1, customerIdPar);
            ps.setString(2, datePar + "%");
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();
            
            while (result.next()) {
                dwl = new FilesToDownload();
                dwl.setFilename(result.getString("dwfilename") == null ? "" : result.getString("dwfilename"));
                dwl.setMsgEdi(result.getString("dwmsgedi") == null ? "" : result.getString("dwmsgedi"));
                dwl.setTipoMsg(result.getString("dwtipomsg") == null ? "" : result.getString("dwtipomsg"));
                dwl.setVessel(result.getString("dwvessel") == null ? "" : result.getString("dwvessel"));
                dwl.setSender(result.getString("dwsender") == null ? "" : result.getString("dwsender"));
                dwl.setStatus(result.getString("dwstatus") == null ? "NOTDOWNLOADED" : result.getString("dwstatus"));
                dwl.setDownloadDate(result.getString("dwdownloaddate") == null ? "" :
                                     result.getString("dwdownloaddate"));
                dwl.setRecipient(result.getString("dwrecipient") == null ? "" : result.getString("dwrecipient"));
                dwl.setFiledate(result.getString("dwfiledate") == null ? "" : result.getString("dwfiledate"));
                dwl.setFilepath(result.getString("dwfilepath") == null ? "" : result.getString("dwfilepath"));
                dwl.setCount(result.getInt("dwcountdwl"));
                dwl.setId(result.getString("id"));
                dwl.setFilesize(result.getLong("dwfilesize"));
                
                theKeys.add(dwl);
                dwl = null;
            }
            return theKeys;
        } catch (SQLException ex) {

            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST))
                throw new EJBException("EJBSESSIONGENERAL (findToDwlByDate): SQLException " + ex.getMessage());
            else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /*cercare per booking
     getBOOKING() costante per booking*/

    public Vector findTracing(String searchPar, int typePar) {
        // Two modes chosen by typePar, matching BOOKING and CONTNUM. Mode 1 lists the distinct
        // container numbers with IN or OUT movements under an exact, trimmed booking, ordered by
        // number. Mode 2 returns up to 11 detailed movements of containers whose number starts
        // with searchPar, newest first, with OUT before IN on equal dates. Any other typePar
        // leaves no statement prepared. Null when nothing matches or the query is cancelled.
        PreparedStatement ps = null;
        ResultSet result = null;

        Vector theKeys = new Vector();
        String keyPar = "";
        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            switch (typePar) {
            case 1:
                ps =
                        jdbcConn
                                .prepareStatement("select distinct trcontnum from tracing "
                                        + "where (trmovementtype = 'IN' or trmovementtype = 'OUT' ) "
                                        + "and trbooking = ?"
                                        + " order by trcontnum");

                ps.setString(1, searchPar.trim());

                break;
            case 2:
                // OUT sorts before IN on equal dates because trmovementtype is sorted descending.
                ps =
                        jdbcConn
                                .prepareStatement("select tr.id,trmovementdate,trcompanyname,trterminalcode,TMDESCR,trcontnum,trmovementtype, "+
                                					"trcommercialclass,trmovementstatus,trcarriertype,trcarriercallsign,trcarrierbucode, "+ 
                                					"trcarriernamedescr,trvoyageclientnr,trvoyagebunr,li.linecodeunique as line,trlinedescr, "+ 
                                					"trvessellinecode,trvessellinedescr,trservicebucode,trvesselcalldate, "+ 
                                					"trbooking,trpol,trpoldescr,trpodcode,trpoddescr,trfinaldecode,trfinaldedescr, "+ 
                                					"trnextterminalcode,trfull,trtimestamp, trcustomercode, "+
                                					"trrespcode, "+
                                					" tr.userlast,tr.datelast from (tracing tr "+
                                					"left outer join line li on tr.trlinecode = li.linecode),terminal tm  "+
                                					"where TMCODE=trterminalcode and (trmovementtype = 'IN' or trmovementtype = 'OUT' ) "+
                                					"and (trcontnum like ?) "+
                                					"order by trmovementdate desc,trmovementtype desc");

                // Prefix match: 'ABCU123' finds 'ABCU1234567' and every other number with that
                // start.
                ps.setString(1, searchPar.trim() + "%");

                break;
            }

            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            int i = 0;
            SingleMovement singleMov;

            // The second switch mirrors the first because the two statements return different
            // columns.
            switch (typePar) {
            case 1:

                while (result.next()) {
                    singleMov = new SingleMovement();
                    singleMov.setContNumber(result.getString("trcontnum"));
                    theKeys.addElement(singleMov);
                    singleMov = null;
                }

                break;
            case 2:

                while (result.next()) {
                    // After the eleventh row the loop ends through break instead of reading
                    // further; i counts the rows seen.
                    if (i++ < 11) {
                        singleMov = new SingleMovement();
                        singleMov.setId(result.getString("id"));
                        singleMov.setMovementDate(result.getTimestamp("trmovementdate"));
                        singleMov.setCompanyName(result.getString("trcompanyname"));
                        singleMov.setTerminal(result.getString("trterminalcode"));
                        singleMov.setContNumber(result.getString("trcontnum"));
                        singleMov.setMovementType(result.getString("trmovementtype"));
                        singleMov.setCommercialClass(result.getString("trcommercialclass"));
                        singleMov.setMovementStatus(result.getString("trmovementstatus"));
                        singleMov.setCarrierType(result.getString("trcarriertype"));
                        singleMov.setCarrierCallSign(result.getString("trcarriercallsign"));
                        singleMov.setCarrierBuCode(result.getString("trcarrierbucode"));
                        singleMov.setCarrierNameDescr(result.getString("trcarriernamedescr"));
                        singleMov.setVoyageClientNr(result.getString("trvoyageclientnr"));
                        singleMov.setVoyageBuNr(result.getString("trvoyagebunr"));
                        singleMov.setLineCode(result.getString("line"));
                        singleMov.setLineDescr(result.getString("trlinedescr"));
                        singleMov.setVesselLineCode(result.getString("trvessellinecode"));
                        singleMov.setVesselLineDescr(result.getString("trvessellinedescr"));
                        singleMov.setServiceBuCode(result.getString("trservicebucode"));
                        singleMov.setVesselCallDate(result.getTimestamp("trvesselcalldate"));
                        singleMov.setBookingNumber(result.getString("trbooking"));
                        singleMov.setPolCode(result.getString("trpol"));
                        singleMov.setPolDescr(result.getString("trpoldescr"));
                        singleMov.setPodCode(result.getString("trpodcode"));
                        singleMov.setPodDescr(result.getString("trpoddescr"));
                        singleMov.setFinalDeCode(result.getString("trfinaldecode"));
                        singleMov.setFinalDeDescr(result.getString("trfinaldedescr"));
                        singleMov.setNextTerminalCode(result.getString("trnextterminalcode"));
                        singleMov.setFE(result.getString("trfull"));
                        singleMov.setTimestamp(result.getTimestamp("trtimestamp"));
                        singleMov.setCustomerCode(result.getString("trcustomercode"));
                        singleMov.setRespCode(result.getString("trrespcode"));
                        singleMov.setTerminalDescr(result.getString("TMDESCR"));
                        
                        theKeys.addElement(singleMov);
                        singleMov = null;
                    } else
                        break;
                }

                break;
            }

            return theKeys.size() <= 0 ? null : theKeys;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Like findTracing(searchPar, typePar) but restricted to rows whose trcompanyname starts with
     * terminalPar; the terminal code itself is not compared. Mode 1 matches bookings by prefix.
     * Mode 2 builds a fixed-width container key. Null when nothing matches or the query is
     * cancelled.
     */
    public Vector findTracing(String searchPar, int typePar, String terminalPar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String keyPar = "";
        Vector theKeys = new Vector();

        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            switch (typePar) {
            case 1:
                // Only the booking column is upper-cased before LIKE; the searchPar pattern is
                // bound as given, so it must already be upper case to match letters.
                ps = jdbcConn.prepareStatement("select distinct trcontnum from tracing "
                        + "where  (trmovementtype = 'IN' or trmovementtype = 'OUT' ) and UCASE(trbooking) like ? "
                        + "and  trcompanyname like ? order by trcontnum ");

                ps.setString(1, searchPar.trim() + "%");
                ps.setString(2, terminalPar.trim() + "%");

                break;
            case 2:
                ps = jdbcConn.prepareStatement(
                 "select tr.id,trmovementdate,trcompanyname,TMDESCR,trterminalcode,trcontnum,trmovementtype, "+
                 "trcommercialclass,trmovementstatus,trcarriertype,trcarriercallsign,trcarrierbucode, "+
                 "trcarriernamedescr,trvoyageclientnr,trvoyagebunr,li.linecodeunique as uniqueline,trlinedescr, "+
                 "trvessellinecode,trvessellinedescr,trservicebucode,trvesselcalldate, "+
                 "trbooking,trpol,trpoldescr,trpodcode,trpoddescr,trfinaldecode,trfinaldedescr, "+
                 "trnextterminalcode,trfull,trtimestamp,trcustomercode, trrespcode, "+
                 " tr.userlast,tr.datelast from (tracing tr left outer join line li on tr.trlinecode = li.linecode),TERMINAL tm "+
                 "where TMCODE=trterminalcode and  (trmovementtype = 'IN' or trmovementtype = 'OUT' ) "+
                 "and (trcontnum  like ?) and trcompanyname like ?  order by trmovementdate desc,trmovementtype desc");

                // Pads the trimmed number with one '_' wildcard and spaces to 14 characters before
                // the final '%'. Example: 'ABCU1234567' (11 characters) gives 'ABCU1234567_' plus
                // two spaces, and a 13-character number gets no spaces. With 14 or more characters
                // the end index drops below 1 and substring throws
                // StringIndexOutOfBoundsException, which escapes because only SQLException is
                // caught.
                keyPar = searchPar.trim() + "_" + SPACES.substring(1, (14 - searchPar.trim().length()));

                ps.setString(1, keyPar + "%");
                ps.setString(2, terminalPar.trim() + "%");

                break;
            }

            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            int i = 0;
            SingleMovement singleMov;

            switch (typePar) {
            case 1:

                while (result.next()) {
                    singleMov = new SingleMovement();
                    singleMov.setContNumber(result.getString("trcontnum"));
                    theKeys.addElement(singleMov);
                    singleMov = null;
                }

                break;
            case 2:

                while (result.next()) {
                    if (i++ < 11) {
                        singleMov = new SingleMovement();
                        singleMov.setId(result.getString("id"));
                        singleMov.setMovementDate(result.getTimestamp("trmovementdate"));
                        singleMov.setCompanyName(result.getString("trcompanyname"));
                        singleMov.setTerminal(result.getString("trterminalcode"));
                        singleMov.setContNumber(result.getString("trcontnum"));
                        singleMov.setMovementType(result.getString("trmovementtype"));
                        singleMov.setCommercialClass(result.getString("trcommercialclass"));
                        singleMov.setMovementStatus(result.getString("trmovementstatus"));
                        singleMov.setCarrierType(result.getString("trcarriertype"));
                        singleMov.setCarrierCallSign(result.getString("trcarriercallsign"));
                        singleMov.setCarrierBuCode(result.getString("trcarrierbucode"));
                        singleMov.setCarrierNameDescr(result.getString("trcarriernamedescr"));
                        singleMov.setVoyageClientNr(result.getString("trvoyageclientnr"));
                        singleMov.setVoyageBuNr(result.getString("trvoyagebunr"));
                        singleMov.setLineCode(result.getString("uniqueline"));
                        singleMov.setLineDescr(result.getString("trlinedescr"));
                        singleMov.setVesselLineCode(result.getString("trvessellinecode"));
                        singleMov.setVesselLineDescr(result.getString("trvessellinedescr"));
                        singleMov.setServiceBuCode(result.getString("trservicebucode"));
                        singleMov.setVesselCallDate(result.getTimestamp("trvesselcalldate"));
                        singleMov.setBookingNumber(result.getString("trbooking"));
                        singleMov.setPolCode(result.getString("trpol"));
                        singleMov.setPolDescr(result.getString("trpoldescr"));
                        singleMov.setPodCode(result.getString("trpodcode"));
                        singleMov.setPodDescr(result.getString("trpoddescr"));
                        singleMov.setFinalDeCode(result.getString("trfinaldecode"));
                        singleMov.setFinalDeDescr(result.getString("trfinaldedescr"));
                        singleMov.setNextTerminalCode(result.getString("trnextterminalcode"));
                        singleMov.setFE(result.getString("trfull"));
                        singleMov.setTimestamp(result.getTimestamp("trtimestamp"));
                        singleMov.setCustomerCode(result.getString("trcustomercode"));
                        singleMov.setRespCode(result.getString("trrespcode"));
                        singleMov.setTerminalDescr(result.getString("TMDESCR"));
                        theKeys.addElement(singleMov);
                        singleMov = null;
                    } else
                        break;
                }

                break;
            }

            return theKeys.size() <= 0 ? null : theKeys;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * IN and OUT movements of one container within one booking, the container trimmed and the
     * booking bound as given. Results are newest first and capped at 11 like the other detailed
     * queries. Null when nothing matches or the query is cancelled.
     */
    public Vector findTracing(String searchPar, String bookingPar) {
        PreparedStatement ps = null;
        ResultSet result = null;

        Vector theKeys = new Vector();
        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");
            
            ps = jdbcConn.prepareStatement(
                "select tr.id,trmovementdate,trcompanyname,TMDESCR,trterminalcode,trcontnum,trmovementtype, "+ 
                "trcommercialclass,trmovementstatus,trcarriertype,trcarriercallsign,trcarrierbucode, "+ 
                "trcarriernamedescr,trvoyageclientnr,trvoyagebunr,li.linecodeunique as codeunique,trlinedescr, "+ 
                "trvessellinecode,trvessellinedescr,trservicebucode,trvesselcalldate, "+ 
                "trbooking,trpol,trpoldescr,trpodcode,trpoddescr,trfinaldecode,trfinaldedescr, "+ 
                "trnextterminalcode,trfull,trtimestamp,trcustomercode, trrespcode, "+
                " tr.userlast,tr.datelast from (tracing tr left outer join line li on tr.trlinecode = li.linecode),TERMINAL tm "+
                "where TMCODE=trterminalcode and  (trmovementtype = 'IN' or trmovementtype = 'OUT' ) "+ 
                "and trcontnum = ?  and trbooking = ?  order by trmovementdate desc,trmovementtype desc");

            ps.setString(1, searchPar.trim());
            ps.setString(2, bookingPar);

            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            int i = 0;

            while (result.next()) {
                if (i++ < 11) {
                    SingleMovement singleMov = new SingleMovement();
                    singleMov.setId(result.getString("id"));
                    singleMov.setMovementDate(result.getTimestamp("trmovementdate"));
                    singleMov.setCompanyName(result.getString("trcompanyname"));
                    singleMov.setTerminal(result.getString("trterminalcode"));
                    singleMov.setContNumber(result.getString("trcontnum"));
                    singleMov.setMovementType(result.getString("trmovementtype"));
                    singleMov.setCommercialClass(result.getString("trcommercialclass"));
                    singleMov.setMovementStatus(result.getString("trmovementstatus"));
                    singleMov.setCarrierType(result.getString("trcarriertype"));
                    singleMov.setCarrierCallSign(result.getString("trcarriercallsign"));
                    singleMov.setCarrierBuCode(result.getString("trcarrierbucode"));
                    singleMov.setCarrierNameDescr(result.getString("trcarriernamedescr"));
                    singleMov.setVoyageClientNr(result.getString("trvoyageclientnr"));
                    singleMov.setVoyageBuNr(result.getString("trvoyagebunr"));
                    singleMov.setLineCode(result.getString("codeunique"));
                    singleMov.setLineDescr(result.getString("trlinedescr"));
                    singleMov.setVesselLineCode(result.getString("trvessellinecode"));
                    singleMov.setVesselLineDescr(result.getString("trvessellinedescr"));
                    singleMov.setServiceBuCode(result.getString("trservicebucode"));
                    singleMov.setVesselCallDate(result.getTimestamp("trvesselcalldate"));
                    singleMov.setBookingNumber(result.getString("trbooking"));
                    singleMov.setPolCode(result.getString("trpol"));
                    singleMov.setPolDescr(result.getString("trpoldescr"));
                    singleMov.setPodCode(result.getString("trpodcode"));
                    singleMov.setPodDescr(result.getString("trpoddescr"));
                    singleMov.setFinalDeCode(result.getString("trfinaldecode"));
                    singleMov.setFinalDeDescr(result.getString("trfinaldedescr"));
                    singleMov.setNextTerminalCode(result.getString("trnextterminalcode"));
                    singleMov.setFE(result.getString("trfull"));
                    singleMov.setTimestamp(result.getTimestamp("trtimestamp"));
                    singleMov.setCustomerCode(result.getString("trcustomercode"));
                    singleMov.setRespCode(result.getString("trrespcode"));
                    singleMov.setTerminalDescr(result.getString("TMDESCR"));
                    theKeys.addElement(singleMov);
                    singleMov = null;
                } else
                    break;
            }

            return theKeys.size() <= 0 ? null : theKeys;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else
                return null;
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }
    
    /**
     * Same two modes as findTracing(searchPar, typePar) but for IN movements only and without the
     * line join, so the line code is the raw tracing code and customer and responsible codes are
     * not read. Errors of any kind, cancellation included, become PortalEJBException.
     */
    public Vector findTracingNew(String searchPar, int typePar)
    {
        PreparedStatement ps = null;
        ResultSet result = null;

        Vector theKeys = new Vector();
        String keyPar = "";

        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            switch (typePar) {
            case 1:
                ps = jdbcConn.prepareStatement("select distinct trcontnum from tracing "
                                               + "where trmovementtype = 'IN' "
                                               + "and trbooking = ?"
                                               + " order by trcontnum");

                ps.setString(1, searchPar.trim());

                break;
            case 2:
                ps = jdbcConn.prepareStatement(
                        "select tr.id,trmovementdate,trcompanyname,trterminalcode,TMDESCR,trcontnum,trmovementtype, "+ 
                         "trcommercialclass,trmovementstatus,trcarriertype,trcarriercallsign,trcarrierbucode, "+  
                         "trcarriernamedescr,trvoyageclientnr,trvoyagebunr,trlinecode,trlinedescr, "+  
                         "trvessellinecode,trvessellinedescr,trservicebucode,trvesselcalldate, "+  
                         "trbooking,trpol,trpoldescr,trpodcode,trpoddescr,trfinaldecode,trfinaldedescr, "+  
                         "trnextterminalcode,trfull,trtimestamp, "+
                         " tr.userlast,tr.datelast from tracing tr,terminal tm "+  
                         "where TMCODE=trterminalcode and trmovementtype = 'IN' "+
                         "and (trcontnum  like ?)  order by trmovementdate desc,trmovementtype desc");

                // The trimmed value is bound without an added '%', so LIKE matches exactly unless
                // the caller includes SQL wildcards.
                ps.setString(1, searchPar.trim());

                break;
            }

            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            int i = 0;
            SingleMovement singleMov;

            switch (typePar) {
            case 1:

                while (result.next()) {
                    singleMov = new SingleMovement();
                    singleMov.setContNumber(result.getString("trcontnum"));
                    theKeys.addElement(singleMov);
                    singleMov = null;
                }

                break;
            case 2:

                while (result.next()) {
                    if (i++ < 11) {
                        singleMov = new SingleMovement();
                        singleMov.setId(result.getString("id"));
                        singleMov.setMovementDate(result.getTimestamp("trmovementdate"));
                        singleMov.setCompanyName(result.getString("trcompanyname"));
                        singleMov.setTerminal(result.getString("trterminalcode"));
                        singleMov.setContNumber(result.getString("trcontnum"));
                        singleMov.setMovementType(result.getString("trmovementtype"));
                        singleMov.setCommercialClass(result.getString("trcommercialclass"));
                        singleMov.setMovementStatus(result.getString("trmovementstatus"));
                        singleMov.setCarrierType(result.getString("trcarriertype"));
                        singleMov.setCarrierCallSign(result.getString("trcarriercallsign"));
                        singleMov.setCarrierBuCode(result.getString("trcarrierbucode"));
                        singleMov.setCarrierNameDescr(result.getString("trcarriernamedescr"));
                        singleMov.setVoyageClientNr(result.getString("trvoyageclientnr"));
                        singleMov.setVoyageBuNr(result.getString("trvoyagebunr"));
                        singleMov.setLineCode(result.getString("trlinecode"));
                        singleMov.setLineDescr(result.getString("trlinedescr"));
                        singleMov.setVesselLineCode(result.getString("trvessellinecode"));
                        singleMov.setVesselLineDescr(result.getString("trvessellinedescr"));
                        singleMov.setServiceBuCode(result.getString("trservicebucode"));
                        singleMov.setVesselCallDate(result.getTimestamp("trvesselcalldate"));
                        singleMov.setBookingNumber(result.getString("trbooking"));
                        singleMov.setPolCode(result.getString("trpol"));
                        singleMov.setPolDescr(result.getString("trpoldescr"));
                        singleMov.setPodCode(result.getString("trpodcode"));
                        singleMov.setPodDescr(result.getString("trpoddescr"));
                        singleMov.setFinalDeCode(result.getString("trfinaldecode"));
                        singleMov.setFinalDeDescr(result.getString("trfinaldedescr"));
                        singleMov.setNextTerminalCode(result.getString("trnextterminalcode"));
                        singleMov.setFE(result.getString("trfull"));
                        singleMov.setTimestamp(result.getTimestamp("trtimestamp"));
                        singleMov.setTerminalDescr(result.getString("TMDESCR"));
                        theKeys.addElement(singleMov);
                        singleMov = null;
                    } else
                        break;
                }

                break;
            }

            return theKeys.size() <= 0 ? null : theKeys;
        } catch (Exception ex) {
            throw new PortalEJBException("EJBSessionGeneral","findTracingNew", ex);
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * IN-only counterpart of findTracing(searchPar, typePar, terminalPar), with both modes
     * filtered on trcompanyname starting with terminalPar. Failures, including the padding
     * exception for container numbers of 14 or more characters, are wrapped in PortalEJBException.
     */
    public Vector findTracingNew(String searchPar, int typePar, String terminalPar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String keyPar = "";
        Vector theKeys = new Vector();

        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            switch (typePar) {
            case 1:
                ps = jdbcConn.prepareStatement("select distinct trcontnum from tracing "
                        + "where trmovementtype = 'IN' and trbooking = ? "
                        + "and  trcompanyname like ? order by trcontnum ");

                // Unlike the three-argument findTracing, the booking must match exactly here
                // rather than by prefix.
                ps.setString(1, searchPar.trim());
                ps.setString(2, terminalPar.trim() + "%");

                break;
            case 2:
                ps = jdbcConn.prepareStatement(
                    "select tr.id,trmovementdate,trcompanyname,TMDESCR,trterminalcode,trcontnum,trmovementtype, "+ 
                    "trcommercialclass,trmovementstatus,trcarriertype,trcarriercallsign,trcarrierbucode, "+ 
                    "trcarriernamedescr,trvoyageclientnr,trvoyagebunr,trlinecode,trlinedescr, "+ 
                    "trvessellinecode,trvessellinedescr,trservicebucode,trvesselcalldate, "+ 
                    "trbooking,trpol,trpoldescr,trpodcode,trpoddescr,trfinaldecode,trfinaldedescr, "+ 
                    "trnextterminalcode,trfull,trtimestamp, "+
                    " tr.userlast,tr.datelast from tracing tr,TERMINAL tm "+ 
                    "where TMCODE=trterminalcode and  trmovementtype = 'IN' "+
                    "and (trcontnum  like ?) and trcompanyname like ?  order by trmovementdate desc,trmovementtype desc");

                // Same 14-character padded key as in findTracing: 'ABCU1234567' becomes
                // 'ABCU1234567_' plus two spaces, then '%'.
                keyPar = searchPar.trim() + "_" + SPACES.substring(1, (14 - searchPar.trim().length()));

                ps.setString(1, keyPar + "%");
                ps.setString(2, terminalPar.trim() + "%");

                break;
            }

            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            int i = 0;
            SingleMovement singleMov;

            switch (typePar) {
            case 1:

                while (result.next()) {
                    singleMov = new SingleMovement();
                    singleMov.setContNumber(result.getString("trcontnum"));
                    theKeys.addElement(singleMov);
                    singleMov = null;
                }

                break;
            case 2:

                while (result.next()) {
                    if (i++ < 11) {
                        singleMov = new SingleMovement();
                        singleMov.setId(result.getString("id"));
                        singleMov.setMovementDate(result.getTimestamp("trmovementdate"));
                        singleMov.setCompanyName(result.getString("trcompanyname"));
                        singleMov.setTerminal(result.getString("trterminalcode"));
                        singleMov.setContNumber(result.getString("trcontnum"));
                        singleMov.setMovementType(result.getString("trmovementtype"));
                        singleMov.setCommercialClass(result.getString("trcommercialclass"));
                        singleMov.setMovementStatus(result.getString("trmovementstatus"));
                        singleMov.setCarrierType(result.getString("trcarriertype"));
                        singleMov.setCarrierCallSign(result.getString("trcarriercallsign"));
                        singleMov.setCarrierBuCode(result.getString("trcarrierbucode"));
                        singleMov.setCarrierNameDescr(result.getString("trcarriernamedescr"));
                        singleMov.setVoyageClientNr(result.getString("trvoyageclientnr"));
                        singleMov.setVoyageBuNr(result.getString("trvoyagebunr"));
                        singleMov.setLineCode(result.getString("trlinecode"));
                        singleMov.setLineDescr(result.getString("trlinedescr"));
                        singleMov.setVesselLineCode(result.getString("trvessellinecode"));
                        singleMov.setVesselLineDescr(result.getString("trvessellinedescr"));
                        singleMov.setServiceBuCode(result.getString("trservicebucode"));
                        singleMov.setVesselCallDate(result.getTimestamp("trvesselcalldate"));
                        singleMov.setBookingNumber(result.getString("trbooking"));
                        singleMov.setPolCode(result.getString("trpol"));
                        singleMov.setPolDescr(result.getString("trpoldescr"));
                        singleMov.setPodCode(result.getString("trpodcode"));
                        singleMov.setPodDescr(result.getString("trpoddescr"));
                        singleMov.setFinalDeCode(result.getString("trfinaldecode"));
                        singleMov.setFinalDeDescr(result.getString("trfinaldedescr"));
                        singleMov.setNextTerminalCode(result.getString("trnextterminalcode"));
                        singleMov.setFE(result.getString("trfull"));
                        singleMov.setTimestamp(result.getTimestamp("trtimestamp"));
                        singleMov.setTerminalDescr(result.getString("TMDESCR"));
                        theKeys.addElement(singleMov);
                        singleMov = null;
                    } else
                        break;
                }

                break;
            }

            return theKeys.size() <= 0 ? null : theKeys;
        } catch (Exception ex) {
            throw new PortalEJBException("EJBSessionGeneral","findTracingNew", ex);
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /**
     * Looks up a user by exact username and password and builds a UserForLogin from the row. The
     * attached Customer carries only the customer id, so callers that need its other fields must
     * load it separately, for example with findCustomerByPrimaryKey. An unknown user gives null,
     * as does a cancelled query; other errors become EJBException with the username in the
     * message.
     */
    public UserForLogin findUserPwd(String usernamePar, String passwordPar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Connection jdbcConn = null;

        UserForLogin userForLog = null;
        Company cp = null;
        Customer cust = new Customer();
        
        try {
        	jdbcConn = EJBCommon.checkConnection("WEBCDB");
            // Both values are bound as parameters and compared with the stored columns as they
            // are.
            ps = jdbcConn.prepareStatement("select * from user "
                            + "where ususername = ? and uspassword = ?");

            ps.setString(1, usernamePar);
            ps.setString(2, passwordPar);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            // Only the first matching row is used.
            if (result.next()) {
                cust.setCustomerId(result.getString("usidcustomer"));
                userForLog = new UserForLogin(result.getString("usfullname"), result.getString("ususername"),
                                              result.getString("uspassword"), result.getString("usrole"));
                userForLog.setEmail(result.getString("usemail"));
                userForLog.setCustomer(cust);
                userForLog.setUserId(result.getString("id"));
                userForLog.setDownloadDir(result.getString("usdownloaddir"));
                userForLog.setPrintCriteria(result.getString("usprintCriteria"));
                userForLog.setMctResponsibleCode(result.getBigDecimal("usmctmonitorresponsiblecode"));
            } 
            else {
                // The rejected username goes to standard output, and userForLog stays null.
                System.out.println("EJBSessionGeneral: UNKNOWN USER (user= '"+usernamePar+"')");
            }
        } 
        catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJBSessionGeneral (findUserPwd) SQLException " + ex.getMessage() + " user= '"+usernamePar+"'");
            } else
                return userForLog;
        } 
        catch (Exception ex) {
            throw new EJBException("EJBSessionGeneral (findUserPwd) Exception " + ex.getMessage() + " user= '"+usernamePar+"'");
        } 
        finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }

        return userForLog;
    }

    /**
     * Returns the typePar value that selects booking mode in findTracing and findTracingNew.
     */
    public static final int getBOOKING() {
        return BOOKING;
    }

    /**
     * Returns the typePar value that selects container mode in findTracing and findTracingNew.
     */
    public static final int getCONTNUM() {
        return CONTNUM;
    }

    /**
     * Terminal linked to a customs operation code, with its mail and FTP settings. NULL texts
     * become empty strings, and getInt reads a NULL mail flag as 0. Null when there is no link or
     * the query is cancelled.
     */
    public Terminal findTerminalByOpCode(String opcodePar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";
        String code = "";
        Terminal t = null;
        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");
            // customs_terminal ties an operation code to a terminal's id; if a code is linked to
            // several terminals, only the first row returned is used.
            stmt = "select tmcode,tmservicemail, tmdocdir,tmmailenabled,tmftpserver,tmftpuser,tmftppwd " +
            			 " from terminal,customs_terminal "+ 
                         " where terminal.id = ctterminalid and ctopcode = ?";
            
            ps = jdbcConn.prepareStatement(stmt);
            ps.setString(1, opcodePar);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            if (result.next()) {
            	t = new Terminal();
            	t.setTerminal(result.getString("tmcode"));
            	t.setServiceMail(result.getString("tmservicemail")!=null?result.getString("tmservicemail"):"");
            	t.setDocdir(result.getString("tmdocdir")!=null?result.getString("tmdocdir"):"");
            	t.setMailenabled(result.getInt("tmmailenabled"));
            	t.setFtpServer(result.getString("tmftpserver")!=null?result.getString("tmftpserver"):"");
            	t.setFtpUser(result.getString("tmftpuser")!=null?result.getString("tmftpuser"):"");
            	t.setFtpPwd(result.getString("tmftppwd")!=null?result.getString("tmftppwd"):"");
            }
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
            	throw new EJBException("EJB SQLException EJBSessionGeneral findTerminalByCustomsSection" + ex.getMessage());
            } else
                return null;
        } catch (Exception ex) {
            throw new EJBException("EJB Exception EJBSessionGeneral findTerminalByCustomsSection "+ex.getMessage());
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }

        return t;
   	}
    
    /**
     * Full terminal record plus its company's last update. The comparison applies rtrim to the
     * stored code only, so the argument must carry no trailing spaces. Besides the mail and FTP
     * settings, the customs department, operator, terminal and report codes are copied as read,
     * NULLs included. Null when no terminal matches or the query is cancelled.
     */
    public Terminal findTerminalByCode(String code) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";
        Terminal t = null;
        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");
            // select * spans both tables and columns are read by name, so tmcode, tmcompany and
            // cplastupdate are expected to be unique across terminal and company.
            stmt = "select * from terminal, company "+
            	   "where rtrim(terminal.tmcompany) = rtrim(company.cpcompanycode) " +
            	   "AND rtrim(tmcode) = ?";
            
            ps = jdbcConn.prepareStatement(stmt);
            ps.setString(1, code);

            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            if (result.next()) {
            	t = new Terminal();
            	t.setTerminal(result.getString("tmcode"));
            	t.setTerminalDescr(result.getString("tmdescr"));
            	t.setServiceMail(result.getString("tmservicemail")!=null?result.getString("tmservicemail"):"");
            	t.setDocdir(result.getString("tmdocdir")!=null?result.getString("tmdocdir"):"");
            	t.setMailenabled(result.getInt("tmmailenabled"));
            	t.setFtpServer(result.getString("tmftpserver")!=null?result.getString("tmftpserver"):"");
            	t.setFtpUser(result.getString("tmftpuser")!=null?result.getString("tmftpuser"):"");
            	t.setFtpPwd(result.getString("tmftppwd")!=null?result.getString("tmftppwd"):"");
            	t.setCompany(result.getString("tmcompany"));
            	t.setLastUpdate(result.getString("cplastupdate"));
            	t.setCustomsDeptCode(result.getString("tmcustoms"));
            	t.setCustomsDeptName(result.getString("tmcustomsname"));
            	t.setCustomsOperatorCode(result.getString("tmcustomsopercode"));
            	t.setCustomsTerminalCode(result.getString("tmcustomscode"));
            	t.setCustomsReportCode(result.getString("tmcustomsreportcode"));
            }

        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
            	throw new EJBException("EJB SQLException EJBSessionGeneral findTerminalByCode " + ex.getMessage());
            } 
            else {
                return null;
            }
        } catch (Exception ex) {
            throw new EJBException("EJB Exception EJBSessionGeneral findTerminalByCode "+ex.getMessage());
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
        
        return t;
    }

   /** 
    * Returns the value associated with the specified portal configuration variable,
    * or null if the variable couldn't be found.
    */
    public String getPortalConfigVariable(String var) {
    	PreparedStatement ps = null;
    	ResultSet rs = null;
    	String query = "select value from portalconfig where variable = ?";
    	Connection jdbcConn = null;
    	
    	try {
    		jdbcConn = EJBCommon.checkConnection("WEBCDB");
    		ps = jdbcConn.prepareStatement(query);
    		ps.setString(1, var);
    		
    		ps.setQueryTimeout(QUERY_TIMEOUT);
            rs = ps.executeQuery();
            
            // A row whose value is NULL also yields null, so callers cannot tell it from a missing
            // variable; with several rows for one variable, the first one returned wins.
            if(!rs.next())
            	return null;
            
            return rs.getString(1);
    	}
    	catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else
                return null;
        } catch (Exception ex) {
            throw new EJBException("EJB Exception " + ex.getMessage());
        } 
        finally {
            EJBCommon.closeResources(ps, rs, jdbcConn);
        }
    }
    
    /**
     * Scheduler definitions whose jobrunevery is not -1. Each JobSchedule keeps the class, method,
     * parameter types and parameter values as the raw strings stored, plus run days and an off
     * window made of weekday, start and end time. Null when no job qualifies or the query is
     * cancelled.
     */
    public Vector getScheduledJobs() {
    	PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";

        Vector jobs = new Vector();
        Connection jdbcConn = null;
        JobSchedule job = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");

            // Ordering by terminal code, then thread, then job name places jobs of the same thread
            // next to each other within each terminal.
            stmt = "select * from webscheduler where jobrunevery <> -1 order by terminalcode, jobthread, jobname";

            ps = jdbcConn.prepareStatement(stmt);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();


            while (result.next()) {
                job = new JobSchedule();

                job.setJobName(result.getString("JOBNAME"));
                job.setJobClass(result.getString("JOBCLASS"));
                job.setJobMethod(result.getString("JOBMETHOD"));
                job.setParTypes(result.getString("JOBPARAMCLASSES"));
                job.setParValues(result.getString("JOBPARAMVALUES"));
                job.setFrequency(result.getInt("JOBRUNEVERY"));
                job.setThreadName(result.getString("JOBTHREAD"));
                job.setRunDays(result.getString("JOBRUNDAYS"));
                job.setSleepWeekDay(result.getInt("JOBOFFWEEKDAY"));
                job.setSleepStartTime(result.getString("JOBOFFSTARTTIME"));
                job.setSleepEndTime(result.getString("JOBOFFENDTIME"));

                jobs.add(job);
            }

            return jobs.size()>0 ? jobs : null;
        } 
        catch (SQLException ex) {
            
        	if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
            	throw new EJBException("EJB SQLException (getScheduledJobs) " + ex.toString());
            } 
            else {
                return null;
            }
        } 
        finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }
    
    /**
     * All customs operation codes of a customer as strings, in database order. Unlike most list
     * finders, no rows give an empty Vector; a cancelled query gives null.
     */
    public Vector findCustomsOpCode(String customerIdPar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";
        Vector v = new Vector();
        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");
            stmt = "select opcode from customs_opcode where opcustomerid = ?";
                             
            ps = jdbcConn.prepareStatement(stmt);
            ps.setString(1, customerIdPar);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            while (result.next()) {
                v.addElement(result.getString("opcode"));
            }
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else
                return null;
        } catch (Exception ex) {
            throw new EJBException("EJB Exception "+ex.getMessage());
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }

        return v;
   	}
    
    /**
     * True when the file has not yet been translated successfully, that is, no monitor_in row with
     * this name has translation status 'OK'; false once such a row exists. A cancelled query
     * returns false, the same answer as 'already translated'.
     */
    public boolean checkMonitorIn(String filename) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";
        boolean status = true;
        Vector theKeys = new Vector();
        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");
            stmt = "select count(*) as nsend from monitor_in where mifilename = ? and  mitranslationstatus = 'OK'";
            ps = jdbcConn.prepareStatement(stmt);
            ps.setString(1, filename);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            result = ps.executeQuery();

            // COUNT(*) always yields exactly one row, so this loop runs once and status is its
            // single verdict.
            while (result.next()) {
               if(result.getInt("nsend") == 0) {
                   status = true;
               }
               else
                   status = false;
            }
        } 
        catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } 
            else {
                return false;
            }
        } 
        catch (Exception ex) {
            throw new EJBException("EJB Exception "+ex.getMessage());
        } 
        finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }

        return status;
   	}
    
    /**
     * Forwarder code of a customer at one terminal, from the first forwarder_terminal row; null
     * when there is none or the query is cancelled.
     */
    public String getCFCodeByCustomerID(String customerIdPar, String cfTerminalCode) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String stmt = "";
        String cust = null;
        Connection jdbcConn = null;

        try {
            jdbcConn = EJBCommon.checkConnection("WEBCDB");
            stmt = "select cfcode from forwarder_terminal where cfcustomerid = ? and cfterminalcode = ?";
                             
            ps = jdbcConn.prepareStatement(stmt);
            ps.setQueryTimeout(QUERY_TIMEOUT);
            ps.setString(1, customerIdPar);
            ps.setString(2, cfTerminalCode);
            
            result = ps.executeQuery();

            if(result.next())
            	cust = result.getString(1);

            return cust;
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
                throw new EJBException("EJB SQLException " + ex.getMessage());
            } else
                return null;
        } catch (Exception ex) {
            throw new EJBException("EJB Exception " + ex.getMessage());
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
   	}
    
    /**
     * Asks the database server for its current timestamp, so callers get the server clock rather
     * than the application server's. Null when the parameters table is empty or the query is
     * cancelled.
     */
    public java.sql.Timestamp getDB2Timestamp() {
   		PreparedStatement ps = null;
   		ResultSet result = null;
   		String stmt = "";

   		Vector theKeys = new Vector();
   		String line = null;
   		String[] linev = null;

   		Connection jdbcConn = null;
   		Timestamp db2timestamp = null;

   		try {
   			jdbcConn = EJBCommon.checkConnection("WEBCDB");

   			// The expression is evaluated once per row of parameters, and only the first row is
   			// read.
   			stmt = "select current timestamp as db2tms from parameters";
 
   			ps = jdbcConn.prepareStatement(stmt);
   			ps.setQueryTimeout(QUERY_TIMEOUT);
   			result = ps.executeQuery();

   			if(result.next())
   			   db2timestamp = result.getTimestamp("db2tms");

   			return db2timestamp;
   		} catch (SQLException ex) {
   			if (!ex.getSQLState().equals(PROCESS_INTERRUPTED_BY_CLIENT_REQUEST)) {
   				throw new EJBException("EJB SQLException "
   						+ ex.getMessage());
   			} else
   				return null;
   		} catch (Exception ex) {
   			throw new EJBException("EJB Exception "
   					+ ex.getMessage());
   		} finally {
   			EJBCommon.closeResources(ps, result, jdbcConn);
   		}
   	}

    /**
     * Pair of code and description implementing Form.Selectable, built by findAllCustomerLines. It
     * is Serializable, so a Vector of Items can be serialized together with the result.
     */
    static class Item implements Form.Selectable, Serializable {
        private String code = null;
        private String description = null;

        public Item(String code, String description) {
            this.code = code;
            this.description = description;
        }

        public Object getItemCode() {
            return code;
        }

        public Object getItemDescription() {
            return description;
        }

        /**
         * No colour and no extra data are supplied, so a selection control gets null for both.
         */
        public String getItemColor() {
            return null;
        }
        
        public GenericData getItemOther() {
        	return null;
        }

        /**
         * Prints as its label, so any code that renders the object as text shows the description
         * rather than the code.
         */
        @Override
        public String toString() {
            return description;
        }
    }
}
