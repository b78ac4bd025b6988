/*
 * Handles a posted customer registration form by turning its fields into a notification mail and
 * then showing a confirmation page. init reads a support mail address from the environment into a
 * static field, and performTask later uses it as the recipient, so init must run before the first
 * request is served. performTask sends GET requests to the context root unchanged. For other
 * methods it gathers request metadata and headers, copies the recognised form parameters into
 * local strings and checks that nine of them are not blank. A complete form is mailed to the
 * configured address with its line, company and function lists, an incomplete one is mailed as a
 * failure report, and any exception is mailed as an alert and rethrown.
 */
package com.elvafen.servlet.account;

import com.elvafen.util.Environment;
import com.oreilly.servlet.ServletUtils;
import com.portal.servlet.GenericServlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Requests reach performTask, which the Javadoc says overrides the superclass; getMailer and the
 * dispatch into performTask are inherited from GenericServlet.
 */
public class CustomerRegistrationServlet extends GenericServlet {
    
    // DATA MEMBERS
    private static String notifyAddressEnvEntry = null;
    
    // CONSTRUCTOR
    /**
     * Constructs the servlet object
     */
    public CustomerRegistrationServlet() { }
    
    /**
     * Initializes the servlet
     * @exception ServletException
     */
    public void init() throws ServletException {
        // The superclass setup runs before the environment lookup below.
        super.init();
        // The entry named EDISupportEMail becomes the recipient of the complete-registration mail
        // only; the failure report does not use it.
        notifyAddressEnvEntry = Environment.getJavaEnvEntryString("EDISupportEMail");
    }
    
    // METHODS
    /**
     * Actually performs the logic for the servlet. This overrides the implementation in the superclass
     * @param req HttpServletRequest object containing client request
     * @param res HttpServletResponse object for the response to the client
     * @exception ServletException
     * @exception IOException
     */
    public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        // Returned on every normal exit and reused as the error alert subject and the
        // ServletException message.
        String messagePar   = "Customer Registration servlet";
        String realname     = "";
        String title        = "";       
        String position     = "";       
        String company      = "";       
        String address      = "";
        String city         = "";
        String zip          = "";
        String state        = "";
        String country      = "";
        String fax          = "";
        String alreadyCust  = "";
        // Stays null unless a lines parameter arrives; null selects the NO LINES SPECIFIED text in
        // the mail.
        String[] line          = null;
        String cusType      = "";
        String email        = ""       ;
        String phone        = ""    ;        
        String note         = "";
        String detailsx = "";
        String mobile = "";
        // Gets one value per parameter whose name starts with FUN, in the order the parameter
        // names are enumerated.
        Vector oper = new Vector();
        String name         = "";
        String mailSubject = "";
        String mailText = "";
        // Stays null unless a companies parameter arrives; null selects the NO COMPANY SPECIFIED
        // text.
        String[] terminal = null;

        // A GET is sent back to the context root without reading the form or sending any mail.
        if (req.getMethod().toUpperCase().equals("GET")) {
            getServletContext().getRequestDispatcher("/").forward(req, res);
            return messagePar;
        }

        try {
            // This block of request metadata is appended to the end of both kinds of mail; a
            // missing value such as an absent query string prints as null through string
            // concatenation.
            detailsx += "\r\n__________________________________________________________________";
            detailsx += "\r\n\r\nRequest Details:";
            detailsx += "\r\n";
            detailsx += "\r\nAuthorization Type: " + req.getAuthType();
            detailsx += "\r\nContext Path: " + req.getContextPath();
            detailsx += "\r\nMethod: " + req.getMethod();
            detailsx += "\r\nPath Info: " + req.getPathInfo();
            detailsx += "\r\nPath Translated: " + req.getPathTranslated();
            detailsx += "\r\nQuery String: " + req.getQueryString();
            detailsx += "\r\nRemote User: " + req.getRemoteUser();
            detailsx += "\r\nRequested Session ID: " + req.getRequestedSessionId();
            detailsx += "\r\nRequest URI: " + req.getRequestURI();
            detailsx += "\r\nServlet Path: " + req.getServletPath();
            detailsx += "\r\nProtocol: " + req.getProtocol();
            detailsx += "\r\nRemote Address: " + req.getRemoteAddr();
            detailsx += "\r\nRemote Host: " + req.getRemoteHost();
            detailsx += "\r\nScheme: " + req.getScheme();
            detailsx += "\r\nServer Name: " + req.getServerName();
            detailsx += "\r\nServer Port: " + String.valueOf(req.getServerPort());
            detailsx += "\r\nIs Secure: " + (req.isSecure() ? "Yes" : "No");            
            detailsx += "\r\n__________________________________________________________________";
            detailsx += "\r\nRequest Headers:";
            detailsx += "\r\n";
            // getHeader returns only the first value of a header that repeats, so each header name
            // appears once.
            Enumeration headerNames = req.getHeaderNames();
            String headerName = null;
            
            while (headerNames.hasMoreElements()) {
                headerName = (String) headerNames.nextElement();
                detailsx += "\r\n" + headerName + ": " + req.getHeader(headerName);
            }

            detailsx += "\r\n__________________________________________________________________";
            headerNames = null;

            Enumeration en = req.getParameterNames();

            // Names are matched without regard to case, so if both Email and email arrive, the one
            // enumerated later overwrites the other; getParameter keeps only the first value of a
            // repeated name.
            while (en.hasMoreElements()) {
                name = (String) en.nextElement();

                if (name.equalsIgnoreCase("realname")) {
                    realname = (req.getParameter(name) == null ? "" : req.getParameter(name));
                } else if (name.equalsIgnoreCase("position")) {
                    position = (req.getParameter(name) == null ? "" : req.getParameter(name));
                } else if (name.equalsIgnoreCase("initial")) {
                    // The initial parameter fills title, which is printed on the Title line.
                    title = (req.getParameter(name) == null ? "" : req.getParameter(name));
                } else if (name.equalsIgnoreCase("company")) {
                    company = (req.getParameter(name) == null ? "" : req.getParameter(name));
                } else if (name.equalsIgnoreCase("address1")) {
                    address = (req.getParameter(name) == null ? "" : req.getParameter(name));
                } else if (name.equalsIgnoreCase("city")) {
                    city = (req.getParameter(name) == null ? "" : req.getParameter(name));
                } else if (name.equalsIgnoreCase("zip")) {
                    zip = (req.getParameter(name) == null ? "" : req.getParameter(name));
                } else if (name.equalsIgnoreCase("state")) {
                    state = (req.getParameter(name) == null ? "" : req.getParameter(name));
                } else if (name.equalsIgnoreCase("country")) {
                    country = (req.getParameter(name) == null ? "" : req.getParameter(name));
                } else if (name.equalsIgnoreCase("fax")) {
                    fax = (req.getParameter(name) == null ? "" : req.getParameter(name));
                }else if (name.equalsIgnoreCase("phone")) {
                    phone = (req.getParameter(name) == null ? "" : req.getParameter(name));
                }else if (name.equalsIgnoreCase("mobile")) {
                    mobile  = (req.getParameter(name) == null ? "" : req.getParameter(name));
                }else if (name.equalsIgnoreCase("email")) {
                    email = (req.getParameter(name) == null ? "" : req.getParameter(name));
                }else if (name.equalsIgnoreCase("notes")) {
                    note = (req.getParameter(name) == null ? "" : req.getParameter(name));
                }else if (name.equalsIgnoreCase("iscustomer")) {
                    // Set only when iscustomer is sent: Y or y becomes Yes, and any other value
                    // becomes the contact-request text. If the parameter is absent, the line stays
                    // blank.
                    alreadyCust = req.getParameter(name);
                    if (alreadyCust!=null && alreadyCust.equalsIgnoreCase("Y")) {
                        alreadyCust = "Yes";
                    }else {
                        alreadyCust = "Not yet, I would like to have a contact";
                    }
                }else if (name.equalsIgnoreCase("type")) {
                    cusType = (req.getParameter(name) == null ? "" : req.getParameter(name));
                }else if (name.equalsIgnoreCase("lines")) {
                    // getParameterValues keeps every value sent under this name, for example
                    // several checked boxes.
                    line = req.getParameterValues(name);
                } else if (name.equalsIgnoreCase("companies")) {
                    terminal = req.getParameterValues(name);
                } else if (name.startsWith("FUN") ) {
                    oper.addElement((req.getParameter(name) == null ? "" : req.getParameter(name)));
                }
            }
                
            // Each of these nine must hold more than whitespace; title, phone, mobile, fax, notes,
            // type and the three lists are optional. Values are tested trimmed but mailed
            // untrimmed.
            if (!realname.trim().equals("") && !position.trim().equals("") && !company.trim().equals("") 
                    && !address.trim().equals("") && !city.trim().equals("") 
                    && !zip.trim().equals("") && !state.trim().equals("") 
                    && !country.trim().equals("") && !email.trim().equals("") ) {
                
                // In the body below, the position value is printed on the Surname line.
                mailSubject = "CSI Portal - New Customer Registration Request";
                //Content Mail
                mailText = "Customer details:\n\nTitle:     " + title + "\n" +  
                        "Name:      " + realname + "\n" +
                        "Surname:   " + position + "\n" +
                        "Company:   " + company + "\n" + 
                        "Address:   " + address + "\n" + 
                        "City:      " + city + "\n" + 
                        "Zip code:  " + zip + "\n" + 
                        "State:     " + state + "\n" +
                        "Country:   " + country + "\n" +
                        "Phone nr:  " + phone + "\n" +
                        "Mobile nr: " + mobile + "\n" +
                        "Fax nr:    " + fax + "\n" +
                        "Email:     " + email + "\n" +
                        "Notes:     " + note + "\n\n" +
                        "Already a Customer? : " + alreadyCust + "\n\n" +
                        "Customer type:        " + cusType + "\n\n";
                mailText += "Lines:" + "\t             ";
                
                if(line!=null){
                    for(int i=0; i<line.length; i++){
                        mailText += line[i] + ",";                    
                    }
                    // Removes the comma after the last entry: lines A and B build A,B, and this
                    // trims it to A,B.
                    mailText = mailText.substring(0, mailText.length() - 1);
                }else{
                    mailText += "NO LINES SPECIFIED";
                }

                mailText += "\n\n" + "Companies:" + "            ";
                
                // The companies list is joined the same way as the lines.
                if(terminal!=null){
                    for(int i=0; i<terminal.length; i++){
                        mailText += terminal[i] + ",";                    
                    }
                    mailText = mailText.substring(0, mailText.length() - 1);
                }else{
                    mailText += "NO COMPANY SPECIFIED";
                }
                
                mailText += "\n\n" + "Functions:" + "            ";
                
                // Adds nothing when no FUN parameters arrived; the header is then left empty and
                // the trim below is skipped.
                for(int i=0; i<oper.size(); i++){
                    mailText += (String)oper.elementAt(i) + ",";                    
                }
                
                // drop the trailing comma of the functions list
                if (oper.size() > 0) {
                    mailText = mailText.substring(0, mailText.length() - 1);
                }
                mailText += "\n\n" + detailsx;                
                // Sends to the address read in init.
                getMailer().mail(notifyAddressEnvEntry, mailSubject, mailText);
            }else{
                // The failure report has the same contact block and request details but omits the
                // lines, companies and functions.
                mailSubject = "CSI Portal - New Customer Registration Request (FAILURE REPORT)";
                //Content Mail
                mailText = "Customer details:\n\nTitle:     " + title + "\n" +  
                        "Name:      " + realname + "\n" +
                        "Surname:   " + position + "\n" +
                        "Company:   " + company + "\n" + 
                        "Address:   " + address + "\n" + 
                        "City:      " + city + "\n" + 
                        "Zip code:  " + zip + "\n" + 
                        "State:     " + state + "\n" +
                        "Country:   " + country + "\n" +
                        "Phone nr:  " + phone + "\n" +
                        "Mobile nr: " + mobile + "\n" +
                        "Fax nr:    " + fax + "\n" +
                        "Email:     " + email + "\n" +
                        "Notes:     " + note + "\n\n" +
                        "Already a Customer? : " + alreadyCust + "\n\n" +
                        "Customer type:        " + cusType + "\n\n";
                
                mailText += detailsx;                
                // This call passes no recipient or subject, so the mailer decides both.
                getMailer().mail(mailText);
            }
            
            // Both branches end here, so the browser sees the same confirmation page whether the
            // form passed the check or not; the message, image and title travel in the query
            // string of the layout path.
            getServletContext().getRequestDispatcher("/servlet/layout?msg=Your data have been accepted,<br/>a representative will contact you soon for the approval process.&img=/images/info.gif&title=Customer Registration successful").forward(req, res);
        }catch (Exception ex) {
            // Any exception in the try block, including one from the mailer or the forward, is
            // reported by mail with its stack trace and then rethrown.
            getMailer().mail("CSI Portal - Error Alert (" + messagePar + ") ", messagePar + ":\n\n" + ex.toString() + "\n\n" + ServletUtils.getStackTraceAsString(ex));
            // Wrapping keeps the original exception as the cause, so the container can report it
            // after the alert mail is sent.
            throw new ServletException(messagePar, ex);
        }

        // Reached only after the forward succeeds; the same label is returned on every path.
        return messagePar;
    }
    
}
