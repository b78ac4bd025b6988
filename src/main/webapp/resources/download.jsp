<%@ page import="java.io.*,java.util.Vector,com.elvafen.persistence.Download" trimDirectiveWhitespaces="true" %><%
    // streams downloadFileIn (or the idx-th file of the session's downloadList) as downloadFileOut
    String fileIn = (String) request.getAttribute("downloadFileIn");
    String fileOut = (String) request.getAttribute("downloadFileOut");
    String contentType = (String) request.getAttribute("downloadContentType");
    Vector downloadList = (Vector) session.getAttribute("downloadList");
    if (fileIn == null && downloadList != null && request.getParameter("idx") != null) {
        Download d = (Download) downloadList.elementAt(Integer.parseInt(request.getParameter("idx")));
        fileIn = d.getFileIn();
        fileOut = d.getFileOut();
    }
    session.setAttribute("lastDownloadStatus", "FAILED");
    File f = new File(String.valueOf(fileIn));
    if (!f.isFile()) {
        response.sendError(HttpServletResponse.SC_NOT_FOUND);
        return;
    }
    if (contentType == null) contentType = application.getMimeType(fileOut);
    response.setContentType(contentType != null ? contentType : "application/octet-stream");
    response.setHeader("Content-Disposition", "attachment; filename=\"" + fileOut + "\"");
    OutputStream os = response.getOutputStream();
    InputStream in = new FileInputStream(f);
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
    in.close();
    session.setAttribute("lastDownloadStatus", "OK");
    out.clear();
    out = pageContext.pushBody();
%>
