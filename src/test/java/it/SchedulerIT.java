package it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** The scheduler in the server: WEBSCHEDULER rows read at start, one EJB timer a job, the old-file clean-up it runs. */
public class SchedulerIT {

    @Test
    public void aShortJobDeletesOldFilesAndADisabledOneNeverRuns() throws Exception {
        File run = folder("scheduler-it/run");
        File off = folder("scheduler-it/off");
        for (String job : new String[] {"IT clean every minute", "IT clean disabled"})
            Portal.update("WEBCDB", "DELETE FROM WEBSCHEDULER WHERE JOBNAME = ?", job);
        String insert = "INSERT INTO WEBSCHEDULER (JOBNAME, JOBCLASS, JOBMETHOD, JOBPARAMCLASSES, JOBPARAMVALUES, JOBRUNEVERY, JOBTHREAD,"
                + " JOBRUNDAYS, JOBOFFWEEKDAY, JOBOFFSTARTTIME, JOBOFFENDTIME, TERMINALCODE)"
                + " VALUES (?, 'com.portal.maintenance.Maintenance', 'deleteOldFiles', 'java.lang.String,java.lang.String,int', ?, ?, 'IT', 'MTWTFSS', -1, '00:00:00', '00:00:00', 'IT')";
        Portal.update("WEBCDB", insert, "IT clean every minute", "IT," + run.getAbsolutePath() + ",3", 1);
        Portal.update("WEBCDB", insert, "IT clean disabled", "IT," + off.getAbsolutePath() + ",3", -1);

        // the scheduler reads its rows when the portal starts: restart the web application
        new File("target/apache-tomee/webapps/CSIPortal-J2EE6/WEB-INF/web.xml").setLastModified(System.currentTimeMillis());

        File old = new File(run, "old.txt");
        long until = System.currentTimeMillis() + 240000;
        while (old.exists() && System.currentTimeMillis() < until) Thread.sleep(2000);
        assertFalse("the job ran within its minute", old.exists());
        assertTrue(new File(run, "new.txt").exists());
        assertTrue(new File(off, "old.txt").exists());
    }

    /** A folder holding a file of 10 days ago and one of today. */
    private static File folder(String name) throws Exception {
        File dir = new File(Portal.DATA, name);
        dir.mkdirs();
        for (String f : new String[] {"old.txt", "new.txt"}) {
            File file = new File(dir, f);
            file.createNewFile();
            file.setLastModified(System.currentTimeMillis() - (f.startsWith("old") ? 10 : 0) * 86400000L);
        }
        return dir;
    }
}
