/*
 * Forwards straight to the delivery order entry page, and sends any failure in the forward to the
 * error page.
 */
package com.elvafen.servlet.delivery;

import com.portal.servlet.GenericServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BeforeDeliveryServlet extends GenericServlet {
    
    public String performTask(HttpServletRequest req, HttpServletResponse res) 
        throws IOException, ServletException 
        {
            String messagePar = "Call delivery order jsp ";
            try {
                forwardResponse(req, res, "Create Delivery Order", 
                "/jspinclude/DO_index.jsp", 2);

            } catch(Exception ex) {
                // The label passed here is also what performTask returns.
                callErrorPage(messagePar, ex, req, res);
            }
            return messagePar;
    }
}
