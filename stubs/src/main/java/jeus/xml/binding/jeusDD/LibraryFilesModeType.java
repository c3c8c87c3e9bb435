/* Stand-in for the host application server's API: JAXB binding of the descriptor type library-files-mode. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * How a library's include list is read.
 */
@XmlType(name = "library-files-modeType")
@XmlEnum
public enum LibraryFilesModeType {

    @XmlEnumValue("include")
    INCLUDE("include"),
    @XmlEnumValue("exclude")
    EXCLUDE("exclude");

    private final String value;

    LibraryFilesModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static LibraryFilesModeType fromValue(String v) {
        for (LibraryFilesModeType c : LibraryFilesModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
