package db2func;

import java.sql.Timestamp;

/**
 * Stand-in for DB2 built-in functions on H2: the scalar functions the portal's DB2 SQL calls
 * (WEBCDB, AS400_LSCT) that H2 lacks even in DB2 mode. Each schema script registers them with
 * CREATE FORCE ALIAS IF NOT EXISTS NAME FOR 'db2func.Db2Functions.method'.
 */
public final class Db2Functions {

    private Db2Functions() {
    }

    /** DAYS(x): 1 for 0001-01-01, so DAYS(a) - DAYS(b) is the number of days between them. */
    public static Long days(Timestamp t) {
        return t == null ? null : t.toLocalDateTime().toLocalDate().toEpochDay() + 719163L;
    }

    /** DATE(x): the date part of a timestamp. */
    public static java.sql.Date date(Timestamp t) {
        return t == null ? null : java.sql.Date.valueOf(t.toLocalDateTime().toLocalDate());
    }
}
