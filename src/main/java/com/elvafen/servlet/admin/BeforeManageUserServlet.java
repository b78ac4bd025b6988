package com.elvafen.servlet.admin;

import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Gate for the profile page. Forwards to Man_usr_prof.jsp when the session holds "userInfo",
 * otherwise to not_logged_in.jsp.
 */
public class BeforeManageUserServlet extends GenericServlet {
    
    // CONSTRUCTOR
    /**
     * Constructs the servlet object
     */
    public BeforeManageUserServlet() { }
       
    // METHODS
    /**
     * Actually performs the logic for the servlet.
     * This overrides the implementation in the superclass
     * @param req HttpServletRequest object containing client request
     * @param res HttpServletResponse object for the response to the client
     * @exception ServletException
     * @exception IOException
     */
    public String performTask(
    HttpServletRequest req,
    HttpServletResponse res)
    throws ServletException, IOException {
        String messagePar = "Manage User function";
        
        try {
            // getSession(false) never creates a session. With no session, usr stays null, so the
            // else branch runs and session is never dereferenced.
            UserForLogin usr = req.getSession(false) == null ? null : (UserForLogin) req.getSession(false).getAttribute("userInfo");
            HttpSession session = req.getSession(false);
            
            if(usr!=null){
                // Stores the same object back under the same key. The attribute is unchanged.
                session.setAttribute("userInfo", usr);
                
                forwardResponse(req,res,"Manage user profile","/jspinclude/Man_usr_prof.jsp",0);
            }else{
                forwardResponse(req,res,"Not logged in","/jspinclude/not_logged_in.jsp",1);
            }
        }catch(Exception ex){
            // Failures, including ones inside forwardResponse, go to the error page under
            // messagePar.
            callErrorPage(messagePar, ex, req, res);
        }
        
        return messagePar;
    }
}
