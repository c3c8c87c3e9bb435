/*
 * Formats MBean metadata and values as display text for the monitoring pages: JVM type descriptors
 * as Java type names, access flags as "R" and "W" letters, values as strings cut to a fixed
 * length, and operation impact codes as names. Every method is static and keeps no state.
 */
package jeus.tool.webadmin.page.JeusMonitoringMBeanMonitoringService;

import java.lang.reflect.Array;

import javax.management.MBeanAttributeInfo;

public class MBeanMonitoringUtils {
    private final static String READ = "R";
    private final static String WRITE = "W";

    public static String getType(String type) {
        String surfix = "";
        // Each leading "[" is one array dimension; for "[[Ljava/lang/String;" two are stripped,
        // the suffix becomes "[][]", and the "L...;" branch later yields "java.lang.String[][]".
        // Names such as "int" or "java.lang.String" start with none of the tested capitals and
        // come back unchanged.
        while (type.startsWith("[")) {
            type = type.substring(1);
            surfix = surfix + "[]";
        }

        // JVM type descriptors are turned into Java type names
        if (type.startsWith("I"))
            type = "int";
        else if (type.startsWith("Z"))
            type = "boolean";
        else if (type.startsWith("B"))
            type = "byte";
        else if (type.startsWith("C"))
            type = "char";
        else if (type.startsWith("D"))
            type = "double";
        else if (type.startsWith("F"))
            type = "float";
        else if (type.startsWith("J"))
            type = "long";
        else if (type.startsWith("S"))
            type = "short";
        else if (type.startsWith("V"))
            type = "void";
        else if (type.startsWith("L")) {
            int endIndex = type.lastIndexOf(";");
            type = type.substring(1, endIndex).replace("/", ".");
        }

        return type + surfix;
    }

    public static String getAccess(MBeanAttributeInfo info) {
        String access = "";
        // Gives "RW", "R", "W" or an empty string.
        if (info.isReadable())
            access = access + READ;
        if (info.isWritable())
            access = access + WRITE;
        return access;
    }

    public static String getValue(Object value) throws Exception {
        if (value == null)
            return null;
        String result = "";
        // Arrays, primitive ones included, are read through java.lang.reflect.Array, so an int[]
        // of 1, 2, 3 becomes "[1,2,3]" and null elements print as "null".
        if (value.getClass().isArray()) {
            result = "[";
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                Object obj = Array.get(value, i);
                if (obj != null)
                    result = result + obj.toString();
                else
                    result = result + obj;
                if (i < length - 1)
                    result = result + ",";
            }
            result = result + "]";
        } else {
            result = value.toString();
        }
        // Text over 30 characters keeps its first 29 and gains "... ", so a 40-character value
        // shows as 33 characters.
        if (result.length() > 30)
            result = result.substring(0, 29) + "... ";
        return result;
    }

    public static String getImpact(int impact) {
        String impactString;
        // The codes follow MBeanOperationInfo's INFO, ACTION and ACTION_INFO constants; UNKNOWN
        // and any other value map to "UNKNOWN".
        switch (impact) {
            case 0:
                impactString = "INFO";
                break;
            case 1:
                impactString = "ACTION";
                break;
            case 2:
                impactString = "ACTION_INFO";
                break;
            default:
                impactString = "UNKNOWN";
                break;
        }
        return impactString;
    }

}
