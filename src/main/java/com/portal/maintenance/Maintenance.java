package com.portal.maintenance;

import com.elvafen.util.Environment;
import com.portal.util.Archive;

import java.util.logging.Logger;

/**
 * This class contains the maintenance routines for the Portal.
 * This class is to be considered a simple class of routines ready to be
 * called by a properly scheduled job.
 * <p>
 * The following jobs are available in this class:
 * <ul>
 *		<li><b>Delete old files inside a directory</b></li>
 * </ul>
 * @see com.portal.util.Archive
 * @see com.portal.scheduler.EJBSchedulerSessionBean
 */
public class Maintenance
{
    private static final Logger logger = Logger.getLogger(Maintenance.class.getName());

    /**
     * The class constructor.
     * This is a purely static class and cannot be instantiated.
     */
    private Maintenance()
    {
        super();
    }

    /**
     * Deletes old files in a given folder.
     * @param ctxName The context name for the company.
     * @param root The name of the folder where all the subfolders should be searched and
     * parsed for filenames. The files will be deleted if their age exceeds the
     * number of days provided. <code>root</code> can be in the form of a
     * Java Environment Entry Name, meaning it is as a string preceeded by the prefix
     * <code>env-entry:</code>.
     * @param days The files older than these days will be deleted.
     */
    public static void deleteOldFiles(String ctxName, String root, int days)
    {
        // A null root or a negative days value does nothing. A days value of zero is passed on
        // unchanged.
        if (root == null || days < 0)
            return;

        String path = null;

        try
        {
            if (root.startsWith("env-entry:"))
            {
                // "env-entry:" is 10 characters, so the rest of root is the entry name:
                // "env-entry: logDir" looks up "logDir".
                String envEntry = root.substring(10).trim();
                path = Environment.getJavaEnvEntryString(envEntry);
            }
            else
                path = root.trim();

            // Prevent the deletion of disks
            if (path.endsWith("$\\") || path.endsWith("$") || path.endsWith(":\\") || path.equals("/"))
            {
                // This refuses a path ending in "$", "$\" or ":\", or equal to "/", such as "C:\"
                // or "D$". The check runs on the trimmed or looked-up path.
                logger.severe("Attempt to delete a disk [" + path + "] ! Please provide a folder instead.");
                return;
            }

            Archive.cleanFiles(ctxName, path, days);
        }
        catch (Exception ex)
        {
            // Every exception is logged and swallowed, so a scheduled caller returns normally and
            // its timer is not cancelled.
            logger.severe("Cannot delete old files: [" + ctxName + "] " + ex.getMessage());
        }
    }
}
