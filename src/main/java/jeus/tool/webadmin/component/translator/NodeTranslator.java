/*
 * Converts lines holding a node name and a virtual name, separated by whitespace, into virtual
 * node objects. It writes them back with the virtual names padded into a column.
 */
package jeus.tool.webadmin.component.translator;

import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.VirtualNodeType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class NodeTranslator extends ListTranslator{
	private ObjectFactory objFact = new ObjectFactory();
	
	private static final int MAXNODE_SIZE = 20;
	private static final int SPACE_SIZE = 8;
	
	
	private String getSpace(String node){
		// Pads so that the virtual name starts at column 28 (20 + 8): a 5-character name gets 23
		// spaces, and names of 28 or more characters would otherwise get zero or fewer.
		int space = (MAXNODE_SIZE - node.length() + SPACE_SIZE);
		// long names still need a separator so the line can be parsed back
		if(space < 1) space = 1;
		StringBuffer buf = new StringBuffer(space);
		for(int i = 0; i < space; i ++) buf.append(" ");
		return buf.toString();			
	}
	
	/**
	 * string parser
	 */
	protected Object encodeParser(IFormComponent field, ValidationMessages messages, String input) throws ValidatorException {
		// Lines without exactly two whitespace-separated parts return null, which parseText drops
		// without reporting an error.
		String result[] = input.split("\\s+");		
		if(result != null && result.length == 2){
			String name = result[0];
			String vname = result[1];
			VirtualNodeType node = objFact.createVirtualNodeType();
			node.setName(name);
			node.setVirtualName(vname);
			
			return node;
			
		}else{
			return null;
		}
						 		
	 }	
	
	protected String decodeParser(Object value){
		if(value instanceof VirtualNodeType){
			VirtualNodeType node = (VirtualNodeType)value;
			return node.getName()+getSpace(node.getName())+node.getVirtualName();
		}else{
			return value.toString();
		}
		
	}

}
