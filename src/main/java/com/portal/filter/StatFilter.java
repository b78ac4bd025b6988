package com.portal.filter;

import com.elvafen.broker.GenericServiceBroker;
import com.elvafen.persistence.GenericData;
import com.elvafen.util.UserForLogin;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Records session and per-request statistics in WEBCDB for requests that already have a session.
 * Any failure is printed and the request still goes on down the chain.
 */
public class StatFilter implements Filter {

  // Cache
  private static Vector statTags = null;

  // Broker
  private static GenericServiceBroker broker;

  // ENABLE/DISABLE the filter
  private static boolean enabled = true;

  /**
  * Filter initialization ...
  */
  public void init(FilterConfig config) throws ServletException {

    // Set the broker ...
    broker = new GenericServiceBroker();

    // Loads the stattag Cache ...
    statTags = new Vector();
    // Needs the broker set first. If findRecords returns null, the cache stays an empty Vector, so
    // no BIZ tag columns are added.
    loadStatTagsCache();
  }

  /**
  * Main filter ...
  */
  public void doFilter(ServletRequest req, ServletResponse res,
                       FilterChain chain)
            throws IOException, ServletException {
    String statTag = null;
    String statVal = null;
    String statCtx = null;

    // Log statistics only when the filter is enabled
    if(enabled) {
      // Every exception is caught here so statistics never block the request; chain.doFilter below
      // always runs.
      try {
        // Set variables
        HttpServletRequest httpReq = (HttpServletRequest)req;
        String logonStatus = (String)req.getAttribute("logonStatus");
        // A request marked "LoggedOff" records nothing.
        boolean isLoggedOff = logonStatus != null && logonStatus.equals("LoggedOff");
        // false keeps the filter from creating a session; without one nothing is logged.
        HttpSession httpSession = httpReq.getSession(false);

        // Check if the session is already available
        if( httpSession != null && !isLoggedOff) {

          // Set variables
          String sessionId = httpSession.getId();
          Timestamp creationTime = new Timestamp(httpSession.getCreationTime());

          // Access time
          Timestamp accessTime = (Timestamp)httpReq.getAttribute("accessTime");
          // The first pass over a request stores its time, so a later pass over the same request
          // reuses it. The webservlog duplicate check depends on this match.
          if(accessTime == null) {
            accessTime = new Timestamp(System.currentTimeMillis());
            httpReq.setAttribute("accessTime", accessTime);
          }

          // Request URI
          String requestURI = httpReq.getRequestURI();

          // User/Customer
          String customerId = null;
          String userId = null;

          // Get the  customer
          UserForLogin loggedUserForLogin = (UserForLogin)
                                            httpSession.getAttribute("userInfo");

          // Set the USER for client
          if(loggedUserForLogin != null) {
            // User
            userId = loggedUserForLogin.getUserId();

            // Customer
            try {
              // getCustomer() may return null; customerId then stays null and the webstatdata
              // update below is skipped.
              customerId = loggedUserForLogin.getCustomer().getCustomerId();
            } catch(NullPointerException nullex) {
              customerId = null;
            }
          }

          // Get the logged status
          String loggedStatus = (String)httpSession.getAttribute("loggedStatus");
          // The session row is updated on every request while the status is null or "P", and stops
          // once it becomes "F".
          if((loggedStatus == null) || loggedStatus.equals("P")) {

            // User Agent
            String userAgent = httpReq.getHeader("User-Agent");
            // User-Agent is cut to its first 300 characters.
            userAgent = userAgent != null && userAgent.length() > 300
                        ? userAgent.substring(0, 300)
                        : userAgent;
            // Locale
            String iso3Country = httpReq.getLocale().getISO3Country();
            String iso3Language = httpReq.getLocale().getISO3Language();

            // Host informations
            String hostIp = httpReq.getRemoteAddr();
            String hostName = httpReq.getRemoteHost();

            // Execute the UPDATE
            // Case 1: our user is compulsarily null
            boolean fullyLogged = false;
            // Without a user the update result is ignored, so fullyLogged stays false and this
            // update repeats on the next request.
            if(userId == null) {
              // Query for the websesslog table (extended version)
              String sessLogQuery = "UPDATE websesslog "+
                                    "SET user_agent=?, "+
                                    "iso3country=?, iso3language=?, "+
                                    "host_ip=?, host_name=?"+
                                    " WHERE "+
                                    "id_session=? AND creation_time=?";
              broker
              .updateRecords(sessLogQuery,
                     new Object[] {
                             userAgent,
                             iso3Country,
                             iso3Language,
                             hostIp,
                             hostName,
                             sessionId,
                             creationTime
                     },
                     "WEBCDB");
            }
            // Case 2: the user is known, match it too
            else {
              // Query for the websesslog table (extended version)
              String sessLogQuery = "UPDATE websesslog "+
                                    "SET user_agent=?, "+
                                    "iso3country=?, iso3language=?, "+
                                    "host_ip=?, host_name=?"+
                                    " WHERE "+
                                    "id_session=? AND creation_time=? "+
                                    "AND id_user=?";
              // Only an update matching the user as well can set "F" and end the session-row
              // updates.
              fullyLogged = broker
                            .updateRecords(sessLogQuery,
                                   new Object[] {
                                           userAgent,
                                           iso3Country,
                                           iso3Language,
                                           hostIp,
                                           hostName,
                                           sessionId,
                                           creationTime,
                                           userId
                                   },
                                   "WEBCDB");
            }

            // The status is set only from a true result; a false result leaves it as it was.
            if(fullyLogged) {
              // Set the logged status to fully logged
              loggedStatus = "F";
              httpSession.setAttribute("loggedStatus", loggedStatus);
            }
          }

          // Get the servlet code
          String wsId = (String)httpReq.getAttribute("ID_WS");

          // UPDATE BIZ_STATs (if enabled)
          if(userId != null && wsId != null) {
            // Query for the webservlog table (extended version)
            String servLogQuery =
                    "SELECT count(*) AS existTest FROM webservlog WHERE id_session=? "+
                    "AND creation_time=? AND access_time=? AND id_user=? "+
                    "AND uri=?";
            String addServLogQuery =
                       "INSERT INTO webservlog "+
                       "(id_session, creation_time, id_user, id_ws, access_time, method, uri";
            // Seven fixed columns. Each BIZ tag adds one column, one placeholder and one value
            // slot, so these three must grow together.
            int fieldCount = 7;
            // With two BIZ tags this ends as ") VALUES (?,?,?,?,?,?,?,?,?)": nine placeholders,
            // and fieldCount is 9.
            String values = ") VALUES (?,?,?,?,?,?,?";

        // Stat tags
        ArrayList serviceStatTags = new ArrayList();

        if(statTags != null) {
          GenericData gd = null;
          for(int i = 0; i < statTags.size(); i++) {
            gd = (GenericData)statTags.elementAt(i);
            statTag = (String)gd.get("id_tag");
            statCtx = (String)gd.get("context");

            // Continue only if the current tag is in the BIZ context
            if(statTag != null && statCtx.equals("BIZ")) {
              // The tag value is read from the request attribute "STAT_" plus the tag id.
              serviceStatTags.add("STAT_"+statTag);
              fieldCount++;
              // The tag id is used directly as a column name of webservlog.
              addServLogQuery += ", "+statTag;
              values += ",?";
            }
          } // End of for

          // add the closing parenthesis
          addServLogQuery += values+")";

          // Slots 0–6 follow the fixed column order of the INSERT.
          Object[] dataValues = new Object[fieldCount];
          dataValues[0] = sessionId;
          dataValues[1] = creationTime;
          dataValues[2] = userId;
          dataValues[3] = wsId;
          dataValues[4] = accessTime;
          dataValues[5] = httpReq.getMethod();
          dataValues[6] = requestURI;

          // Tag values go in the same order their columns were appended. A missing attribute
          // inserts null.
          for(int i = 0; i < serviceStatTags.size(); i++) {
            // Add it
            dataValues[7+i] = httpReq.getAttribute((String)serviceStatTags.get(i));
          }

          // Build the RRChain structures
          String[] servLogQueryChain = {servLogQuery, //  1) Check the select
                                        addServLogQuery //  2) Execute the insert
                                       };
          // Each entry of test and queryPars pairs with the query at the same index in
          // servLogQueryChain.
          Object[] test = {
                            new Integer(0), //  1) Should not be present
                            null            //  2) Don't care (test is made into the query)
                          };
          // The SELECT key is session, creation time, access time, user and URI.
          Object[] queryPars = {
                                 new Object[] { // 1) Test parameters
                                   sessionId,
                                   creationTime,
                                   accessTime,
                                   userId,
                                   requestURI
                                 },
                                 dataValues //  2) Query for inserting parameters
                               };

          broker.queryRRChain(servLogQueryChain,
                                  test,
                                  queryPars,
                                  "WEBCDB");

          // Update the stat values inside the webstatdata
          if(customerId != null) {
            // Slots: 0 customer, 1 servlet id, 2 stat name, 3 value, 4 access time. Slots 2 and 3
            // are rewritten before each call.
            Object[] statValues = new Object[5];
            String st = null;
            statValues[0] = customerId;
            statValues[1] = httpReq.getAttribute("ID_WS");
            statValues[4] = accessTime;

            // Update the user stats
            st = "ID_USER";
            statValues[2] = st;
                          statValues[3] = userId;
                          if(statValues[3] != null) {
              broker.callRRStoredProcedure("UPDATE_BIZ_STATS", statValues, "WEBCDB");
            }

            for(int i = 0; i < serviceStatTags.size(); i++) {
              st = (String)serviceStatTags.get(i);
              // Remove the initial STAT_
              statValues[2] = st.substring(5);
              statValues[3] = httpReq.getAttribute(st);

              // Execute the stored procedure only if the attribute
              // is not null ...
              if(statValues[3] != null) {
                broker.callRRStoredProcedure("UPDATE_BIZ_STATS", statValues, "WEBCDB");
              }
            }

          }
        // Exception ...
        } else {
          // Error to the error log
            System.err.println("[StatFilter][Error]: "+
                                                  "Cannot generate the addServLogQuery because "+
                "statTags are not available");
        }
          }
        }
      } catch(Exception ex) {
      // Stats filter failed
      // Print the error
        System.err.println("Stats Filter has failed: " + ex.toString());
        ex.printStackTrace();
      }
    }

    // Call to the following filter ...
    chain.doFilter(req,res);
  }

  /**
   * Destroy the filter ...
   */
  public void destroy() {
    this.statTags = null;
    this.broker = null;
  }

  /**
  * Loads the StatTag Cache from the database
  */
  public void loadStatTagsCache() throws ServletException {
    if(broker != null) {
      // Ordering by id_tag keeps the INSERT column order the same on every request.
      Vector recs = broker.findRecords("SELECT * FROM WEBSTATTAG ORDER BY id_tag", null, "WEBCDB");
      // A null result keeps the previous cache.
      if(recs != null) {
        statTags = recs;
      }
    } else {
      throw new ServletException("Invalid Data Broker: null");
    }
  }

  private static void setEnabled(boolean enabled) {
    StatFilter.enabled = enabled;
  }

  private static boolean isEnabled() {
    return enabled;
  }

}
