/*
 * Holds a two-date range and uses it to select rows of VESSELVISIT whose VVETA falls between the
 * two dates, along with a few flags and stored integers that are only set and read back. The
 * constructor calls init, which fills the range with today minus three days through today plus
 * three days, crossing month and year ends where needed. showb ignores the stored range: it reads
 * both dates from six request parameters, runs the query and keeps the ResultSet for getrs. The
 * Statement that produced it stays open until the next successful showb. getdatastr1 and
 * getdatastr2 render the stored int parts as zero-padded day/month/year text.
 */
package com.elvafen.cargo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

/**
 * An instance holds at most one Statement opened by showb, in lastStatement. That Statement must
 * stay open for as long as rs is read from it.
 */
public class DataDef
{

    /**
     * Returns the ResultSet from the latest showb or setstr, or null before either has run. A
     * ResultSet fetched here before a later successful showb belongs to a Statement that showb
     * then closes.
     */
    public ResultSet getrs()
    {
        return rs;
    }

    /**
     * Only swaps the reference. It neither closes the old ResultSet nor changes which Statement
     * the next showb closes.
     */
    public void setstr(ResultSet resultSet)
    {
        rs = resultSet;
    }

    /**
     * The start date comes from selm, selg and sela, and the end date from selm1, selg1 and sela1,
     * read as month, day and year. If creating or running the statement throws SQLException, rs
     * and lastStatement keep their earlier values.
     */
    public void showb(HttpServletRequest request, Connection connection)
        throws SQLException
    {
        // Each part is cut down to its digits before it is concatenated. For example "03a" becomes
        // "03" and "-5" becomes "5".
        String month1 = digitsOnly(request.getParameter("selm"));
        String day1 = digitsOnly(request.getParameter("selg"));
        String year1 = digitsOnly(request.getParameter("sela"));
        String month2 = digitsOnly(request.getParameter("selm1"));
        String day2 = digitsOnly(request.getParameter("selg1"));
        String year2 = digitsOnly(request.getParameter("sela1"));
        // A scrollable result, so callers of getrs() can scroll back and forth over the rows.
        Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        // Stays null if executeQuery throws, which is how the finally block tells failure from
        // success.
        ResultSet resultSet = null;
        try
        {
            // Both bounds are inclusive, and each date is written month/day/year between # marks.
            // Month 3, day 7 and year value Y give #3/7/Y#, in the opposite order to getdatastr1.
            resultSet = statement.executeQuery("SELECT VVID, VVCARRIERNAMEDESCR FROM VESSELVISIT (nolock) WHERE VVETA>=#" + month1 + "/" + day1 + "/" + year1 + "# AND VVETA<=#" + month2 + "/" + day2 + "/" + year2 + "#");
        }
        finally
        {
            // The new Statement is closed only when no ResultSet was obtained, and the exception
            // from executeQuery still propagates afterwards. On success it must stay open.
            if (resultSet == null)
                statement.close();
        }
        // The statement stays open until the next call replaces it, because closing a JDBC
        // Statement also closes the ResultSet stored here.
        Statement previous = lastStatement;
        // The new Statement is recorded before the old one is closed. If previous.close() throws,
        // the fields already point at the new, open pair.
        lastStatement = statement;
        // From here getrs returns the new rows. A caller that kept the old ResultSet still holds
        // that reference.
        setstr(resultSet);
        // Closing the previous Statement also closes the ResultSet it produced, which is the one
        // getrs returned before this call. On the first call previous is null and nothing is
        // closed.
        if (previous != null)
            previous.close();
    }

    // Keeps only the digits of a date part so it cannot alter the query
    private static String digitsOnly(String value)
    {
        // A missing parameter passes through as null rather than as an empty string.
        if (value == null)
            return null;
        // Removes every non-digit, including signs, spaces and separators. A value with no digits
        // becomes the empty string.
        return value.replaceAll("[^0-9]", "");
    }

    /**
     * Relies on Integer.parseInt, so null, an empty string or non-numeric text throws
     * NumberFormatException. A leading + or - is accepted, and there is no range check.
     */
    public final int convmonth(String month)
    {
        return Integer.parseInt(month);
    }

    /**
     * Parses the same way as convmonth. Any int is returned unchanged, so 0 or 99999 passes
     * through.
     */
    public int convyear(String year)
    {
        return Integer.parseInt(year);
    }

    /**
     * Parses the same way as convmonth. A day of 0 or 45 is returned without complaint.
     */
    public int convday(String day)
    {
        return Integer.parseInt(day);
    }

    /**
     * Once set, ch stays true for this instance; only the constructor writes false.
     */
    public void check()
    {
        ch = true;
    }

    /**
     * False on a new object, and true once check has been called.
     */
    public boolean getcheck()
    {
        return ch;
    }

    /**
     * init also sets sel back to false, so a later init call undoes this.
     */
    public void setseltrue()
    {
        sel = true;
    }

    public void setselfalse()
    {
        sel = false;
    }

    /**
     * Reflects whichever of setseltrue, setselfalse or init ran most recently.
     */
    public boolean getsel()
    {
        return sel;
    }

    /**
     * indm1 through inda2 are plain stored ints, each 0 until its setter runs. No other member
     * reads them, so they affect neither the date range nor the query.
     */
    public void setindm1(int value)
    {
        indm1 = value;
    }

    public int getindm1()
    {
        return indm1;
    }

    public void setindm2(int value)
    {
        indm2 = value;
    }

    public int getindm2()
    {
        return indm2;
    }

    public void setindg1(int value)
    {
        indg1 = value;
    }

    public int getindg1()
    {
        return indg1;
    }

    public void setindg2(int value)
    {
        indg2 = value;
    }

    public int getindg2()
    {
        return indg2;
    }

    public void setinda1(int value)
    {
        inda1 = value;
    }

    public int getinda1()
    {
        return inda1;
    }

    public void setinda2(int value)
    {
        inda2 = value;
    }

    public int getinda2()
    {
        return inda2;
    }

    /**
     * Start day of the range, read by getdatastr1. After construction it holds init's value, for
     * example the current day minus 3 in mid-month.
     */
    public int getday1Int()
    {
        return day1Int;
    }

    /**
     * Accepts any int without checking, and getdatastr1 formats whatever is stored. The string
     * copy daystr1 is not updated.
     */
    public void setday1Int(int value)
    {
        day1Int = value;
    }

    public int getday2Int()
    {
        return day2Int;
    }

    public void setday2Int(int value)
    {
        day2Int = value;
    }

    public int getmonth1Int()
    {
        return month1Int;
    }

    public void setmonth1Int(int value)
    {
        month1Int = value;
    }

    public int getmonth2Int()
    {
        return month2Int;
    }

    /**
     * Like the other int date setters, this changes getdatastr2's output but not the query in
     * showb, which reads the request instead.
     */
    public void setmonth2Int(int value)
    {
        month2Int = value;
    }

    public int getyear1Int()
    {
        return year1Int;
    }

    public void setyear1Int(int value)
    {
        year1Int = value;
    }

    public int getyear2Int()
    {
        return year2Int;
    }

    public void setyear2Int(int value)
    {
        year2Int = value;
    }

    /**
     * Maps 1 to January through 12 to December by indexing with month - 1. A value of 0, a
     * negative or anything above 12 throws ArrayIndexOutOfBoundsException, and the array is
     * rebuilt on every call.
     */
    public final String getMonth(int month)
    {
        String months[] = {
            "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", 
            "November", "December"
        };
        return months[month - 1];
    }

    /**
     * Formats the start date as day/month/year, giving day and month one leading zero each when
     * below 10. Day 5 and month 3 give "05/03/" followed by the year, and day 12 with month 11
     * gives "12/11/". The year is printed unpadded.
     */
    public final String getdatastr1()
    {
        String date;
        // Every pair of ints falls into exactly one of the four branches, since each test splits
        // at below 10 versus above 9. A stored 0 is printed as "00".
        if (day1Int < 10 & month1Int < 10)
            date = new String("0" + day1Int + "/" + "0" + month1Int + "/" + year1Int);
        else
        if (day1Int < 10 & month1Int > 9)
            date = new String("0" + day1Int + "/" + month1Int + "/" + year1Int);
        else
        if (day1Int > 9 & month1Int < 10)
            date = new String(day1Int + "/" + "0" + month1Int + "/" + year1Int);
        else
            date = new String(day1Int + "/" + month1Int + "/" + year1Int);
        return date;
    }

    /**
     * Applies getdatastr1's formatting to day2Int, month2Int and year2Int. Day 4 and month 12 give
     * "04/12/" followed by the year.
     */
    public final String getdatastr2()
    {
        String date;
        if (day2Int < 10 & month2Int < 10)
            date = new String("0" + day2Int + "/" + "0" + month2Int + "/" + year2Int);
        else
        if (day2Int < 10 & month2Int > 9)
            date = new String("0" + day2Int + "/" + month2Int + "/" + year2Int);
        else
        if (day2Int > 9 & month2Int < 10)
            date = new String(day2Int + "/" + "0" + month2Int + "/" + year2Int);
        else
            date = new String(day2Int + "/" + month2Int + "/" + year2Int);
        return date;
    }

    /**
     * rs starts null, so getrs returns null until showb or setstr runs. init then fills the int
     * and string date fields with the default range.
     */
    public DataDef()
    {
        ch = false;
        rs = null;
        init();
    }

    // Sets the default range from three days before to three days after today
    public final void init()
    {
        // Takes the current date from Calendar.getInstance, which uses the default time zone and
        // locale. init touches neither rs, ch nor lastStatement, but it does clear sel.
        Calendar calendar = null;
        calendar = Calendar.getInstance();
        // Calendar field 5 is DAY_OF_MONTH, 2 is MONTH and 1 is YEAR. MONTH counts from 0, hence
        // the + 1 so that January is 1.
        int currday = calendar.get(5);
        int currmonth = calendar.get(2) + 1;
        int curryear = calendar.get(1);
        int day1 = 0;
        int day2 = 0;
        int month1 = 0;
        int month2 = 0;
        int leap = 0;
        // Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400, is a leap
        // year, so a year divisible by 100 but not 400 is not. leap is read only by the February
        // and March branches.
        boolean divisible = curryear % 4 == 0 & curryear % 100 != 0;
        if (divisible || curryear % 400 == 0)
            leap = 1;
        // Both years start as the current one. Only the early-January branch lowers year1, and
        // only the late-December branch raises year2.
        int year1 = curryear;
        int year2 = curryear;
        // The first group of branches handles days 1 to 3, where the start falls in the previous
        // month. The second handles each month's last three days, where the end falls in the next
        // month. The final else keeps both ends in the current month.
        if (currday < 4 && currmonth == 1)
        {
            // This branch and the six after it follow 31-day months, so the start day is 28 plus
            // the current day and the end day is the current day plus 3. Day 2 gives a start of 30
            // and an end of 5.
            switch (currday)
            {
            case 1:
                day1 = 29;
                day2 = 4;
                break;

            case 2:
                day1 = 30;
                day2 = 5;
                break;

            case 3:
                day1 = 31;
                day2 = 6;
                break;
            }
            month1 = 12;
            month2 = 1;
            // Days 1 to 3 of January start in December of the previous year.
            year1 = curryear - 1;
        } else
        if (currday < 4 && currmonth == 2)
        {
            switch (currday)
            {
            case 1:
                day1 = 29;
                day2 = 4;
                break;

            case 2:
                day1 = 30;
                day2 = 5;
                break;

            case 3:
                day1 = 31;
                day2 = 6;
                break;
            }
            month1 = 1;
            month2 = 2;
        } else
        if (currday < 4 && currmonth == 4)
        {
            switch (currday)
            {
            case 1:
                day1 = 29;
                day2 = 4;
                break;

            case 2:
                day1 = 30;
                day2 = 5;
                break;

            case 3:
                day1 = 31;
                day2 = 6;
                break;
            }
            month1 = 3;
            month2 = 4;
        } else
        if (currday < 4 && currmonth == 6)
        {
            switch (currday)
            {
            case 1:
                day1 = 29;
                day2 = 4;
                break;

            case 2:
                day1 = 30;
                day2 = 5;
                break;

            case 3:
                day1 = 31;
                day2 = 6;
                break;
            }
            month1 = 5;
            month2 = 6;
        } else
        if (currday < 4 && currmonth == 8)
        {
            switch (currday)
            {
            case 1:
                day1 = 29;
                day2 = 4;
                break;

            case 2:
                day1 = 30;
                day2 = 5;
                break;

            case 3:
                day1 = 31;
                day2 = 6;
                break;
            }
            month1 = 7;
            month2 = 8;
        } else
        if (currday < 4 && currmonth == 9)
        {
            switch (currday)
            {
            case 1:
                day1 = 29;
                day2 = 4;
                break;

            case 2:
                day1 = 30;
                day2 = 5;
                break;

            case 3:
                day1 = 31;
                day2 = 6;
                break;
            }
            month1 = 8;
            month2 = 9;
        } else
        if (currday < 4 && currmonth == 11)
        {
            switch (currday)
            {
            case 1:
                day1 = 29;
                day2 = 4;
                break;

            case 2:
                day1 = 30;
                day2 = 5;
                break;

            case 3:
                day1 = 31;
                day2 = 6;
                break;
            }
            month1 = 10;
            month2 = 11;
        } else
        if (currday < 4 && currmonth == 5)
        {
            // Months 5, 7, 10 and 12 follow 30-day months, so the start day is 27 plus the current
            // day. Day 1 starts on day 28 of the previous month.
            switch (currday)
            {
            case 1:
                day1 = 28;
                day2 = 4;
                break;

            case 2:
                day1 = 29;
                day2 = 5;
                break;

            case 3:
                day1 = 30;
                day2 = 6;
                break;
            }
            month1 = 4;
            month2 = 5;
        } else
        if (currday < 4 && currmonth == 7)
        {
            switch (currday)
            {
            case 1:
                day1 = 28;
                day2 = 4;
                break;

            case 2:
                day1 = 29;
                day2 = 5;
                break;

            case 3:
                day1 = 30;
                day2 = 6;
                break;
            }
            month1 = 6;
            month2 = 7;
        } else
        if (currday < 4 && currmonth == 10)
        {
            switch (currday)
            {
            case 1:
                day1 = 28;
                day2 = 4;
                break;

            case 2:
                day1 = 29;
                day2 = 5;
                break;

            case 3:
                day1 = 30;
                day2 = 6;
                break;
            }
            month1 = 9;
            month2 = 10;
        } else
        if (currday < 4 && currmonth == 12)
        {
            switch (currday)
            {
            case 1:
                day1 = 28;
                day2 = 4;
                break;

            case 2:
                day1 = 29;
                day2 = 5;
                break;

            case 3:
                day1 = 30;
                day2 = 6;
                break;
            }
            month1 = 11;
            month2 = 12;
        } else
        if (currday < 4 && currmonth == 3 && leap == 1)
        {
            // In a leap year February has 29 days, so March 1 starts at February 27.
            switch (currday)
            {
            case 1:
                day1 = 27;
                day2 = 4;
                break;

            case 2:
                day1 = 28;
                day2 = 5;
                break;

            case 3:
                day1 = 29;
                day2 = 6;
                break;
            }
            month1 = 2;
            month2 = 3;
        } else
        if (currday < 4 && currmonth == 3 && leap == 0)
        {
            // Outside leap years February has 28 days, so March 1 starts at February 26.
            switch (currday)
            {
            case 1:
                day1 = 26;
                day2 = 4;
                break;

            case 2:
                day1 = 27;
                day2 = 5;
                break;

            case 3:
                day1 = 28;
                day2 = 6;
                break;
            }
            month1 = 2;
            month2 = 3;
        } else
        if (currday > 28 && currmonth == 1)
        {
            // From here on the start is always the current day minus 3. The end is the current day
            // plus 3 minus the month length: day 30 of a 31-day month gives 33 - 31, which is day
            // 2 of the next month.
            switch (currday)
            {
            case 29:
                day2 = 1;
                day1 = 26;
                break;

            case 30:
                day2 = 2;
                day1 = 27;
                break;

            case 31:
                day2 = 3;
                day1 = 28;
                break;
            }
            month2 = 2;
            month1 = 1;
        } else
        if (currday > 25 && currmonth == 2 && leap == 0)
        {
            // Non-leap February has 28 days, so wrapping begins at day 26, where 26 + 3 = 29
            // becomes March 1.
            switch (currday)
            {
            case 26:
                day2 = 1;
                day1 = 23;
                break;

            case 27:
                day2 = 2;
                day1 = 24;
                break;

            case 28:
                day2 = 3;
                day1 = 25;
                break;
            }
            month2 = 3;
            month1 = 2;
        } else
        if (currday > 26 && currmonth == 2 && leap == 1)
        {
            // Leap-year February has 29 days, so wrapping begins one day later, and day 29 ends on
            // March 3.
            switch (currday)
            {
            case 27:
                day2 = 1;
                day1 = 24;
                break;

            case 28:
                day2 = 2;
                day1 = 25;
                break;

            case 29:
                day2 = 3;
                day1 = 26;
                break;
            }
            month2 = 3;
            month1 = 2;
        } else
        if (currday > 28 && currmonth == 3)
        {
            switch (currday)
            {
            case 29:
                day2 = 1;
                day1 = 26;
                break;

            case 30:
                day2 = 2;
                day1 = 27;
                break;

            case 31:
                day2 = 3;
                day1 = 28;
                break;
            }
            month2 = 4;
            month1 = 3;
        } else
        if (currday > 27 & currmonth == 4)
        {
            // Months 4, 6, 9 and 11 have 30 days, so wrapping begins at day 28, where 28 + 3 = 31
            // becomes day 1 of the next month.
            switch (currday)
            {
            case 28:
                day2 = 1;
                day1 = 25;
                break;

            case 29:
                day2 = 2;
                day1 = 26;
                break;

            case 30:
                day2 = 3;
                day1 = 27;
                break;
            }
            month2 = 5;
            month1 = 4;
        } else
        if (currday > 28 && currmonth == 5)
        {
            switch (currday)
            {
            case 29:
                day2 = 1;
                day1 = 26;
                break;

            case 30:
                day2 = 2;
                day1 = 27;
                break;

            case 31:
                day2 = 3;
                day1 = 28;
                break;
            }
            month2 = 6;
            month1 = 5;
        } else
        if (currday > 27 && currmonth == 6)
        {
            switch (currday)
            {
            case 28:
                day2 = 1;
                day1 = 25;
                break;

            case 29:
                day2 = 2;
                day1 = 26;
                break;

            case 30:
                day2 = 3;
                day1 = 27;
                break;
            }
            month2 = 7;
            month1 = 6;
        } else
        if (currday > 28 && currmonth == 7)
        {
            switch (currday)
            {
            case 29:
                day2 = 1;
                day1 = 26;
                break;

            case 30:
                day2 = 2;
                day1 = 27;
                break;

            case 31:
                day2 = 3;
                day1 = 28;
                break;
            }
            month2 = 8;
            month1 = 7;
        } else
        if (currday > 28 && currmonth == 8)
        {
            switch (currday)
            {
            case 29:
                day2 = 1;
                day1 = 26;
                break;

            case 30:
                day2 = 2;
                day1 = 27;
                break;

            case 31:
                day2 = 3;
                day1 = 28;
                break;
            }
            month2 = 9;
            month1 = 8;
        } else
        if (currday > 27 && currmonth == 9)
        {
            switch (currday)
            {
            case 28:
                day2 = 1;
                day1 = 25;
                break;

            case 29:
                day2 = 2;
                day1 = 26;
                break;

            case 30:
                day2 = 3;
                day1 = 27;
                break;
            }
            month2 = 10;
            month1 = 9;
        } else
        if (currday > 28 && currmonth == 10)
        {
            switch (currday)
            {
            case 29:
                day2 = 1;
                day1 = 26;
                break;

            case 30:
                day2 = 2;
                day1 = 27;
                break;

            case 31:
                day2 = 3;
                day1 = 28;
                break;
            }
            month2 = 11;
            month1 = 10;
        } else
        if (currday > 27 && currmonth == 11)
        {
            switch (currday)
            {
            case 28:
                day2 = 1;
                day1 = 25;
                break;

            case 29:
                day2 = 2;
                day1 = 26;
                break;

            case 30:
                day2 = 3;
                day1 = 27;
                break;
            }
            month2 = 12;
            month1 = 11;
        } else
        if (currday > 28 && currmonth == 12)
        {
            switch (currday)
            {
            case 29:
                day2 = 1;
                day1 = 26;
                break;

            case 30:
                day2 = 2;
                day1 = 27;
                break;

            case 31:
                day2 = 3;
                day1 = 28;
                break;
            }
            month2 = 1;
            month1 = 12;
            // Late December is the only case that crosses into the next year.
            year2 = curryear + 1;
        } else
        {
            // Every month value sets both months to the current month, so the range is currday - 3
            // to currday + 3; day 15 gives 12 to 18. Because the earlier branches took the edge
            // days, the start is at least 1 and the end never passes the month's last day.
            switch (currmonth)
            {
            case 1:
                month1 = 1;
                month2 = month1;
                break;

            case 2:
                month1 = 2;
                month2 = month1;
                break;

            case 3:
                month1 = 3;
                month2 = month1;
                break;

            case 4:
                month1 = 4;
                month2 = month1;
                break;

            case 5:
                month1 = 5;
                month2 = month1;
                break;

            case 6:
                month1 = 6;
                month2 = month1;
                break;

            case 7:
                month1 = 7;
                month2 = month1;
                break;

            case 8:
                month1 = 8;
                month2 = month1;
                break;

            case 9:
                month1 = 9;
                month2 = month1;
                break;

            case 10:
                month1 = 10;
                month2 = month1;
                break;

            case 11:
                month1 = 11;
                month2 = month1;
                break;

            case 12:
                month1 = 12;
                month2 = month1;
                break;
            }
            day1 = currday - 3;
            day2 = currday + 3;
        }
        // These int fields feed getdatastr1, getdatastr2 and their getters.
        day1Int = day1;
        day2Int = day2;
        month1Int = month1;
        month2Int = month2;
        year1Int = year1;
        year2Int = year2;
        // String copies of the same six values, written only here and without zero padding, so day
        // 7 becomes "7". The int setters leave them unchanged.
        daystr1 = new String("" + day1);
        daystr2 = new String("" + day2);
        monthstr1 = new String("" + month1);
        monthstr2 = new String("" + month2);
        yearstr1 = new String("" + year1);
        yearstr2 = new String("" + year2);
        // Every init call clears sel, regardless of what setseltrue set earlier.
        sel = false;
    }

    boolean ch;
    /**
     * Package-private, so code in the same package can read or replace it directly, bypassing
     * getrs and setstr.
     */
    ResultSet rs;
    /**
     * Holds the Statement behind rs after a successful showb, and is null before the first one.
     */
    private Statement lastStatement;
    /**
     * day1Int, month1Int and year1Int form the start date, and the matching *2Int fields form the
     * end date. Months run from 1 to 12 when set by init.
     */
    int day1Int;
    String daystr1;
    int day2Int;
    String daystr2;
    int month1Int;
    String monthstr1;
    int month2Int;
    String monthstr2;
    int year1Int;
    String yearstr1;
    int year2Int;
    String yearstr2;
    int indm1;
    int indm2;
    int indg1;
    int indg2;
    int inda1;
    int inda2;
    /**
     * Written by setseltrue, setselfalse and init, and read only through getsel.
     */
    boolean sel;
}
