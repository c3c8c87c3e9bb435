package jeus.tool.webadmin.nimodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The jaxb-path of a tree node spec: the steps from the descriptor's root instance down to the
 * elements that become child nodes, in order.
 */
public class JAXBPath implements Serializable {

	private List<Token> tokens = new ArrayList<Token>();

	public void addToken(Token token) {
		tokens.add(token);
	}

	/**
	 * Returns the steps in the order they were added, as a new array.
	 */
	public Token[] getTokens() {
		return tokens.toArray(new Token[tokens.size()]);
	}
}
