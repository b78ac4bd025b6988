/*
 * Base servlet for the portal's request handling. doGet hands over to doPost, which runs the
 * subclass's performTask directly for login and registration paths, and otherwise only after
 * checkSession accepts the session; failing that, it shows the not-logged-in page. Exceptions go
 * to callErrorPage, which logs the exception chain, forwards the user to the error handler and
 * mails the stack traces along with the request dump built by getRequestInfo. forwardResponse
 * picks the layout page and, through setResponseFormat, the content type and download header. init
 * fills static state shared by every subclass: the two data brokers and a table mapping company
 * codes to JNDI data source names, which is cached in the servlet context and read through
 * getDSJNDIName.
 */
package com.portal.servlet;

import com.elvafen.broker.GSDataBroker;
import com.elvafen.broker.GenericServiceBroker;
import com.elvafen.broker.TSDataBroker;
import com.elvafen.net.JMail;
import com.elvafen.persistence.GenericData;
import com.elvafen.util.Environment;
import com.elvafen.util.Global;
import com.elvafen.util.UserForLogin;
import com.oreilly.servlet.ServletUtils;
import com.portal.util.Form;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * GenericServlet.java - Servlet super class for management of general aspects of application servlets behaviour
 */
public class GenericServlet extends HttpServlet {

    /**
     * Captured by the first init call. Being static, it is shared by all subclass instances.
     */
    private static ServletContext appCtx = null;

    /**
     * Shared by every subclass instance. Set by init, or lazily by the getters when still null.
     */
    protected static GSDataBroker gsDataBroker = null;
    protected static TSDataBroker tsDataBroker = null;

    //Responses and its parameters management
    //__________________________________________________

    public final static int SERVICE = 0;
    /**
     * These values select the forwardResponse branch. ERROR, or any value other than SERVICE, ROOT
     * and FRAME_SERVICE, reaches the empty default branch, so nothing is forwarded.
     */
    public final static int ROOT = 1;
    public final static int FRAME_SERVICE = 2;
    public final static int ERROR = -1;

    public final static int ACTION_FILTER = 1;
    public final static int ACTION_UNITS = 2;

    public final static int BACK = -1;
    public final static int FORWARD = 1;

//DEBUG
public static boolean DEBUG = false;

    /**
     * Maps a right-trimmed company code to its JNDI data source name. init loads it once and
     * publishes it as the "JDBC_DS_JNDI_Names" context attribute, so later servlets reuse the same
     * table.
     */
    private static Hashtable jdbcDataSources = null;

    /**
     * Builds a plain-text dump of the request: the user name from the session's userInfo, or "N/A"
     * when there is no login or no name; then request properties; then headers. With sendMail true
     * it also mails the dump, with the user in the subject. req.getSession() creates a session
     * when the request has none.
     */
    String getRequestInfo(HttpServletRequest req, boolean sendMail) throws Exception {
        String user = "N/A";
        String details = "";
        Enumeration headerNames = req.getHeaderNames();
        String headerName = null;
        UserForLogin usrLog = null;

        HttpSession session = req.getSession();
        if (session != null) {
            usrLog = (UserForLogin) session.getAttribute("userInfo");
        }

        if (usrLog != null) {
            user = usrLog.getUsername();
            if (user == null) {
                user = "N/A";
            }
        }

        details = "User: " + user;

        details += "\r\n\r\nRequest Details:";
        details += "\r\n__________________________________________________________________";

        // Each null getter result is shown as "N/A". A NullPointerException stops the property
        // list at the failing line and is only logged, so the header section is still appended.
        try {
            details += "\r\nAuthorization Type: " + (req.getAuthType() != null ? req.getAuthType() : "N/A");
            details += "\r\nContext Path: " + (req.getContextPath() != null ? req.getContextPath() : "N/A");
            details += "\r\nMethod: " + (req.getMethod() != null ? req.getMethod() : "N/A");
            details += "\r\nPath Info: " + (req.getPathInfo() != null ? req.getPathInfo() : "N/A");
            details += "\r\nPath Translated: " + (req.getPathTranslated() != null ? req.getPathTranslated() : "N/A");
            details += "\r\nQuery String: " + (req.getQueryString() != null ? req.getQueryString() : "N/A");
            details += "\r\nRemote User: " + (req.getRemoteUser() != null ? req.getRemoteUser() : "N/A");
            details += "\r\nRequested Session ID: " + (req.getRequestedSessionId() != null ? req.getRequestedSessionId() : "N/A");
            details += "\r\nRequest URI: " + (req.getRequestURI() != null ? req.getRequestURI() : "N/A");
            details += "\r\nServlet Path: " + (req.getServletPath() != null ? req.getServletPath() : "N/A");
            details += "\r\nUser Principal: " + (req.getUserPrincipal() != null ? req.getUserPrincipal().toString() : "N/A");
            details += "\r\nProtocol: " + (req.getProtocol() != null ? req.getProtocol() : "N/A");
            details += "\r\nRemote Address: " + (req.getRemoteAddr() != null ? req.getRemoteAddr() : "N/A");
            details += "\r\nRemote Host: " + (req.getRemoteHost() != null ? req.getRemoteHost() : "N/A");
            details += "\r\nScheme: " + (req.getScheme() != null ? req.getScheme() : "N/A");
            details += "\r\nServer Name: " + (req.getServerName() != null ? req.getServerName() : "N/A");
            details += "\r\nServer Port: " + String.valueOf(req.getServerPort());
            details += "\r\nIs Secure: " + (req.isSecure() ? "Yes" : "No");
        }
        catch (NullPointerException nullex) {
            System.out.println("ERROR: (GenericServlet) getRequestInfo");
        }

        details += "\r\n__________________________________________________________________\r\n";
        details += "\r\nRequest Headers:";

        // getHeader returns only the first value, so a header sent several times shows just one
        // value.
        while (headerNames.hasMoreElements()) {
            headerName = (String) headerNames.nextElement();
            details += "\r\n" + headerName + ": " + (req.getHeader(headerName) != null ? req.getHeader(headerName) : "N/A");
        }

        details += "\r\n__________________________________________________________________";

        headerNames = null;

        // callErrorPage passes false here because it mails the dump together with the stack traces
        // itself.
        if ( sendMail ) {
            JMail.getJ2EEInstance().mail("CSI Portal - DEBUG Info (HTTP Request) - User: " + user.trim(), details);
        }

        return details;
    }

    /**
     * Records every nested exception with its stack trace, shows the user the error page through
     * callMessageErrorPage, and mails everything under the messagePar label. The mail is sent from
     * the finally block, so it goes out even when building the page fails.
     */
    public void callErrorPage(String messagePar, Exception inputEx, HttpServletRequest req, HttpServletResponse res) {
        String details = "";
        Throwable nestedEx = null;
        String fullExMsg = "";
        String currentExMsg = "";
        String excMessage = (inputEx.getMessage() == null ? "Null Error Message" : inputEx.getMessage()).toLowerCase();

        // A null label becomes "Exception", which is used both in the log line and in the mail
        // subject.
        messagePar = messagePar == null ? "Exception" : messagePar;

        try {
            // Displaying all nested exceptions
            nestedEx = inputEx;
            // The chain is followed only through ServletException root causes. Example: a
            // ServletException wrapping an SQLException produces "Nest 0" for the servlet
            // exception and "Nest 1" for the SQLException, then the loop breaks. A null root cause
            // ends the loop through its condition.
            for ( int i = 0; nestedEx != null; ++i) {

                currentExMsg = nestedEx.toString();
                fullExMsg += "\nNest " + String.valueOf(i) + " - " + currentExMsg + "\n\nStack Trace:\n" + ServletUtils.getStackTraceAsString(nestedEx);

                System.out.println("Unexpected Servlet Exception (" + String.valueOf(i) +"): " + currentExMsg);

                // Selecting the next nested exception
                if (nestedEx instanceof ServletException) {
                    // A null here ends the loop on its next condition check.
                    nestedEx = ((ServletException)nestedEx).getRootCause();
                }
                else {
                    if (nestedEx instanceof NullPointerException) {
                        nestedEx.printStackTrace();
                    }
                    break;
                }
            }

            // Collected without mailing because the finally block sends it. It stays empty if this
            // call throws.
            details = getRequestInfo(req, false);
            callMessageErrorPage("This operation is currently unavailable due to technical reasons,<br/>please be advised our technical staff is already taking the required actions to fix the problem.<br/>Thank you.", req, res);

        }
        catch (Exception ex) {
            System.out.println("ERROR: (GenericServlet) Call error page exception" + ex.toString());
            ex.printStackTrace();
        }
        finally {
            // Runs whether or not the error page was shown, so the alert is sent in both cases.
            try {
                // Sends full stack traces
                JMail.getJ2EEInstance().mail("CSI Portal - Error Alert (" + messagePar + ")", messagePar + ":\n\n" + fullExMsg + "\r\n\r\n" + details);
            }
            catch (Exception ex) {
                System.out.println("ERROR: Cannot call a message error page");
            }
        }
    }

    /**
     * A forward is impossible once the response is committed, so in that case a script calling
     * warningRedirect() is written into the output already sent. Otherwise the request is
     * forwarded to /servlet/errorHandler.
     */
    public void callMessageErrorPage(String messagePar, HttpServletRequest req, HttpServletResponse res) {
        try {
            if (res.isCommitted()) {
                res.getWriter().write("<script type=\"text/javascript\">//<![CDATA[ \nwarningRedirect(); //]]></script>");
                res.flushBuffer();
            }
            else {
                getServletContext().getRequestDispatcher("/servlet/errorHandler").forward(req, res);
            }
        }
        catch (Exception ex) {
            System.out.println("ERROR: (GenericServlet) Call message error page exception" + ex.toString());
        }
    }

    /**
     * Forwards to the layout servlet with the message URL-encoded as msg, the title Info and
     * backOption 1.
     */
    public void callMessagePage(String messagePar, HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
        getServletContext().getRequestDispatcher("/servlet/layout?msg=" + URLEncoder.encode(messagePar, "UTF-8") + "&title=Info&backOption=1").forward(req, res);
    }

    /**
     * Same as the two-argument variant, but it also passes backToOption as given and backTarget,
     * which defaults to "self" when null.
     */
    public void callMessagePage(String messagePar, String backTo, String backTarget, HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
        getServletContext().getRequestDispatcher("/servlet/layout?msg=" + URLEncoder.encode(messagePar, "UTF-8") + "&type=info&backOption=1&backToOption=" + backTo + "&backTarget=" + (backTarget != null ? backTarget : "self")).forward(req, res);
    }

    /**
     * Returns true only when an existing session holds a userInfo whose customer has a non-empty
     * customer ID. Any exception while checking, such as a missing userInfo or zone attribute,
     * counts as no valid session.
     */
    public boolean checkSession(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
        boolean valid = false;
        boolean passThroughRequest = false;

        // Only the parameter value "1" enables pass-through. A missing parameter defaults to "0".
        passThroughRequest = Form.getNotNull(req.getParameter("pass-through"), "0").equals("1");
        String usr = req.getParameter("username");
        String pwd = req.getParameter("password");

        // Perform pass-through access when these conditions are met
        if ( passThroughRequest && !Form.isEmpty(usr) && !Form.isEmpty(pwd) && usr.startsWith("PTU-") && pwd.startsWith("PTX-") ) {
            // Reached when pass-through is on and the username starts with "PTU-" and the password
            // with "PTX-", for example username PTU-a and password PTX-b.
            if (DEBUG) {
                System.out.println("[Info] A pass-through request has been accepted from " + usr);
            }
            // For a pass-through request LoginServlet invalidates any old session, creates a new
            // one and does not forward, so control returns here and the check below inspects the
            // new session.
            new LoginServlet().performTask(req, res);
        }

        // Verifies the required conditions to access a normal, non pass-through session
        try {
            // false means no session is created here, so a request without a session yields false.
            HttpSession session = req.getSession(false);
            if (session != null) {
                UserForLogin loggedUser = (UserForLogin)session.getAttribute("userInfo");
                // Invalidates session: pass-through access exists but is not authorized to be used
                if ( passThroughRequest && !session.getAttribute("zone").equals("Intranet") && !loggedUser.getRole().equals("IUSER") && !loggedUser.getRole().equals("XUSER")) {
                    // A pass-through session outside the "Intranet" zone whose role is neither
                    // IUSER nor XUSER is discarded, and valid stays false.
                    session.invalidate();
                }
                else {
                    // A logged-in user still counts as valid only with a non-empty customer ID.
                    valid = !Form.isEmpty(loggedUser.getCustomer().getCustomerId());
                }
            }
            else {
                valid = false;
            }
        }
        // Session expire happened
        catch (Exception ex) {
            // Any exception, including an expired session, leaves valid false.
            System.out.println("Error: checksession");
            valid = false;
        }
        finally {
            if (DEBUG) {
                System.out.println("[Info] Session is" + (valid ? "" : " not") + " existing");
            }
        }
        return valid;
    }

    public void doGet( HttpServletRequest req, HttpServletResponse res ) throws ServletException, IOException {
        doPost(req, res);
    }

    /**
     * Copies every parameter (first value only), every non-null request attribute, and the request
     * URI with its query string into session attributes. Returns false without creating a session
     * when there is none.
     */
    private boolean saveRequest(HttpServletRequest req) {
      Hashtable params = new Hashtable();
      Hashtable attribs = new Hashtable();
      Enumeration en = null;
      String nomeServlet = req.getRequestURI();
      String queryString = req.getQueryString();
      String parName = null;
      String parValue = null;
      String attrName = null;
      Object attrValue = null;
      HttpSession session = null;

      session = req.getSession(false);
      if (session == null) {
        return false;
      }

      en = req.getParameterNames();
      while (en.hasMoreElements()) {
          parName = (String)en.nextElement();
          parValue = req.getParameter(parName);
          params.put(parName, parValue);
      }

      en = null;
      en = req.getAttributeNames();
      while (en.hasMoreElements()) {
          attrName = (String)en.nextElement();
          if (attrName != null) {
              attrValue = req.getAttribute(attrName);
              if (attrValue != null) {
                  attribs.put(attrName, attrValue);
              }
          }
      }

      session.setAttribute("LastParameters", params);
      session.setAttribute("LastAttributes", attribs);
      // Example: URI /servlet/x with query a=1 is stored as "/servlet/x?a=1". Without a query
      // string, only the URI is stored.
      session.setAttribute("LastServiceRequest", nomeServlet + (queryString != null ? "?" + queryString : ""));

      return true;
    }

    /**
     * Dispatches to performTask and routes any exception it throws to callErrorPage, using the
     * label performTask returned, if it got that far.
     */
    public void doPost( HttpServletRequest req, HttpServletResponse res ) throws ServletException, IOException {
        String messagePar = "Generic function";

        try {

if (DEBUG) {

System.out.println("DEBUG: " + req.getRequestURI());
}

            // Performing the task related to the web site service requested
            // If the requested service is the login or registration one, a valid session is not required
            if (req.getServletPath().indexOf("Login") != -1 || req.getServletPath().indexOf("Registration") != -1) {
                // The test is a substring check on the servlet path, so any path containing
                // "Login" or "Registration" skips the session check.
                messagePar = performTask(req,res);
            }
            else {
                // Request for a service requiring an open session: without a valid session, the not-logged-in page is shown
                if (checkSession(req,res)) {
                    messagePar = performTask(req,res);
                }
                else {
                    forwardResponse(req, res, "Not logged in", "/jspinclude/not_logged_in.jsp", GenericServlet.ROOT);
                }
            }
        }
        catch ( Exception ex ) {
            // If performTask threw, messagePar is still "Generic function" because the assignment
            // never completed.
            callErrorPage(messagePar, ex, req, res);
        }
    }

    /**
     * nextPage is stored as the serviceURL attribute for every type, but only ROOT forwards to it
     * directly. SERVICE and FRAME_SERVICE forward to fixed wrapper pages that can read the
     * attribute.
     */
    public void forwardResponse(HttpServletRequest req, HttpServletResponse res, String message, String nextPage, int type) throws IOException, ServletException {
        try {
            // The prefix falls back to a fixed report name. An empty suffix parameter becomes
            // null, so no extension is added for DOWNLOAD.
            String outputFilePrefix = Form.getNotNull(req.getParameter("outputFilePrefix"), "CSI-Report");
            String outputFileSuffix = Form.isEmpty(req.getParameter("outputFileSuffix")) ? null : req.getParameter("outputFileSuffix");

            //Request is set for next stage
            //_____________________________________________________________
            // serviceFormat is inserted if a new request was made, and it must be read from attributes if the request was forwarded
            req.setAttribute("serviceURL", nextPage);
            // A non-empty serviceFormat parameter wins and is copied into an attribute. Otherwise
            // the attribute left by an earlier stage of a forwarded request is used.
            String serviceFormat = req.getParameter("serviceFormat");

            if(Form.isEmpty(serviceFormat)) {
                serviceFormat = (String) req.getAttribute("serviceFormat");
            }
            else {
                req.setAttribute("serviceFormat", serviceFormat);
            }

            //Forwarding the request
            //___________________________________________________
            switch ( type ) {
                // Response type is service: HTML, PDF, TXT formats
                case SERVICE:
                    // Only the SERVICE type sets format headers, and it forces download, so TXT
                    // output becomes an attachment.
                    setResponseFormat(res, serviceFormat, outputFilePrefix, outputFileSuffix, true);
                    getServletContext().getRequestDispatcher("/jspportal/service.jsp").forward(req, res);
                    break;

                // Response type is the root content of the document: it is usually a designed HTML page
                case ROOT:
                    // ROOT and FRAME_SERVICE only set UTF-8 and leave the content type to the
                    // target page.
                    res.setCharacterEncoding("UTF-8");
                    getServletContext().getRequestDispatcher(nextPage).forward(req, res);
                    break;

                // Response type is the service displayed inside a frame
                case FRAME_SERVICE:
                    res.setCharacterEncoding("UTF-8");
                    getServletContext().getRequestDispatcher("/jspportal/serviceFramed.jsp").forward(req,res);
                    break;

                default:
                    break;
            }
        }
        catch ( Exception ee ) {
            callErrorPage(message,ee,req,res);
        }
    }

    /**
     * null or "HTM" sets only UTF-8, and "PDF" changes nothing. Other formats get a file name
     * built from the prefix ("output" when null), an underscore and the first 14 characters of
     * Global.getTimestampString(), and it is sent in a Content-disposition header.
     */
    public static final void setResponseFormat(HttpServletResponse res, String format, String prefix, String suffix, boolean forceDownload) {
        if (format == null || format.equals("HTM")) {
            res.setCharacterEncoding("UTF-8");
            return;
        }
        else if (format.equals("PDF")) {
            return;
        }
        else {
            if (prefix == null) {
                prefix = "output";
            }
            StringBuffer sbFilename = new StringBuffer();
            StringBuffer sbContentDispValue = new StringBuffer();
            sbFilename.append(prefix);
            sbFilename.append("_");
            sbFilename.append(Global.getTimestampString().substring(0, 14));
            if (format.equals("TXT")) {
                sbFilename.append(".txt");
                if (forceDownload) {
                    // Example: prefix "report", format TXT, forceDownload true gives "attachment;
                    // filename=report_" followed by the 14 timestamp characters and ".txt".
                    res.setContentType("application/x-force-download");
                    sbContentDispValue.append("attachment");
                }
                else {
                    res.setContentType("text/plain");
                    sbContentDispValue.append("inline");
                }
            }
            else if (format.equals("DOWNLOAD")) {
                // A null suffix leaves the file name without an extension.
                if (suffix != null) {
                    sbFilename.append("." + suffix);
                }
                res.setContentType("application/x-force-download");
                sbContentDispValue.append("attachment");
            }
            sbContentDispValue.append("; filename=");
            sbContentDispValue.append(sbFilename);
            res.setHeader("Content-disposition", sbContentDispValue.toString());
        }
    }

    // GETTERS
    //__________________________________________________
    public GSDataBroker getGSDataBroker() {
        // Runs init lazily when the broker is missing. If init throws, the error is mailed and
        // null is returned.
        if ( gsDataBroker == null ) {
            try {
                init();
            }
            catch (Exception ex) {
                JMail.getJ2EEInstance().mail("CSIPortal Error Alert: GenericServlet", ex.toString());
            }
        }
        return gsDataBroker;
    }

    /**
     * The TS broker is built around the GS broker, so requesting it may trigger init through
     * getGSDataBroker.
     */
    public TSDataBroker getTSDataBroker() {
        if (tsDataBroker == null) {
            setTSDataBroker(new TSDataBroker(getGSDataBroker()));
        }
        return tsDataBroker;
    }

    public final JMail getMailer() {
        return JMail.getJ2EEInstance();
    }

    /**
     * Runs for every servlet instance, but the shared statics are only filled when still null or
     * empty. The brokers are created last, after the data source table exists.
     */
    public void init() throws ServletException {

        Environment.initJavaEnvironment();

        if ( appCtx == null ) {
            appCtx = getServletContext();
        }

        // Reloads when the static table is missing or empty. An empty query result leaves it
        // empty, so each later init queries again.
        if (jdbcDataSources == null || jdbcDataSources.isEmpty()) {
            jdbcDataSources = (Hashtable) getServletContext().getAttribute("JDBC_DS_JNDI_Names");

            if (jdbcDataSources == null) {
                jdbcDataSources = new Hashtable(10);
            }

            if (jdbcDataSources.isEmpty()) {
                GenericServiceBroker genBroker = new GenericServiceBroker();
                // rtrim removes trailing blanks from the codes so they match trimmed lookup keys.
                // Rows with a null code or name are excluded, since Hashtable.put throws on null.
                Vector gdVector = genBroker.findRecords("SELECT rtrim(cpcompanycode) AS code, cpjndiname FROM company WHERE cpcompanycode IS NOT NULL AND cpjndiname IS NOT NULL", new Object[0], "WEBCDB");
                GenericData gdEntry = null;
                if (gdVector != null) {
                    for (Iterator iter = gdVector.iterator(); iter.hasNext(); ) {
                        gdEntry = (GenericData)iter.next();
                        jdbcDataSources.put(gdEntry.get("code"), gdEntry.get("cpjndiname"));
                    }
                }

                // Published to the context so that other servlets' init calls pick it up instead
                // of querying.
                getServletContext().setAttribute("JDBC_DS_JNDI_Names", jdbcDataSources);
            }
        }

        if ( gsDataBroker == null ) {
            setGSDataBroker(new GSDataBroker());
        }

        if (tsDataBroker == null) {
            setTSDataBroker(new TSDataBroker(getGSDataBroker()));
        }
    }

    /**
     * Subclasses override this. The returned string becomes the label doPost passes to
     * callErrorPage, and this default returns null.
     */
    public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        return null;
    }

    /**
     * Sends the client a redirect to nextPage. A failure, such as an already committed response,
     * goes to the error page under the message label.
     */
    public void redirectResponse( HttpServletRequest req, HttpServletResponse res, String message, String nextPage) throws IOException, ServletException {
        try {
            req.setAttribute("title", message);
            res.sendRedirect(nextPage);
        }
        catch (Exception ee) {
            callErrorPage(message, ee, req, res);
        }
    }

    // SETTERS
    //___________________________________________________
    public void setGSDataBroker(GSDataBroker newDataBroker) {
        gsDataBroker = newDataBroker;
    }

    public void setTSDataBroker(TSDataBroker newDataBroker) {
        tsDataBroker = newDataBroker;
    }

    /**
     * Returns null for a code with no data source entry.
     */
    public static String getDSJNDIName(String key) {
        return (String)jdbcDataSources.get(key);
    }

    /**
     * Stores a (requestID, file path) pair in a table kept as a session attribute,
     * from which the path may later be read. The request ID is a timestamp string
     * and is returned to the caller.
     * 
     * It is used when large data portions need to be exchanged through the session,
     * rather than being appended to the URL of the request.
     * 
     * @param req		A HttpServletRequest object
     * @param filePath	The full path of the file
     * @return			The request ID under which the path is stored
     * @see #getRequestedData(HttpServletRequest, String)
     */
    protected String addDataRequest(HttpServletRequest req, String filePath) {
    	Hashtable table = (Hashtable)req.getSession().getAttribute("DataExchangeRequest");
    	
    	if (table == null) {
    		table = new Hashtable();
    	}
    	
    	// Two calls that get the same timestamp string share one key, so the later path replaces
    	// the earlier one.
    	String requestID = Global.getTimestampString();
    	table.put(requestID, filePath);
    	// Set again so that a table created just above is stored in the session.
    	req.getSession().setAttribute("DataExchangeRequest", table);
    	
    	return requestID;	// They allow us to relate the request with a key which is found within a table object
    }

	/**
	 * Returns a String representing a path of a file which stores the content of a given data request record.
	 * 
	 * <i>The table containing all the data requests is kept as a session attribute,
	 * rather than as an instance variable.</i>
	 * 
	 * <i>If a path is read, it is removed from the table.</i>
	 * 
	 * @param req			A HttpServletRequest object
	 * @param requestID 	The request ID returned by addDataRequest
	 * @return				String representing the full path of the file containing the requested data
	 * @see #addDataRequest(HttpServletRequest, String)
     */
    protected String getRequestedData(HttpServletRequest req, String requestID) {
    	Hashtable table = (Hashtable)req.getSession().getAttribute("DataExchangeRequest");
    	String dataPath = null;
    	
    	if (table != null) {
    		dataPath = (String)table.get(requestID);
    	}
    	
    	// An empty or missing path leaves the table unchanged, and that value (null when absent)
    	// is returned.
    	if ( !com.portal.util.Form.isEmpty(dataPath) ) {
    		table.remove(requestID);    		// Once read, the value is removed from the hash table
        	req.getSession().setAttribute("DataExchangeRequest", table);
    	}
    	
    	return dataPath;
    }

}
