/*
 * Serves customer checks, the latest sea-condition readings, lookup lists and customs declarations
 * for the MCT portal from a stateless session bean whose transactions the container manages. Reads
 * use plain JDBC on connections from EJBCommon.checkConnection, named either in the code (WEBCDB,
 * AS400_MCT) or by the caller. Each JDBC method closes its statement, result set and connection in
 * a finally block and turns any failure into an EJBException. Customs declarations are created,
 * changed and removed through the injected EntityManager, and each such change then writes a
 * history row into HBOLLVIS over JDBC. A new declaration takes its key from
 * getNewCustomsDocumentID before it is persisted, and that same key goes into the history row.
 */
package com.elvafen.ejb.mct;

import com.elvafen.mct.persistence.CurrentData;
import com.elvafen.mct.persistence.CustomsDocument;
import com.elvafen.mct.persistence.WavesData;
import com.elvafen.mct.persistence.WindData;
import com.elvafen.persistence.GenericData;
import com.elvafen.util.EJBCommon;
import com.portal.util.Form;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.annotation.Resource;
import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

/**
 * With REQUIRED on the class, each business method joins the caller's transaction or starts a new
 * one, so the entity-manager write and the steps after it in the same method share that
 * transaction.
 */
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
@Stateless
public class MCTServicesSessionBean implements MCTServicesSession {

  	/**
  	 * Number of seconds passed to setQueryTimeout by each JDBC query here; the history insert in
  	 * logCustomsDeclarationUpdate sets no timeout.
  	 */
  	public static final int QUERY_TIMEOUT = 30;

    /**
     * Change codes: logCustomsDeclarationUpdate stores one as text in HSTP and picks the HSDESC
     * wording from it.
     */
    public static final int INSERT = 1;
    public static final int UPDATE = 2;
    public static final int DELETE = 4;

	/**
	 * Prefix of the EJBException messages this class builds itself, followed by the method name
	 * and the cause's message.
	 */
	private static final String sessionName = "MCT Local Services>";

	@Resource private SessionContext mySessionCtx;

	/**
	 * Container-injected, transaction-scoped entity manager behind every CustomsDeclarationEntity
	 * method in this bean.
	 */
	@PersistenceContext(unitName="CSIPortalMCTAS400EntitiesPU") 
    private EntityManager customsDeclarationEntityManager;

    
	/**
	 * Se il cliente è un CF terminalista allora restituisce true.
	 */
	public boolean isCF(String customerId) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";
		Connection con = null;
		int test = 0;
		try {
			con = EJBCommon.checkConnection("WEBCDB");
			// The customer must have at least one dealers row with type CF or A on terminal MCT, a
			// non-null CUTERMCODE and CUISCONNECTED = 1.
			stmt = "SELECT COUNT(*) AS test FROM customer c,dealers r "+
				   "WHERE r.DLCUSTOMERID=c.ID AND c.ID = ? AND c.CUTERMCODE IS NOT NULL AND c.CUISCONNECTED=1 AND r.DLTYPECODE IN ('CF','A') AND r.DLTERMINALCODE='MCT'";
			ps = con.prepareStatement(stmt);
			ps.setString(1, customerId);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			rs = ps.executeQuery();
			// COUNT(*) returns exactly one row, so the loop runs once; any count above zero gives
			// true.
			while (rs.next()) {
				test = rs.getInt("test");
			}
			if (test > 0) return true;
			else return false;
		}
		catch (SQLException ex) {
			// Only the cause's message text goes into the EJBException, and the cause itself is
			// not attached.
			throw new EJBException(sessionName + " isCF: SQLException " + ex.getMessage());
		}
		catch (Exception ex) {
			throw new EJBException(sessionName + " isCF: Exception " + ex.getMessage());
		}
		finally {
			// Runs on both the return and the throw path, so the connection is handed back either
			// way.
			EJBCommon.closeResources(ps, rs, con);
		}
	}

	@Override
    public Vector findWavesData(String dsNamePar) {
		PreparedStatement ps = null;
		ResultSet result = null;
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		WavesData waves = null;
		try {
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
			// Takes only the row with the newest wadate, so the vector holds zero or one element.
			String stmt = "select top 1 * from wave order by wadate desc";
			ps = jdbcConn.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			result = ps.executeQuery();

			while (result.next()) {
		        java.sql.Timestamp date = result.getTimestamp("wadate");
		        String height = result.getString("waheight_h");
		        String peakPeriod = result.getString("wapeakperiod_tp");
		        String peakDirection = result.getString("wapeakdirection_dp");
		        String maxHeight = result.getString("wamaxheight_hmax");
		        // Only wameters_hmax is trimmed, with NULL mapped to an empty string; the other
		        // string columns are passed on as read and may be null.
		        String metersMaxH = (result.getString("wameters_hmax") != null) ? result.getString("wameters_hmax").trim(): "";
		        String meanPeriod = result.getString("wameanperiod_tm");

		        waves = new WavesData();
		        waves.setDate(date);
		        waves.setHeight(height);
		        waves.setPeakPeriod(peakPeriod);
		        waves.setPeakDirection(peakDirection);
		        waves.setMaxHeight(maxHeight);
		        waves.setMetersMaxH(metersMaxH);
		        waves.setMeanPeriod(meanPeriod);

				theKeys.addElement(waves);
				waves = null;
			}

			// An empty table gives null, not an empty vector, so callers must check for null
			// before reading element 0.
			if (theKeys.size() > 0) return theKeys;
			else return null;
		}
		catch (SQLException ex) {
	      throw new EJBException(sessionName + " findWavesData: SQLException " + ex.getMessage());
		}
		catch (Exception ex) {
			throw new EJBException(sessionName + " findWavesData: Exception " + ex.getMessage());
		}
		finally {
			EJBCommon.closeResources(ps, result, jdbcConn);
		}
	}

	@Override
    public Vector findWindData(String dsNamePar) {
		PreparedStatement ps = null;
		ResultSet result = null;
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		WindData wind = null;
		try {
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
			// Only the newest wind row by widate is read, so at most one WindData is returned.
			String stmt = "select top 1 * from wind order by widate desc";
			ps = jdbcConn.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			result = ps.executeQuery();
			while (result.next()) {
		        java.sql.Timestamp date = result.getTimestamp("widate");
		        String averageSpeed = result.getString("wiaveragewindspeed");
		        String averageDirection = result.getString("wiaveragewinddirection");
		        String gust = result.getString("wiwindgust");

				wind = new WindData();
				wind.setDate(date);
				wind.setAverageSpeed(averageSpeed);
				wind.setAverageDirection(averageDirection);
				wind.setGust(gust);

				theKeys.addElement(wind);
				wind = null;
			}
			// As in findWavesData, no rows gives null rather than an empty vector.
			if (theKeys.size() > 0) return theKeys;
			else return null;
		}
		catch (SQLException ex) {
			throw new EJBException(sessionName + " findWindData: SQLException " + ex.getMessage());
		} catch (Exception ex) {
			throw new EJBException(sessionName + " findWindData: Exception " + ex.getMessage());
		} finally {
			EJBCommon.closeResources(ps, result, jdbcConn);
		}
	}

	@Override
    public Vector findCurrentData(String dsNamePar) {
		PreparedStatement ps = null;
		ResultSet result = null;
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		CurrentData current = null;
		try {
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
			// Only the newest crnt row by crdate is read.
			String stmt = "select top 1 * from crnt order by crdate desc";
			ps = jdbcConn.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			result = ps.executeQuery();

			while (result.next()) {
		        java.sql.Timestamp date = result.getTimestamp("crdate");
		        String currentVelocity = result.getString("crmeancurrentvelocity");
		        String currentDirection = result.getString("crcurrentdirection");
		        String waterLevel = result.getString("crwaterlevel");
		        String waterTemp = result.getString("crwatertemperature");
		        // Only crdegrees is trimmed and turned from NULL into an empty string.
		        String degrees = (result.getString("crdegrees") != null) ? result.getString("crdegrees").trim(): "";

				current = new CurrentData();
				current.setDate(date);
				current.setCurrentVelocity(currentVelocity);
				current.setCurrentDirection(currentDirection);
				current.setWaterLevel(waterLevel);
				current.setWaterTemp(waterTemp);
				current.setDegrees(degrees);

				theKeys.addElement(current);

				current = null;
			}
			// No rows gives null rather than an empty vector.
			if (theKeys.size() > 0) return theKeys;
			else return null;
		}
		catch (SQLException ex) {
			throw new EJBException(sessionName + " findCurrentData: SQLException " + ex.getMessage());
		}
		catch (Exception ex) {
			throw new EJBException(sessionName + " findCurrentData: Exception " + ex.getMessage());
		}
		finally {
			EJBCommon.closeResources(ps, result, jdbcConn);
		}
	}

	/**
	 * Restituisce il prossimo numero interno del documento doganale (MAX(FCONTA) + 1).
	 */
	public int getNewCustomsDocumentID() {
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";
		Connection con = null;

		int test = 0;
		try {
			con = EJBCommon.checkConnection("AS400_MCT");
			stmt = "SELECT MAX(FCONTA) AS test FROM fbollvis"; // COALESCE non necessario: getInt restituisce 0 se NULL
			ps = con.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			rs = ps.executeQuery();
			while (rs.next()) {
				test = rs.getInt("test");
			}

			// If the highest FCONTA is 41, the result is 42; on an empty table MAX is NULL, getInt
			// reads 0 and the first key is 1.
			return test + 1;
		} catch (SQLException ex) {
			throw new EJBException(sessionName + " getNewCustomsDocumentID: SQLException " + ex.getMessage());
		}
		catch (Exception ex) {
			throw new EJBException(sessionName + " getNewCustomsDocumentID: Exception " + ex.getMessage());
		}
		finally {
			EJBCommon.closeResources(ps, rs, con);
		}
	}

	@Override
	public Vector findAllCustomsDeclarations(String customerId, int visitId) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";
		Connection con = null;
		// Starts with room for 5 elements and grows by 5 at a time.
		Vector items = new Vector(5, 5);
		CustomsDocument dau = null;
		try {
			con = EJBCommon.checkConnection("AS400_MCT");
			// Only rows for this customer code and visit with ffase 'A' are read, newest fdata
			// first, then fdoces ascending and fnubol descending.
			stmt = "SELECT * FROM fbollvis WHERE fcospe=? AND fvis=? AND ffase='A' ORDER BY fdata DESC, fdoces ASC, fnubol DESC";
			ps = con.prepareStatement(stmt);
			ps.setString(1, customerId);
			ps.setInt(2, visitId);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			rs = ps.executeQuery();
			// Each row becomes a fresh CustomsDocument; for the integer columns getInt turns SQL
			// NULL into 0.
			while (rs.next()) {
				dau = new CustomsDocument();
				dau.setFcin(rs.getString("fcin"));
				dau.setFcolli(rs.getInt("fcolli"));
				dau.setFconta(rs.getInt("fconta"));
				dau.setFconte(rs.getString("fconte"));
				dau.setFcospe(rs.getString("fcospe"));
				dau.setFdata(rs.getInt("fdata"));
				dau.setFdescr(rs.getString("fdescr"));
				dau.setFdoces(rs.getString("fdoces"));
				dau.setFdog(rs.getString("fdog"));
				dau.setFfase(rs.getString("ffase"));
				dau.setFgroup(rs.getString("fgroup"));
				dau.setFhdid(rs.getInt("fhdid"));
				dau.setFnubol(rs.getString("fnubol"));
				dau.setFordid(rs.getInt("fordid"));
				dau.setFpeso(rs.getInt("fpeso"));
				dau.setFsigma(rs.getString("fsigma"));
				dau.setFvis(rs.getInt("fvis"));
				items.add(dau);
			}
			// Unlike the weather finders, no rows gives an empty vector rather than null.
			return items;
		} catch (SQLException ex) {
			throw new EJBException(sessionName + " findAllCustomsDeclarations: SQLException " + ex.getMessage());
		}
		catch (Exception ex) {
			throw new EJBException(sessionName + " findAllCustomsDeclarations: Exception " + ex.getMessage());
		}
		finally {
			EJBCommon.closeResources(ps, rs, con);
		}
	}

	/**
	 * Code and description pair that implements Form.Selectable for the lookup lists built below;
	 * Serializable so it can be serialized along with the Vector that holds it.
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
		 * There is no colour and no extra data, so both of these accessors return null.
		 */
		public String getItemColor() {
			return null;
		}

		public com.elvafen.persistence.GenericData getItemOther() {
			return null;
		}

		/**
		 * The description is also the text shown when the item is printed.
		 */
		public String toString() {
			return description;
		}
	}

	/**
	 * Gestione tipi documenti
	 */

	@Override
	public Vector findAllCustomsDocumentModels() {
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";
		Connection con = null;
		Vector items = new Vector(5, 5);
		Item item = null;
		try {
			con = EJBCommon.checkConnection("AS400_MCT");
			// Document types come from FTIDOCES on the AS400_MCT connection, sorted by TIPDOC.
			stmt = "SELECT TIPDOC FROM FTIDOCES ORDER BY TIPDOC";
			ps = con.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			rs = ps.executeQuery();
			while (rs.next()) {
				// TIPDOC serves as both the code and the description of each item.
				item = new Item(rs.getString("TIPDOC"), rs.getString("TIPDOC"));
				items.add(item);
			}
			return items;
		} catch (SQLException ex) {
			throw new EJBException(sessionName + " findAllCustomsDocumentModels: SQLException " + ex.getMessage());
		}
		catch (Exception ex) {
			throw new EJBException(sessionName + " findAllCustomsDocumentModels: Exception " + ex.getMessage());
		}
		finally {
			EJBCommon.closeResources(ps, rs, con);
		}
	}

	@Override
	public Vector findAllCustomsOffices() {
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";
		Connection con = null;
		Vector items = new Vector(5, 5);
		Item item = null;
		try {
			// Customs offices come from the WEBCDB connection, not from AS400_MCT.
			con = EJBCommon.checkConnection("WEBCDB");
			stmt = "SELECT * FROM CUSTOMSOFFICES ORDER BY CONAME";
			ps = con.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			rs = ps.executeQuery();
			while (rs.next()) {
				// COCODE is the item code and CONAME the shown text; the list is sorted by name.
				item = new Item(rs.getString("COCODE"), rs.getString("CONAME"));
				items.add(item);
			}
			return items;
		} catch (SQLException ex) {
			throw new EJBException(sessionName + " findAllCustomsOffices: SQLException " + ex.getMessage());
		}
		catch (Exception ex) {
			throw new EJBException(sessionName + " findAllCustomsOffices: Exception " + ex.getMessage());
		}
		finally {
			EJBCommon.closeResources(ps, rs, con);
		}
	}

	@Override
	public boolean removeCustomsDeclaration(int id) {
		// The entity is built from the id only to obtain its primary-key object, and is then
		// replaced by the row loaded from the database.
		CustomsDeclarationEntity entity = new CustomsDeclarationEntity(id);
		try {
	        entity = findCustomsDeclaration(entity.getCustomsDeclarationEntityPK());
			if (entity == null) throw new EJBException(sessionName + " removeCustomsDeclaration: customs declaration not found " + id);
			// A row whose FSIGMA is 'S' or NULL is not deleted, so false is returned and no log
			// row is written.
			if (entity.getFsigma() == null || "S".equals(entity.getFsigma().trim())) return false;
			// The native DELETE also excludes FSIGMA 'S', so the same rule is applied again in the
			// database.
			removeCustomsDeclarationByPrimaryKey(entity.getCustomsDeclarationEntityPK());
			// The visit, handling, unit and customer values for the log come from the
			// row as read before the DELETE.
			logCustomsDeclarationUpdate(DELETE,id,entity.getFvis(),entity.getFhdid(),entity.getFconte(),entity.getFcospe());
		  	return true;
		} catch (RemoveException ex) {
            ex.printStackTrace();
			// An EJBException is a system exception, so the container marks the transaction for
			// rollback.
			throw new EJBException(ex);
		}
    }

	@Override
	public CustomsDeclarationEntity createCustomsDeclaration(String ffase, String fnubol, String fcin, String fdog,
			   String fdoces, int fdata, String fcospe, String fconte, String fgroup, String fdescr, int fvis, int fhdid, 
			   int fordid, int fpeso, int fcolli, String fsigma) {
		try {
	        // The key is fetched before the entity is built; with a current maximum of 41, both
	        // the entity and its history row get 42.
	        int fconta = getNewCustomsDocumentID();
			// The overload that takes fconta sets every column and persists the entity.
			CustomsDeclarationEntity cusdec = createCustomsDeclaration(ffase, fconta, fnubol, fcin, fdog, fdoces, fdata, fcospe, fconte, fgroup, fdescr, fvis, fhdid, fordid, fpeso, fcolli, fsigma);
			// The history row is written only after persist returned without error.
			logCustomsDeclarationUpdate(INSERT,fconta,fvis,fhdid,fconte,fcospe);
		  	return cusdec;
		} catch (CreateException ex) {
            ex.printStackTrace();
			// CreateException is wrapped in an EJBException, so the container marks the
			// transaction for rollback.
			throw new EJBException(ex);
		}
	}

	@Override
	public boolean updateCustomsDeclaration(int id, String ffase, String fnubol, String fcin, String fdog,
			   String fdoces, int fdata, String fcospe, String fconte, String fgroup, String fdescr, int fvis, int fhdid, 
			   int fordid, int fpeso, int fcolli, String fsigma) {
		CustomsDeclarationEntity cd = null;
		try {
			// The row is loaded by FCONTA, and each column is then replaced by the matching
			// argument, so a caller must pass every value, not just the changed ones.
			cd = findCustomsDeclarationByPrimaryKey(new CustomsDeclarationEntityPK(id));
			cd.setFcin(fcin);
			cd.setFfase(ffase);
			cd.setFnubol(fnubol);
			cd.setFcin(fcin);
			cd.setFdog(fdog);
			cd.setFdoces(fdoces);
			cd.setFdata(fdata);
			cd.setFcospe(fcospe);
			cd.setFconte(fconte);
			cd.setFgroup(fgroup);
			cd.setFdescr(fdescr);
			cd.setFvis(fvis);
			cd.setFhdid(fhdid);
			cd.setFordid(fordid);
			cd.setFpeso(fpeso);
			cd.setFcolli(fcolli);
			cd.setFsigma(fsigma);
	        // merge copies the new values onto the managed row, and the database is updated when
	        // the transaction is flushed or committed.
	        editCustomsDeclaration(cd);
            // The history row takes the new visit, handling, unit and customer values passed in,
            // not the old ones.
            logCustomsDeclarationUpdate(UPDATE,id,fvis,fhdid,fconte,fcospe);
			return true;
		} catch (FinderException ex) {
            ex.printStackTrace();
			throw new EJBException(ex);
		}
	}
	
    /**
     * Appends one row to HBOLLVIS per change made to a customs declaration, recording the key,
     * visit, handling id, unit, change code, user and the local date and time.
     */
    private void logCustomsDeclarationUpdate(int updateType, int cusDocId, int visitId, int handlingId, String unitCode,String userCode) {
        final String insertLog = "INSERT INTO HBOLLVIS (HCONTA,HVIS,HHDID,HSCNID,HSTP,HSUSER,HSDATE,HSTIME,HSDESC) VALUES (?,?,?,?,?,?,?,?,?)";
        Connection con = null;
        PreparedStatement ps = null;       
        // SimpleDateFormat is not thread-safe, so a new instance is made on each call.
        SimpleDateFormat ansiFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String ansiDateTime = ansiFormat.format(new java.util.Date());;
        try { 
            con = EJBCommon.checkConnection("AS400_MCT");
            ps = con.prepareStatement(insertLog);
            ps.setInt(1, cusDocId);
			ps.setInt(2, visitId);
			ps.setInt(3, handlingId);
            ps.setString(4, unitCode);
            ps.setString(5, String.valueOf(updateType));
            ps.setString(6, userCode);            
			// The 14-digit text is split into yyyyMMdd for HSDATE and HHmmss for HSTIME; parseInt
			// drops leading zeros, so a time of 09:05:07 is stored as 90507.
			ps.setInt(7, Integer.parseInt(ansiDateTime.substring(0,8)));
			ps.setInt(8, Integer.parseInt(ansiDateTime.substring(8)));
			// Any code other than INSERT or UPDATE gets the deletion wording.
			ps.setString(9, (updateType==INSERT?"Ins. Boll Imb.":updateType==UPDATE?"Mod. Boll Imb.":"Can. Boll Imb."));
            ps.executeUpdate();
        } 
		catch (SQLException ex) {
			throw new EJBException(sessionName + " logCustomsDeclarationUpdate: SQLException " + ex.getMessage());
		} 
		catch (NullPointerException ex) {
			ex.printStackTrace();
			throw new EJBException(sessionName + " logCustomsDeclarationUpdate: NullPointerException " + ex.getMessage());
		} 
		finally {			
			// No result set was opened, so null is passed in its place.
			EJBCommon.closeResources(ps, null, con);
        }                
    }

    /**
     * EJB Standard Methods
     */

	@Override
	public void createCustomsDeclaration(CustomsDeclarationEntity entity) {
	    // persist makes the entity managed; the INSERT may wait until flush or commit, so a
	    // duplicate key can surface then rather than here.
	    customsDeclarationEntityManager.persist(entity);
	}

	@Override
	public void editCustomsDeclaration(CustomsDeclarationEntity entity) {
	    // The managed copy that merge returns is discarded, so a detached argument stays detached.
	    customsDeclarationEntityManager.merge(entity);
	}

	@Override
	public void removeCustomsDeclaration(CustomsDeclarationEntity entity) {
	    // remove accepts only a managed instance, so the entity is merged first and the managed
	    // copy is removed.
	    customsDeclarationEntityManager.remove(customsDeclarationEntityManager.merge(entity));
	}

	@Override
	public CustomsDeclarationEntity findCustomsDeclaration(Object id) {
	    // Returns null when no row has that key.
	    return customsDeclarationEntityManager.find(CustomsDeclarationEntity.class, id);
	}

	@Override
	public List<CustomsDeclarationEntity> findAllCustomsDeclaration() {
		// Untyped criteria query that selects every row, with no ORDER BY.
		CriteriaQuery cq = customsDeclarationEntityManager.getCriteriaBuilder().createQuery();
		cq.select(cq.from(CustomsDeclarationEntity.class));
		return customsDeclarationEntityManager.createQuery(cq).getResultList();
	}

	@Override
	public List<CustomsDeclarationEntity> findRangeCustomsDeclaration(int[] range) {
		CriteriaQuery cq = customsDeclarationEntityManager.getCriteriaBuilder().createQuery();
		cq.select(cq.from(CustomsDeclarationEntity.class));
		Query q = customsDeclarationEntityManager.createQuery(cq);
		// range[0] is the first row, counted from zero and included, and range[1] is the end, not
		// included; with [10, 30] the query skips 10 rows and returns up to 20, and a range where
		// the end is before the start makes setMaxResults throw IllegalArgumentException.
		q.setMaxResults(range[1] - range[0]);
		q.setFirstResult(range[0]);
		return q.getResultList();
	}

	@Override
	public int countCustomsDeclaration() {
		CriteriaQuery cq = customsDeclarationEntityManager.getCriteriaBuilder().createQuery();
		Root<CustomsDeclarationEntity> rt = cq.from(CustomsDeclarationEntity.class);
		cq.select(customsDeclarationEntityManager.getCriteriaBuilder().count(rt));
		Query q = customsDeclarationEntityManager.createQuery(cq);
		// COUNT yields a Long, which is narrowed to int here.
		return ((Long) q.getSingleResult()).intValue();
	}	

    /**
     * EJB Helpers
     */


	@Override
	public CustomsDeclarationEntity findCustomsDeclarationByPrimaryKey(CustomsDeclarationEntityPK key) throws FinderException {
        try {
			// A missing row gives null rather than a FinderException; only persistence failures
			// are turned into FinderException.
			return findCustomsDeclaration(key);
		}
        catch (PersistenceException e) {
            throw new FinderException(e.getMessage());
        }
    }

	@Override
	public CustomsDeclarationEntity findCustomsDeclarationByUniqueKey(String docType, String docNum, int docDate, String customsOffice, String cfCode, String unitCode, int visit) throws FinderException {
        try {
			// The seven parameters bound below must match the names used in the named query.
			Query query = customsDeclarationEntityManager.createNamedQuery("CustomsDeclarationEntity.findUniqueKey");
			query.setParameter("fdoces", docType);
			query.setParameter("fnubol", docNum);
			query.setParameter("fdata", docDate);
			query.setParameter("fdog", customsOffice);
			query.setParameter("fcospe", cfCode);
			query.setParameter("fconte", unitCode);
			query.setParameter("fvis", visit);
			return (CustomsDeclarationEntity)query.getSingleResult();
		}
		catch (NoResultException e) {
			return null;
		}
        catch (PersistenceException e) {
            throw new FinderException(e.getMessage());
        }
    }

	@Override
	public CustomsDeclarationEntity createCustomsDeclaration(String ffase, int fconta, String fnubol, String fcin, String fdog,
			   String fdoces, int fdata, String fcospe, String fconte, String fgroup, String fdescr, int fvis, int fhdid, 
			   int fordid, int fpeso, int fcolli, String fsigma) throws CreateException {
		// The key comes from the caller; the public overload without fconta supplies it from
		// getNewCustomsDocumentID.
		CustomsDeclarationEntity entity = new CustomsDeclarationEntity(fconta);
		try {
			entity.setFfase(ffase);
			entity.setFnubol(fnubol);
			entity.setFcin(fcin);
			entity.setFdog(fdog);
			entity.setFdoces(fdoces);
			entity.setFdata(fdata);
			entity.setFcospe(fcospe);
			entity.setFconte(fconte);
			entity.setFgroup(fgroup);
			entity.setFdescr(fdescr);
			entity.setFvis(fvis);
			entity.setFhdid(fhdid);
			entity.setFordid(fordid);
			entity.setFpeso(fpeso);
			entity.setFcolli(fcolli);
			entity.setFsigma(fsigma);
	        createCustomsDeclaration(entity);
			return entity;
		}
        catch (PersistenceException e) {
            throw new CreateException(e.getMessage());
        }
		catch (IllegalArgumentException e) {
            throw new CreateException(e.getMessage());
        }
    }

    @Override
	public void removeCustomsDeclarationByPrimaryKey(CustomsDeclarationEntityPK key) throws RemoveException {
		try {
            // The native DELETE bypasses the persistence context; because NULL <> 'S' is not true
            // in SQL, rows whose FSIGMA is NULL are kept as well as those with 'S'.
            Query query = customsDeclarationEntityManager.createNativeQuery("DELETE FROM FBOLLVIS WHERE FCONTA = ?1 AND FSIGMA <> 'S'");
            query.setParameter(1, key.fconta);
            query.executeUpdate();
        }
		catch (PersistenceException e) {
            throw new RemoveException(e.getMessage());
        }
    }
	
}
