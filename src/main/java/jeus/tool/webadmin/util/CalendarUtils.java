/*
 * Converts between Date values and XML Schema time, date and dateTime strings, always writing UTC
 * with a trailing Z. Serializing goes through one of two shared GMT SimpleDateFormat instances,
 * each locked during use because that class is not thread-safe. Deserializing checks the separator
 * positions and parses the fixed-width part with the same formatters. It then adds fractional
 * seconds and applies an explicit offset by hand, and returns either the Date or a Calendar.
 */
package jeus.tool.webadmin.util;

import com.sun.org.apache.xerces.internal.jaxp.datatype.XMLGregorianCalendarImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.xml.datatype.XMLGregorianCalendar;

public class CalendarUtils {
  private static SimpleDateFormat zulu =
    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
  private static SimpleDateFormat zuluTime =
    new SimpleDateFormat("HH:mm:ss.SSS'Z'");

  static {
    zulu.setTimeZone(TimeZone.getTimeZone("GMT"));
    zuluTime.setTimeZone(TimeZone.getTimeZone("GMT"));
  }
  
  /**
   * Typesafe constant for the three supported XML types; equality compares the wrapped name.
   */
  public static class XMLType {
    public final static XMLType XSD_TIME = new XMLType("time");
    public final static XMLType XSD_DATE = new XMLType("date");
    public final static XMLType XSD_DATETIME = new XMLType("dateTime");
    
    private String value;
    
    private XMLType(String value) {
      this.value = value;
    }
    
    public boolean equals(Object o) {
      if (o instanceof XMLType) {
        XMLType xmlType = (XMLType) o;
        return xmlType.value.equals(value);
      }
      return false;
    }
  }
  
  /**
   * A value that is not a Date is cast to XMLGregorianCalendar, and XSD_DATE uses the full
   * dateTime pattern, just like XSD_DATETIME.
   */
  public static String serialize(Object value, XMLType xmlType) {
    Date date = null;
    if (value instanceof Date) {
      date = (Date) value;
    } else {
      date = ((XMLGregorianCalendar)value).toGregorianCalendar().getTime();
    }
    if (xmlType.equals(XMLType.XSD_TIME)) {
      synchronized (zuluTime) {
        return zuluTime.format(date);
      }
    } else {
      synchronized (zulu) {
        return zulu.format(date);
      }
    }
  }
  
  public static Object deserialize(String s, XMLType xmlType, Class javaType) {
    int mul;
    Date date;
    int i;
    int h;
    int m;
    Calendar calendar = Calendar.getInstance();

    boolean bc = false;

    // Throws StringIndexOutOfBoundsException if the string is empty.

    if (s != null) {
      int sep1;
      int sep2;
      // A leading plus is dropped, while a leading minus marks a BC year that is applied to the
      // calendar's era at the end.
      if (s.charAt(0) == '+')
        s = s.substring(1);

      if (s.charAt(0) == '-') {
        s = s.substring(1);
        bc = true;
      }

      sep1 = sep2 = 0;
      // Date and dateTime need the full yyyy-MM-ddTHH:mm:ss prefix, so the time colons sit at
      // indexes 13 and 16; a time needs HH:mm:ss, with its colons at 2 and 5.
      if (xmlType.equals(XMLType.XSD_DATETIME) || xmlType.equals(XMLType.XSD_DATE)) {
        if (s.length() < 19)
          throw new NumberFormatException("Bad DateTime Format");
        if (s.charAt(4) != '-' || s.charAt(7) != '-' || s.charAt(10) != 'T')
          throw new NumberFormatException("Bad Date Format");
        sep1 = 13;
        sep2 = 16;
      } else if (xmlType.equals(XMLType.XSD_TIME)) {
        if (s.length() < 8)
          throw new NumberFormatException("Bad Time Format");
        sep1 = 2;
        sep2 = 5;
      } else {
        throw new IllegalStateException("The XML Type is invalid. XML Type = " + xmlType);
      }

      if (s.charAt(sep1) != ':' || s.charAt(sep2) != ':')
        throw new NumberFormatException("Bad Time Format");
    }

    i = 0;
    try {
      if (xmlType.equals(XMLType.XSD_DATETIME) || xmlType.equals(XMLType.XSD_DATE)) 
        // Parse without milliseconds; they are added afterwards
        synchronized (zulu) {
          // Only the first 19 characters are parsed, with .000Z appended to fit the pattern, and i
          // then marks where the optional suffix begins.
          date = zulu.parse(s == null ? null : s.substring(0, 19) + ".000Z");
          i = 19;
        } 
      else 
        // Parse without milliseconds; they are added afterwards
        synchronized (zuluTime) {
          date = zuluTime.parse(s == null ? null : s.substring(0, 8) + ".000Z");
          i = 8;
        } 
    } catch (Exception e) {
      throw new NumberFormatException(e.toString());
    } 

    if (s != null) {
	  // May have milliseconds.
	  if (i < s.length() && s.charAt(i) == '.') {
		int millis = 0;
		// Fractions are scaled to three digits and rounded on the fourth: .5 becomes 500, .1234
		// becomes 123 because the fourth digit 4 is under 5, and .1235 becomes 124.
		int start = ++i;
		while (i < s.length() && Character.isDigit(s.charAt(i)))
		  ++i;

		String millisString = s.substring(start, i);
		if (millisString.length() == 3)
		  millis = Integer.parseInt(millisString);
		else if (millisString.length() < 3)
		  millis = Integer.parseInt((millisString + "000").substring(0, 3));
		else {
		  millis = Integer.parseInt(millisString.substring(0, 3));
		  if (millisString.charAt(3) >= '5')
			++millis;
		}
		date.setTime(date.getTime() + millis);
	  }
      // Optional timezone.  If not present, defaults to local time.
      if (i + 5 < s.length() &&	(s.charAt(i) == '+' || s.charAt(i) == '-')) {
        if (!Character.isDigit(s.charAt(i + 1)) ||
            !Character.isDigit(s.charAt(i + 2)) ||
            s.charAt(i + 3) != ':' ||
            !Character.isDigit(s.charAt(i + 4)) ||
            !Character.isDigit(s.charAt(i + 5)))
          throw new NumberFormatException("Bad Time Zone");

        h = (s.charAt(i + 1) - '0') * 10 + s.charAt(i + 2) - '0';
        m = (s.charAt(i + 4) - '0') * 10 + s.charAt(i + 5) - '0';

        // The offset in milliseconds is subtracted for plus and added for minus, which turns the
        // GMT-parsed clock time into UTC; +09:00 gives 9*60*60*1000 = 32400000 ms taken off.
        mul = ((h * 60) + m) * 60 * 1000;

        if (s.charAt(i) == '+')
          mul = -mul;

        date.setTime(date.getTime() + mul);
        i += 6;
      }

      // Optional 'Z'.  If not present, defaults to local time.
      if (i < s.length() && s.charAt(i) == 'Z') {
        ++i;
        // Only an explicit Z sets the returned Calendar to GMT; the instant held in date is the
        // same either way.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
      }

      // Any characters left after the recognized suffixes reject the whole string.
      if (i < s.length())
        throw new NumberFormatException("Bad Chars");
    }
    calendar.setTime(date);

    if (bc)
      calendar.set(Calendar.ERA, 0);

	// The era set for a BC year applies only to the Calendar; a Date request returns the bare
	// instant.
	if(javaType == Date.class) return date;
	else return calendar;
  }
  
  /**
   * Wraps the date in a GregorianCalendar in the default time zone before converting it to the XML
   * calendar type.
   */
  public static XMLGregorianCalendar getCalendar(Date date) {
    GregorianCalendar gCalendar = new GregorianCalendar();
    gCalendar.setTime(date);
    XMLGregorianCalendar calendar = new XMLGregorianCalendarImpl(gCalendar);
    return calendar;
  }
  
  /**
   * Prints the Calendar parsed from a sample dateTime that has no fraction and no zone.
   */
  public static void main(String args[]) {
    System.err.println(deserialize("2001-10-20T22:10:50".trim(), XMLType.XSD_DATETIME, Calendar.class));
  }
}
