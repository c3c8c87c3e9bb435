/*
 * Holds shared static selection models and parallel label/value arrays that WebAdmin pages bind to
 * drop-downs, all built once when the class is initialised. Static fields and blocks run in
 * textual order, so the driver models already exist when the block below indexes them into
 * driverModelTable and copies their options into providedDriverClasses. The utility methods at the
 * end build further models from lists, string arrays or enum classes, wrapping enum constants in
 * EnumPropertySelectionModel, or in a LimitPropertySelectionModel with an EnumTranslator.
 */
package jeus.tool.webadmin.page;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jeus.management.JMXUtility;
import jeus.security.util.Constants;
import jeus.tool.webadmin.component.EnumPropertySelectionModel;
import jeus.tool.webadmin.component.GeneralPropertySelectionModel;
import jeus.tool.webadmin.component.LimitPropertySelectionModel;
import jeus.tool.webadmin.component.translate.EnumTranslator;
import jeus.xml.binding.jeusDD.LoggingLevelType;

import org.apache.tapestry.form.IPropertySelectionModel;
import org.apache.tapestry.form.StringPropertySelectionModel;

/**
 *	In WebAdmin, it contains enumeration set which are used in common by multiple pages.
 * 
 */
public class EnumerationSet {

    // interval types: Millisecond, Hourly, Daily, Minutely
    public static final GeneralPropertySelectionModel INTERVAL_TYPES = new GeneralPropertySelectionModel();
    static {
	// The static block runs right after INTERVAL_TYPES is assigned, so the four options are in
	// place before any page can read the field; each call pairs two strings, such as Milliseconds
	// with Millisecond.
	INTERVAL_TYPES.addOption("Milliseconds", "Millisecond");
	INTERVAL_TYPES.addOption("Hours", "Hourly");
	INTERVAL_TYPES.addOption("Days", "Daily");
	INTERVAL_TYPES.addOption("Minutes", "Minutely");
    }

    /**
     * Every constant of LoggingLevelType, as returned by getEnumConstants, becomes an option of
     * this model.
     */
    public static final IPropertySelectionModel LOG_LEVELS = getEnumPropertySelectionModel(LoggingLevelType.class);

    /**
     * Same enum, but these four constant names go to getLimitEnumPropertySelectionModel as
     * restrictions, and the model gets an EnumTranslator.
     */
    public static final IPropertySelectionModel CONSOLE_LOG_LEVELS = getLimitEnumPropertySelectionModel(LoggingLevelType.class, new String[] { "FATAL",
            "NOTICE", "DEBUG", "INFORMATION" });

    // java.util.logging level names
    public static final IPropertySelectionModel STRING_JAVA_LOG_LEVELS = new GeneralPropertySelectionModel(new String[] { "OFF", "SEVERE", "WARNING",
            "INFO", "CONFIG", "FINE", "FINER", "FINEST" });

    // labels and listener types share the same index
    public static final String[] LISTENER_TYPE_LABELS = {
            "WebToB", "Tmax", "HTTP", "TCP", "Ajp13" };
    /**
     * Must keep the length and order of LISTENER_TYPE_LABELS; for example index 4 pairs the label
     * Ajp13 with ajp13-listener.
     */
    public static final String[] LISTENER_TYPES = {
            "webtob-listener", "tmax-listener", "http-listener", "tcp-listener", "ajp13-listener" };

    public static final String[] HANDLER_TYPE_LABELS = { "Console", "File", "Smtp", "Socket" };

    /**
     * Parallel by index to JEUS_SYSTEM_DB_VENDORS_LABEL, so jeus_mssql shows as MS SQL; the first
     * four values are also the keys of driverModelTable, so looking up others there gets null from
     * Hashtable.get.
     */
    public static final String[] JEUS_SYSTEM_DB_VENDORS = { "oracle", "db2", "sybase", "jeus_mssql", "others" };

    public static final String[] JEUS_SYSTEM_DB_VENDORS_LABEL = { "Oracle", "DB2", "Sybase", "MS SQL", "Others" };

    public static final IPropertySelectionModel JEUS_SYSTEM_DB_ORACLE_DRIVERS = new StringPropertySelectionModel(new String[] { "oracle.jdbc.OracleDirver",
            "oracle.jdbc.xa.client.OracleXADataSource" });

    public static final IPropertySelectionModel JEUS_SYSTEM_DB_DB2_DRIVERS = new StringPropertySelectionModel(new String[] { "db2.jdbc.OracleDirver",
            "db2.jdbc.xa.client.XAOracleDriver" });

    public static final IPropertySelectionModel JEUS_SYSTEM_DB_SYBASE_DRIVERS = new StringPropertySelectionModel(
            new String[] { "sybase.jdbc.OracleDirver", "sybase.jdbc.xa.client.XAOracleDriver" });

    public static final IPropertySelectionModel JEUS_SYSTEM_DB_JEUS_MSSQL_DRIVERS = new StringPropertySelectionModel(new String[] { "mssql.jdbc.OracleDirver",
            "mssql.jdbc.xa.client.XAOracleDriver" });

    public static final IPropertySelectionModel JEUS_SYSTEM_DATASOURCE_TYPES = new StringPropertySelectionModel(new String[] { "XADataSource",
            "ConnectionPoolDataSource", "LocalXADataSource", "DataSource" });

    /**
     * Nine wrapper class names; JEUS_SYSTEM_PROPERTY_TYPES below lists the same ones except
     * java.lang.Byte.
     */
    public static final IPropertySelectionModel JEUS_SYSTEM_DATASOURCE_PROPERTY_TYPES = new StringPropertySelectionModel(new String[] { "java.lang.String",
            "java.lang.Boolean", "java.lang.Integer", "java.lang.Character", "java.lang.Short", "java.lang.Long", "java.lang.Double", "java.lang.Float",
            "java.lang.Byte" });

    public static final IPropertySelectionModel JEUS_SYSTEM_PROPERTY_TYPES = new StringPropertySelectionModel(new String[] { "java.lang.String",
            "java.lang.Boolean", "java.lang.Integer", "java.lang.Character", "java.lang.Short", "java.lang.Long", "java.lang.Double", "java.lang.Float" });

    public static final IPropertySelectionModel JMS_MAIN_STORAGE_TYPES = new StringPropertySelectionModel(new String[] { "", "DBStorage", "FileStorage" });

    public static final IPropertySelectionModel JMS_SERVER_CONFIG_TYPES = new StringPropertySelectionModel(new String[] { "server-url", "jms-tcp-address" });

    public static final IPropertySelectionModel JMS_FILE_ACCESS_MODE = new StringPropertySelectionModel(new String[] { "cache", "sync" });

    public static final IPropertySelectionModel JEUS_CIPHER_ALGORITHM = makeAlgorithm();

    /**
     * Builds the cipher choice list with plain first, followed by each entry of
     * Constants.DEFAULT_SUPPORT_ALGORITHM_VALUES in array order; with two such values the model
     * has three options.
     */
    private static IPropertySelectionModel makeAlgorithm() {
	Vector<String> data = new Vector<String>();
	String[] algorithms = Constants.DEFAULT_SUPPORT_ALGORITHM_VALUES;
	// Inserting at index 0 of the still-empty Vector puts plain ahead of every algorithm the loop
	// appends.
	data.add(0, "plain");
	for (int i = 0; i < algorithms.length; i++) {
	    data.add(algorithms[i]);
	}
	return new StringPropertySelectionModel(JMXUtility.getAsStringArray(data));
    }

    public static final IPropertySelectionModel JEUS_SYSTEM_ORACLE_DRIVER_TYPES = new StringPropertySelectionModel(new String[] { "thin", "oci8", "oci7" });

    /**
     * Maps a vendor key from JEUS_SYSTEM_DB_VENDORS to its driver model; it is filled by the
     * static block below, which has to stay after the driver model fields it reads.
     */
    public static final Hashtable<String, IPropertySelectionModel> driverModelTable = new Hashtable<String, IPropertySelectionModel>();
    /**
     * Flat list of every option from the four driver models, appended in oracle, db2, sybase,
     * jeus_mssql order; with two options per model it holds eight entries.
     */
    public static final List<Object> providedDriverClasses = new ArrayList<Object>();

    static {
	driverModelTable.put("oracle", JEUS_SYSTEM_DB_ORACLE_DRIVERS);
	driverModelTable.put("db2", JEUS_SYSTEM_DB_DB2_DRIVERS);
	driverModelTable.put("sybase", JEUS_SYSTEM_DB_SYBASE_DRIVERS);
	driverModelTable.put("jeus_mssql", JEUS_SYSTEM_DB_JEUS_MSSQL_DRIVERS);

	addDriverClasses(JEUS_SYSTEM_DB_ORACLE_DRIVERS);
	addDriverClasses(JEUS_SYSTEM_DB_DB2_DRIVERS);
	addDriverClasses(JEUS_SYSTEM_DB_SYBASE_DRIVERS);
	addDriverClasses(JEUS_SYSTEM_DB_JEUS_MSSQL_DRIVERS);
    }

    /**
     * Appends options 0 through getOptionCount() - 1 in order; an empty model adds nothing, and
     * duplicate options across models are all kept.
     */
    private static void addDriverClasses(IPropertySelectionModel model) {
	for (int i = 0; i < model.getOptionCount(); i++)
	    providedDriverClasses.add(model.getOption(i));
    }

    public static final IPropertySelectionModel SSL_CONFIG_CLIENT_AUTH = new StringPropertySelectionModel(new String[] { "true", "false", "want" });

    /*
     * Utility
     */

    /**
     * Get PropertySelectionModel
     * 
     * @param enumeration
     *            List set (PossibleList)
     * @return selection model built from the string forms of the list elements
     */
    public static IPropertySelectionModel getPropertySelectionModel(List enumeration) {
	// The array is sized from the list before iterating, and each element's toString() fills the
	// next slot, so a null element throws a NullPointerException; for example [1, "a"] yields the
	// options "1" and "a".
	String[] data = new String[enumeration.size()];
	Iterator iter = enumeration.iterator();
	int i = 0;

	while (iter.hasNext()) {
	    data[i++] = iter.next().toString();
	}

	return new StringPropertySelectionModel(data);
    }

    public static IPropertySelectionModel getEnumPropertySelectionModel(Class enumClazz) {
	// The constant array is cast to Enum[]; getEnumConstants returns null when the class is not an
	// enum.
	return new EnumPropertySelectionModel((Enum[]) enumClazz.getEnumConstants());
    }

    public static IPropertySelectionModel getEnumPropertySelectionModel(Class enumClazz, boolean isFirstEmpty) {
	return new EnumPropertySelectionModel((Enum[]) enumClazz.getEnumConstants(), isFirstEmpty);
    }

    public static IPropertySelectionModel getLimitEnumPropertySelectionModel(Class enumClazz, String[] restrictions) {
	// The model is held as a GeneralPropertySelectionModel so setTranslator can be called; the
	// EnumTranslator gets the same enum class the constants came from.
	GeneralPropertySelectionModel model = new LimitPropertySelectionModel(enumClazz.getEnumConstants(), restrictions);
	model.setTranslator(new EnumTranslator(enumClazz));
	return model;
    }

    public static IPropertySelectionModel getPropertySelectionModel(String[] stringArr) {
	return new StringPropertySelectionModel(stringArr);
    }
}
