/*
 * Parses a multipart request with MultipartParser. Text fields are kept in memory and file parts
 * are written to disk under savePath. The setters for path, renaming, size limit and extension
 * rules must be called before doUpload. Results are then read through getFieldValue and getFiles.
 * Extension filtering combines a denied set, built from the predefined groups, with an allowed set
 * that overrides it.
 */
package com.elvafen.net;

import com.oreilly.servlet.multipart.FilePart;
import com.oreilly.servlet.multipart.MultipartParser;
import com.oreilly.servlet.multipart.ParamPart;
import com.oreilly.servlet.multipart.Part;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Saves the files of a multipart request under the save path. A request larger than the size limit
 * throws SecurityException; a file whose extension lies in a denied group is refused unless its
 * extension was allowed explicitly.
 */
public class HTTPResourceUpload {

    /**
     * Extension groups switched by the setDeny setters. Entries are lowercase and without the dot,
     * matching what isAccepted extracts.
     */
    private static final List<String> EXECUTABLES = Arrays.asList("exe", "com", "bat", "cmd", "msi", "dll", "scr", "pif");
    private static final List<String> IMAGES = Arrays.asList("gif", "jpg", "jpeg", "png", "bmp", "tif", "tiff", "ico");
    private static final List<String> MEDIA = Arrays.asList("mp3", "wav", "avi", "mpg", "mpeg", "mov", "wmv", "mp4");
    private static final List<String> DOCS = Arrays.asList("txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "rtf", "csv");
    private static final List<String> SCRIPTS = Arrays.asList("js", "vbs", "sh", "pl", "py", "php", "wsf");
    private static final List<String> WEBPAGES = Arrays.asList("htm", "html", "jsp", "asp", "aspx", "xhtml");

    private String savePath = "";
    private boolean renameFilesAsTimestamp = false;
    private String renameFileSuffix = null;
    /**
     * Integer.MAX_VALUE leaves uploads effectively unlimited. The value is checked against
     * Content-Length and also handed to the parser.
     */
    private int sizeLimit = Integer.MAX_VALUE;
    /**
     * allowed takes precedence: an extension present in both sets is accepted.
     */
    private Set<String> allowed = new HashSet<String>();
    private Set<String> denied = new HashSet<String>();
    /**
     * Both tables persist across doUpload calls, so reusing one instance accumulates fields and
     * files from earlier requests.
     */
    private Hashtable<String, String> fields = new Hashtable<String, String>();
    private Hashtable<String, String> files = new Hashtable<String, String>();
    /**
     * Appended to timestamp names so two files saved within the same millisecond still get
     * distinct names.
     */
    private int counter = 0;

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setRenameFilesAsTimestamp(boolean rename) {
        this.renameFilesAsTimestamp = rename;
    }

    public void setRenameFileSuffixAs(String suffix) {
        this.renameFileSuffix = suffix;
    }

    public void setSizeLimit(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public void allowExtension(String extension) {
        allowed.add(extension.toLowerCase());
    }

    public void setDenyExecutables(boolean deny) {
        deny(EXECUTABLES, deny);
    }

    public void setDenyImages(boolean deny) {
        deny(IMAGES, deny);
    }

    public void setDenyMedia(boolean deny) {
        deny(MEDIA, deny);
    }

    public void setDenyDocs(boolean deny) {
        deny(DOCS, deny);
    }

    public void setDenyScripts(boolean deny) {
        deny(SCRIPTS, deny);
    }

    public void setDenyWebPages(boolean deny) {
        deny(WEBPAGES, deny);
    }

    /**
     * Only adds or removes this group's entries in denied; allowed is left as it is.
     */
    private void deny(List<String> group, boolean deny) {
        if (deny) denied.addAll(group);
        else denied.removeAll(group);
    }

    /**
     * The extension is the text after the last dot, lowercased. For example "report.final.PDF"
     * gives "pdf", which is refused only if DOCS is denied and "pdf" was not allowed.
     */
    private boolean isAccepted(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
        return allowed.contains(ext) || !denied.contains(ext);
    }

    /**
     * Reads the request: form fields are kept for getFieldValue, accepted files are saved and
     * listed in getFiles, refused ones are reported on out.
     */
    public void doUpload(HttpServletRequest req, PrintWriter out) throws IOException {
        // Checked before parsing so an oversized post is rejected without reading it. An unknown
        // length of -1 passes this test and is left to the parser's own limit.
        if (req.getContentLength() > sizeLimit) {
            throw new SecurityException("Posted content length of " + req.getContentLength() + " exceeds limit of " + sizeLimit);
        }
        MultipartParser parser = new MultipartParser(req, sizeLimit);
        Part part;
        while ((part = parser.readNextPart()) != null) {
            if (part.isParam()) {
                fields.put(part.getName(), ((ParamPart) part).getStringValue());
            } else if (part.isFile()) {
                FilePart filePart = (FilePart) part;
                String clientName = filePart.getFileName();
                // A null client name is skipped before isAccepted, which would otherwise call
                // lastIndexOf on null.
                if (clientName == null) continue;
                if (!isAccepted(clientName)) {
                    out.println("File " + clientName + " refused: extension not allowed");
                    continue;
                }
                // Without renaming, the client's name is used as is. A second file with the same
                // name therefore overwrites the earlier one in savePath.
                String savedName = renameFilesAsTimestamp ? timestampName() : clientName;
                OutputStream os = new FileOutputStream(new File(savePath, savedName));
                // The finally closes the stream even when the write fails. The IOException still
                // propagates, and that file is not recorded in files.
                try {
                    filePart.writeTo(os);
                } finally {
                    os.close();
                }
                // Maps the client's name to the name on disk, so callers can find renamed files.
                files.put(clientName, savedName);
            }
        }
    }

    private String timestampName() {
        // With counter 3 and suffix "edi", the name is the 17-digit timestamp followed by "3.edi".
        // Without a suffix, no dot is added.
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + (counter++);
        return renameFileSuffix != null ? name + "." + renameFileSuffix : name;
    }

    public String getFieldValue(String name) {
        return fields.get(name);
    }

    public Hashtable getFiles() {
        return files;
    }
}
