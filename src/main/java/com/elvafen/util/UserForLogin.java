/*
 * Holds one logged-in user's profile, rights, menu functions and file lists, and records the start
 * of each web session once the object is stored in an HttpSession. Directory and command settings
 * are static, so every instance shares them. When the container binds the object, valueBound
 * builds a key from the session id, company and full name. It registers the session in the static
 * sessions table and writes rows to websesslog and webstats through a connection from EJBCommon.
 * valueUnbound rebuilds the same key to drop the entry. The list fields must hold a Vector before
 * their add methods are called.
 */
package com.elvafen.util;

import com.elvafen.persistence.Customer;
import com.elvafen.persistence.FilesToDownload;
import com.elvafen.persistence.FilesUploaded;
import com.elvafen.persistence.Functions;
import com.elvafen.persistence.Rights;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class UserForLogin implements HttpSessionBindingListener, Serializable {
	private String email;
	private String fullname;
	private String username;
	private String password;
	private String role;
	private Customer customer;
	private Vector rights;
	private Vector functions = null;
	private String userId;
	private Vector filesUpld;
	private Vector filesDwnld;
	/**
	 * Static settings are set once through the static setters and read by every user object.
	 */
	private static String rootDir;
	private static String gtwDir;
	private static String mailgtwDir;
	private static String rxmCommand;
	private String downloadDir;
	private static String printDir;
	private String date;
	private String printCriteria;
	/**
	 * Maps a display key such as "S1 / Shop - Admin" to its HttpSession, shared by all users;
	 * Hashtable synchronizes each single call, but check-then-put sequences are not atomic.
	 */
	private static Hashtable sessions = new Hashtable(100);
	private BigDecimal mctResponsibleCode;
	
	public final String getEmail() {
		return email;
	}
	
	public final void setEmail(String email) {
		this.email = email;
	}
	
	/**
	 * Leaves rights, functions and both file lists null, so clearRights, clearFunctions or the
	 * setters must run before any add or indexed get.
	 */
	public UserForLogin() {
		super();
	}
	
	/**
	 * Starts rights and functions as empty vectors; the file lists stay null until setFilesUpld,
	 * clearFilesUpld or setFilesDwnld is called.
	 */
	public UserForLogin(String fullNamePar, String usernamePar, String passwordPar, String rolePar) {
		super();
		
		clearRights();
		clearFunctions();
		
		setFullname(fullNamePar);
		setUsername(usernamePar);
		setPassword(passwordPar);
		setRole(rolePar);
		setPrintCriteria("");
		setDownloadDir("");
		
		if (sessions == null) {
			sessions = new Hashtable(100);
		}
	}
	
	public void addFilesUpld(FilesUploaded file) {
		filesUpld.addElement(file);
	}
	
	public void addFunction(Functions fun) {
		functions.addElement(fun);
	}
	
	public void addRight(Rights right) {
		rights.addElement(right);
	}
	
	public void clearFilesUpld() {
		setFilesUpld(new Vector());
	}
	
	public void clearFunctions() {
		setFunctions(new Vector());
	}
	
	public void clearRights() {
		setRights(new Vector());
	}
	public final Customer getCustomer() {
		return customer;
	}
	public final String getDate() {
		return date;
	}
	public final String getDownloadDir() {
		return downloadDir;
	}
	
	public final Vector getFilesDwnld() {
		return filesDwnld;
	}
	
	/**
	 * The first lookup inside try only prints the message of a failure (bad index, wrong element
	 * type, null list); the second lookup repeats it and throws the same exception to the caller.
	 */
	public FilesToDownload getFilesDwnld(int i) throws IndexOutOfBoundsException {
		try {
			Object obj = getFilesDwnld().elementAt(i);
			FilesToDownload f = (FilesToDownload) obj;
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		
		return (FilesToDownload) getFilesDwnld().elementAt(i);
	}
	
	public final Vector getFilesUpld() {
		return filesUpld;
	}
	
	public FilesUploaded getFilesUpld(int i) throws IndexOutOfBoundsException {
		return (FilesUploaded) filesUpld.elementAt(i);
	}
	public final String getFullname() {
		// Never returns null, which lets valueBound and valueUnbound test the length directly.
		return (fullname != null ? fullname : "");
	}
	
	public Functions getFunction(int i) throws IndexOutOfBoundsException {
		return (Functions) functions.elementAt(i);
	}
	public final Vector getFunctions() {
		return functions;
	}
	
	/**
	 * Returns the functions whose father matches grandFather (case-insensitive, trimmed), in list
	 * order. The children of the one whose description equals father are spliced in right after
	 * it. If grandFather matches nothing, or father is null or matches no description, only the
	 * first level is returned.
	 */
	public List getFunctionsByFather(String grandFather, String father) {
		List result = new ArrayList();
		
		if (functions == null) {
			return result;
		}
		// expandIndex is the 1-based position of the expanded function in result, which is also
		// the 0-based index just after it; -1 means nothing to expand.
		int expandIndex = -1;
		int i = 0;
		int item = 0;
		
		Functions func = null;
		for (i = 0; i < functions.size(); i++) {
			func = (Functions) functions.elementAt(i);
			if (func.getFather().trim().equalsIgnoreCase(grandFather)) {
				item++;
				// Description is compared case-sensitively; if several match, the last one wins.
				if (func.getDescription().trim().equals(father)) {
					expandIndex = item;
				}
				
				result.add(func);
			}
		}
		
		// Insert the children of the expanded function right after it
		if (father != null && expandIndex >= 0) {
			// Example: level A, B, C with father "B" and children B1, B2. expandIndex is 2, B1
			// goes to index 2+1-1=2 and B2 to index 3, giving A, B, B1, B2, C.
			item = 0;
			for (i = 0; i < functions.size(); i++) {
				if (((Functions) functions.elementAt(i)).getFather().trim().equalsIgnoreCase(
						father)) {
					item++;
					result.add(expandIndex + item - 1, (Functions) functions.elementAt(i));
				}
			}
		}
		return result;
	}
	
	public String getGreetings() {
		// Requires a customer to be set; with none the call throws NullPointerException.
		return getCustomer().toString();
	}
	
	public static String getGtwDir() {
		return gtwDir;
	}
	
	public static final String getMailgtwDir() {
		return mailgtwDir;
	}
	public final String getPassword() {
		return password;
	}
	
	public final String getRole() {
		return role;
	}
	
	public final String getPrintCriteria() {
		return printCriteria;
	}
	
	public static final String getPrintDir() {
		return printDir;
	}
	
	public Rights getRight(int i) throws IndexOutOfBoundsException {
		return (Rights) rights.elementAt(i);
	}
	public Vector getRights() {
		return rights;
	}
	public static String getRootDir() {
		return rootDir;
	}
	public static String getRxmCommand() {
		return rxmCommand;
	}
	
	/**
	 * Returns the shared static table itself, so changes through it affect every session.
	 */
	public final Hashtable getSessions() {
		return sessions;
	}
	public String getUserId() {
		return userId;
	}
	
	public String getUsername() {
		return username;
	}
	
	public void setCustomer(Customer newCustomer) {
		customer = newCustomer;
	}
	
	public void setDate(String newDate) {
		date = newDate;
	}
	
	public void setDownloadDir(String newDownloadDir) {
		downloadDir = newDownloadDir;
	}
	
	public void setFilesDwnld(Vector newFilesDwnld) {
		filesDwnld = newFilesDwnld;
	}
	
	public void setFilesUpld(Vector newFilesUpld) {
		filesUpld = newFilesUpld;
	}
	
	public void setFullname(String fullnamePar) {
		fullname = fullnamePar;
	}
	
	public void setFunctions(Vector newFunctions) {
		functions = newFunctions;
	}
	
	public static void setGtwDir(String newGtwDir) {
		gtwDir = newGtwDir;
	}
	
	public static void setMailgtwDir(String newMailgtwDir) {
		mailgtwDir = newMailgtwDir;
	}
	
	public void setPassword(String newPassword) {
		password = newPassword;
	}
	
	public void setRole(String newRole) {
		role = newRole;
	}
	
	public void setPrintCriteria(String newPrintCriteria) {
		printCriteria = newPrintCriteria;
	}
	
	public static void setPrintDir(String newPrintDir) {
		printDir = newPrintDir;
	}
	
	public void setRights(Vector newRights) {
		rights = newRights;
	}
	
	public static void setRootDir(String newRootDir) {
		rootDir = newRootDir;
	}
	
	public static void setRxmCommand(String newRxmCommand) {
		rxmCommand = newRxmCommand;
	}
	
	public void setUserId(String newUserId) {
		userId = newUserId;
	}
	
	public void setUsername(String newUsername) {
		username = newUsername;
	}
	
	/**
	 * Called by the servlet container when this object is set as a session attribute.
	 */
	public void valueBound(HttpSessionBindingEvent event) {
		
		HttpSession session = event.getSession();
		String key = "Unknown";
		String query = "";
		int success = 0;
		
		// Example: session "S1", company " Shop " and name "Admin" give "S1 / Shop - Admin"; the
		// company is trimmed, the name is not.
		if (customer != null) {
			key = session.getId() + " / " + customer.getCompany().trim() + " - " + getFullname();
		} else {
			if (getFullname().length() > 0) {
				key = session.getId() + " / " + getFullname();
			} else {
				key = session.getId();
			}
		}
		
		Connection jdbcConn = null;
		PreparedStatement ps = null;
		Timestamp creationTime = new Timestamp(session.getCreationTime());
		boolean isExisting = false;
		
		/*
		 * Check User resuming from other page / other non recorded session
		 */
		if (userId != null) {
			// The same userId as the one last stored in the session counts as a resume, so no
			// websesslog row is written for it.
			if (userId.equals(session.getAttribute("lastUserId"))) {
				isExisting = true;
			}
			session.setAttribute("lastUserId", userId);
		}
		
		/*
		 * If we are restarting the servlet container, reinitiate the sessions data
		 * structure
		 */
		if (sessions == null) {
			sessions = new Hashtable(100);
		}
		
		// A key already present means this session and identity are already logged, so no
		// connection is opened.
		boolean sessionKeyExists = sessions.containsKey(key);
		if (sessionKeyExists) {
			return;
		}
		
		// The session is registered under a different key, for example after the customer was set
		// following login.
		boolean sessionValueExists = sessions.containsValue(session);
		try {
			jdbcConn = EJBCommon.checkConnection("WEBCDB");
			
			/*
			 * Session key do not exist, but session value found: we are changing
			 * previous session log's customer
			 */
			if (!sessionKeyExists && sessionValueExists) {
				Object k = null;
				
				// We have found the same value with a different key
				Enumeration keys = sessions.keys();
				// Only the first entry holding this session is removed before it is re-registered
				// under the new key.
				while (keys.hasMoreElements()) {
					k = keys.nextElement();
					if (session.equals((HttpSession) sessions.get(k))) {
						sessions.remove(k);
						break; // Out because we removed the value
					}
				}
				
				k = null; // We don't need reference any more
				
				sessions.put(key, session); // Link the session to the new key
				// Row matched by session id and creation time, the same pair the INSERT below
				// writes.
				query = "UPDATE websesslog SET id_customer = ?, id_user = ? WHERE id_session = ? AND creation_time = ?";
				
				String customerId = null;
				if (customer != null && !isExisting) {
					customerId = customer.getCustomerId();
					ps = jdbcConn.prepareStatement(query);
					ps.setString(1, customerId);
					// "?" is stored when no userId is known.
					ps.setString(2, ((userId == null) ? "?" : userId));
					ps.setString(3, session.getId());
					ps.setTimestamp(4, creationTime);
					
					ps.executeUpdate();
				}
				
				return;
			}
			
			/*
			 * Session key and value do not exist: we are creating a new of our sessions
			 * tree
			 */
			if (!sessionKeyExists && !sessionValueExists) {
				// New session: log it and count a hit for the current year.
				sessions.put(key, session);
				query = "INSERT INTO websesslog (id_customer, id_user, id_session, creation_time) VALUES (?,?,?,?)";
				
				String customerId = null;
				if (customer != null) {
					customerId = customer.getCustomerId();
				}
				/*
				 * If the user is not resuming explicitly from another page
				 */
				if (!isExisting) {
					ps = jdbcConn.prepareStatement(query);
					ps.setString(1, customerId);
					ps.setString(2, ((userId == null) ? "?" : userId));
					ps.setString(3, session.getId());
					ps.setTimestamp(4, creationTime);
					
					ps.executeUpdate();
				}
				
				/*
				 * Update the yearly hits counter (UPDATE fails -> INSERT)
				 */
				query = "UPDATE webstats SET sthits = sthits + 1, stlast = CURRENT DATE WHERE styear = YEAR(CURRENT DATE)";
				// The log statement is closed here because ps is reused; finally closes only the
				// last statement.
				if (ps != null) {
					ps.close();
				}
				ps = jdbcConn.prepareStatement(query);
				success = ps.executeUpdate();
				
				if (success <= 0) {
					query = "INSERT INTO webstats (styear, sthits) VALUES (YEAR(CURRENT DATE), 1)";
					ps.close();
					ps = jdbcConn.prepareStatement(query);
					ps.executeUpdate();
				}
			}
			
		} catch (NullPointerException nullex) {
			System.err.println("HTTP Session binding (NullPointerException): " + nullex.getMessage());
			nullex.printStackTrace();
			
			return;
		} catch (SQLException sqlex) {
			System.err.println("HTTP Session binding (SQLException): " + sqlex.getMessage());
			sqlex.printStackTrace();
			
			return;
		} finally {
			EJBCommon.closeResources(ps, null, jdbcConn);
		}
		
		return;
	}
	
	/**
	 * The key must be built exactly as in valueBound; if the customer or full name changed after
	 * binding, the key differs and the entry stays in the table.
	 */
	public void valueUnbound(HttpSessionBindingEvent event) {
		
		String key = "Unknown";
		
		if (customer != null) {
			key = event.getSession().getId() + " / " + customer.getCompany().trim() + " - " + getFullname();
		} else {
			if (getFullname().length() > 0) {
				key = event.getSession().getId() + " / " + getFullname();
			} else {
				key = event.getSession().getId();
			}
		}
		
		if (sessions.containsKey(key)) {
			sessions.remove(key);
		}
	}
	public BigDecimal getMctResponsibleCode() {
		return mctResponsibleCode;
	}
    
	public void setMctResponsibleCode(BigDecimal mctResponsibleCode) {
		this.mctResponsibleCode = mctResponsibleCode;
	}
	
	/**
	 * True for any code that is set, zero included; only null means not responsible.
	 */
	public boolean isMctResponsible(){
		if(mctResponsibleCode != null )
			return true;
		return false;
	}

}
