/*
 * Sits between the portal's servlet code and the EJBSessionGeneral session bean. Most public
 * methods forward one call to the bean and turn failures into ServletException, and a few retry up
 * to three more times when the error text points to a reset or stale connection or a rolled-back
 * transaction. Other methods turn a user's Rights list, where terminal, line and customer values
 * starting with '*' act as wildcards, into SQL OR-fragments that callers splice into queries, or
 * into an access-type code for one terminal and line. Unit totals from the bean are merged per
 * size, full state and customer or group, then sorted. Each instance looks up the session bean on
 * first use and keeps it, and sends error alerts through the JMail instance taken in the
 * constructor; the remaining helpers copy files, drive FTP and format a database timestamp.
 */
package com.elvafen.broker;

import com.elvafen.ejb.EJBSessionGeneral;
import com.elvafen.net.FTP;
import com.elvafen.net.JMail;
import com.elvafen.persistence.Customer;
import com.elvafen.persistence.Lifting;
import com.elvafen.persistence.LiftingNew;
import com.elvafen.persistence.News;
import com.elvafen.persistence.Rights;
import com.elvafen.persistence.Terminal;
import com.elvafen.persistence.UnitIn;
import com.elvafen.util.EJBCommon;
import com.elvafen.util.Environment;
import com.elvafen.util.Global;
import com.elvafen.util.UserForLogin;
import com.portal.util.Form;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.naming.NamingException;
import javax.servlet.ServletException;

/**
 * Keeps only two instance fields, the cached bean and the mailer, so one broker can serve several
 * calls; getLines creates extra brokers of its own.
 */
public class GSDataBroker {

    /**
     * Null until getESessionBean performs the JNDI lookup; every bean call in this class goes
     * through that getter rather than reading this field directly.
     */
    private EJBSessionGeneral sessionBean = null;
  /**
   * Error-alert channel used by catch blocks that swallow or rethrow failures, so problems still
   * get reported by mail.
   */
  private JMail mailer = null;
  /**
   * Mode codes passed as typePar: LIFTING and UNITS make the query builders emit li-prefixed
   * lifting columns, TRACING emits tr-prefixed tracing columns; any other value falls to the
   * default case and yields empty fragments.
   */
  public static final int LIFTING = 1;
  public static final int TRACING = 2;
  public static final int LIFTING_FILTER = 3;
  public static final int UNITS = 5;

  public static final int INTERVAL = 100;
  /**
   * Number of extra attempts the retry loops allow after the first failure: with retry counted 0
   * to 3 the bean is called at most four times, sleeping five seconds before each repeat.
   */
  public static final int maxRetry = 3;

  /**
   * Static map shared by every broker instance; extfindAllCountries returns it only when it
   * already holds at least one entry.
   */
  private static Map countries = null;

  /**
   * Environment initialisation runs before the mailer is obtained, and it runs again for every
   * broker created, including the temporary ones built inside getLines.
   */
  public GSDataBroker() {
    Environment.initJavaEnvironment();
    mailer = JMail.getJ2EEInstance();
  }
  
  /**
   * Orders UnitIn objects by their terminal field in ascending order, treating a null terminal as
   * an empty string; extfindUnitInTerminal sorts its merged units with it. Any element that is not
   * a UnitIn causes a ClassCastException.
   */
  public static final Comparator CUSTOMER_NAME = new Comparator() {
    public int compare(Object one, Object two) {
      int result = GSDataBroker.stringCompare (
      ( (UnitIn)one).getTerminal()  != null ? ((UnitIn)one).getTerminal()  : "",
      ( (UnitIn)two).getTerminal()  != null ? ((UnitIn)two).getTerminal()  : "", 1
      );
      return result;
    }

    public boolean equals(Object object) {
      return object.equals(this);
    }
  };

  /**
   * Doubles every single quote so the value can sit inside a single-quoted SQL literal, e.g.
   * O'Neil becomes O''Neil; a null value is returned as null.
   */
  private static String quoteLiteral(String value) {
    return value == null ? value : value.replace("'", "''");
  }

  /**
   * Reduces compareTo to -orientation, 0 or +orientation; with orientation 1, comparing "A" to "B"
   * gives -1 and "B" to "A" gives 1, while orientation -1 would reverse the order.
   */
  private static int stringCompare (String s1, String s2, int orientation) {
    int c = s1.compareTo (s2);
    return (c > 0) ? orientation
        : (c < 0) ? orientation * -1
        : 0;
  }
  
  /**
   * Builds an OR-list of l1.lilinecode clauses from the rights that carry a line. Example: rights
   * (*ALL, L1) and (T2, L2) with company "T2" give " l1.lilinecode = 'L1' or  l1.lilinecode = 'L2'
   * ". Duplicates are not removed here, and an empty result means no right contributed.
   */
  public String addCountLineQuery (Vector rightsPar, String company) throws Exception {
    Rights r = null;
    String conditionRight = "";
    try {
      for ( int i = 0; i < rightsPar.size(); i++) {
        r = (Rights) rightsPar.elementAt(i);
        // Rights for every terminal contribute their line whatever company was asked for.
        if (r.getTerminal().startsWith("*")) {
          if (r.getLine() != null) {
            if (!conditionRight.equalsIgnoreCase("")) {
              conditionRight += " or ";
            }
            conditionRight += " l1.lilinecode = '" + quoteLiteral(r.getLine().trim()) + "'";
          }
        } else {
          if (r.getLine() != null) {
            // An empty company accepts rights for any terminal; otherwise the trimmed names must
            // match ignoring case.
            if ( company.equalsIgnoreCase("")  ||
                company.trim().equalsIgnoreCase(r.getTerminal().trim()) ) {
              if (!conditionRight.equalsIgnoreCase("")) {
                conditionRight += " or ";
              }
              conditionRight += " l1.lilinecode = '" + quoteLiteral(r.getLine().trim()) + "' ";
            }
          }
        }
      }
    } catch (Exception ex) {
      // Any runtime failure, such as a right with a null terminal, discards every clause gathered
      // so far and returns an empty string.
      conditionRight = "";
    }
    return conditionRight;
  }

    /**
     * Looks up all customers of one group and ORs a customer-or-responsible clause per customer.
     * The result holds the Customer objects first (UNITS only), then three strings: the main
     * condition, the l1-prefixed count condition (UNITS only, else empty) and a third string that
     * stays empty. Example: group G1 with customers C1 and C2 in LIFTING mode gives "
     * (licustomercode = 'C1' or lirespcode = 'C1')  or  (licustomercode = 'C2' ...) ".
     */
    public Vector addCustomerQuery(int typePar, String group) throws Exception {
      String conditionRight = "";
      String countcondition = "";
      String sogemarCondition = "";
      Vector cusVector = new Vector();
      Vector result = new Vector();
      Customer cust = null;
    try {
      // findCustomerGroup returns an empty Vector instead of null on failure, so an unknown group
      // or a lookup error simply produces an empty condition.
      cusVector = this.findCustomerGroup(" cugroupcsi = '" + quoteLiteral(group.trim()) + "'");
      switch (typePar) {
        case GSDataBroker.LIFTING: {
          for (int i = 0; i < cusVector.size(); i++) {
            cust = (Customer) cusVector.elementAt(i);
            if (!conditionRight.equalsIgnoreCase("")) {
              conditionRight += " or ";
            }
            conditionRight +=
                " (licustomercode = '" + cust.getCode().trim() + "' or lirespcode = '" + cust.getCode() + "') ";
          }
          break;
        }
        case GSDataBroker.TRACING: {
          for (int s = 0; s < cusVector.size(); s++) {
            cust = (Customer) cusVector.elementAt(s);
            if (!conditionRight.equalsIgnoreCase("")) {
              conditionRight += " or ";
            }
            conditionRight +=
                " (trcustomercode = '" + cust.getCode().trim() + "' or trrespcode = '" + cust.getCode() + "') ";
          }
          break;
        }
        // UNITS mode is the only one that also returns the Customer records and fills the count
        // condition, which uses the l1 table alias for a joined count query.
        case GSDataBroker.UNITS: {
          for (int i = 0; i < cusVector.size(); i++) {
            cust = (Customer) cusVector.elementAt(i);
            result.addElement(cust);
            if (!conditionRight.equalsIgnoreCase("")) {
              conditionRight += " or ";
            }
            conditionRight +=
                " (licustomercode = '" + cust.getCode().trim() + "' or lirespcode = '" + cust.getCode() + "') ";
            if (!countcondition.equalsIgnoreCase("")) {
              countcondition += " or ";
            }
            countcondition += " (l1.licustomercode = '" + cust.getCode().trim() + "' or l1.lirespcode = '" + cust.getCode() +
                "') ";
          }
          break;
        }
        default:
          break;
      }
    } catch (Exception ex) {
      conditionRight = "";
    }
    // Callers read the three strings from the end of the vector, since the number of Customer
    // elements before them varies.
    result.addElement(conditionRight);
    result.addElement(countcondition);
    result.addElement(sogemarCondition);
    return result;
  }
    
    /**
     * Same layout and modes as the group variant above, but selects customers whose
     * culinecodeunique matches the given line; in UNITS mode both codes are trimmed in the
     * clauses.
     */
    public Vector addCustomerLineQuery(int typePar, String line) throws Exception {
      String conditionRight = "";
      String countcondition = "";
      String sogemarCondition = "";
      Vector cusVector = new Vector();
      Vector result = new Vector();
      Customer cust = null;
      try {
        cusVector = this.findCustomerGroup(" culinecodeunique = '" + quoteLiteral(line.trim()) + "'");

        switch (typePar) {
          case GSDataBroker.LIFTING: {
            for (int i = 0; i < cusVector.size(); i++) {
              cust = (Customer) cusVector.elementAt(i);
              if (!conditionRight.equalsIgnoreCase("")) {
                conditionRight += " or ";
              }
              conditionRight +=
                  " (licustomercode = '" + cust.getCode().trim() + "' or lirespcode = '" + cust.getCode() + "') ";
            }
            break;
          }
          case GSDataBroker.TRACING: {
            for (int s = 0; s < cusVector.size(); s++) {
              cust = (Customer) cusVector.elementAt(s);
              if (!conditionRight.equalsIgnoreCase("")) {
                conditionRight += " or ";
              }
              conditionRight +=
                  " (trcustomercode = '" + cust.getCode().trim() + "' or trrespcode = '" + cust.getCode() + "') ";
            }
            break;
          }
          case GSDataBroker.UNITS: {
            for (int i = 0; i < cusVector.size(); i++) {
              cust = (Customer) cusVector.elementAt(i);
              result.addElement(cust);
              if (!conditionRight.equalsIgnoreCase("")) {
                conditionRight += " or ";
              }
              conditionRight +=
                  " (licustomercode = '" + cust.getCode().trim() + "' or lirespcode = '" + cust.getCode().trim() + "')";
              if (!countcondition.equalsIgnoreCase("")) {
                countcondition += " or ";
              }
              countcondition += " (l1.licustomercode = '" + cust.getCode().trim() + "' or l1.lirespcode = '" +
                  cust.getCode().trim() + "')";
            }
            break;
          }
          default:
            break;
        }
      } catch (Exception ex) {
        conditionRight = "";
      }
      result.addElement(conditionRight);
      result.addElement(countcondition);
      result.addElement(sogemarCondition);
      return result;
    }

  /**
   * Builds a customer condition from the user's rights for one company. A plain code adds a clause
   * for that code; a code "*G" expands group G into its customers, which are also returned. The
   * vector holds those Customer objects, then the condition, and for UNITS also the l1 count
   * condition and a request string of "&customer=" parameters. Example: rights ABC and *G1
   * (customers C1, C2) give three OR-ed clauses and two Customer elements.
   */
  public Vector addCustomerQuery(int typePar, Vector rightsPar, String company) throws Exception {
    Rights r = null;
    String conditionRight = "";
    int size = rightsPar.size();
    Vector cusVector = new Vector();
    Vector returnCusVector = new Vector();
    // Codes already emitted, compared ignoring case through checkLine, so a code granted twice, or
    // already reached through a group, produces one clause.
    Vector line = new Vector();
    String conditionCount = "";
    String reqCondition = "";
    Customer cust = null;
    try {
      switch (typePar) {
        case GSDataBroker.LIFTING: {
          for (int i = 0; i < size; i++) {
            r = (Rights) rightsPar.elementAt(i);
            // Rights on every terminal apply regardless of the company argument.
            if (r.getTerminal().startsWith("*")) {
              // Plain customer code: present, not blank, not a wildcard and not yet emitted.
              if (r.getSogemarCode() != null && !r.getSogemarCode().equals("") && !r.getSogemarCode().trim().startsWith("*") &&
                  this.checkLine(line, r.getSogemarCode())) {
                if (!conditionRight.equalsIgnoreCase("")) {
                  conditionRight += " or ";
                }
                conditionRight += " (licustomercode = '" + quoteLiteral(r.getSogemarCode().trim()) + "' or lirespcode = '" +
                    quoteLiteral(r.getSogemarCode().trim()) + "') ";
                line.addElement(r.getSogemarCode());
              } else if (r.getSogemarCode() != null && r.getSogemarCode().trim().startsWith("*")) {
                cusVector = this.findCustomerGroup(" cugroupcsi = '" + quoteLiteral(r.getSogemarCode().trim().substring(1)) + "'");
                for (int s = 0; s < cusVector.size(); s++) {
                  cust = (Customer) cusVector.elementAt(s);
                  returnCusVector.addElement(cust);
                  if (!conditionRight.equalsIgnoreCase("")) {
                    conditionRight += " or ";
                  }
                  conditionRight += " (licustomercode = '" + cust.getCode().trim() + "' or lirespcode = '" + cust.getCode() +
                      "') ";
                  line.addElement(cust.getCode());
                }
              }
            } else if (company.trim().equalsIgnoreCase(r.getTerminal().trim())) {
              if (r.getSogemarCode() != null && !r.getSogemarCode().equals("") && !r.getSogemarCode().trim().startsWith("*") &&
                  this.checkLine(line, r.getSogemarCode())) {
                if (!conditionRight.equalsIgnoreCase("")) {
                  conditionRight += " or ";
                }
                conditionRight += " (licustomercode = '" + quoteLiteral(r.getSogemarCode().trim()) + "' or lirespcode = '" +
                    quoteLiteral(r.getSogemarCode().trim()) + "') ";
                line.addElement(r.getSogemarCode());
              } else if (r.getSogemarCode() != null && r.getSogemarCode().trim().startsWith("*")) {
                cusVector = this.findCustomerGroup(" cugroupcsi = '" + quoteLiteral(r.getSogemarCode().trim().substring(1)) + "'");
                for (int s = 0; s < cusVector.size(); s++) {
                  cust = (Customer) cusVector.elementAt(s);
                  returnCusVector.addElement(cust);
                  if (!conditionRight.equalsIgnoreCase("")) {
                    conditionRight += " or ";
                  }
                  conditionRight += " (licustomercode = '" + cust.getCode().trim() + "' or lirespcode = '" + cust.getCode() +
                      "') ";
                  line.addElement(cust.getCode());
                }
              }
            }
          }
          break;
        }
        // Same as LIFTING but on tracing columns, and "*ALL" is not expanded, so it adds no
        // clause; extfindUnitInTerminal handles that case itself.
        case GSDataBroker.TRACING: {
          for (int i = 0; i < size; i++) {
            r = (Rights) rightsPar.elementAt(i);
            if (r.getTerminal().startsWith("*")) {
              if (r.getSogemarCode() != null && !r.getSogemarCode().equals("") && !r.getSogemarCode().trim().startsWith("*") &&
                  this.checkLine(line, r.getSogemarCode())) {
                if (!conditionRight.equalsIgnoreCase("")) {
                  conditionRight += " or ";
                }
                conditionRight += " (trcustomercode = '" + quoteLiteral(r.getSogemarCode().trim()) + "' or trrespcode = '" +
                    quoteLiteral(r.getSogemarCode().trim()) + "') ";
                line.addElement(r.getSogemarCode());
              } else if (r.getSogemarCode() != null && r.getSogemarCode().trim().startsWith("*") &&
                         !r.getSogemarCode().equalsIgnoreCase("*ALL")) {
                cusVector = this.findCustomerGroup(" cugroupcsi = '" + quoteLiteral(r.getSogemarCode().trim().substring(1)) + "'");
                for (int s = 0; s < cusVector.size(); s++) {
                  cust = (Customer) cusVector.elementAt(s);
                  returnCusVector.addElement(cust);
                  if (!conditionRight.equalsIgnoreCase("")) {
                    conditionRight += " or ";
                  }
                  conditionRight += " (trcustomercode = '" + cust.getCode().trim() + "' or trrespcode = '" + cust.getCode() +
                      "') ";
                  line.addElement(cust.getCode());
                }
              }
            } else if (company.trim().equalsIgnoreCase(r.getTerminal().trim())) {
              if (r.getSogemarCode() != null && !r.getSogemarCode().equals("") && !r.getSogemarCode().trim().startsWith("*") &&
                  this.checkLine(line, r.getSogemarCode())) {
                if (!conditionRight.equalsIgnoreCase("")) {
                  conditionRight += " or ";
                }
                conditionRight += " (trcustomercode = '" + quoteLiteral(r.getSogemarCode().trim()) + "' or trrespcode = '" +
                    quoteLiteral(r.getSogemarCode().trim()) + "') ";
                line.addElement(r.getSogemarCode());
              } else if (r.getSogemarCode() != null && r.getSogemarCode().trim().startsWith("*") &&
                         !r.getSogemarCode().equalsIgnoreCase("*ALL")) {
                cusVector = this.findCustomerGroup(" cugroupcsi = '" + quoteLiteral(r.getSogemarCode().trim().substring(1)) + "'");
                for (int s = 0; s < cusVector.size(); s++) {
                  cust = (Customer) cusVector.elementAt(s);
                  returnCusVector.addElement(cust);
                  if (!conditionRight.equalsIgnoreCase("")) {
                    conditionRight += " or ";
                  }
                  conditionRight += " (trcustomercode = '" + cust.getCode().trim() + "' or trrespcode = '" + cust.getCode() +
                      "') ";
                  line.addElement(cust.getCode());
                }
              }
            }
          }
          break;
        }
        // UNITS adds a parallel count condition on the l1 alias and records the customer
        // description for a request string; '&' in the description becomes '-' so it cannot start
        // a new parameter.
        case GSDataBroker.UNITS: {
          for (int i = 0; i < size; i++) {
            r = (Rights) rightsPar.elementAt(i);
            if (r.getTerminal().startsWith("*")) {
              if (r.getSogemarCode() != null && !r.getSogemarCode().equals("") && !r.getSogemarCode().trim().startsWith("*") &&
                  this.checkLine(line, r.getSogemarCode())) {
                if (!conditionRight.equalsIgnoreCase("")) {
                  conditionRight += " or ";
                }
                conditionRight += " (licustomercode = '" + quoteLiteral(r.getSogemarCode().trim()) + "' or lirespcode = '" +
                    quoteLiteral(r.getSogemarCode().trim()) + "')";
                if (!conditionCount.equalsIgnoreCase("")) {
                  conditionCount += " or ";
                }
                conditionCount += " (l1.licustomercode = '" + quoteLiteral(r.getSogemarCode().trim()) + "' or l1.lirespcode = '" +
                    quoteLiteral(r.getSogemarCode().trim()) + "')";
                reqCondition += "&customer=" + r.getSogemarDescription().replace('&', '-');
                line.addElement(r.getSogemarCode());
              } else if (r.getSogemarCode() != null && r.getSogemarCode().trim().startsWith("*")) {
                cusVector = this.findCustomerGroup(" cugroupcsi = '" + quoteLiteral(r.getSogemarCode().trim().substring(1)) + "'");
                for (int s = 0; s < cusVector.size(); s++) {
                  cust = (Customer) cusVector.elementAt(s);
                  returnCusVector.addElement(cust);
                  if (!conditionRight.equalsIgnoreCase("")) {
                    conditionRight += " or ";
                  }
                  conditionRight += " (licustomercode = '" + cust.getCode().trim() + "' or lirespcode = '" +
                      cust.getCode().trim() + "')";
                  if (!conditionCount.equalsIgnoreCase("")) {
                    conditionCount += " or ";
                  }
                  conditionCount += " (l1.licustomercode = '" + cust.getCode().trim() + "' or l1.lirespcode = '" +
                      cust.getCode().trim() + "')";
                  // A group adds its description once, on its first customer, rather than once per
                  // member.
                  if (s == 0) {
                    reqCondition += "&customer=" + r.getSogemarDescription().replace('&', '-');
                  }
                  line.addElement(cust.getCode());
                }
              }
            } else if (company.trim().equalsIgnoreCase(r.getTerminal().trim())) {
              if (r.getSogemarCode() != null && !r.getSogemarCode().equals("") && !r.getSogemarCode().trim().startsWith("*") &&
                  this.checkLine(line, r.getSogemarCode())) {
                if (!conditionRight.equalsIgnoreCase("")) {
                  conditionRight += " or ";
                }
                conditionRight += " (licustomercode = '" + quoteLiteral(r.getSogemarCode().trim()) + "' or lirespcode = '" +
                    quoteLiteral(r.getSogemarCode().trim()) + "')";
                if (!conditionCount.equalsIgnoreCase("")) {
                  conditionCount += " or ";
                }
                conditionCount += " (l1.licustomercode = '" + quoteLiteral(r.getSogemarCode().trim()) + "' or l1.lirespcode = '" +
                    quoteLiteral(r.getSogemarCode().trim()) + "')";
                reqCondition += "&customer=" + r.getSogemarDescription().replace('&', '-');
                line.addElement(r.getSogemarCode());
              } else if (r.getSogemarCode() != null && r.getSogemarCode().trim().startsWith("*")) {
                cusVector = this.findCustomerGroup(" cugroupcsi = '" + quoteLiteral(r.getSogemarCode().trim().substring(1)) + "'");
                for (int s = 0; s < cusVector.size(); s++) {
                  cust = (Customer) cusVector.elementAt(s);
                  returnCusVector.addElement(cust);
                  if (!conditionRight.equalsIgnoreCase("")) {
                    conditionRight += " or ";
                  }
                  conditionRight += " (licustomercode = '" + cust.getCode().trim() + "' or lirespcode = '" +
                      cust.getCode().trim() + "')";
                  if (!conditionCount.equalsIgnoreCase("")) {
                    conditionCount += " or ";
                  }
                  conditionCount += " (l1.licustomercode = '" + cust.getCode().trim() + "' or l1.lirespcode = '" +
                      cust.getCode().trim() + "')";
                  if (s == 0) {
                    reqCondition += "&customer=" + r.getSogemarDescription().replace('&', '-');
                  }
                  line.addElement(cust.getCode());
                }
              }
            }
          }
          break;
        }
        default:
          break;
      }
    } catch (Exception ex) {
      // On failure only the main condition is cleared; customers collected so far and the other
      // strings are still returned.
      conditionRight = "";
    }
    // The condition is always appended last for LIFTING and TRACING, which is why
    // extfindUnitInTerminal reads the final element and skips it when walking customers.
    returnCusVector.addElement(conditionRight);
    if (typePar == GSDataBroker.UNITS) {
      returnCusVector.addElement(conditionCount);
      returnCusVector.addElement(reqCondition);
    }
    return returnCusVector;
  }

  /**
   * ORs line clauses from rights, skipping wildcard lines and repeated lines. LIFTING considers
   * only rights for a named terminal; TRACING also takes rights for every terminal and joins the
   * tracing line code to the line table through linecodeunique.
   */
  private String addLineQuery(int typePar, Vector rightsPar, String company) throws Exception {
    Rights r = null;
    String conditionRight = "";
    int size = rightsPar.size();
    Vector line = new Vector();
    try {
      switch (typePar) {
        case GSDataBroker.LIFTING: {
          for ( int i = 0; i < size; i++) {
            r = (Rights) rightsPar.elementAt(i);
            // In LIFTING mode a right for every terminal contributes nothing here.
            if (!r.getTerminal().startsWith("*")) {
              if (r.getLine() != null && !r.getLine().startsWith("*")) {
                if (this.checkLine(line, r.getLine())) {
                  if ( company.equalsIgnoreCase("")  ||
                      company.trim().equalsIgnoreCase(r.getTerminal().trim()) ) {
                    if (!conditionRight.equalsIgnoreCase("")) {
                      conditionRight += " or ";
                    }
                    conditionRight += " lilinecode = '" + quoteLiteral(r.getLine().trim()) + "' ";
                    line.addElement(r.getLine());
                  }
                }
              }
            }
          }
          break;
        }
        case GSDataBroker.TRACING: {
          for ( int i = 0; i < size; i++) {
            r = (Rights) rightsPar.elementAt(i);
            // Rights for every terminal yield a line clause with no company restriction.
            if (r.getTerminal().startsWith("*")) {
              if (r.getLine() != null) {
                if (!r.getLine().startsWith("*")) {
                  if (this.checkLine(line, r.getLine())) {
                    if ( company.equalsIgnoreCase("")  ||
                        company.trim().equalsIgnoreCase(r.getTerminal().trim()) ||
                        r.getTerminal().trim().startsWith("*")) {
                      if (!conditionRight.equalsIgnoreCase("")) {
                        conditionRight += " or ";
                      }
                      conditionRight += "( trlinecode = linecode and linecodeunique = '" + quoteLiteral(r.getLine().trim()) +
                          "')";
                      line.addElement(r.getLine());
                    }
                  }
                }
              }
            } else {
              if (r.getLine() != null && !r.getLine().startsWith("*")) {
                if (this.checkLine(line, r.getLine())) {
                  if ( company.equalsIgnoreCase("")  ||
                      company.trim().equalsIgnoreCase(r.getTerminal().trim()) ) {
                    if (!conditionRight.equalsIgnoreCase("")) {
                      conditionRight += " or ";
                    }
                    // Rights for a named terminal also pin trcompanyname, so the line only counts
                    // at that company.
                    conditionRight += " (trlinecode = linecode and linecodeunique = '" + quoteLiteral(r.getLine().trim()) +
                        "' and " + "trcompanyname = '" + quoteLiteral(r.getTerminal().trim()) + "')";
                    line.addElement(r.getLine());
                  }
                }
              }
            }
          }
          break;
        }
        default:
          break;
      }
    } catch (Exception ex) {
      conditionRight = "";
    }
    return conditionRight;
  }

  /**
   * Line conditions for aggregate queries over aliases L1 and line1 (LIFTING) or the tracing
   * tables. Rights for every terminal add a clause for any non-null line, wildcard values
   * included, with no duplicate check; LIFTING deduplicates only rights for a named terminal, and
   * TRACING deduplicates none.
   */
  public String addLineQueryAggregate(int typePar, Vector rightsPar, String company) throws Exception {
    Rights r = null;
    String conditionRight = "";
    int size = rightsPar.size();
    Vector line = new Vector();
    try {
      switch (typePar) {
        case GSDataBroker.LIFTING: {
          for ( int i = 0; i < size; i++) {
            r = (Rights) rightsPar.elementAt(i);
            if (r.getTerminal().startsWith("*")) {
              if (r.getLine() != null) {
                if (!conditionRight.equalsIgnoreCase("")) {
                  conditionRight += " or ";
                }
                conditionRight += " (L1.lilinecode = line1.linecode and line1.linecodeunique = '" + quoteLiteral(r.getLine().trim()) +
                    "')";
              }
            } else {
              // Named-terminal rights need a concrete line not seen before and a matching or empty
              // company.
              if (r.getLine() != null && !r.getLine().startsWith("*")) {
                if (this.checkLine(line, r.getLine())) {
                  if ( company.equalsIgnoreCase("")  ||
                      company.trim().equalsIgnoreCase(r.getTerminal().trim()) ) {
                    if (!conditionRight.equalsIgnoreCase("")) {
                      conditionRight += " or ";
                    }
                    conditionRight += " (L1.lilinecode = line1.linecode and line1.linecodeunique = '" + quoteLiteral(r.getLine().trim()) +
                        "') ";
                    line.addElement(r.getLine());
                  }
                }
              }
            }
          }
          break;
        }
        case GSDataBroker.TRACING: {
          for ( int i = 0; i < size; i++) {
            r = (Rights) rightsPar.elementAt(i);
            if (r.getTerminal().startsWith("*")) {
              if (r.getLine() != null) {
                if (!conditionRight.equalsIgnoreCase("")) {
                  conditionRight += " or ";
                }
                conditionRight += " (trlinecode = linecode and linecodeunique = '" + quoteLiteral(r.getLine().trim()) + "')";
              }
            } else {
              // TRACING accepts wildcard lines here too, so a right such as "*ALL" adds a clause
              // comparing linecodeunique to that literal text.
              if (r.getLine() != null) {
                if ( company.equalsIgnoreCase("")  ||
                    company.trim().equalsIgnoreCase(r.getTerminal().trim()) ) {
                  if (!conditionRight.equalsIgnoreCase("")) {
                    conditionRight += " or ";
                  }
                  conditionRight += " (trlinecode = linecode and linecodeunique = '" + quoteLiteral(r.getLine().trim()) + "' and " +
                      "trcompanyname = '" + quoteLiteral(r.getTerminal().trim()) + "')";
                }
              }
            }
          }
          break;
        }
        default:
          break;
      }
    } catch (Exception ex) {
      conditionRight = "";
    }
    return conditionRight;
  }

  /**
   * Merges one unit count into vPar, keyed on size, full state and the right's code (unique code
   * when present, else the plain code) matching a unit's customer code or group. Unlike addUnitIn,
   * commercial class is not part of the key.
   */
  public Vector addUnitAggregateIn(Vector vPar, UnitIn unitPar, Rights r) throws Exception {
    UnitIn unit = null;
    boolean found = false;
    String code = "";
    code = (r.getSogemarCodeUnique() == null) ? r.getSogemarCode() : r.getSogemarCodeUnique();

    for ( int i = 0; i < vPar.size(); i++) {
      unit = (UnitIn) vPar.elementAt(i);
      // A stored unit with a null group can still match through its customer code; a null size,
      // full state or customer code throws NullPointerException.
      if (unit.getSize().equalsIgnoreCase(unitPar.getSize()) &&
          unit.getFull().equalsIgnoreCase(unitPar.getFull()) &&
           (unit.getCustomerCode().equalsIgnoreCase(code) ||
           unit.getSogemarGroup() != null && unit.getSogemarGroup().equalsIgnoreCase(code)) ) {
        found = true;
        break;
      }
    }
    // No match: a new UnitIn is built from copied fields, so the caller's object is never stored
    // or changed.
    if (!found) {
      unit = new UnitIn();
      unit.setCommercialClass(unitPar.getCommercialClass());
      unit.setFull(unitPar.getFull());
      unit.setTotUnit(unitPar.getTotUnit());
      unit.setSize(unitPar.getSize());
      unit.setTerminal(unitPar.getTerminal());
      unit.setLine( (r.getSogemarCodeUnique() == null) ? r.getSogemarCode() :
                   r.getSogemarCodeUnique());
      unit.setLineDescription(r.getSogemarDescription());
      unit.setCustomerCode( (r.getSogemarCodeUnique() == null) ? r.getSogemarCode() :
                           r.getSogemarCodeUnique());
      vPar.addElement(unit);
    } else {
      // Match: line, description and customer code are overwritten with the right's values and
      // totals summed, e.g. stored 3 plus incoming 2 gives 5.
      unit.setLine( (r.getSogemarCodeUnique() == null) ? r.getSogemarCode() :
                   r.getSogemarCodeUnique());
      unit.setLineDescription(r.getSogemarDescription());
      unit.setCustomerCode( (r.getSogemarCodeUnique() == null) ? r.getSogemarCode() :
                           r.getSogemarCodeUnique());
      unit.setTotUnit(unitPar.getTotUnit() + unit.getTotUnit());
    }
    unit = null;
    return vPar;
  }

  /**
   * Merges a unit by commercial class, size, full state and customer-or-responsible code equal to
   * the customer's code. Both codes on stored units must be non-null for the comparison.
   */
  public Vector addUnitIn(Vector vPar, UnitIn unitPar, Customer cust) throws Exception {
    UnitIn unit = null;
    boolean found = false;
    for ( int i = 0; i < vPar.size(); i++) {
      unit = (UnitIn) vPar.elementAt(i);
      if (unit.getCommercialClass().equalsIgnoreCase(unitPar.getCommercialClass())
          && unit.getSize().equalsIgnoreCase(unitPar.getSize())
          && unit.getFull().equalsIgnoreCase(unitPar.getFull())
          && (unit.getCustomerCode().equalsIgnoreCase(cust.getCode())
              || unit.getRespCode().equalsIgnoreCase(cust.getCode()))) {
        found = true;
        break;
      }
    }
    // Unlike the Rights variant, the caller's own object is stored, so later merges change the
    // totals on that instance.
    if (!found) {
      unitPar.setLine(cust.getCompany());
      vPar.addElement(unitPar);
    } else {
      // Only the total on the stored unit changes; the line set just before goes onto the incoming
      // object, which is not stored.
      unitPar.setLine(cust.getCompany());
      unit.setTotUnit(unitPar.getTotUnit() + unit.getTotUnit());
    }
    return vPar;
  }

  /**
   * Same as addUnitAggregateIn but commercial class is also part of the key, so each class is
   * totalled separately; extfindUnitInTerminal uses this variant.
   */
  public Vector addUnitIn(Vector vPar, UnitIn unitPar, Rights r) throws Exception {
    UnitIn unit = null;
    boolean found = false;
    String code = (r.getSogemarCodeUnique() == null) ? r.getSogemarCode() :
        r.getSogemarCodeUnique();

    for ( int i = 0; i < vPar.size(); i++) {
      unit = (UnitIn) vPar.elementAt(i);
      if (unit.getCommercialClass().equalsIgnoreCase(unitPar.getCommercialClass())
          && unit.getSize().equalsIgnoreCase(unitPar.getSize())
          && unit.getFull().equalsIgnoreCase(unitPar.getFull())
          && (unit.getCustomerCode().equalsIgnoreCase(code) ||
           unit.getSogemarGroup() != null && unit.getSogemarGroup().equalsIgnoreCase(code))) {
        found = true;
        break;
      }
    }
    if (!found) {
      unit = new UnitIn();
      unit.setCommercialClass(unitPar.getCommercialClass());
      unit.setFull(unitPar.getFull());
      unit.setTotUnit(unitPar.getTotUnit());
      unit.setSize(unitPar.getSize());
      unit.setTerminal(unitPar.getTerminal());
      unit.setLine( (r.getSogemarCodeUnique() == null) ? r.getSogemarCode() :
                   r.getSogemarCodeUnique());
      unit.setLineDescription(r.getSogemarDescription());
      unit.setCustomerCode( (r.getSogemarCodeUnique() == null) ? r.getSogemarCode() :
                           r.getSogemarCodeUnique());
      vPar.addElement(unit);
    } else {
      unit.setLine( (r.getSogemarCodeUnique() == null) ? r.getSogemarCode() :
                   r.getSogemarCodeUnique());
      unit.setLineDescription(r.getSogemarDescription());
      unit.setCustomerCode( (r.getSogemarCodeUnique() == null) ? r.getSogemarCode() :
                           r.getSogemarCodeUnique());
      unit.setTotUnit(unitPar.getTotUnit() + unit.getTotUnit());
    }
    unit = null;
    return vPar;
  }

  /**
   * Walks the chain of RemoteException.detail causes. It stops with false at the first null
   * detail, and at the first cause that is not a RemoteException returns true only if that cause
   * is an EJBException whose text mentions StaleConnectionException.
   */
  public boolean causedByStaleConnection(RemoteException remoteException) {
        RemoteException re = remoteException;
        Throwable t = null;
    while (true) {
      t = re.detail;
      if (t == null) {
        return false;
      }
      try {
        // The failing cast is how the loop detects that the chain has left RemoteException.
        re = (RemoteException) t;
      } catch(ClassCastException cce) {
          if(t instanceof EJBException && t.toString().indexOf("StaleConnectionException") != -1) {
            return true;
        } else {
            return false;
        }
      }
    }
  }

    /**
     * True when any right covers every terminal or names the given terminal, ignoring case and
     * surrounding spaces; an empty list gives false, and any exception is printed and gives false.
     */
    public boolean checkCompany(Vector vPar, String terminalPar) {
      int i = 0;
      boolean returnValue = false;
      try {
        for (i = 0; i < vPar.size(); i++) {
          Rights temp = (Rights) vPar.elementAt(i);
          if (temp.getTerminal().trim().startsWith("*")) {
            returnValue = true;
            break;
          }
          else if (temp.getTerminal().trim().equalsIgnoreCase(terminalPar.trim())) {
            returnValue = true;
            break;
          }
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
        returnValue = false;
      }
      return returnValue;
    }

  /**
   * Decides whether a right covers a customer/responsible pair. "*ALL" covers all; "*G" asks the
   * bean whether either code belongs to group G; a plain code must equal either party ignoring
   * case. Errors, including a null right code, give false.
   */
  boolean checkCustomer(Rights r, String respcodePar, String customercodePar) {
    boolean status = false;
    String sogcode = null;
    String condition = "";
    try {
      if (r.getSogemarCode().trim().equalsIgnoreCase("*ALL")) {
        status = true;
      } else if (r.getSogemarCode().startsWith("*")) {
        if (!customercodePar.startsWith("*")) {
          // Group membership is resolved by the session bean, one remote call per check.
          status = this.getESessionBean().hasCustomerGroup(customercodePar, respcodePar,
              r.getSogemarCode().trim().substring(1));
        } else {
          // A customer code that itself starts with '*' is compared literally with the right's
          // code instead of being looked up.
          status = customercodePar.equalsIgnoreCase(r.getSogemarCode());
        }
      } else {
        if (r.getSogemarCode().trim().equalsIgnoreCase(respcodePar) ||
            r.getSogemarCode().trim().equalsIgnoreCase(customercodePar)) {
          status = true;
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      status = false;
    }
    return status;
  }

  /**
   * Returns true when par is not yet in the list, ignoring case; the builders add a value only
   * after this returns true.
   */
  boolean checkLine(Vector line, String par) {
    boolean status = true;
    for (int i = 0; i < line.size(); i++) {
      if ( ( (String) line.elementAt(i)).equalsIgnoreCase(par)) {
        status = false;
        break;
      }
    }
    return status;
  }

    /**
     * Tests one right against a lifting. For terminals whose name contains SOGEMAR only customer
     * codes matter; otherwise the line must match or the right's line be a wildcard, and a service
     * is compared only when the right names a concrete service and the lifting carries a non-blank
     * one. Exceptions give false.
     */
    private boolean checkRights(Rights r, Lifting liPar, String terminalPar) {
    boolean check = false;
    try {
      if (terminalPar.indexOf("SOGEMAR") >= 0) {
        if (r.getSogemarCode().trim().equalsIgnoreCase("*ALL")) {
          check = true;
        }
        else {
          if (r.getSogemarCodeUnique() != null) {
            // Side effect: with a unique code present, both codes on liPar are replaced by the
            // right's code, so checkCustomer then compares the code with itself and passes for a
            // plain code; the caller's lifting keeps these values.
            liPar.setRespCode(r.getSogemarCode());
            liPar.setCustomerCode(r.getSogemarCode());
          }
          check = this.checkCustomer(r, liPar.getRespCode(), liPar.getCustomerCode());
        }
      }
      else {
        if (liPar.getLineCode().trim().equalsIgnoreCase(r.getLine().trim()) ||
            r.getLine().startsWith("*")) {
          // A lifting without a service, or a right whose service starts with '*', passes on the
          // line check alone.
          boolean checkService = (!r.getService().startsWith("*") &&
                                  liPar.getServiceCode() != null &&
                                  !liPar.getServiceCode().trim().equalsIgnoreCase(""));

          if (checkService) {
            // Both service codes are trimmed before comparing, so padding stored in fixed-width
            // columns does not cause a mismatch.
            String liservicecode = liPar.getServiceCode() != null ? liPar.getServiceCode().trim() : "";
            String rightServiceCode = r.getService() != null ? r.getService().trim() : "";
            if (liservicecode.equalsIgnoreCase(rightServiceCode)) {
                check = true;
            }
            else {
                check = false;
            }
          }
          else {
            check = true;
          }
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      check = false;
    }
    return check;
  }

    /**
     * LiftingNew counterpart of the method above with the same rules, apart from the service
     * comparison below.
     */
    private boolean checkRights(Rights r, LiftingNew liPar, String terminalPar) {
    boolean check = false;
    try {
      if (terminalPar.indexOf("SOGEMAR") >= 0) {
        if (r.getSogemarCode().trim().equalsIgnoreCase("*ALL")) {
          check = true;
        }
        else {
          if (r.getSogemarCodeUnique() != null) {
            liPar.setRespCode(r.getSogemarCode());
            liPar.setCustomerCode(r.getSogemarCode());
          }
          check = this.checkCustomer(r, liPar.getRespCode(), liPar.getCustomerCode());
        }
      }
      else {
        if (liPar.getLineCode().trim().equalsIgnoreCase(r.getLine().trim()) ||
            r.getLine().startsWith("*")) {
          boolean checkService = (!r.getService().startsWith("*") &&
                                  liPar.getServiceCode() != null &&
                                  !liPar.getServiceCode().trim().equalsIgnoreCase(""));

          if (checkService) {
            // Here the service codes are compared without trimming, so trailing spaces on either
            // side cause a mismatch.
            if (liPar.getServiceCode().equalsIgnoreCase(r.getService())) {
              check = true;
            }
            else {
              check = false;
            }
          }
          else {
            check = true;
          }
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      check = false;
    }
    return check;
  }
  
  /**
   * The ext methods below each forward a single call to the session bean and wrap any exception in
   * a ServletException whose message names the method and, where given, its arguments through
   * Form.getNotNull.
   */
  public Vector extfindAllCustomer() throws ServletException {
    Vector v = null;
    try {
      v = this.getESessionBean().findAllCustomer();
    } catch (Exception ex) {
      throw new ServletException("GSDataBroker: extfindAllCustomer", ex);
    }
    return v;
  }

  public Vector extfindAllCustomerLines(String customerId, String terminalCode) throws ServletException {
    Vector v = null;
    try {
      v = this.getESessionBean().findAllCustomerLines(customerId, terminalCode);
    } catch (Exception ex) {
      throw new ServletException("GSDataBroker: extfindAllCustomerLines", ex);
    }
    return v;
  }

  /**
   * A non-empty shared map is returned without a remote call; otherwise the bean's result is
   * returned to the caller.
   */
  public Map extfindAllCountries() throws ServletException {
    if (countries != null && countries.size() > 0)
      return countries;
    else {
         Map countries;
      try {
        countries = this.getESessionBean().findAllCountries();
      } catch (Exception ex) {
        throw new ServletException("GSDataBroker: extfindAllCountries", ex);
      }
      return countries;
    }
  }

   public Map extfindCountryLocations(String ISO2CountryCode) throws ServletException {
     Map locations = null;
     try {
       locations = this.getESessionBean().findCountryLocations(ISO2CountryCode);
     } catch (Exception ex) {
       throw new ServletException("GSDataBroker: extfindCountryLocations: " + Form.getNotNull(ISO2CountryCode), ex);
     }
     return locations;
   }

  public Vector extfindAllLines() throws ServletException {
     Vector lines;
    try {
      lines = this.getESessionBean().findAllLines();
    } catch (Exception ex) {
      throw new ServletException("GSDataBroker: extfindAllLines", ex);
    }
    return lines;
  }

  public Vector extfindAllCustomerHomes() throws ServletException {
      Vector lines;
     try {
       lines = this.getESessionBean().findAllCustomerHomes();
     } catch (Exception ex) {
       throw new ServletException("GSDataBroker: extfindAllLines", ex);
     }
     return lines;
   }

  public Customer extfindCustomerByPrimaryKey(String chiave) throws ServletException {
    Customer customer = null;
    try {
      customer = this.getESessionBean().findCustomerByPrimaryKey(chiave);
    } catch (Exception ex) {
      throw new ServletException("GSDataBroker: extfindCustomerByPrimaryKey: " + Form.getNotNull(chiave), ex);
    }
    return customer;
  }

  /**
   * Asks the bean about the given file name and returns its answer; any failure becomes a
   * ServletException carrying the name.
   */
  public boolean checkMonitorIn(String fileName) throws ServletException {
    boolean check = false;
    try {
      check = this.getESessionBean().checkMonitorIn(fileName);
    } catch (Exception ex) {
      throw new ServletException("GSDataBroker: checkMonitorIn: " + Form.getNotNull(fileName), ex);
    }
    return check;
  }

  public Vector extfindCustomsFlows(String dsPar, String customer, String condition)
      throws ServletException {
    Vector v = null;
    try {
      v  = this.getESessionBean().findCustomsFlows(dsPar, customer, condition);
    } catch (Exception ex) {
      throw new ServletException("GSDataBroker: extfindCustomsFlows: (" + Form.getNotNull(dsPar)
          + ", " + Form.getNotNull(customer) + ", " + Form.getNotNull(condition) + ")", ex);
    }
    return v;
  }

  public Vector extfindCustomsOpCode(String chiave) throws ServletException {
    Vector v = null;
    try {
      v = this.getESessionBean().findCustomsOpCode(chiave);
    } catch (Exception ex) {
      throw new ServletException("GSDataBroker: extfindCustomsOpCode: " + Form.getNotNull(chiave), ex);
    }
    return v;
  }

  public UserForLogin extfindGeneralParameter() throws ServletException {
    UserForLogin userInfo = null;
    try {
      userInfo = this.getESessionBean().findGeneralParameter();
    } catch (Exception ex) {
      throw new ServletException("GSDataBroker: extfindGeneralParameter", ex);
    }
    return userInfo;
  }

  /**
   * Filters a list of String arrays, whose element 0 is a line code, to those the rights allow on
   * the terminal. Returns null for a null or empty list. Example: lines [L1, L2, L3] with a right
   * (T1, L2) for terminal T1 give [L2]; a right with a wildcard line gives all three.
   */
  public Vector getEnabledLines(String terminal, Vector lines, Vector rights)
      throws Exception {
    Rights r = null;
    String[] item = null;
    boolean[] enabled = null;
    String rTerminal = null, rLine = null;
    if (lines == null || lines.size() == 0) {
      return null;
    }
    else {
      enabled = new boolean[lines.size()];
      Vector enabledLines = new Vector(lines.size());
      for (int i = 0; i < rights.size(); i++) {
        r = (Rights)rights.elementAt(i);
        rTerminal = r.getTerminal() != null ? r.getTerminal().trim() : null;
        rLine = r.getLine() != null ? r.getLine().trim() : null;
        if (rTerminal != null && rLine != null && (rTerminal.startsWith("*") ||
                                                   rTerminal.equalsIgnoreCase(
                                                       terminal))) {
          // A wildcard line on an applicable right enables every line, so checking stops.
          if (rLine.startsWith("*")) {
            Arrays.fill(enabled, true);
            break;
          }
          for (int j = 0; j < lines.size(); j++) {
            item = (String[])lines.elementAt(j);
            // Line codes are compared exactly, case included, against the trimmed right value.
            if (item[0].equals(rLine)) {
                enabled[ j ] = true;
            }
          }
        }
      }
      // The output keeps the input order, not the order of the rights.
      for (int i = 0; i < enabled.length; i++) {
        if (enabled[i]) {
          enabledLines.addElement(lines.elementAt(i));
        }
      }
      return enabledLines;
    }
  }

  public Vector extFindAllTerminal(String typePar) throws ServletException {
    Vector v = null;
    try {
      v = this.getESessionBean().findAllTerminal(typePar);
    } catch (Exception ex) {
      throw new ServletException("GSDataBroker: extFindAllTerminal: " + Form.getNotNull(typePar), ex);
    }
    return v;
  }

  /**
   * Restricts the terminal list by the user's rights by building an OR of tmcompany clauses. A
   * null user gets the unrestricted list. A right on every terminal replaces the whole condition
   * and stops.
   */
  public Vector extFindAllTerminal(String typePar, UserForLogin user) throws ServletException {
    Vector v = null;
    Rights r = null;
    Vector vRights = null;
    String condition = "";
    // True when the user's customer company name contains a fixed company text; the null check
    // comes first so a null user never reaches getCustomer.
    boolean isIntranet = user != null && user.getCustomer().getCompany().indexOf("Contship Italia")!= -1;
    try {
      if(user == null) {
        return this.getESessionBean().findAllTerminal(typePar);
      }
      vRights = user.getRights();
      for(int i = 0; i < vRights.size(); i++) {
        r = (Rights)vRights.elementAt(i);
        if(r.getTerminal().startsWith("*")) {
          // For a wildcard terminal right, those users get no condition, while others are limited
          // to terminals flagged as connected.
          condition = isIntranet ? "" :" tmisconnected = 1";
          break;
        }
        // A terminal is skipped when its trimmed name already appears anywhere in the condition
        // text, which keeps repeated rights from adding the same clause twice.
        if(condition.indexOf(r.getTerminal() != null ? r.getTerminal().trim() : "") == -1)
          condition +=
              ( !condition.equals("") ? " or " :"")+
              "tmcompany = '"+quoteLiteral(r.getTerminal().trim())+"'";
      }
      v = this.getESessionBean().findAllTerminal(typePar, condition);
    } catch (Exception ex) {
      throw new ServletException("GSDataBroker: extFindAllTerminal: " + Form.getNotNull(typePar), ex);
    }
    return v;
  }

  public Vector extfindCompany() throws Exception {
    Vector v = null;
    try {
      Collection coll = null;
      coll = this.getESessionBean().findCompany();
      // The bean's collection is cast directly, so a non-Vector implementation would fail here and
      // surface as a ServletException.
      v = (Vector)coll;
    } catch (Exception ex) {
      throw new ServletException("GSDataBroker: extfindCompany", ex);
    }
    return v;
  }


  public Vector extfindDailyGateMovements (String dsName, String terminalCode, String line,
                                            Timestamp movDate, String unitType, String movType)
                                            throws ServletException {
    Vector v = null;
    try{
      v = this.getESessionBean().findDailyGateMovements(dsName, terminalCode, line, movDate, unitType, movType);
    }
    catch (Exception ex){
      throw new ServletException("GSDataBroker: extfindDailyGateMovements", ex);
    }

    return v;
  }

  public Vector extfindDealers(String customerIdPar) throws ServletException {
    try {
      return this.getESessionBean().findDealers(customerIdPar);
    } catch (Exception ex) {
      throw new ServletException("GSDataBroker: extfindDealers", ex);
    }
  }

    public Terminal extfindTerminalByCustomsOpcode(String opcodePar) throws ServletException {
        Terminal t = null;
        try {
            t = this.getESessionBean().findTerminalByOpCode(opcodePar);
        } catch (Exception ex) {
            throw new ServletException("GSDataBroker: extfindTerminalByCustomsOpcode: " + Form.getNotNull(opcodePar),
                    ex);
        }
        return t;
    }

  public Vector extfindMenu(String customerIdPar) throws Exception {
    try {
      return this.getESessionBean().findMenu(customerIdPar);
    } catch (Exception ex) {
      throw new ServletException("GSDataBroker: extfindMenu", ex);
    }
  }


  /**
   * Returns null for an empty id without calling the bean. Any failure, including a null id, is
   * mailed as an alert and then rethrown wrapped.
   */
  public final News getSingleNews(String idPar) throws Exception {
    News news = null;
    try {
      if(!idPar.equalsIgnoreCase(""))
        news = this.extFindNews(idPar);
    } catch (Exception ex) {
      mailer.mail("CSI Portal - Error Alert (News)", "Get Single News Method:\n\n" +
                  ex.toString() +
                  " (" + ex.getClass().getName() + ") ");
        throw new ServletException("GSDataBroker: getSingleNews", ex);
    }
    return news;
  }




  /**
   * The extFindNews overloads forward straight to the bean with no wrapping or retry, so callers
   * see the bean's exceptions unchanged.
   */
  public Vector extFindNews(String portalPar, String typePar, int year,
                            int month) throws Exception {
    return this.getESessionBean().findNews(portalPar, typePar, year, month);
  }

  public News extFindNews (String idPar) throws Exception {
    return this.getESessionBean().findNewsById(idPar);
  }

  public Vector extFindNews(String portalPar, String typePar, Date fromdatePar,
                            Date todatePar, int queryPar) throws Exception {
    return this.getESessionBean().findNews(portalPar, typePar, fromdatePar,
                                           todatePar, queryPar);
  }

  public Vector extFindNews(String portalPar, String typePar, Date fromdatePar,
                            Date todatePar, int queryPar, String titlePar,
                            String textPar, boolean isPubPar, String sourcePar) throws
      Exception {
    return this.getESessionBean().findNews(portalPar, typePar, fromdatePar,
                                           todatePar, queryPar, titlePar,
                                           textPar, isPubPar, sourcePar);
  }

  /**
   * Retry loop shared in shape with several methods below. Each pass clears isRetry, calls the
   * bean and on success ends. On failure with retry below 3 and a message naming a reset
   * connection, StaleConnectionException or TRANSACTION_ROLLEDBACK, it counts, sleeps five seconds
   * and loops. Trace: failures at retry 0, 1 and 2 lead to four calls; a fourth failure or any
   * other error throws.
   */
  public String extfindTerminalCompany(String terminalPar) throws Exception {
    boolean isRetry = false;
    int retry = 0;
    String terminal = null;
    do {
      try {
        isRetry = false;
        terminal = this.getESessionBean().findCompany(terminalPar);
      } catch (Exception ex) {
        // String.valueOf turns a null message into the text "null", so a message-less exception is
        // never retried and is thrown at once.
        if (retry < GSDataBroker.maxRetry && (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") >=
                        0 || String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") >=
                        0 || String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >=
                        0)) {
          isRetry = true;
          retry++;
          // An interrupt during the pause is discarded and the retry continues.
          try {Thread.sleep(5000);} catch (InterruptedException iex) {}
        }
        else
            throw new ServletException("(Data Broker) extfindTerminalCompany method", ex);
      }
      // Yields after every pass, including a successful one, before the loop condition is checked.
      Thread.yield();
    }
    while(retry <= GSDataBroker.maxRetry && isRetry);
    return terminal;
  }

  public Vector extfindTracing(String searchPar, String booking)
      throws Exception {
    Vector v = null;
    Collection coll = null;
    coll = this.getESessionBean().findTracing(searchPar, booking);
    v = (Vector)coll;
    return v;
  }

  /**
   * A terminal starting with '*' searches every terminal; type "Container", ignoring case, selects
   * TRACING mode and any other type LIFTING. No retry or wrapping.
   */
  public Vector extfindTracing(String searchPar, String typePar,
                               String terminalPar) throws Exception {
    Vector v = null;
    Collection coll =null;
    if(terminalPar.startsWith("*"))
        if(typePar.equalsIgnoreCase("Container"))
            coll = this.getESessionBean().findTracing(searchPar, GSDataBroker.TRACING);
        else
            coll = this.getESessionBean().findTracing(searchPar, GSDataBroker.LIFTING);
    else
        if(typePar.equalsIgnoreCase("Container"))
            coll = this.getESessionBean().findTracing(searchPar, GSDataBroker.TRACING,terminalPar);
        else
            coll = this.getESessionBean().findTracing(searchPar, GSDataBroker.LIFTING,terminalPar);
    v = (Vector)coll;
    return v;
  }

  /**
   * Same dispatch as extfindTracing but through the bean's findTracingNew calls, inside the
   * standard four-attempt retry loop.
   */
  public Vector extfindTracingNew(String searchPar, String typePar, String terminalPar) throws Exception {
    Vector v = null;
    Collection coll = null;
    boolean isRetry = false;
    int retry = 0;
    do {
      try {
        isRetry = false;
        if(terminalPar.startsWith("*"))
          if(typePar.equalsIgnoreCase("Container"))
             coll = this.getESessionBean().findTracingNew(searchPar, GSDataBroker.TRACING);
            else
             coll = this.getESessionBean().findTracingNew(searchPar, GSDataBroker.LIFTING);
            else
          if(typePar.equalsIgnoreCase("Container"))
             coll = this.getESessionBean().findTracingNew(searchPar, GSDataBroker.TRACING,terminalPar);
            else
             coll = this.getESessionBean().findTracingNew(searchPar, GSDataBroker.LIFTING,terminalPar);
      }
      catch (Exception ex) {
        if (retry < GSDataBroker.maxRetry && (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") >=
            0 || String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") >=
            0 || String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >=
            0)) {
          isRetry = true;
          retry++;
          try {Thread.sleep(5000);} catch (InterruptedException iex) {}
        }
        else
            throw new ServletException("GSDataBroker: extfindTracingNew method", ex);
      }
      Thread.yield();
    } while (retry <= GSDataBroker.maxRetry && isRetry);
    v = (Vector)coll;
    return v;
  }

  /**
   * Totals units on one terminal code for the user. It picks the first terminal row whose company
   * the rights cover, builds a customer condition (SOGEMAR companies) or a line condition, and
   * asks the bean for totals. SOGEMAR results are then regrouped per customer or customer group
   * and sorted. With no covered terminal an empty vector is returned.
   */
  public Vector extfindUnitInTerminal(Vector rightsPar, String commclassPar,
                                      String termcodePar) throws Exception {
      Vector v = null;
      Vector newV = new Vector();
      String condition = "";
      boolean found = true;
      Customer resp = null;
      Rights r = null;
      boolean allcustomer = false;
      Vector vTerm = null;
      Terminal term = null;
      int i;
      Rights newr  = null;
      String company = "";
      Customer cust = null;
      UnitIn unit = null;
      String groupCodeCust = null, groupCodeResp = null;
      Vector custVector = new Vector();
      // Several terminal rows may share one code; the first whose company passes checkCompany is
      // used.
      vTerm = this.getESessionBean().findTerminal(termcodePar);
      if(vTerm != null && vTerm.size() > 0) {
          for(i = 0; i < vTerm.size(); i++) {
              company = ((Terminal) vTerm.elementAt(i)).getCompany().trim();
              if (checkCompany(rightsPar, company)) {
                  term = (Terminal) vTerm.elementAt(i);
                  break;
              }
          }
      }
      if(term != null) {
      // Companies whose name contains SOGEMAR are filtered by customer codes, others by line
      // codes.
      if(term.getCompany().indexOf("SOGEMAR") >= 0) {
        allcustomer = false;
        // any right on every customer makes every customer visible
        for(int s = 0; s < rightsPar.size(); s++) {
          // A null Sogemar code on any right throws NullPointerException here, which leaves the
          // method.
          if(((Rights)rightsPar.elementAt(s)).getSogemarCode().equalsIgnoreCase("*ALL")) {
            allcustomer = true;
            break;
          }
        }
        // TRACING mode returns the customers found through groups followed by the condition string
        // as the last element.
        custVector = this.addCustomerQuery(GSDataBroker.TRACING,rightsPar, term.getCompany());
        condition = (String)custVector.elementAt(custVector.size() - 1);
        condition = !condition.equalsIgnoreCase("") ? " and (" + condition + ")": condition;
      }
      else {
        condition = this.addLineQuery(GSDataBroker.TRACING,rightsPar, term.getCompany());
        // With no line clause the join condition alone is used; the check below then decides
        // whether the query runs at all.
        condition = !condition.equalsIgnoreCase("") ? " and (" + condition + ")": " and (trlinecode = linecode) ";
      }
      // A user with no line clause who passes neither membership check in Rights gets an empty
      // result without a query.
      if(condition.equals(" and (trlinecode = linecode) ") &&
          !Rights.isContshipMember(rightsPar, term.getCompany()) &&
          !Rights.isEDIMember(rightsPar, term.getCompany()))
        v = new Vector();
      else
        v = this.getESessionBean().findTotal(condition, commclassPar,
              term.getTerminal(), term.getCompany());

      if(term.getCompany().indexOf("SOGEMAR") >= 0) {
          int k,t;
          if(v != null && v.size() > 0 && rightsPar.size() > 0) {
              // With "*ALL" every returned unit is kept and regrouped by its own customer and
              // responsible party instead of by the user's rights.
              if(allcustomer) {
                  for(k = 0; k < v.size(); k++) {
                      unit = (UnitIn)v.elementAt(k);
                      unit.setRespCode(unit.getRespCode() == null ? "" : unit.getRespCode());
                      // Loads the customer record, and the responsible party's record when one is
                      // set, using a raw condition on cucode.
                      if (!unit.getRespCode().equals(""))
                        custVector = this.findCustomerGroup(" cucode = '" +
                              quoteLiteral(unit.getCustomerCode()) + "' or cucode = '" + quoteLiteral(unit.getRespCode()) + "'") ;
                      else
                        custVector = this.findCustomerGroup(" cucode = '" +
                              quoteLiteral(unit.getCustomerCode()) + "'") ;
                      // The order of the returned rows is not fixed here, so element 0 may be
                      // either party; the comparison below decides. With a single row that matches
                      // the customer, that row also serves as the responsible party.
                      cust = (Customer)custVector.elementAt(0);
                      if(unit.getCustomerCode().trim().equalsIgnoreCase(cust.getCode().trim())) {
                          resp = custVector.size() == 1 ? (Customer)custVector.elementAt(0) : (Customer)custVector.elementAt(1);
                      }
                      else {
                          resp = (Customer)custVector.elementAt(0);
                          cust = (Customer)custVector.elementAt(1);
                      }
                      // A party's key is its group code unless that is null or "VAR", in which
                      // case its own code is used; e.g. group G7 gives G7, "VAR" gives the
                      // customer code.
                      groupCodeCust = (cust.getGroupCode() != null && !cust.getGroupCode().trim().equalsIgnoreCase("VAR")) ?
                                      cust.getGroupCode() : cust.getCode();
                      groupCodeResp = (resp.getGroupCode() != null && !resp.getGroupCode().trim().equalsIgnoreCase("VAR")) ?
                                      resp.getGroupCode() : resp.getCode();
                          // A synthetic right carries the chosen key and description so addUnitIn
                          // can merge under it.
                          newr = new Rights();
                          if(cust.getGroupCode() != null &&
                             !cust.getGroupCode().trim().equalsIgnoreCase("VAR")) {
                            newr.setSogemarDescription(cust.getGroup());
                            unit.setSogemarGroup(cust.getGroupCode() != null &&
                                     !cust.getGroupCode().trim().equalsIgnoreCase("VAR") ?
                                              cust.getGroupCode() : cust.getCode());
                          }
                          else {
                              newr.setSogemarDescription(cust.getCompany());
                              unit.setSogemarGroup("");
                          }
                          newr.setSogemarCodeUnique(cust.getGroupCode() != null &&
                                           !cust.getGroupCode().trim().equalsIgnoreCase("VAR") ?
                                           cust.getGroupCode() : cust.getCode());
                          newr.setSogemarCode(cust.getGroupCode() != null &&
                                   !cust.getGroupCode().trim().equalsIgnoreCase("VAR") ?
                                  cust.getGroupCode() : cust.getCode());
                          newV = this.addUnitIn(newV, unit, newr);
                          // When customer and responsible party resolve to different keys the unit
                          // is counted under both; with equal keys it is counted once.
                          if(!groupCodeCust.equalsIgnoreCase(groupCodeResp)) {
                              newr = new Rights();
                              if(resp.getGroupCode() != null &&
                                 !resp.getGroupCode().trim().equalsIgnoreCase("VAR")) {
                                newr.setSogemarDescription(resp.getGroup());
                                unit.setSogemarGroup(resp.getGroupCode() != null &&
                                           !resp.getGroupCode().trim().equalsIgnoreCase("VAR") ?
                                           resp.getGroupCode() : resp.getCode());
                              }
                              else {
                                  newr.setSogemarDescription(resp.getCompany());
                                  unit.setSogemarGroup("");
                              }
                              newr.setSogemarCodeUnique(resp.getGroupCode() != null &&
                                               !resp.getGroupCode().trim().equalsIgnoreCase("VAR") ?
                                               resp.getGroupCode() : resp.getCode());
                              newr.setSogemarCode(resp.getGroupCode() != null &&
                                       !resp.getGroupCode().trim().equalsIgnoreCase("VAR") ?
                                      resp.getGroupCode() : resp.getCode());
                              newV = this.addUnitIn(newV, unit, newr);
                          }
                  }
              }
              else {
                // Without "*ALL" each right is applied in turn, so a unit matched by two rights is
                // added under both.
                for(int s = 0; s < rightsPar.size(); s++) {
                  r = (Rights)rightsPar.elementAt(s);
                  if(r.getSogemarCode() != null && !r.getSogemarCode().trim().equals("")) {
                      if(r.getSogemarCode().trim().startsWith("*")) {
                          // Stops one short of the end because the final element is the condition
                          // string added by addCustomerQuery, not a Customer.
                          for(t = 0; t < custVector.size() -1 ; t++) {
                              cust = (Customer)custVector.elementAt(t);
                              if(cust.getGroupCode().trim().equalsIgnoreCase(
                                      r.getSogemarCode().trim().substring(1))) {
                                  // The right's description is overwritten with the group name,
                                  // and addUnitIn later copies it onto the merged unit.
                                  r.setSogemarDescription(cust.getGroup());
                                  for(k = 0; k < v.size(); k++) {
                                      unit = (UnitIn) v.elementAt(k);
                                      if (unit.getCustomerCode().trim().
                                          equalsIgnoreCase(cust.getCode().trim()) ||
                                          unit.getRespCode().trim().
                                          equalsIgnoreCase(cust.getCode().trim())) {
                                          unit.setSogemarGroup(r.getSogemarCode());
                                          newV = this.addUnitIn(newV, unit, r);
                                      } //EndCustmomerCode = Code
                                  } //EndFOR_K
                              } //EndGroupCode = Code
                          } //EndFOR_T
                      } //EndStartWith*
                      else { //Customer or RespCode
                          // A plain code matches units whose customer or responsible code equals
                          // it, trimmed and ignoring case.
                          for(k = 0; k < v.size(); k++) {
                              unit = (UnitIn) v.elementAt(k);
                              if (unit.getCustomerCode().trim().equalsIgnoreCase(r.getSogemarCode().trim()) ||
                                  unit.getRespCode().trim().equalsIgnoreCase(r.getSogemarCode().trim())) {
                                  unit.setSogemarGroup("");
                                  newV = this.addUnitIn(newV, unit, r);
                              } //EndCustmomerCode = RespCode = SOGEMAR
                          } //EndFOR_K
                      } //Else
                  } //EndSogemarCodeEquals Null
                } //EndFOR_S
              } //EndElse
              // Sorting goes through an array because the sort works on arrays; the result is
              // rebuilt as a Vector in CUSTOMER_NAME order.
              Object form[] = newV.toArray();
              Arrays.sort(form, CUSTOMER_NAME);
              newV = new Vector(Arrays.asList(form));
          } //End (V != null && v.size() > 0)
          else
              newV = v;
      } //EndSogemar=0
      else
          newV = v;
    } //end
    // newV starts as an empty Vector, so a missing terminal yields an empty, non-null result.
    return newV;
  }

  /**
   * Passes credentials straight to the bean; no wrapping or retry, so bean exceptions reach the
   * caller unchanged.
   */
  public UserForLogin extfindUserPwd(String usernamePar, String passwordPar)
      throws Exception {
    UserForLogin user = null;
    user = this.getESessionBean().findUserPwd(usernamePar, passwordPar);
    return user;
  }

  /**
   * Fetches the code for a customer and terminal within the standard four-attempt retry loop.
   */
  public String extGetCFCodeByCustomerID(String customerIdPar,String cfTerminalCode) throws ServletException {
    String s = null;
    boolean isRetry = false;
    int retry = 0;
    do {
      try {
        isRetry = false;
        s = this.getESessionBean().getCFCodeByCustomerID(customerIdPar,cfTerminalCode);
      } catch (Exception ex) {
        if (retry < GSDataBroker.maxRetry && (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") >=
                        0 || String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") >=
                        0 || String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >=
                        0)) {
          isRetry = true;
          retry++;
          try {Thread.sleep(5000);} catch (InterruptedException iex) {}
        }
        else
          throw new ServletException("GSDataBroker: extGetCFCodeByCustomerID method", ex);
      }
      Thread.yield();
    }
    while (retry <= GSDataBroker.maxRetry && isRetry);
    return s;
  }

  /**
   * Only EJBException is wrapped in this group of methods; other runtime exceptions pass through
   * unchanged. The condition text goes to the bean as given.
   */
  public Vector extGetDownloadByCondition(String condition) throws ServletException {
    Vector v = null;
    try {
      v = this.getESessionBean().findToDwl(condition);
    } catch (EJBException ex) {
      throw new ServletException("GSDataBroker: extGetDownloadByCondition EJBException ", ex);
    }
    return v;
  }

  public Vector extGetDownloadByDate(String customerIdPar, String datePar) throws ServletException {
      Vector v = null;
    try {
      v = this.getESessionBean().findToDwlByDate(customerIdPar, datePar);
    } catch (EJBException ex) {
      throw new ServletException("GSDataBroker: extGetDownloadByCondition EJBException", ex);
    }
    return v;
  }

  public Vector extGetMonitorIn(String condition) throws ServletException {
    Vector v = null;
    try {
      v = this.getESessionBean().findMonitorIn(condition);
    } catch (EJBException rex) {
        throw new ServletException("GSDataBroker: extGetMonitorIn EJBException\n" + condition, rex);
    }
    return v;
  }

  public Vector extGetMonitorOut(String condition) throws ServletException {
    Vector v = null;
    try {
      v = this.getESessionBean().findMonitorOut(condition);
    } catch (EJBException ex) {
      throw new ServletException("GSDataBroker: extGetMonitorOut EJBException\n" + condition, ex);
    }
    return v;
  }

  /**
   * The terminal is trimmed before the lookup; the standard retry loop applies, and the collection
   * is cast to Vector.
   */
  public Vector extGetSingleUnit(String terminalPar, String containerPar) throws
      ServletException {
    Vector v = null;
    boolean isRetry = false;
    int retry = 0;
    Collection coll = null;
    do {
      try {
        isRetry = false;
        coll = this.getESessionBean().findTerminalTracing(terminalPar.trim(),
                                                    containerPar);
      } catch (Exception ex) {
        if (retry < GSDataBroker.maxRetry && (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") >=
                        0 || String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") >=
                        0 || String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >=
                        0)) {
          isRetry = true;
          retry++;
          try {Thread.sleep(5000);} catch (InterruptedException iex) {}
        }
        else
            throw new ServletException("GSDataBroker: extGetSingleUnit method", ex);
      }
      Thread.yield();
    }
    while (retry <= GSDataBroker.maxRetry && isRetry);
    v = (Vector)coll;
    return v;
  }

  /**
   * Unlike the other loops this one tests for a null message explicitly; the outcome is the same,
   * since such an error is thrown at once.
   */
  public Vector extFindTerminalLines(String terminalPar) throws Exception {
    Vector v = null;
    boolean isRetry = false;
    int retry = 0;
    do {
      try {
        isRetry = false;
        v = this.getESessionBean().findTerminalLines(terminalPar);
      } catch (Exception ex) {
        if (retry < GSDataBroker.maxRetry && ex.getMessage() != null &&
            (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") >= 0 ||
            String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") >= 0 ||
             String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >=
             0)) {
          isRetry = true;
          retry++;
          try {Thread.sleep(5000);} catch (InterruptedException iex) {}
        }
        else 
            throw new ServletException("GSDataBroker: extGetTerminalLines method", ex);
      }
      Thread.yield();
    }
    while (retry <= GSDataBroker.maxRetry && isRetry);
    return v;
  }

  /**
   * Takes a raw SQL condition that callers build, quoting values with quoteLiteral. Failures are
   * mailed and produce an empty Vector, so the method never returns null.
   */
  Vector findCustomerGroup(String condition) {
    Vector group = null;
    try {
      group = this.getESessionBean().findCustomerGroup(condition);
    }
    catch (Exception ex) {
       mailer.mail("CSIPortal Error Alert: GSDataBroker",
                  "findCustomerGroup: " + ex.toString());
    }
    return group != null ? group : new Vector();
  }

  /**
   * The first call performs the JNDI lookup and keeps the proxy in the field; a NamingException is
   * rethrown unchecked, so callers catching Exception still see it.
   */
  public EJBSessionGeneral getESessionBean() {
    if(this.sessionBean == null ) {
      try {
        this.sessionBean = (EJBSessionGeneral) EJBCommon.getIc().lookup("java:global/CSIPortal-J2EE6/EJBSessionGeneralBean");
      }
      catch (NamingException ex) {
        throw new RuntimeException("getESessionBean, naming exception", ex);
      }
    }
    return this.sessionBean;
  }

  /**
   * Lists distinct line codes the user may see on the given company. Rights for every terminal or
   * for that company add their line; a wildcard line pulls the full line list from the bean.
   * Matching ignores case and keeps the first spelling seen.
   */
  public Vector getLines(String companyPar, UserForLogin userInfo) throws Exception {
    Vector line = new Vector();
    Rights r = null;
    int size = userInfo.getRights().size();
    Vector tmpline = null;
    String tmp = null;
    int j = 0;

    for(int i = 0 ; i < size; i++ ) {
      r = (Rights)userInfo.getRights().elementAt(i);
      if(r.getTerminal().startsWith("*") ) {
        if(r.getLine() != null && r.getLine().startsWith("*")) {
          // A separate broker is created for this call, repeating environment setup and its own
          // bean lookup.
          tmpline = (new GSDataBroker()).extfindAllLines();
          if(tmpline != null ) {
            for(j = 0; j < tmpline.size(); j++ ) {
              tmp = (String)tmpline.elementAt(j);
              if(this.checkLine(line, tmp))
                line.addElement(tmp);
            }
          }
        }
        else {
          if(r.getLine() != null && !r.getLine().startsWith("*")) {
            if(this.checkLine(line, r.getLine())) {
              line.addElement(r.getLine());
            }
          }
        }
      }
      else {
        if(r.getTerminal() != null && r.getTerminal().trim().equalsIgnoreCase(companyPar.trim())) {
          if(r.getLine() != null && r.getLine().startsWith("*")) {
            tmpline = (new GSDataBroker()).extfindAllLines();
            if(tmpline != null ) {
              for(j = 0; j < tmpline.size(); j++ ) {
                tmp = (String)tmpline.elementAt(j);
                if(this.checkLine(line, tmp))
                  line.addElement(tmp);
              }
            }
          }
          else {
            if(r.getLine() != null && !r.getLine().startsWith("*")) {
              if(this.checkLine(line, r.getLine())) {
                line.addElement(r.getLine());
              }
            }
          }
        }
      }
    }
    return line;
  }

  /**
   * Returns the first right that fits the line. A right with "*ALL" as line or code defers to the
   * bean's right for that line; otherwise the line, unique code, code or group code must equal
   * linePar ignoring case. Returns null when nothing fits.
   */
  public Rights getSogemarRights(Vector rPar, String linePar){
    Rights r = null;
    for(int i = 0; i < rPar.size(); i++) {
      r = (Rights)rPar.elementAt(i);
      if (r.getLine().equalsIgnoreCase("*ALL") ||
          r.getSogemarCode().equalsIgnoreCase("*ALL")) {
        try {
          r = this.getESessionBean().findSogemarRightsByLine(linePar);
          // A null answer from the bean does not end the search; the loop moves on to the next
          // right.
          if (r != null)
            return r;
        }
        catch (Exception ex) {
          // If the lookup throws, r still holds the current wildcard right, which is returned
          // after the mail alert.
          extSendErrorByMail("system", "", "GSDataBroker: getRight(" + linePar + ")", ex.getMessage());
          return r;
        }
      }
      else {
        if(r.getLine() != null && r.getLine().equalsIgnoreCase(linePar)) {
          return r;
        }
        else {
          if( (r.getSogemarCodeUnique() != null && r.getSogemarCodeUnique().equalsIgnoreCase(linePar))
              || (r.getSogemarCode() != null && r.getSogemarCode().equalsIgnoreCase(linePar)) || (r.getSogemarGroupCode() != null && r.getSogemarGroupCode().equalsIgnoreCase(linePar))) {
            return r;
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns the bean's value for the key, or null after mailing an alert when the call fails.
   */
  public String getPortalConfigVariable(String var) {
    try {
      return this.getESessionBean().getPortalConfigVariable(var);
    }
    catch (Exception ex) {
      mailer.mail("CSIPortal Error Alert: GSDataBroker",
                  "getPortalConfigVariable: " + ex.toString());
    }
    return null;
  }

    /**
     * Returns the type of the first applicable right that passes checkRights, or "T" when none
     * does. Once an applicable right of type "A" has been seen, a later failing right sets "CF".
     * Example: [A fails, X fails] ends with "CF"; [X fails, A fails] also ends "CF"; [A passes]
     * returns "A".
     */
    public String getRight(Vector vPar, String terminalPar, Lifting liPar) {
      int i = 0;
      String type = "T";
      String service = null;
      boolean agentfound = false;
      try {
          for (i = 0; i < vPar.size(); i++) {
            Rights temp = (Rights) vPar.elementAt(i);
        if (temp.getTerminal().trim().startsWith("*")) {
          // agentfound is set before the check, so a failing "A" right itself already yields "CF".
          if(temp.getType().equalsIgnoreCase("A"))
              agentfound = true;
          boolean checkRights = this.checkRights(temp,liPar, terminalPar);
          if(!checkRights && agentfound)
              type = "CF";
          else
              type = checkRights ? temp.getType() : "T" ;
          if(checkRights) {
              return type;
          }
        } else {
          if (temp.getTerminal().trim().equalsIgnoreCase(terminalPar.trim())) {
            if(temp.getType().equalsIgnoreCase("A"))
              agentfound = true;
            boolean checkRights = this.checkRights(temp, liPar, terminalPar);
            if(!checkRights && agentfound)
                type = "CF";
            else
                type = checkRights ? temp.getType() : "T" ;
            if(checkRights){
                return type;
            }
          }
        }
      }
    } catch (Exception ex) {
      // Any exception, such as a right with a null terminal or type, discards the result and gives
      // "T".
      type = "T";
    }
    return type;
  }

    /**
     * LiftingNew variant without the "CF" rule: the first passing right's type is returned,
     * otherwise "T".
     */
    public String getRight(Vector vPar, String terminalPar, LiftingNew liPar) {
        int i = 0;
        String type = "T";
        String service = null;
        try {
            for (i = 0; i < vPar.size(); i++) {
                Rights temp = (Rights) vPar.elementAt(i);
                if (temp.getTerminal().trim().startsWith("*")) {
                    boolean checkRights = this.checkRights(temp, liPar,
                            terminalPar);
                    type = checkRights ? temp.getType() : "T";
                    if (checkRights) {
                        return type;
                    }
                } else {
                    if (temp.getTerminal().trim().equalsIgnoreCase(
                            terminalPar.trim())) {
                        boolean checkRights = this.checkRights(temp,
                                liPar, terminalPar);
                        type = checkRights ? temp.getType() : "T";
                        if (checkRights) {
                            return type;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            type = "T";
        }
        return type;
    }

    /**
     * Builds a probe lifting from the line value and returns the first passing right's type. Since
     * no service is set, services are never compared. Returns null when no right applies to the
     * terminal, and "T" when some apply but none passes.
     */
    public String getCustomerAccessType(Vector vPar, String terminalPar, String linePar)
    
    {
    int i = 0;
    String type = null;
    Lifting liPar = new Lifting();

    String service = null;

    // For SOGEMAR terminals the value is treated as a customer code, otherwise as a line code.
    if (terminalPar.startsWith("SOGEMAR"))
      liPar.setCustomerCode(linePar);
    else
      liPar.setLineCode(linePar);

    try {
      for (i = 0; i < vPar.size(); i++) {
        Rights temp = (Rights) vPar.elementAt(i);
        if (temp.getTerminal().trim().startsWith("*")) {
          boolean checkRights = this.checkRights(temp, liPar, terminalPar);
          type = checkRights ? temp.getType() : "T";
          if (checkRights) {
            return type;
          }
        }
        else {
          if (temp.getTerminal().trim().equalsIgnoreCase(terminalPar.trim())) {
            boolean checkRights = this.checkRights(temp, liPar, terminalPar);
            type = checkRights ? temp.getType() : "T";
            if (checkRights) {
              return type;
            }
          }
        }
      }

    }
    catch (Exception ex) {
      type = "T";
    }

    return type;
    }
    
      /**
       * Convenience form with no service, so only the line decides.
       */
      public String getRight(Vector vPar, String terminalPar, String linePar) {
        return getRight(vPar, terminalPar, linePar, null);
    }

    /**
     * Same search as getCustomerAccessType, but for non-SOGEMAR terminals the service is also set;
     * a null service skips the service comparison.
     */
    public String getRight(Vector vPar, String terminalPar, String linePar,
                           String servicePar) {
        int i = 0;
        String type = null;
        Lifting liPar = new Lifting();

        String service = null;

        if (terminalPar.startsWith("SOGEMAR"))
            liPar.setCustomerCode(linePar);
        else {
            liPar.setLineCode(linePar);
            liPar.setServiceCode(servicePar);
        }

        try {
            for (i = 0; i < vPar.size(); i++) {
                Rights temp = (Rights) vPar.elementAt(i);
                if (temp.getTerminal().trim().startsWith("*")) {
                    boolean checkRights = this.checkRights(temp, liPar,
                            terminalPar);
                    type = checkRights ? temp.getType() : "T";
                    if (checkRights) {
                        return type;
                    }
                } else {
                    if (temp.getTerminal().trim().equalsIgnoreCase(
                            terminalPar.trim())) {
                        boolean checkRights = this.checkRights(temp,
                                liPar, terminalPar);
                        type = checkRights ? temp.getType() : "T";
                        if (checkRights) {
                            return type;
                        }
                    }
                }
            }

        } catch (Exception ex) {
            type = "T";
        }

        return type;
    }


  /**
   * Like the other line-based checks, but the probe's service is the literal "*". A right naming a
   * concrete service then compares it with "*" and fails, so only rights whose service starts with
   * '*' pass on the line.
   */
  public String getRight(Vector vPar, String terminalPar, String linePar, int actionType) {
    int i = 0;
    String type = null;
    Lifting liPar = new Lifting();

    if (terminalPar.startsWith("SOGEMAR"))
      liPar.setCustomerCode(linePar);
    else {
      liPar.setLineCode(linePar);
      liPar.setServiceCode("*");
    }

    try {
      for (i = 0; i < vPar.size(); i++) {
        Rights temp = (Rights) vPar.elementAt(i);
        if (temp.getTerminal().trim().startsWith("*")) {
          boolean checkRights = this.checkRights(temp, liPar, terminalPar);
          type = checkRights ? temp.getType() : "T";
          if (checkRights) {
            return type;
          }
        }
        else {
          if (temp.getTerminal().trim().equalsIgnoreCase(terminalPar.trim())) {
            boolean checkRights = this.checkRights(temp, liPar, terminalPar);
            type = checkRights ? temp.getType() : "T";
            if (checkRights) {
              return type;
            }
          }
        }
      }

    }
    catch (Exception ex) {
      type = "T";
    }

    return type;
  }
  
  /**
   * Returns the trimmed type of the first right on "*ALL" or on the terminal, or null. The
   * terminal argument is not trimmed, so surrounding spaces prevent a match.
   */
  public String getTerminalRight(Vector rPar, String terminalPar) {
      Rights r = null;
      String typeTrm = null;
      for(int i = 0; i < rPar.size(); i++) {
          r = (Rights)rPar.elementAt(i);
      if (r.getTerminal().trim().equalsIgnoreCase("*ALL") || r.getTerminal().trim().equalsIgnoreCase(terminalPar)) {
        typeTrm = r.getType().trim();
        break;
        }
      }
      return typeTrm;
  }

  /**
   * Returns fresh Rights objects for the rights that apply to the terminal; only line, terminal,
   * service, type and Sogemar code are copied, and changing the copies leaves the originals
   * untouched.
   */
  public Vector getTerminalLines(Vector vPar, String terminalPar) {
    Rights r = null;
    Vector result = new Vector();
    int i = 0;
    for (i = 0; i < vPar.size(); i++) {
      Rights temp = (Rights) vPar.elementAt(i);
      if (temp.getTerminal().trim().startsWith("*")) {
        r = new Rights();
        r.setLine(temp.getLine());
        r.setTerminal(temp.getTerminal());
        r.setService(temp.getService());
        r.setType(temp.getType());
        r.setSogemarCode(temp.getSogemarCode());
        result.addElement(r);
      }
      else {
        if (temp.getTerminal().trim().equalsIgnoreCase(terminalPar)) {
          r = new Rights();
          r.setLine(temp.getLine());
          r.setTerminal(temp.getTerminal());
          r.setService(temp.getService());
          r.setType(temp.getType());
          r.setSogemarCode(temp.getSogemarCode());
          result.addElement(r);
        }
      }
    }
    return result;
  }


  /**
   * Copies a file in 1 KB chunks and returns true once the output is flushed. An IOException is
   * mailed and gives false.
   */
  public boolean copyFile(String in, String out) throws Exception {
  BufferedInputStream is = null;
  BufferedOutputStream os = null;
    try {
      is = new BufferedInputStream(new FileInputStream(new File(in)));
      os = new BufferedOutputStream(new FileOutputStream(new File(out)));
      int i = 0;
      byte[] buf = new byte[1024];
      while( (i = is.read(buf) ) != -1)
      os.write(buf, 0, i);
      os.flush();
      return true;
    }
    catch (IOException ex) {
      mailer.mail("CSIPortal Error Alert: File Copy", ex.toString());
      return false;
    }
    finally {
      // Both streams are closed even when opening the output fails after the input opened; an
      // exception from close still propagates.
      if(is != null)
        is.close();
      if(os != null)
        os.close();
    }
  }

  /**
   * Returns the login status when it is not 230, otherwise the status of the file transfer.
   */
  public final int uploadSingleFile(String serverPar, String userPar, String pwdPar,
                              String sourcePar, String destinationPar) throws
      Exception {
    FTP ftpclient = new FTP();
    int status = ftpclient.connectLogin(serverPar, userPar, pwdPar);
    // 230: FTP login accepted
    if( status == 230) {
        status = ftpclient.putFile(sourcePar, destinationPar);
    }
    return status;
  }


    /**
     * Sends one alert mail; any null argument is shown as "N/A".
     */
    public void extSendErrorByMail(String user, String customer, String context,
                                 String errorMsg) {
    mailer.mail("CSI Portal - Error Alert",
                "User: " + (user != null ? user : "N/A") +
                "\nCustomer: " + (customer != null ? customer : "N/A") +
                "\nContext: " + (context != null ? context : "N/A") +
                "\nError:\n" + (errorMsg != null ? errorMsg : "N/A"));
  }


  /**
   * Prefers the database server's time and falls back to the local time when the bean returns null
   * or fails.
   */
  public String extgetDB2Timestamp() {
    Timestamp db2Timestamp = null;
    String retTimestamp = null;
    try {
      db2Timestamp = this.getESessionBean().getDB2Timestamp();
      if(db2Timestamp != null)
        retTimestamp = Global.getTimestampString(db2Timestamp);
      else
        retTimestamp = Global.getTimestampString();
    } catch (Exception ex) {
      retTimestamp = Global.getTimestampString();
    }
    // Keeps at most the first 20 characters; shorter strings are returned whole.
    return retTimestamp.length() >= 20 ? retTimestamp.substring(0,20) : retTimestamp;
  }

  /**
   * Logs in over FTP and sends inputPar as a raw command; returns the command's status, or the
   * login status when login fails.
   */
  public final int launchRemoteCommand(String serverPar, String userPar, String pwdPar,
                                 String inputPar) throws Exception {
    FTP ftpclient = new FTP();
    int status = ftpclient.connectLogin(serverPar, userPar, pwdPar);
    // 230: FTP login accepted
    if (status == 230) {
      status = ftpclient.quote(inputPar);
    }
    else {
      // The alert and console message replace the password with asterisks.
      mailer.mail("CSIPortal Error Alert: launchRemoteCommand: FTP_PUT_FAILED",
          serverPar + "\n" + userPar + "\n" + "****" + "\n" + inputPar);
      System.out.println("launchRemoteCommand: FTP_PUT_FAILED \n\n" +
          serverPar + "\n" + userPar + "\n" + "****" + "\n" + inputPar + "\n");
    }
    return status;
  }

  /**
   * Plain pass-through; bean exceptions reach the caller unchanged.
   */
  public Terminal extfindTerminalByCode (String code) throws Exception {
    Terminal t = null;
    t = this.getESessionBean().findTerminalByCode(code);
    return t;
  }

  /**
   * Same wrapping as extfindCustomsFlows, through the bean's findDbhCustomsFlows query.
   */
  public Vector extfindCustomsFlowsDbh(String dsPar, String customer, String condition)
      throws ServletException {
    Vector v = null;
    try {
      v = this.getESessionBean().findDbhCustomsFlows(dsPar, customer, condition);
    } catch (Exception ex) {
      throw new ServletException("GSDataBroker: extfindCustomsFlowsDbh: ("
          + Form.getNotNull(dsPar) + ", " + Form.getNotNull(customer)
          + ", " + Form.getNotNull(condition) + ")", ex);
    }
    return v;
  }


}
