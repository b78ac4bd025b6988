/*
 * Runs the upload for the session user, using the mode BeforeUploadServlet stored in the session,
 * then routes on the user's uploaded-file list. In "match" mode the first file is imported as a
 * cargo manifest and the vessel visit selection page opens with the match list in the session. In
 * other modes the upload status page lists the files. Any error in match mode is reported as an
 * invalid manifest rather than through the error page.
 */
package com.elvafen.servlet.upload;

import com.elvafen.cargo.MatchList;
import com.elvafen.persistence.FilesUploaded;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.EJBLoginInterface;
import com.portal.servlet.GenericServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class DoUploadServlet extends GenericServlet {
    @Override
    public String performTask(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {

        String messagePar = "Upload function";


		// With no session this is null and the getAttribute call below throws, which the catch
		// turns into the error page because actionUpload is still null.
		HttpSession session = req.getSession(false);

		String actionUpload = null;
		String terminal = null;
        MatchList matchList = null;

        FilesUploaded fupld = null;


		try{

			// Get user data
			UserForLogin usr = (UserForLogin)session.getAttribute("userInfo");


			if (usr != null){

				actionUpload =
					(String)session.getAttribute("actionUpload");
				
				//Do upload files
				DoUpload doUpl = new DoUpload(req, res, usr, actionUpload );
				doUpl.setLayer(new EJBLoginInterface());
				doUpl.doUpload();
				doUpl.setUsr(usr);
				// Writes the mode back, storing "" when it was absent.
				session.setAttribute("actionUpload",(actionUpload != null ? actionUpload : ""));
				if (terminal != null){
					session.setAttribute("terminal",terminal);
				}

				//get files uploaded
				if (usr.getFilesUpld().size() > 0){

					// The comparison is exact apart from case, so an action such as "matchX"
					// stored by BeforeUploadServlet takes the status-page branch.
					if (actionUpload != null &&
						actionUpload.equalsIgnoreCase("match")){

						// Retrieve uploaded file
						fupld = (FilesUploaded)usr.getFilesUpld().elementAt(0);

						//Analyze the cargo file
						matchList = this.getTSDataBroker().extImportCargo(fupld.getFilename(),
												UserForLogin.getRootDir().trim() + "upload" + "/" +  "/" + fupld.getNewFilename());

						if (matchList != null){
							session.setAttribute("matchCargo",matchList);
							session.setAttribute("upldata",usr);
							this.forwardResponse(req, res, "Vessel visit selection",
												"/jspinclude/vesselVoyageSelection.jsp?menu=cargomatch&typem="+matchList.getCargoType(),
												0);
						}else{
							this.callMessagePage("Please upload a valid cargo manifest file",req,res);
						}

					}else{
						session.setAttribute("upldata",usr);
						this.forwardResponse(req, res, "Uploaded files list", "/jspinclude/uploadStatus.jsp", 0);
					}
				}else{
					this.callMessagePage("No files found to upload",req,res);
				}
			}else{
				this.forwardResponse(req,res,"Not logged in","/jspinclude/not_logged_in.jsp",1);
			}
        }
        catch (Exception ex) {
			// In match mode every exception shows the same manifest message, so the cause is not
			// displayed.
			if (actionUpload != null &&
				actionUpload.equalsIgnoreCase("match")){
				this.callMessagePage("Please upload a valid cargo manifest file",req,res);
			}else{
	        	this.callErrorPage(messagePar, ex, req, res);
			}
       }
       return messagePar;
   }

}
