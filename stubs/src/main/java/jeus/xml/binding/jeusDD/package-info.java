/* Stand-in for the host application server's API: namespace of the descriptor bindings. */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://www.tmaxsoft.com/xml/ns/jeus", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package jeus.xml.binding.jeusDD;
