package servers;

import app.dorratra.xmlrpc.service.announcement.base.AnnouncementMessageStatus;
import app.dorratra.xmlrpc.service.announcement.base.IsoCode;
import app.dorratra.xmlrpc.service.announcement.base.PlaceInfo;
import app.dorratra.xmlrpc.service.announcement.base.PortsPerVoyageInfo;
import app.dorratra.xmlrpc.service.announcement.base.UnitAnnouncement;
import app.dorratra.xmlrpc.service.announcement.base.VesselVoyage;

import java.net.InetAddress;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.common.XmlRpcHttpRequestConfig;
import org.apache.xmlrpc.common.XmlRpcNotAuthorizedException;
import org.apache.xmlrpc.server.XmlRpcHandlerMapping;
import org.apache.xmlrpc.server.XmlRpcNoSuchHandlerException;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.webserver.WebServer;

/**
 * Stand-in for the terminal's JTIS unit-announcement service (XML-RPC with basic auth and the
 * Apache vendor extensions, as LSCTServiceBroker calls it), on localhost:8090 (web.xml env-entry
 * UnitAnnouncement.ServiceURI), user and password "portal". Lists by name from its own small data
 * ("isoCodes", "vesselVoyages", "portsPerVoyage", and "unitAnnouncements": those recorded so far);
 * "announceUnits" records the UnitAnnouncements passed and answers an AnnouncementMessageStatus
 * (IEX for a unit already announced).
 */
public class JtisServer implements XmlRpcHandlerMapping {

    public static final int PORT = 8090;

    private final Map<String, Object[]> lists = new HashMap<String, Object[]>();
    private final List<UnitAnnouncement> announced = new ArrayList<UnitAnnouncement>();

    public JtisServer() {
        Timestamp eta = new Timestamp(System.currentTimeMillis() + 3 * 86400000L);
        lists.put("isoCodes", new Object[] {
                new IsoCode("22G1", "GENERAL PURPOSE", "2", "G1", "20"),
                new IsoCode("45R1", "REEFER HIGH CUBE", "5", "R1", "40") });
        lists.put("vesselVoyages", new Object[] {
                new VesselVoyage("JTIS EXPRESS", "JTX", "001E", eta, null, Long.valueOf(4711)) });
        lists.put("portsPerVoyage", new Object[] {
                new PortsPerVoyageInfo(new PlaceInfo("IT", "GOA", "GENOA"), new PlaceInfo("US", "NYC", "NEW YORK")) });
    }

    public static void start() throws Exception {
        WebServer web = new WebServer(PORT, InetAddress.getByName("127.0.0.1"));
        web.getXmlRpcServer().setHandlerMapping(new JtisServer());
        ((XmlRpcServerConfigImpl) web.getXmlRpcServer().getConfig()).setEnabledForExtensions(true);
        web.start();
    }

    public XmlRpcHandler getHandler(final String name) throws XmlRpcNoSuchHandlerException {
        if (!name.equals("announceUnits") && !name.equals("unitAnnouncements") && !lists.containsKey(name)) {
            throw new XmlRpcNoSuchHandlerException("No such list or service: " + name);
        }
        return new XmlRpcHandler() {
            public Object execute(XmlRpcRequest req) throws XmlRpcException {
                XmlRpcHttpRequestConfig cfg = (XmlRpcHttpRequestConfig) req.getConfig();
                if (!"portal".equals(cfg.getBasicUserName()) || !"portal".equals(cfg.getBasicPassword())) {
                    throw new XmlRpcNotAuthorizedException("Invalid user or password");
                }
                synchronized (announced) {
                    if (name.equals("unitAnnouncements")) return announced.toArray();
                    if (!name.equals("announceUnits")) return lists.get(name);
                    AnnouncementMessageStatus status = new AnnouncementMessageStatus();
                    for (int i = 0; i < req.getParameterCount(); i++) {
                        UnitAnnouncement unit = (UnitAnnouncement) req.getParameter(i);
                        boolean known = false;
                        for (UnitAnnouncement a : announced) known |= a.getUnitNumber().equals(unit.getUnitNumber());
                        if (known) {
                            status.setStatus(AnnouncementMessageStatus.IEX);
                            status.getMessages().add("Unit " + unit.getUnitNumber() + " already announced");
                        } else {
                            announced.add(unit);
                            status.getUnitAnnouncementList().add(unit);
                            status.getMessages().add("Unit " + unit.getUnitNumber() + " announced");
                        }
                    }
                    return status;
                }
            }
        };
    }
}
