/* Stand-in for the host application server's API: namespace of the standard descriptor bindings. */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://java.sun.com/xml/ns/javaee", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package jeus.xml.binding.j2ee;
